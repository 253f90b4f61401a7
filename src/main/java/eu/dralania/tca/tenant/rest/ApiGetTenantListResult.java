package eu.dralania.tca.tenant.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.tenant.model.Tenant;

import java.util.List;

/**
 * API GET tenant list result. Null when the response has no "tenants" field.
 */
public class ApiGetTenantListResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("tenants")
    private List<Tenant> mTenantList = null;

    public List<Tenant> getTenants() {
        return mTenantList;
    }
}
