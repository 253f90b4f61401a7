/*
 * Holds paging metadata from a list response: whether this page is the last one and the total item
 * count. It is filled by Gson, extends RushObject and is passed as a Parcelable. The boolean and
 * the int are written and read in the same order.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.uk.rushorm.core.RushObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Paging extends RushObject implements Parcelable {

    @SerializedName("is_last")
    @Expose
    private boolean mIsLast;
    @SerializedName("total_items")
    @Expose
    private int mTotalItems;

    public Paging() {
    }

    public boolean isLast() {
        return mIsLast;
    }

    public void setLast(boolean last) {
        mIsLast = last;
    }

    public int getTotalItems() {
        return mTotalItems;
    }

    public void setTotalItems(int totalItems) {
        mTotalItems = totalItems;
    }

    protected Paging(Parcel in) {
        // The flag is read here as a byte: true is written as 1 and read back as true because 1 !=
        // 0, while false round-trips through 0.
        mIsLast = in.readByte() != 0;
        mTotalItems = in.readInt();
    }

    public static final Creator<Paging> CREATOR = new Creator<Paging>() {
        @Override
        public Paging createFromParcel(Parcel in) {
            return new Paging(in);
        }

        @Override
        public Paging[] newArray(int size) {
            return new Paging[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mIsLast ? 1 : 0));
        dest.writeInt(mTotalItems);
    }

    @Override
    public String toString() {
        return "Paging{" +
                "mIsLast=" + mIsLast +
                ", mTotalItems=" + mTotalItems +
                '}';
    }
}
