/*
 * Company record shared by the JSON layer and Android parcels: Gson fills the id and name from the
 * "id" and "name" keys, and Parcelable lets it travel between components. The parcel constructor
 * reads the fields in the same order that writeToParcel writes them.
 */
package eu.dralania.tca.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The company a user belongs to. A user without a company has none, or one with id 0.
 */
public class Company implements Parcelable {

    /**
     * When the JSON has no "id" key, this keeps the int default 0.
     */
    @SerializedName("id")
    @Expose
    private int mId;
    @SerializedName("name")
    @Expose
    private String mName;

    public Company() {
    }

    /**
     * Reads the id and then the name, the same order writeToParcel uses. Changing one order
     * without the other mixes up the fields.
     */
    protected Company(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
    }

    public static final Creator<Company> CREATOR = new Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel in) {
            return new Company(in);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };

    public int getCompanyId() {
        return mId;
    }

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
