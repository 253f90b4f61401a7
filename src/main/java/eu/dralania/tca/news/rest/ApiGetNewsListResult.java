package eu.dralania.tca.news.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.news.model.News;

import java.util.ArrayList;

/**
 * API GET news list result. The list is null when the response has no "news" field.
 */
public class ApiGetNewsListResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("news")
    private ArrayList<News> mNewsList = null;

    public ArrayList<News> getNews() {
        return mNewsList;
    }
}
