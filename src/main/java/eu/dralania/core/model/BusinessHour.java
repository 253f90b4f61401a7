/*
 * Holds one day's opening and closing times for a place, read from JSON through Gson's annotations
 * and passed between components as a Parcelable. The day is an int matching the DAY_ constants,
 * and open and close are kept as the strings received, with no parsing here. writeToParcel and the
 * Parcel constructor must handle the three fields in the same order: the int first, then the two
 * strings.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.uk.rushorm.core.RushObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessHour extends RushObject implements Parcelable {

    /**
     * Day numbers run from 1 for Monday to 7 for Sunday, so 0, the default value of mDay, matches
     * no constant.
     */
    public static final int DAY_MONDAY = 1;

    public static final int DAY_TUESDAY = 2;

    public static final int DAY_WEDNESDAY = 3;

    public static final int DAY_THURSDAY = 4;

    public static final int DAY_FRIDAY = 5;

    public static final int DAY_SATURDAY = 6;

    public static final int DAY_SUNDAY = 7;

    @SerializedName("day")
    @Expose
    private int mDay;
    @SerializedName("open")
    @Expose
    private String mOpen;
    @SerializedName("close")
    @Expose
    private String mClose;

    public BusinessHour() {
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        mDay = day;
    }

    public String getOpen() {
        return mOpen;
    }

    public void setOpen(String open) {
        mOpen = open;
    }

    public String getClose() {
        return mClose;
    }

    public void setClose(String close) {
        mClose = close;
    }
    
    protected BusinessHour(Parcel in) {
        mDay = in.readInt();
        mOpen = in.readString();
        mClose = in.readString();
    }

    public static final Creator<BusinessHour> CREATOR = new Creator<BusinessHour>() {
        @Override
        public BusinessHour createFromParcel(Parcel in) {
            return new BusinessHour(in);
        }

        @Override
        public BusinessHour[] newArray(int size) {
            return new BusinessHour[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDay);
        dest.writeString(mOpen);
        dest.writeString(mClose);
    }

    @Override
    public String toString() {
        return "BusinessHour{" +
                "mDay=" + mDay +
                ", mOpen='" + mOpen + '\'' +
                ", mClose='" + mClose + '\'' +
                '}';
    }
}
