/*
 * Holds the body of a place-list response, which Gson fills from the "places", "paging" and
 * "total_offers" keys; GetPlaceListService casts the response body to this type and reads the
 * place list from it.
 */
package eu.dralania.tca.place.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Paging;
import eu.dralania.core.model.Place;
import eu.dralania.tca.base.rest.ApiBaseDataResult;

import java.util.List;

/**
 * Api - class that optionally copies data from corresponding data model for easy conversion to JSON/XML
 */
public class ApiGetPlaceListResult extends ApiBaseDataResult {

    /**
     * Stays null when the response has no "places" key; GetPlaceListService then keeps the stored
     * places, as it also does for an empty list.
     */
    @Expose
    @SerializedName("places")
    private List<Place> mPlaceList = null;

    @Expose
    @SerializedName("paging")
    private Paging mPaging;

    /**
     * Kept as the string from the response, not parsed to a number.
     */
    @Expose
    @SerializedName("total_offers")
    private String mTotalOffers;

    /**
     * GETTERS / SETTERS
     */

    public Paging getPaging() {
        return mPaging;
    }

    public void setPaging(Paging paging) {
        mPaging = paging;
    }

    public List<Place> getPlaceList() {
        return mPlaceList;
    }

    public void setPlaceList(List<Place> placeList) {
        mPlaceList = placeList;
    }

    public String getTotalOffers() {
        return mTotalOffers;
    }

    public void setTotalOffers(String totalOffers) {
        mTotalOffers = totalOffers;
    }
}
