/*
 * Holds a building's name as Gson reads it from the "name" key. It travels between components as a
 * Parcelable whose whole payload is that one string, written by writeToParcel and read back by the
 * Parcel constructor.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Twin City building a place, restaurant or tenant is in, read from "name" and parcelled as
 * one string.
 */
public class Building implements Parcelable {

    @SerializedName("name")
    @Expose
    private String mName;

    public Building() {
    }

    /**
     * Reads the single string that writeToParcel writes. Any field added later must be written and
     * read in the same order.
     */
    protected Building(Parcel in) {
        mName = in.readString();
    }

    public static final Creator<Building> CREATOR = new Creator<Building>() {
        @Override
        public Building createFromParcel(Parcel in) {
            return new Building(in);
        }

        @Override
        public Building[] newArray(int size) {
            return new Building[size];
        }
    };

    public String getName() {
        return mName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
    }

    @Override
    public String toString() {
        return "Building{" +
                "mName='" + mName + '\'' +
                '}';
    }
}
