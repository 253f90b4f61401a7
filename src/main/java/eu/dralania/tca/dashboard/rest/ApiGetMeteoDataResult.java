/*
 * Maps the "meteo" object of the getMeteoData reply into MeteoData. The field stays null when that
 * key is absent.
 */
package eu.dralania.tca.dashboard.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.dashboard.model.MeteoData;

public class ApiGetMeteoDataResult extends ApiBaseDataResult {

    @SerializedName("meteo")
    @Expose
    private MeteoData meteoData;

    public MeteoData getMeteoData() {
        return meteoData;
    }
}
