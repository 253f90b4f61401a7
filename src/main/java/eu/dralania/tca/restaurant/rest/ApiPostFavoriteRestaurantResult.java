package eu.dralania.tca.restaurant.rest;

import eu.dralania.tca.base.rest.ApiBaseDataResult;

/**
 * Class representing result of {@link ApiPostFavoriteRestaurantRequest}.
 */
public class ApiPostFavoriteRestaurantResult extends ApiBaseDataResult {
}
