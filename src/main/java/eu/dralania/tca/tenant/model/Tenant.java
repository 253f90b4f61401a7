/*
 * Holds one tenant as Gson fills it from the API, and carries it between screens through a Parcel.
 * The Parcel constructor and writeToParcel read and write the same nine fields in the same order.
 * getSectionsString builds a display string from the section list. getBuildingFloorIDList returns
 * the stored list itself, so changing that list changes the tenant.
 */
package eu.dralania.tca.tenant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Building;
import eu.dralania.core.model.Category;
import eu.dralania.tca.account.model.Section;

import java.util.List;

/**
 * A company with premises in Twin City: its building, the building sections it occupies and its
 * kind of business (type). Not a RushObject, because RushObject.getId() would clash with getId().
 */
public class Tenant implements Parcelable {

    @SerializedName("id")
    @Expose
    private int mId;
    @SerializedName("name")
    @Expose
    private String mName;
    @SerializedName("building")
    @Expose
    private Building mBuilding;
    /**
     * Stays null when the JSON has no "sections" key; getSectionsString then returns "".
     */
    @SerializedName("sections")
    @Expose
    private List<Section> mSectionList = null;
    @SerializedName("phone")
    @Expose
    private String mPhone;
    @SerializedName("url")
    @Expose
    private String mUrl;
    /**
     * URL of the logo image.
     */
    @SerializedName("logo")
    @Expose
    private String mLogo;
    @SerializedName("type")
    @Expose
    private Category mType;
    /**
     * Ids of the floor plan elements (res/raw/building_floors.svg) the tenant occupies.
     */
    @SerializedName("building_floor_ids")
    @Expose
    private List<String> mBuildingFloorIdList = null;

    public Tenant() {
    }

    protected Tenant(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mBuilding = in.readParcelable(Building.class.getClassLoader());
        // Section.CREATOR rebuilds each section, and a list written as null comes back as null,
        // the same as the JSON case.
        mSectionList = in.createTypedArrayList(Section.CREATOR);
        mPhone = in.readString();
        mUrl = in.readString();
        mLogo = in.readString();
        mType = in.readParcelable(Category.class.getClassLoader());
        mBuildingFloorIdList = in.createStringArrayList();
    }

    public static final Creator<Tenant> CREATOR = new Creator<Tenant>() {
        @Override
        public Tenant createFromParcel(Parcel in) {
            return new Tenant(in);
        }

        @Override
        public Tenant[] newArray(int size) {
            return new Tenant[size];
        }
    };

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Building getBuilding() {
        return mBuilding;
    }

    /**
     * The section names joined by ", ", e.g. "1, 2"; empty without sections.
     */
    public String getSectionsString() {
        StringBuilder builder = new StringBuilder();
        if (mSectionList != null) {
            for (Section section : mSectionList) {
                // The builder's length decides the separator, which goes before every name but the
                // first: sections "A", "B", "C" give "A, B, C". An empty first name leaves the
                // length at 0, so "" followed by "B" gives "B" with no comma.
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                // A section whose name is null adds the text "null", as StringBuilder does.
                builder.append(section.getName());
            }
        }
        return builder.toString();
    }

    public List<String> getBuildingFloorIDList() {
        return mBuildingFloorIdList;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getLogo() {
        return mLogo;
    }

    public Category getType() {
        return mType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        // writeParcelable stores the class name with the object, so Building and Category must be
        // Parcelable, and the constructor reads them back with their own class loaders.
        dest.writeParcelable(mBuilding, flags);
        dest.writeTypedList(mSectionList);
        dest.writeString(mPhone);
        dest.writeString(mUrl);
        dest.writeString(mLogo);
        dest.writeParcelable(mType, flags);
        dest.writeStringList(mBuildingFloorIdList);
    }
}
