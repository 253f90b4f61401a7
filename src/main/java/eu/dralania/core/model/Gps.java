/*
 * Carries a latitude and longitude pair as floats, filled by Gson from the keys "lat" and "lng"
 * and passed between components as a Parcelable. Unlike BusinessHour, Paging and Place, it does
 * not extend RushObject.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gps implements Parcelable {

    @SerializedName("lat")
    @Expose
    private float mLat;
    @SerializedName("lng")
    @Expose
    private float mLng;

    /**
     * A Gps built this way holds 0 for both coordinates until the setters are called.
     */
    public Gps() {
    }

    /**
     * Reads latitude before longitude to match writeToParcel; swapping the two reads would
     * silently exchange the coordinates.
     */
    protected Gps(Parcel in) {
        mLat = in.readFloat();
        mLng = in.readFloat();
    }

    public static final Creator<Gps> CREATOR = new Creator<Gps>() {
        @Override
        public Gps createFromParcel(Parcel in) {
            return new Gps(in);
        }

        @Override
        public Gps[] newArray(int size) {
            return new Gps[size];
        }
    };

    public float getLat() {
        return mLat;
    }

    public void setLat(float lat) {
        mLat = lat;
    }

    public float getLng() {
        return mLng;
    }

    public void setLng(float lng) {
        mLng = lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mLat);
        dest.writeFloat(mLng);
    }

    @Override
    public String toString() {
        return "Gps{" +
                "mLat=" + mLat +
                ", mLng=" + mLng +
                '}';
    }
}
