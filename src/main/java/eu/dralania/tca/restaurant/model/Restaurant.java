/*
 * Models one restaurant as Gson decodes it from a JSON object, including its nested category,
 * opening hours, coordinates, menu entries, building and offers, and lets it cross Android
 * component boundaries as a Parcel. The class also extends RushObject from the RushORM library.
 * writeToParcel and the protected Parcel constructor must stream all twenty-two fields in the same
 * order and with matching types. Nested objects and lists are handed to their own Parcelable
 * implementations. A second constructor builds a partial copy under a new name that shares three
 * lists with its source.
 */
package eu.dralania.tca.restaurant.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.uk.rushorm.core.RushObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Building;
import eu.dralania.core.model.BusinessHour;
import eu.dralania.core.model.Category;
import eu.dralania.tca.offer.model.Offer;

import java.util.List;

public class Restaurant extends RushObject implements Parcelable{

    @Expose
    @SerializedName("id")
    private int mRestaurantId;

    @Expose
    @SerializedName("name")
    private String mName;

    @Expose
    @SerializedName("category")
    private Category mCategory;

    /**
     * Null until Gson or a setter fills it; a response without business_hours leaves it null, and
     * writeTypedList and createTypedArrayList keep that null across a Parcel.
     */
    @Expose
    @SerializedName("business_hours")
    private List<BusinessHour> mBusinessHoursList = null;

    /**
     * Distance, time and time_minutes are stored exactly as received; nothing here derives one
     * from another.
     */
    @Expose
    @SerializedName("distance")
    private float mDistance;

    @Expose
    @SerializedName("time")
    private float mTime;

    @Expose
    @SerializedName("time_minutes")
    private int mTimeMinutes;

    @Expose
    @SerializedName("gps")
    private Gps mGps;

    @Expose
    @SerializedName("annotation")
    private String mAnnotation;

    @Expose
    @SerializedName("gallery")
    private List<String> mGalleryList = null;

    /**
     * Stored separately from mOfferList, so this class does not keep the flag and the list's
     * contents in agreement.
     */
    @Expose
    @SerializedName("has_offer")
    private boolean mHasOffer;

    @Expose
    @SerializedName("url")
    private String mUrl;

    @Expose
    @SerializedName("phone")
    private String mPhone;

    @Expose
    @SerializedName("email")
    private String mEmail;

    @Expose
    @SerializedName("address")
    private String mAddress;

    @Expose
    @SerializedName("favourite")
    private boolean mFavourite;

    /**
     * Holds menu entries parceled with Carte.CREATOR, so Carte's own write and read order must
     * also stay in step.
     */
    @Expose
    @SerializedName("cartes")
    private List<Carte> mCarteList = null;

    @Expose
    @SerializedName("building")
    private Building mBuilding;

    @Expose
    @SerializedName("price_group")
    private int mPriceGroup;

    /**
     * Stored as received alongside mIsOpenLabel; this class does not compute it from
     * mBusinessHoursList.
     */
    @Expose
    @SerializedName("is_open")
    private boolean mIsOpen;

    @Expose
    @SerializedName("offers")
    private List<Offer> mOfferList = null;

    @Expose
    @SerializedName("is_open_label")
    private String mIsOpenLabel;

    public Restaurant() {
    }

    /**
     * Rebuilds an instance in the exact order used by writeToParcel. Each nested object is read
     * with the class loader of its declared type, so the Parcel can find that object's CREATOR.
     * Typed lists use the element type's CREATOR directly, which relies on BusinessHour, Carte and
     * Offer reading and writing themselves in matching order.
     */
    protected Restaurant(Parcel in) {
      this.mRestaurantId = in.readInt();
      this.mName = in.readString();
      this.mCategory = in.readParcelable(Category.class.getClassLoader());
      this.mBusinessHoursList = in.createTypedArrayList(BusinessHour.CREATOR);
      this.mDistance = in.readFloat();
      this.mTime = in.readFloat();
      this.mTimeMinutes = in.readInt();
      this.mGps = in.readParcelable(Gps.class.getClassLoader());
      this.mAnnotation = in.readString();
      this.mGalleryList = in.createStringArrayList();
      // Booleans travel as one byte: writeToParcel writes 1 for true and 0 for false, and any
      // non-zero byte reads back as true.
      this.mHasOffer = in.readByte() != 0;
      this.mUrl = in.readString();
      this.mPhone = in.readString();
      this.mEmail = in.readString();
      this.mAddress = in.readString();
      this.mFavourite = in.readByte() != 0;
      this.mCarteList = in.createTypedArrayList(Carte.CREATOR);
      this.mBuilding = in.readParcelable(Building.class.getClassLoader());
      this.mPriceGroup = in.readInt();
      this.mIsOpen = in.readByte() != 0;
      this.mOfferList = in.createTypedArrayList(Offer.CREATOR);
      this.mIsOpenLabel = in.readString();
    }

    /**
     * Builds a partial copy that sets only the given name plus the source's url, gallery list and
     * business hours; id stays 0, flags stay false and other references stay null. The lists are
     * the source's own objects, not copies, so adding a gallery entry through either restaurant
     * shows in both. A null restaurant argument throws NullPointerException at the first getter
     * call.
     */
    public Restaurant(String name, Restaurant restaurant) {
        this.mName = name;
        this.mUrl = restaurant.getUrl();
        this.mGalleryList = restaurant.getGalleryList();
        this.mBusinessHoursList = restaurant.getBusinessHoursList();
    }


