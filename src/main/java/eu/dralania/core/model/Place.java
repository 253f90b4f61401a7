/*
 * Models a place returned by the server: contact details, location, opening state, categories,
 * business hours, gallery images and offers, all filled by Gson through the annotated keys. It
 * extends RushObject and implements Parcelable, so a whole Place, including its nested lists and
 * objects, can move between components. writeToParcel and the Parcel constructor form a pair that
 * must handle all twenty fields in the same order and with matching methods. The getters and
 * setters hand list and object references through directly, so changing a returned list changes
 * this Place.
 */
package eu.dralania.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.uk.rushorm.core.RushObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.tca.offer.model.Offer;

import java.util.List;

public class Place extends RushObject implements Parcelable {

    @SerializedName("id")
    @Expose
    private int mId;
    @SerializedName("name")
    @Expose
    private String mName;
    /**
     * The lists start null, and a JSON response without the key leaves them null, so callers must
     * handle null as well as an empty list.
     */
    @SerializedName("categories")
    @Expose
    private List<Category> mCategoryList = null;
    @SerializedName("business_hours")
    @Expose
    private List<BusinessHour> mBusinessHourList = null;
    @SerializedName("distance")
    @Expose
    private float mDistance;
    /**
     * mTime is a float under "time" and mTimeMinutes is an int under "time_minutes"; they are
     * separate keys, and nothing here derives one from the other.
     */
    @SerializedName("time")
    @Expose
    private float mTime;
    @SerializedName("gps")
    @Expose
    private Gps mGps;
    @SerializedName("annotation")
    @Expose
    private String mAnnotation;
    @SerializedName("gallery")
    @Expose
    private List<String> mGalleryList = null;
    /**
     * mHasOffer comes from its own key and is not computed from mOfferList; the two are set
     * independently.
     */
    @SerializedName("has_offer")
    @Expose
    private boolean mHasOffer;
    @SerializedName("url")
    @Expose
    private String mUrl;
    @SerializedName("phone")
    @Expose
    private String mPhone;
    @SerializedName("email")
    @Expose
    private String mEmail;
    @SerializedName("address")
    @Expose
    private String mAddress;
    @SerializedName("time_minutes")
    @Expose
    private int mTimeMinutes;
    @SerializedName("favourite")
    @Expose
    private boolean mFavourite;
    @SerializedName("building")
    @Expose
    private Building mBuilding;
    /**
     * mIsOpen and mIsOpenLabel are kept as the server sends them; no code here checks them against
     * mBusinessHourList.
     */
    @SerializedName("is_open")
    @Expose
    private boolean mIsOpen;
    @SerializedName("is_open_label")
    @Expose
    private String mIsOpenLabel;

    @SerializedName("offers")
    @Expose
    private List<Offer> mOfferList = null;

    public Place() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; adding or moving a field on
     * only one side makes every later read pick up the wrong bytes.
     */
    protected Place(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so the null
        // default of each list field survives a Parcel round trip.
        mCategoryList = in.createTypedArrayList(Category.CREATOR);
        mBusinessHourList = in.createTypedArrayList(BusinessHour.CREATOR);
        mDistance = in.readFloat();
        mTime = in.readFloat();
        // readParcelable needs a class loader to recreate the nested object; a null mGps or
        // mBuilding written by writeParcelable comes back as null.
        mGps = in.readParcelable(Gps.class.getClassLoader());
        mAnnotation = in.readString();
        mGalleryList = in.createStringArrayList();
        // Booleans travel as bytes: 1 for true and 0 for false, and any nonzero byte reads back as
        // true.
        mHasOffer = in.readByte() != 0;
        mUrl = in.readString();
        mPhone = in.readString();
        mEmail = in.readString();
        mAddress = in.readString();
        mTimeMinutes = in.readInt();
        mFavourite = in.readByte() != 0;
        mBuilding = in.readParcelable(Building.class.getClassLoader());
        mIsOpen = in.readByte() != 0;
        mIsOpenLabel = in.readString();
        mOfferList = in.createTypedArrayList(Offer.CREATOR);
    }

