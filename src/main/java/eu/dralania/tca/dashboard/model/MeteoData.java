/*
 * Carries one weather station reading mapped by Gson: ozone, temperature and humidity, each with a
 * description text, plus an alert text. isWeatherStationFunction decides from the three numbers
 * whether the station delivered any data.
 */
package eu.dralania.tca.dashboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MeteoData {

    /**
     * Strings missing from the JSON stay null, and numbers stay 0.
     */
    @SerializedName("alert_text")
    @Expose
    private String alertText;

    @SerializedName("o3")
    @Expose
    private int o3;

    @SerializedName("o3_description")
    @Expose
    private String o3Description;

    @SerializedName("temp")
    @Expose
    private double temp;

    @SerializedName("temp_description")
    @Expose
    private String tempDescription;

    @SerializedName("hum")
    @Expose
    private double hum;

    @SerializedName("hum_description")
    @Expose
    private String humDescription;

    public String getAlertText() {
        return alertText;
    }

    public void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    public int getO3() {
        return o3;
    }

    public void setO3(int o3) {
        this.o3 = o3;
    }

    public String getO3Description() {
        return o3Description;
    }

    public void setO3Description(String o3Description) {
        this.o3Description = o3Description;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public String getTempDescription() {
        return tempDescription;
    }

    public void setTempDescription(String tempDescription) {
        this.tempDescription = tempDescription;
    }

    public double getHum() {
        return hum;
    }

    public void setHum(double hum) {
        this.hum = hum;
    }

    public String getHumDescription() {
        return humDescription;
    }

    public void setHumDescription(String humDescription) {
        this.humDescription = humDescription;
    }

    public boolean isWeatherStationFunction() {
        // A nonzero value in any one reading is enough. For example, temp -3.5 with o3 0 and hum 0
        // gives true, while 0, 0.0 and 0.0 give false. That is the same result as when all three
        // keys are absent.
        if (o3 != 0 || temp != 0 || hum != 0) {
            return true;
        }
        return false;
    }

}
