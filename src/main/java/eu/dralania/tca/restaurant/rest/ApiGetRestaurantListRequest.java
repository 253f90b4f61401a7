package eu.dralania.tca.restaurant.rest;

import eu.dralania.tca.base.rest.ApiBaseRequest;

/**
 * Carries the position the restaurants are measured from; null coordinates are left out of the
 * call.
 */
public class ApiGetRestaurantListRequest extends ApiBaseRequest {

    private final Double mLatitude;
    private final Double mLongitude;

    public ApiGetRestaurantListRequest(long id, Double latitude, Double longitude) {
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