    /**
     * Android uses CREATOR to rebuild Place objects and arrays from a Parcel; createFromParcel
     * simply delegates to the Parcel constructor.
     */
    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    @Override
    public String toString() {
        return "Place{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mCategoryList=" + mCategoryList +
                ", mBusinessHourList=" + mBusinessHourList +
                ", mDistance=" + mDistance +
                ", mTime=" + mTime +
                ", mGps=" + mGps +
                ", mAnnotation='" + mAnnotation + '\'' +
                ", mGalleryList=" + mGalleryList +
                ", mHasOffer=" + mHasOffer +
                ", mUrl='" + mUrl + '\'' +
                ", mPhone='" + mPhone + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", mTimeMinutes=" + mTimeMinutes +
                ", mFavourite=" + mFavourite +
                ", mBuilding=" + mBuilding +
                ", mIsOpen=" + mIsOpen +
                ", mIsOpenLabel='" + mIsOpenLabel + '\'' +
                ", mOfferList=" + mOfferList +
                '}';
    }

    public int getPlaceId() {
        return mId;
    }

    public void setPlaceId(int id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public List<Category> getCategoryList() {
        return mCategoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.mCategoryList = categoryList;
    }

    public List<BusinessHour> getBusinessHoursList() {
        return mBusinessHourList;
    }

    public void setBusinessHoursList(List<BusinessHour> businessHoursList) {
        mBusinessHourList = businessHoursList;
    }

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        this.mDistance = distance;
    }

    public float getTime() {
        return mTime;
    }

    public void setTime(float time) {
        this.mTime = time;
    }

    public Gps getGps() {
        return mGps;
    }

    public void setGps(Gps gps) {
        this.mGps = gps;
    }

    public String getAnnotation() {
        return mAnnotation;
    }

    public void setAnnotation(String annotation) {
        this.mAnnotation = annotation;
    }

    /**
     * Returns the stored list itself, which may be null; edits to it change this Place directly.
     */
    public List<String> getGalleryList() {
        return mGalleryList;
    }

    public void setGalleryList(List<String> galleryList) {
        mGalleryList = galleryList;
    }

    public boolean isHasOffer() {
        return mHasOffer;
    }

    public void setHasOffer(boolean hasOffer) {
        this.mHasOffer = hasOffer;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public int getTimeMinutes() {
        return mTimeMinutes;
    }

    public void setTimeMinutes(int timeMinutes) {
        mTimeMinutes = timeMinutes;
    }

    public boolean isFavourite() {
        return mFavourite;
    }

    public void setFavourite(boolean favourite) {
        mFavourite = favourite;
    }

    public Building getBuilding() {
        return mBuilding;
    }

    public void setBuilding(Building building) {
        mBuilding = building;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public void setOpen(boolean open) {
        mIsOpen = open;
    }

    public String getIsOpenLabel() {
        return mIsOpenLabel;
    }

    public void setIsOpenLabel(String isOpenLabel) {
        mIsOpenLabel = isOpenLabel;
    }

    public List<Offer> getOfferList() {
        return mOfferList;
    }

    public void setOfferList(List<Offer> offerList) {
        mOfferList = offerList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order and write methods here must mirror the Parcel constructor one for one; the
     * flags argument is passed on to the nested Gps and Building.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        // Typed lists need Category, BusinessHour and Offer to be Parcelable with a CREATOR, which
        // the reading side uses.
        dest.writeTypedList(mCategoryList);
        dest.writeTypedList(mBusinessHourList);
        dest.writeFloat(mDistance);
        dest.writeFloat(mTime);
        dest.writeParcelable(mGps, flags);
        dest.writeString(mAnnotation);
        // Gallery entries are plain strings, so writeStringList is paired with
        // createStringArrayList on the reading side.
        dest.writeStringList(mGalleryList);
        dest.writeByte((byte) (mHasOffer ? 1 : 0));
        dest.writeString(mUrl);
        dest.writeString(mPhone);
        dest.writeString(mEmail);
        dest.writeString(mAddress);
        dest.writeInt(mTimeMinutes);
        dest.writeByte((byte) (mFavourite ? 1 : 0));
        dest.writeParcelable(mBuilding, flags);
        dest.writeByte((byte) (mIsOpen ? 1 : 0));
        dest.writeString(mIsOpenLabel);
        dest.writeTypedList(mOfferList);
    }
}
