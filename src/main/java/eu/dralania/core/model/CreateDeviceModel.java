/*
 * Wraps a single Device under the JSON key "device", so Gson reads and writes it as {"device":
 * {...}}.
 */
package eu.dralania.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateDeviceModel {

    @SerializedName("device")
    @Expose
    private Device mDevice;

    public Device getDevice() {
        return mDevice;
    }

    public void setDevice(Device device) {
        mDevice = device;
    }

}
