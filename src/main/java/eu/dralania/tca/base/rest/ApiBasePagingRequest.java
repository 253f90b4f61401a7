package eu.dralania.tca.base.rest;

/**
 * A request for one page of a list; pages count from 1, and a missing page means the first.
 */
public class ApiBasePagingRequest extends ApiBaseRequest {

    private final transient Integer mLimit;
    private final transient Integer mPage;

    public ApiBasePagingRequest(long id, Integer limit, Integer page) {
        super(id);
        this.mLimit = limit;
        this.mPage = page;
    }

    public Integer getLimit() {
        return mLimit;
    }

    public Integer getPage() {
        return mPage;
    }

    public boolean isFirstPage() {
        return mPage == null || mPage <= 1;
    }
}
