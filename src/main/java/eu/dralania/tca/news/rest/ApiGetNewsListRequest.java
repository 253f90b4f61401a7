package eu.dralania.tca.news.rest;

import eu.dralania.tca.base.rest.ApiBasePagingRequest;

/**
 * A request for one page of news of a category; category 0 stands for all categories.
 */
public class ApiGetNewsListRequest extends ApiBasePagingRequest {

    private final Integer mCategory;

    public ApiGetNewsListRequest(long id, Integer category, Integer limit, Integer page) {
        super(id, limit, page);
        mCategory = category;
    }

    public Integer getCategory() {
        return mCategory;
    }
}
