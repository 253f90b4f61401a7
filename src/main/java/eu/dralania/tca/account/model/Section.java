/*
 * Section record filled by Gson from the "id" and "name" keys and passed between Android
 * components as a Parcelable. The parcel constructor and writeToParcel handle the id and the name
 * in the same order.
 */
package eu.dralania.tca.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A section (floor) of a Twin City building.
 */
public class Section implements Parcelable {

    @SerializedName("id")
    @Expose
    private int mId;
    @SerializedName("name")
    @Expose
    private String mName;

    public Section() {
    }

    /**
     * The order must match writeToParcel: the int id first, then the name.
     */
    protected Section(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
    }

    public static final Creator<Section> CREATOR = new Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel in) {
            return new Section(in);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };

    /**
     * Only the name has a getter; the id is carried in the parcel but is not exposed.
     */
    public String getName() {
        return mName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
    }
}
