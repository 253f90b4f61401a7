package eu.dralania.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The device registered for push messages; code is its Firebase token.
 */
public class Device {

    @SerializedName("code")
    @Expose
    private String mCode;

    public void setCode(String code) {
        mCode = code;
    }
}
