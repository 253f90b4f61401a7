/*
 * Defines the navigation drawer entries as ten shared static instances, each pairing an id with a
 * string resource and a drawable resource. Each item also carries selection and new-item flags
 * that can change at runtime. Because the constants are single shared objects, calling setSelected
 * or setNew on one changes it for every holder of that reference. equals is not overridden, so two
 * items compare equal only when they are the same object.
 */
package eu.dralania.core.model;

import eu.dralania.tca.R;

public class DrawerItem {

    public static final DrawerItem DASHBOARD = new DrawerItem(
            1, R.string.ab_title_fragment_dashboard, R.drawable.menu_home);

    public static final DrawerItem NEWS = new DrawerItem(
            2, R.string.ab_title_fragment_news, R.drawable.menu_news);

    public static final DrawerItem SPECIAL_OFFERS = new DrawerItem(
            3, R.string.ab_title_special_offers, R.drawable.menu_special_offers);

    public static final DrawerItem RESTAURANTS = new DrawerItem(
            4, R.string.ab_title_fragment_restaurant_list, R.drawable.menu_restaurants);

    public static final DrawerItem PLACES = new DrawerItem(
            5, R.string.ab_title_fragment_place_list, R.drawable.menu_amenities);

    public static final DrawerItem EVENTS = new DrawerItem(
            6, R.string.ab_title_fragment_event_detail, R.drawable.menu_events);

    public static final DrawerItem PUBLIC_TRANSPORT = new DrawerItem(
            7, R.string.ab_title_fragment_public_transport, R.drawable.menu_transport);

    public static final DrawerItem BIKE_SHARE = new DrawerItem(
            8, R.string.ab_title_fragment_bike_share, R.drawable.menu_bikes);

    /**
     * ABOUT_AREA and ABOUT_APP use the same menu_about icon and differ only in id and title.
     */
    public static final DrawerItem ABOUT_AREA = new DrawerItem(
            9, R.string.ab_title_fragment_tenant_map, R.drawable.menu_about);

    public static final DrawerItem ABOUT_APP = new DrawerItem(
            10, R.string.ab_title_fragment_about_app, R.drawable.menu_about);

    /**
     * Ids run from 1 to 10 across the constants; nothing here checks that a newly added item keeps
     * its id unique.
     */
    private int mId;

    private int mNameResId;

    private int mIconResId;

    /**
     * Both flags start false, for every constant and for items made with the no-argument
     * constructor.
     */
    private boolean mIsNew;

    private boolean mSelected = false;

    public DrawerItem() {
    }

    /**
     * The icon id can only be set here, because the class has no setter for it.
     */
    public DrawerItem(int id, int nameResId, int iconResId) {
        mId = id;
        mNameResId = nameResId;
        mIconResId = iconResId;
    }

    @Override
    public String toString() {
        return "DrawerItem{" +
                "mId=" + mId +
                ", mNameResId=" + mNameResId +
                ", mIconResId=" + mIconResId +
                ", mIsNew=" + mIsNew +
                ", mSelected=" + mSelected +
                '}';
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getNameResId() {
        return mNameResId;
    }

    public void setNameResId(int nameResId) {
        mNameResId = nameResId;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public boolean isNew() {
        return mIsNew;
    }

    public void setNew(boolean aNew) {
        mIsNew = aNew;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
