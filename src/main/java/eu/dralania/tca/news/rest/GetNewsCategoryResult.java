package eu.dralania.tca.news.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.news.model.NewsCategory;

import java.util.List;

/**
 * API GET news category list result. The list is null when the response has no "categories"
 * field.
 */
public class GetNewsCategoryResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("categories")
    private List<NewsCategory> mCategoryList = null;

    public List<NewsCategory> getCategoryList() {
        return mCategoryList;
    }
}
