/*
 * Wraps the "dashboard" object of the getDashboard API reply on top of the shared
 * ApiBaseDataResult fields.
 */
package eu.dralania.tca.dashboard.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.dashboard.model.Dashboard;

public class ApiGetDashboardResult extends ApiBaseDataResult {

    @SerializedName("dashboard")
    @Expose
    private Dashboard mDashboard;

    public ApiGetDashboardResult(Dashboard dashboard) {
        mDashboard = dashboard;
    }

    public Dashboard getDashboard() {
        return mDashboard;
    }

    @Override
    public String toString() {
        // Delegates to the Dashboard, so a reply without a "dashboard" key throws
        // NullPointerException here.
        return mDashboard.toString();
    }
}
