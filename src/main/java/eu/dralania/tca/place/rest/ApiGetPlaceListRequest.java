package eu.dralania.tca.place.rest;

import eu.dralania.tca.base.rest.ApiBaseRequest;

/**
 * Carries the position the places are measured from; null coordinates are left out of the
 * call.
 */
public class ApiGetPlaceListRequest extends ApiBaseRequest {

    private final Double mLatitude;
    private final Double mLongitude;

    public ApiGetPlaceListRequest(long id, Double latitude, Double longitude) {
        super(id);
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }
}
