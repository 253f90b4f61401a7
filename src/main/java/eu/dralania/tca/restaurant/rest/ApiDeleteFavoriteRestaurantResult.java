package eu.dralania.tca.restaurant.rest;

import eu.dralania.tca.base.rest.ApiBaseDataResult;

/**
 * Class representing result of {@link ApiDeleteFavoriteRestaurantRequest}.
 */
public class ApiDeleteFavoriteRestaurantResult extends ApiBaseDataResult {
}
