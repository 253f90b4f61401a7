package eu.dralania.tca.place.rest;

import eu.dralania.tca.base.rest.ApiBaseRequest;

/**
 * Api - class that optionally copies data from corresponding data model for easy conversion to JSON/XML
 */
public class ApiDeleteFavoritePlaceRequest extends ApiBaseRequest {

    private int mPlaceId;

    /**
     * The request id goes to the base class; the place id is kept here and is the only value the
     * delete call sends.
     */
    public ApiDeleteFavoritePlaceRequest(long requestId, int placeId) {
        super(requestId);
        mPlaceId = placeId;
    }

    /**
     * GETTERS / SETTERS
     */

    public int getPlaceId() {
        return mPlaceId;
    }

    public void setPlaceId(int placeId) {
        mPlaceId = placeId;
    }
}
