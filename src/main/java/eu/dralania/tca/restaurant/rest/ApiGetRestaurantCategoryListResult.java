package eu.dralania.tca.restaurant.rest;

import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Category;
import eu.dralania.tca.base.rest.ApiBaseDataResult;

import java.util.List;

/**
 * Class representing the result of the api call used to retrieve all categories.
 */
public class ApiGetRestaurantCategoryListResult extends ApiBaseDataResult {

    /**
     * Available restaurants' categories.
     */
    @SerializedName("categories")
    private List<Category> mCategoryList = null;

    /**
     * Creates a new instance of {@link ApiGetRestaurantCategoryListResult}.
     */
    public ApiGetRestaurantCategoryListResult() {}

    /**
     * Gets available categories.
     *
     * @return  a list of available categories.
     */
    public List<Category> getCategoryList() {
        // This is null when the body has no "categories" key, so callers must check for null. The
        // service also treats an empty list as nothing to store.
        return mCategoryList;
    }

    /**
     * Sets available categories.
     *
     * @param categoryList  a list of categories.
     */
    public void setCategoryList(List<Category> categoryList) {
        this.mCategoryList = categoryList;
    }
}
