package eu.dralania.tca.place.rest;

import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Category;
import eu.dralania.tca.base.rest.ApiBaseDataResult;

import java.util.List;

/**
 * Api - class that optionally copies data from corresponding data model for easy conversion to JSON/XML
 */
public class ApiGetPlaceCategoryListResult extends ApiBaseDataResult {

    /**
     * Stays null when the body has no categories key; the service then leaves the stored
     * categories as they are.
     */
    @SerializedName("categories")
    private List<Category> mCategoryList = null;

    /**
     * GETTERS / SETTERS
     */

    public List<Category> getCategoryList() {
        return mCategoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        mCategoryList = categoryList;
    }
}