    /**
     * Lists every field, printing null for unset references and handing nested objects and lists,
     * such as Gps and Carte, to their own toString.
     */
    @Override
    public String toString() {
        return "Restaurant{" +
            "mRestaurantId=" + mRestaurantId +
            ", mName='" + mName + '\'' +
            ", mCategory=" + mCategory +
            ", mBusinessHoursList=" + mBusinessHoursList +
            ", mDistance=" + mDistance +
            ", mTime=" + mTime +
            ", mTimeMinutes=" + mTimeMinutes +
            ", mGps=" + mGps +
            ", mAnnotation='" + mAnnotation + '\'' +
            ", mGalleryList=" + mGalleryList +
            ", mHasOffer=" + mHasOffer +
            ", mUrl='" + mUrl + '\'' +
            ", mPhone='" + mPhone + '\'' +
            ", mEmail='" + mEmail + '\'' +
            ", mAddress='" + mAddress + '\'' +
            ", mFavourite=" + mFavourite +
            ", mCarteList=" + mCarteList +
            ", mBuilding=" + mBuilding +
            ", mPriceGroup=" + mPriceGroup +
            ", mIsOpen=" + mIsOpen +
            ", mOfferList=" + mOfferList +
            ", mIsOpenLabel='" + mIsOpenLabel + '\'' +
            '}';
    }

    public int getRestaurantId() {
        return mRestaurantId;
    }

    public void setRestaurantId(int mRestaurantId) {
        this.mRestaurantId = mRestaurantId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public Category getCategory() {
        return mCategory;
    }

    public void setCategory(Category mCategory) {
        this.mCategory = mCategory;
    }

    public List<BusinessHour> getBusinessHoursList() {
        return mBusinessHoursList;
    }

    public void setBusinessHoursList(List<BusinessHour> mBusinessHoursList) {
        this.mBusinessHoursList = mBusinessHoursList;
    }

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float mDistance) {
        this.mDistance = mDistance;
    }

    public float getTime() {
        return mTime;
    }

    public void setTime(float mTime) {
        this.mTime = mTime;
    }

    public int getTimeMinutes() {
        return mTimeMinutes;
    }

    public void setTimeMinutes(int mTimeMinutes) {
        this.mTimeMinutes = mTimeMinutes;
    }

    public Gps getGps() {
        return mGps;
    }

    public void setGps(Gps mGps) {
        this.mGps = mGps;
    }

    public String getAnnotation() {
        return mAnnotation;
    }

    public void setAnnotation(String mAnnotation) {
        this.mAnnotation = mAnnotation;
    }

    /**
     * Returns the stored list, not a copy, so edits by the caller change this restaurant.
     */
    public List<String> getGalleryList() {
        return mGalleryList;
    }

    public void setGalleryList(List<String> mGalleryList) {
        this.mGalleryList = mGalleryList;
    }

    public boolean isHasOffer() {
        return mHasOffer;
    }

    public void setHasOffer(boolean mHasOffer) {
        this.mHasOffer = mHasOffer;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public boolean isFavourite() {
        return mFavourite;
    }

    public void setFavourite(boolean mFavourite) {
        this.mFavourite = mFavourite;
    }

    public List<Carte> getCarteList() {
        return mCarteList;
    }

    public void setCarteList(List<Carte> mCarteList) {
        this.mCarteList = mCarteList;
    }

    public Building getBuilding() {
        return mBuilding;
    }

    public void setBuilding(Building mBuilding) {
        this.mBuilding = mBuilding;
    }

    public int getPriceGroup() {
        return mPriceGroup;
    }

    public void setPriceGroup(int mPriceGroup) {
        this.mPriceGroup = mPriceGroup;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public void setOpen(boolean mIsOpen) {
        this.mIsOpen = mIsOpen;
    }

    public List<Offer> getOfferList() {
        return mOfferList;
    }

    public void setOfferList(List<Offer> mOfferList) {
        this.mOfferList = mOfferList;
    }

    public String getIsOpenLabel() {
        return mIsOpenLabel;
    }

    public void setIsOpenLabel(String mIsOpenLabel) {
        this.mIsOpenLabel = mIsOpenLabel;
    }

  /**
   * Writes fields in the fixed order that the Parcel constructor reads them, so a new field must
   * be inserted at the same position in both. Null strings, lists and nested Parcelables are
   * written as markers that read back as null.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.mRestaurantId);
    dest.writeString(this.mName);
    // flags is passed through to nested Parcelables so they see the same write context.
    dest.writeParcelable(this.mCategory, flags);
    dest.writeTypedList(this.mBusinessHoursList);
    dest.writeFloat(this.mDistance);
    dest.writeFloat(this.mTime);
    dest.writeInt(this.mTimeMinutes);
    dest.writeParcelable(this.mGps, flags);
    dest.writeString(this.mAnnotation);
    dest.writeStringList(this.mGalleryList);
    dest.writeByte(this.mHasOffer ? (byte) 1 : (byte) 0);
    dest.writeString(this.mUrl);
    dest.writeString(this.mPhone);
    dest.writeString(this.mEmail);
    dest.writeString(this.mAddress);
    dest.writeByte(this.mFavourite ? (byte) 1 : (byte) 0);
    dest.writeTypedList(this.mCarteList);
    dest.writeParcelable(this.mBuilding, flags);
    dest.writeInt(this.mPriceGroup);
    dest.writeByte(this.mIsOpen ? (byte) 1 : (byte) 0);
    dest.writeTypedList(this.mOfferList);
    dest.writeString(this.mIsOpenLabel);
  }

  /**
   * Returns 0, declaring no special contents such as file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Used by Parcel readers to rebuild instances; newArray gives an all-null array of the requested
   * length, for example five empty slots for size 5.
   */
  public static final Creator<Restaurant> CREATOR = new Creator<Restaurant>() {
    @Override
    public Restaurant createFromParcel(Parcel source) {
      return new Restaurant(source);
    }

    @Override
    public Restaurant[] newArray(int size) {
      return new Restaurant[size];
    }
  };
}
