/*
 * Holds one offer. Gson maps it from server JSON through the @SerializedName keys, RushObject
 * stores it in the local database, and Parcelable passes it between Android components. The parcel
 * constructor and writeToParcel must handle the same fields in the same order, because a Parcel
 * keeps no field names. CREATOR is the entry point Android uses to rebuild an Offer from a parcel.
 */
package eu.dralania.tca.offer.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.uk.rushorm.core.RushObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Gps;
import eu.dralania.core.model.Place;
import eu.dralania.tca.restaurant.model.Restaurant;

import java.util.List;

public class Offer extends RushObject implements Parcelable {
    @Expose
    @SerializedName("place")
    private Place mPlace;
    @Expose
    @SerializedName("restaurant")
    private Restaurant mRestaurant;

    @Expose
    @SerializedName("id")
    private int mId;
    @Expose
    @SerializedName("name")
    private String mName;
    @Expose
    @SerializedName("date_from")
    private String mDateFrom;
    @Expose
    @SerializedName("date_to")
    private String mDateTo;

    @Expose
    @SerializedName("gps")
    private Gps mGps;
    @Expose
    @SerializedName("description")
    private String mDescription;
    @Expose
    @SerializedName("value")
    private String mValue;
    @Expose
    @SerializedName("gallery")
    private List<String> mGalleryList = null;
    @Expose
    @SerializedName("terms")
    private String mTerms;
    @Expose
    @SerializedName("type")
    private String mType;
    /**
     * Defaults to false when the JSON omits "used".
     */
    @Expose
    @SerializedName("used")
    private boolean mUsed;
    @Expose
    @SerializedName("used_time")
    private String mUsedTime;

    /**
     * Leaves every field at its default (null, 0 or false) until setters or deserialization fill
     * it.
     */
    public Offer() {
    }

    /**
     * Each read must match the write at the same position in writeToParcel. Reading a string where
     * an int was written would shift every later field. Nested Parcelables are read with their own
     * class's loader so they can be instantiated.
     */
    protected Offer(Parcel in) {
        mPlace = in.readParcelable(Place.class.getClassLoader());
        mRestaurant = in.readParcelable(Restaurant.class.getClassLoader());
        mId = in.readInt();
        mName = in.readString();
        mDateFrom = in.readString();
        mDateTo = in.readString();
        mGps = in.readParcelable(Gps.class.getClassLoader());
        mDescription = in.readString();
        mValue = in.readString();
        // Rebuilds the gallery as an ArrayList, or null if null was written.
        mGalleryList = in.createStringArrayList();
        mTerms = in.readString();
        mType = in.readString();
        // Any non-zero byte means true, matching the 1 or 0 written for mUsed.
        mUsed = in.readByte() != 0;
        mUsedTime = in.readString();
    }

    /**
     * Android finds this field by name to recreate Offers and arrays of them from a parcel.
     */
    public static final Creator<Offer> CREATOR = new Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel in) {
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };

    @Override
    public String toString() {
        return "Offer{" +
                "mPlace=" + mPlace +
                ", mRestaurant=" + mRestaurant +
                ", mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mDateFrom='" + mDateFrom + '\'' +
                ", mDateTo='" + mDateTo + '\'' +
                ", mGps=" + mGps +
                ", mDescription='" + mDescription + '\'' +
                ", mValue='" + mValue + '\'' +
                ", mGalleryList=" + mGalleryList +
                ", mTerms='" + mTerms + '\'' +
                ", mType='" + mType + '\'' +
                ", mUsed=" + mUsed +
                ", mUsedTime='" + mUsedTime + '\'' +
                '}';
    }

    public Place getPlace() {
        return mPlace;
    }

    public void setPlace(Place place) {
        mPlace = place;
    }

    public Restaurant getRestaurant() {
        return mRestaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        mRestaurant = restaurant;
    }

    /**
     * Returns the "id" value from the server JSON.
     */
    public int getOfferId() {
        return mId;
    }

    public void setOfferId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDateFrom() {
        return mDateFrom;
    }

    public void setDateFrom(String dateFrom) {
        mDateFrom = dateFrom;
    }

    public String getDateTo() {
        return mDateTo;
    }

    public void setDateTo(String dateTo) {
        mDateTo = dateTo;
    }

    public Gps getGps() {
        return mGps;
    }

    public void setGps(Gps gps) {
        mGps = gps;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public List<String> getGalleryList() {
        return mGalleryList;
    }

    public void setGalleryList(List<String> galleryList) {
        mGalleryList = galleryList;
    }

    public String getTerms() {
        return mTerms;
    }

    public void setTerms(String terms) {
        mTerms = terms;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public boolean isUsed() {
        return mUsed;
    }

    public void setUsed(boolean used) {
        mUsed = used;
    }

    public String getUsedTime() {
        return mUsedTime;
    }

    public void setUsedTime(String usedTime) {
        mUsedTime = usedTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the contract the parcel constructor reads back; add new fields
        // at the same position in both methods.
        dest.writeParcelable(mPlace, flags);
        dest.writeParcelable(mRestaurant, flags);
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mDateFrom);
        dest.writeString(mDateTo);
        dest.writeParcelable(mGps, flags);
        dest.writeString(mDescription);
        dest.writeString(mValue);
        dest.writeStringList(mGalleryList);
        dest.writeString(mTerms);
        dest.writeString(mType);
        // Parcel has no boolean writer used here, so true is sent as 1 and false as 0.
        dest.writeByte((byte) (mUsed ? 1 : 0));
        dest.writeString(mUsedTime);
    }

    @Override
    public int describeContents() {
        // Zero, since no field holds a file descriptor.
        return 0;
    }
}
