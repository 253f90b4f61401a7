package eu.dralania.tca.account.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.tenant.model.Tenant;

/**
 * Answer of the user company call: the tenant record of the user's company.
 */
public class ApiGetUserCompanyAndTenantResult extends ApiBaseDataResult {

    @SerializedName("tenant")
    @Expose
    private Tenant mTenant;

    public Tenant getTenant() {
        return mTenant;
    }
}
