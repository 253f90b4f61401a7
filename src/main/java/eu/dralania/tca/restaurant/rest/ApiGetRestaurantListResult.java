package eu.dralania.tca.restaurant.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Paging;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.restaurant.model.Restaurant;

import java.util.List;

/**
 * Class representing the result of the api call used to retrieve the list of restaurants.
 */
public class ApiGetRestaurantListResult extends ApiBaseDataResult {

    /**
     * List of available restaurants.
     */
    @Expose
    @SerializedName("restaurants")
    private List<Restaurant> mRestaurantList = null;

    /**
     * Paging details.
     */
    @Expose
    @SerializedName("paging")
    private Paging mPaging;

    /**
     * Total number of available offers
     */
    @Expose
    @SerializedName("total_offers")
    private String mTotalOffers;

    /**
     * Creates a new instance of {@link ApiGetRestaurantListResult}.
     */
    public ApiGetRestaurantListResult() {}

    /**
     * Gets paging details.
     *
     * @return  paging details.
     */
    public Paging getPaging() {
        // This is null when the body has no "paging" key.
        return mPaging;
    }

    /**
     * Sets paging details.
     *
     * @param paging    paging details.
     */
    public void setPaging(Paging paging) {
        this.mPaging = paging;
    }

    /**
     * Gets the list of restaurants.
     *
     * @return  list of available restaurants.
     */
    public List<Restaurant> getRestaurantList() {
        // This is null when the body lacks "restaurants". The service replaces the stored
        // restaurants only when this list is non-null and non-empty. The @Expose marks only matter
        // when Gson is built to exclude fields without them.
        return mRestaurantList;
    }

    /**
     * Sets the list of available restaurants.
     *
     * @param restaurantList    restaurants' list.
     */
    public void setRestaurantList(List<Restaurant> restaurantList) {
        this.mRestaurantList = restaurantList;
    }

    /**
     * Gets total offers.
     *
     * @return  total offers.
     */
    public String getTotalOffers() {
        // This is kept as the text sent under "total_offers" and is never parsed, so a non-numeric
        // value passes through unchanged.
        return mTotalOffers;
    }

    /**
     * Sets total offers.
     *
     * @param totalOffers total offers.
     */
    public void setTotalOffers(String totalOffers) {
        this.mTotalOffers = totalOffers;
    }
}
