/*
 * Holds the dashboard summary that Gson fills from JSON: parking and bike counts, an electric car
 * flag, a name-day string, an orders count and four typed lists. It extends RushObject and
 * implements Parcelable, so it can be passed between Android components. Parcel writing and
 * reading go through writeToParcel and the protected Parcel constructor. Those two must handle the
 * fields in exactly the same order.
 */
package eu.dralania.tca.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.uk.rushorm.core.RushObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.tca.event.model.Event;
import eu.dralania.tca.news.model.News;
import eu.dralania.tca.offer.model.Offer;
import eu.dralania.tca.restaurant.model.Restaurant;

import java.util.List;

public class Dashboard extends RushObject implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor, and
     * to allocate typed arrays.
     */
    public static final Parcelable.Creator<Dashboard> CREATOR = new Parcelable.Creator<Dashboard>() {
        @Override
        public Dashboard createFromParcel(Parcel source) {
            return new Dashboard(source);
        }

        @Override
        public Dashboard[] newArray(int size) {
            return new Dashboard[size];
        }
    };

    @SerializedName("parking")
    @Expose
    private int mParking;

    @SerializedName("bikes")
    @Expose
    private int mBikes;

    @SerializedName("electric_car")
    @Expose
    private boolean mElectricCar;

    @SerializedName("namesday")
    @Expose
    private String mNamesday;

    /**
     * The lists start as null and stay null unless the JSON supplies the key or a setter is
     * called, so callers must handle null.
     */
    @SerializedName("events")
    @Expose
    private List<Event> mEventList = null;

    @SerializedName("offers")
    @Expose
    private List<Offer> mOfferList = null;

    @SerializedName("news")
    @Expose
    private List<News> mNewsList = null;

    @SerializedName("restaurants")
    @Expose
    private List<Restaurant> mRestaurantList = null;

    @SerializedName("orders_count")
    @Expose
    private int mOrdersCount;

    public Dashboard() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them. mOrdersCount sits between the
     * offers and the news lists on both sides, not in declaration order. Changing the order on
     * only one side shifts every later value.
     */
    protected Dashboard(Parcel in) {
        this.mParking = in.readInt();
        this.mBikes = in.readInt();
        // The byte is 1 or 0 from writeToParcel, so any nonzero value counts as true.
        this.mElectricCar = in.readByte() != 0;
        this.mNamesday = in.readString();
        // createTypedArrayList returns null where writeTypedList wrote a null list, so null lists
        // survive the round trip as null.
        this.mEventList = in.createTypedArrayList(Event.CREATOR);
        this.mOfferList = in.createTypedArrayList(Offer.CREATOR);
        this.mOrdersCount = in.readInt();
        this.mNewsList = in.createTypedArrayList(News.CREATOR);
        this.mRestaurantList = in.createTypedArrayList(Restaurant.CREATOR);
    }

    /**
     * Nested lists are printed through their own toString, so the output grows with every element.
     */
    @Override
    public String toString() {
        return "Dashboard{" +
                "mParking=" + mParking +
                ", mBikes=" + mBikes +
                ", mElectricCar=" + mElectricCar +
                ", mNamesday='" + mNamesday + '\'' +
                ", mEventList=" + mEventList +
                ", mOfferList=" + mOfferList +
                ", mOrdersCount=" + mOrdersCount +
                ", mNewsList=" + mNewsList +
                ", mRestaurantList=" + mRestaurantList +
                '}';
    }

    public int getParking() {
        return mParking;
    }

    public void setParking(int parking) {
        this.mParking = parking;
    }

    public int getBikes() {
        return mBikes;
    }

    public void setBikes(int bikes) {
        mBikes = bikes;
    }

    public boolean isElectricCar() {
        return mElectricCar;
    }

    public void setElectricCar(boolean electricCar) {
        this.mElectricCar = electricCar;
    }

    public String getNamesday() {
        return mNamesday;
    }

    public void setNamesday(String namesday) {
        this.mNamesday = namesday;
    }

    public List<Event> getEventList() {
        return mEventList;
    }

    public void setEventList(List<Event> eventList) {
        this.mEventList = eventList;
    }

    public List<Offer> getOfferList() {
        return mOfferList;
    }

    public void setOfferList(List<Offer> offerList) {
        this.mOfferList = offerList;
    }

    public int getOrdersCount() {
        return mOrdersCount;
    }

    public void setOrdersCount(int ordersCount) {
        this.mOrdersCount = ordersCount;
    }


    public List<News> getNewsList() {
        return mNewsList;
    }

    public void setNewsList(List<News> newsList) {
        this.mNewsList = newsList;
    }

    public List<Restaurant> getRestaurantList() {
        return mRestaurantList;
    }

    public void setRestaurantList(List<Restaurant> restaurantList) {
        this.mRestaurantList = restaurantList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mParking);
        dest.writeInt(this.mBikes);
        // The boolean is stored as a single byte, because the constructor reads it back with
        // readByte.
        dest.writeByte(this.mElectricCar ? (byte) 1 : (byte) 0);
        dest.writeString(this.mNamesday);
        dest.writeTypedList(this.mEventList);
        dest.writeTypedList(this.mOfferList);
        dest.writeInt(this.mOrdersCount);
        dest.writeTypedList(this.mNewsList);
        dest.writeTypedList(this.mRestaurantList);
    }
}
