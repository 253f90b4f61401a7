/*
 * Carries a latitude and longitude pair that Gson fills from the lat and lng JSON keys, and that
 * is passed between components as two floats in a Parcel.
 */
package eu.dralania.tca.restaurant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gps implements Parcelable {


    /**
     * Near 48 degrees, neighbouring float values are about 0.0000038 apart, so the fifth or sixth
     * decimal place of a coordinate may not survive.
     */
    @Expose
    @SerializedName("lat")
    private float mLat;

    @Expose
    @SerializedName("lng")
    private float mLng;


    public Gps() {
    }

    /**
     * Must read lat before lng, matching writeToParcel.
     */
    protected Gps(Parcel in) {
      this.mLat = in.readFloat();
      this.mLng = in.readFloat();
    }

    public float getLat() {
        return mLat;
    }

    public void setLat(float mLat) {
        this.mLat = mLat;
    }

    public float getLng() {
        return mLng;
    }

    public void setLng(float mLng) {
        this.mLng = mLng;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeFloat(this.mLat);
      dest.writeFloat(this.mLng);
    }

    @Override
    public String toString() {
        return "Gps{" +
                "mLat=" + mLat +
                ", mLng=" + mLng +
                '}';
    }

    public static final Parcelable.Creator<Gps> CREATOR
        = new Parcelable.Creator<Gps>() {
        public Gps createFromParcel(Parcel in) {
            return new Gps(in);
        }

        public Gps[] newArray(int size) {
            return new Gps[size];
        }
    };

  @Override
  public int describeContents() {
    return 0;
  }
}
