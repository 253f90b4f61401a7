/*
 * Holds a response that Gson fills from JSON. The "paging" key becomes a Paging object and
 * "agreements" becomes a list of Agreement, alongside whatever ApiBaseDataResult carries. Plain
 * getters and setters expose both fields.
 */
package eu.dralania.tca.agreements.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Paging;
import eu.dralania.tca.agreements.model.Agreement;
import eu.dralania.tca.base.rest.ApiBaseDataResult;

import java.util.List;

//  Agreement list data result, this implements the back-end response
public class GetAgreementListResult extends ApiBaseDataResult {

    @SerializedName("paging")
    @Expose
    private Paging mPaging;

    /**
     * Stays null when the response has no "agreements" key, so callers of getAgreementList must
     * handle null as well as an empty list.
     */
    @SerializedName("agreements")
    @Expose
    private List<Agreement> mAgreementList = null;

    public Paging getPaging() {
        return mPaging;
    }

    public void setPaging(Paging paging) {
        this.mPaging = paging;
    }

    public List<Agreement> getAgreementList() {
        return mAgreementList;
    }

    public void setAgreementList(List<Agreement> agreementList) {
        this.mAgreementList = agreementList;
    }
}
