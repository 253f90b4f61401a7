package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.uk.rushorm.core.RushObject;
import co.uk.rushorm.core.annotations.RushIgnore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A place or restaurant category from the API, stored as a RushObject and passed as a Parcelable.
 * The icon is the base name of a drawable.
 */
public class Category extends RushObject implements Parcelable {

    @SerializedName("id")
    @Expose
    private int mId;
    @SerializedName("name")
    @Expose
    private String mName;
    @SerializedName("icon")
    @Expose
    private String mIcon;

    /**
     * Selection state of the category filter; it is neither stored nor parcelled.
     */
    @RushIgnore
    private boolean mSelected;

    public Category() {
    }

    /**
     * A category that exists only in the app, such as the "All" entry of the filters; it starts
     * selected, as the filters begin with it.
     */
    public Category(String name) {
        mName = name;
        mSelected = true;
    }

    protected Category(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mIcon = in.readString();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public int getCategoryId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getIcon() {
        return mIcon;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mIcon);
    }

    @Override
    public String toString() {
        return "Category{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mIcon='" + mIcon + '\'' +
                '}';
    }
}
