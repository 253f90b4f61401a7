package eu.dralania.tca.restaurant.rest;

import eu.dralania.tca.base.rest.ApiBaseRequest;

/**
 * Class representing an api request for adding to favorites a specific restaurant.
 */
public class ApiPostFavoriteRestaurantRequest extends ApiBaseRequest {

    /**
     * Restaurant's id.
     */
    private int mRestaurantId;

    /**
     * Creates a new instance of {@link ApiPostFavoriteRestaurantRequest}
     *
     * @param id            request identifier.
     * @param restaurantId  restaurant's identifier.
     */
    public ApiPostFavoriteRestaurantRequest(long id, int restaurantId) {
        // The services pass an int request id, which widens to this long; for example, 7 becomes
        // 7L.
        super(id);
        this.mRestaurantId = restaurantId;
    }

    /**
     * Gets restaurant's identifier.
     *
     * @return  restaurant identifier.
     */
    public int getRestaurantId() {
        // The service reads this only when it builds the post call for a request that is still
        // NEW.
        return mRestaurantId;
    }

    /**
     * Sets restaurant's identifier.
     *
     * @param restaurantId      restaurant's id.
     */
    public void setRestaurantId(int restaurantId) {
        this.mRestaurantId = restaurantId;
    }
}
