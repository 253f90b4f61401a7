package eu.dralania.tca.restaurant.rest;

import eu.dralania.tca.base.rest.ApiBaseRequest;

/**
 * Class representing an api request for deleting a specific restaurant from favorites.
 */
public class ApiDeleteFavoriteRestaurantRequest extends ApiBaseRequest {

    /**
     * Restaurant's id.
     */
    private int mRestaurantId;

    /**
     * Creates a new instance of {@link ApiDeleteFavoriteRestaurantRequest}
     *
     * @param id            request identifier.
     * @param restaurantId  restaurant's identifier.
     */
    public ApiDeleteFavoriteRestaurantRequest(long id, int restaurantId) {
        // The services pass an int request id, which widens to this long without loss; for
        // example, 42 becomes 42L.
        super(id);
        this.mRestaurantId = restaurantId;
    }

    /**
     * Gets restaurant's identifier.
     *
     * @return  restaurant identifier.
     */
    public int getRestaurantId() {
        // The service reads this only when it builds the delete call for a request that is still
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
