/*
 * Gson target for the offer list response, adding a "paging" object and an "offers" array to the
 * fields of ApiBaseDataResult; GetOfferListService stores the offers only when this list is
 * non-null and non-empty.
 */
package eu.dralania.tca.offer.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Paging;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.offer.model.Offer;

import java.util.List;

/**
 * API GET offer list result.
 */
public class ApiGetOfferListResult extends ApiBaseDataResult {
    @Expose
    @SerializedName("paging")
    private Paging mPaging;
    @Expose
    @SerializedName("offers")
    private List<Offer> mOfferList = null;

    public Paging getPaging() {
        return mPaging;
    }

    public void setPaging(Paging paging) {
        mPaging = paging;
    }

    public List<Offer> getOfferList() {
        return mOfferList;
    }

    public void setOfferList(List<Offer> offerList) {
        mOfferList = offerList;
    }
}
