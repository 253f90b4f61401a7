/*
 * Static helpers that filter place lists, build display text and pick drawables and colors for
 * list rows, map markers and map pager items. Two filter overloads narrow a list by category, then
 * either by a name search or by building, favourite, distance and travel-time limits.
 * Opening-hours text, color and background all go through isOpenedNow, which finds today's
 * BusinessHour and compares the clock with its "HHmm" open and close times. Drawables are looked
 * up by name, from a category icon plus a marker pattern, with a default fallback when no such
 * drawable exists. Pager items are found by position-based tags, so item views must be tagged with
 * the same getMapItem*Tag strings that enablePagerItem searches for.
 */
package eu.dralania.tca.place.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import eu.dralania.core.model.BusinessHour;
import eu.dralania.core.model.Category;
import eu.dralania.core.model.Place;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.TwincityApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NonNls;

@NonNls
public class PlaceUtility {

    /**
     * Resource type passed to getIdentifier, so icon and marker names resolve only among
     * drawables.
     */
    @NonNls
    private static final String IDENTIFIER_DRAWABLE = "drawable";
    /**
     * Tag patterns keyed by pager position, for example position 3 gives "itemLayout_3".
     * enablePagerItem finds views by these exact strings.
     */
    @NonNls
    private static final String FORMAT_TAG_ITEM_LAYOUT = "itemLayout_%d";
    @NonNls
    private static final String FORMAT_TAG_ITEM_PHOTO = "itemPhoto_%d";
    @NonNls
    private static final String FORMAT_TAG_ITEM_ICON = "itemIcon_%d";
    /**
     * Filled with open hours, open minutes, close hours and close minutes, for example "08", "00",
     * "18", "30" gives "08:00 - 18:30".
     */
    @NonNls
    private static final String FORMAT_TEXT_OPENING_HOURS_TITLE = "%s:%s - %s:%s";
    @NonNls
    private static final String FORMAT_TEXT_TIME_MINUTES = "%d min";
    @NonNls
    private static final String FORMAT_TEXT_TIME_HOURS = "%d h";
    @NonNls
    private static final String FORMAT_TEXT_DISTANCE_KILOMETERS = "%d km";
    @NonNls
    private static final String FORMAT_TEXT_DISTANCE_METERS = "%d m";

    private static final String EMPTY_STRING = "";
    /**
     * Fallback for category icons whose name is null or has no matching drawable.
     */
    private static final int DEFAULT_ICON_RES_ID = R.drawable.amenities_services;
    /**
     * Place distances are kept in kilometers and multiplied by this to get meters.
     */
    private static final int METERS_IN_KILOMETER = 1000;
    private static final int MINUTES_IN_HOUR = 60;

    /**
     * Marker drawable names are built by filling these patterns with the first category's icon
     * name, for example an icon "shop" gives "shop_marker" or, when active, "shop_marker_active".
     */
    @NonNls
    private static final String FORMAT_DRAWABLE_MARKER = "%s_marker";
    @NonNls
    private static final String FORMAT_DRAWABLE_MARKER_ACTIVE = "%s_marker_active";

    /**
     * Used instead of the marker patterns when the place has at least one offer.
     */
    @NonNls
    private static final String FORMAT_DRAWABLE_SPECIAL = "%s_special";
    @NonNls
    private static final String FORMAT_DRAWABLE_SPECIAL_ACTIVE = "%s_special_active";

    /**
     * Parses the API's four-digit times, so "0930" becomes 09:30 on the epoch day. The other two
     * formatters read the hours and minutes back out as two-digit strings. All three are shared
     * static instances.
     */
    @NonNls
    private static final SimpleDateFormat FORMAT_DATE_API_TIME = new SimpleDateFormat("HHmm", Locale.US);
    @NonNls
    private static final SimpleDateFormat FORMAT_DATE_HOURS = new SimpleDateFormat("HH", Locale.US);
    @NonNls
    private static final SimpleDateFormat FORMAT_DATE_MINUTES = new SimpleDateFormat("mm", Locale.US);

    /**
     * A null category or one named "All" copies the whole list, including null entries. Otherwise
     * a place is added once for each of its categories whose id matches, and places that are null
     * or have no categories are skipped. A null placeList yields an empty list.
     */
    public static List<Place> getFilteredPlaceList(List<Place> placeList, Category currentCategory, String searchQuery) {
        List<Place> partlyFilteredList = new ArrayList<>();
        if (currentCategory == null) {
            if (placeList != null) partlyFilteredList.addAll(placeList);
        } else {
            if (currentCategory.getName() != null && currentCategory.getName().equals("All")) {
                if (placeList != null) partlyFilteredList.addAll(placeList);
            } else {
                if (placeList != null && placeList.size() > 0) {
                    for (int i = 0; i < placeList.size(); i++) {
                        Place place = placeList.get(i);
                        if (place != null && place.getCategoryList() != null && place.getCategoryList().size() > 0) {
                            for (int j = 0; j < place.getCategoryList().size(); j++) {
                                Category category = place.getCategoryList().get(j);
                                if (category != null && category.getCategoryId() == currentCategory.getCategoryId()) {
                                    partlyFilteredList.add(place);
                                }
                            }
                        }
                    }
                }
            }
        }
        // A null query returns the category result unchanged. An empty query keeps every place
        // with a non-null name, because every string contains "".
        if (searchQuery != null) {
            return findQuery(partlyFilteredList, searchQuery);
        }
        return partlyFilteredList;
    }

    /**
     * A null category or one named "All" keeps every place. Otherwise a place is kept once, at its
     * first category whose id matches, and null categories are skipped. Each kept place is then
     * removed again if it fails an enabled filter.
     */
    public static List<Place> getFilteredPlaceList(List<Place> placeList, Category currentCategory, boolean showBuildings, boolean showFavorites, int maxTime, int maxDistance) {
        List<Place> partlyFilteredList = new ArrayList<>();
        if (placeList != null && placeList.size() > 0) {
            for (int i = 0; i < placeList.size(); i++) {
                Place place = placeList.get(i);

                boolean matchesCategory = false;
                if (currentCategory == null) {
                    matchesCategory = true;
                }
                if (matchesCategory) {
                    partlyFilteredList.add(place);
                } else {
                    if (currentCategory.getName() != null && currentCategory.getName().equals("All")) {
                        partlyFilteredList.add(place);
                        matchesCategory = true;
                    }
                    if (!matchesCategory) {
                        if (place != null && place.getCategoryList() != null && place.getCategoryList().size() > 0) {
                            List<Category> categoryList = place.getCategoryList();
                            for (int categoryIndex = 0; categoryIndex < categoryList.size(); categoryIndex++) {
                                Category category = categoryList.get(categoryIndex);
                                if (category != null) {
                                    matchesCategory = category.getCategoryId() == currentCategory.getCategoryId();
                                }
                                if (matchesCategory) {
                                    partlyFilteredList.add(place);
                                    break;
                                }
                            }
                        }
                    }
                }
                if (matchesCategory) {
                    boolean hasBuilding = true;
                    boolean isFavourite = true;
                    boolean isWithinDistance = true;
                    boolean isWithinTime = true;

                    // Distance is in kilometers and maxDistance in meters, so 1.2 km against 1500
                    // gives 1200 < 1500 and the place stays. Both checks are strict: with maxTime
                    // 15, a place 15 minutes away is dropped.
                    if (place.getBuilding() == null) hasBuilding = false;
                    if (!place.isFavourite()) isFavourite = false;
                    if (!(place.getDistance() * METERS_IN_KILOMETER < maxDistance)) isWithinDistance = false;
                    if (place.getTimeMinutes() >= maxTime) isWithinTime = false;

                    // A zero maxDistance or maxTime turns that limit off. showBuildings and
                    // showFavorites only narrow when true, keeping places with a building or
                    // marked favourite.
                    if (showBuildings && !hasBuilding) partlyFilteredList.remove(place);
                    if (showFavorites && !isFavourite) partlyFilteredList.remove(place);
                    if (maxDistance != 0 && !isWithinDistance) partlyFilteredList.remove(place);
                    if (maxTime != 0 && !isWithinTime) partlyFilteredList.remove(place);
                }
            }
        }
        return partlyFilteredList;
    }

    /**
     * Case-insensitive substring match on the place name, using the default locale's lowercasing.
     * Places with a null name never match, because j stays 1. A null query returns the same list
     * instance, not a copy.
     */
    private static List<Place> findQuery(List<Place> partlyFilteredList, String query) {
        List<Place> filteredList = new ArrayList<>();
        if (query != null) {
            for (Place place : partlyFilteredList) {
                int j = 1;
                String name = place.getName();
                query = query.toLowerCase();
                if (name != null) {
                    j = name.toLowerCase().contains(query) ? 0 : 1;
                }
                if (j == 0) {
                    filteredList.add(place);
                }
            }
        } else {
            filteredList = partlyFilteredList;
        }
        return filteredList;
    }

    /**
     * Under an hour shows minutes, so 59 gives "59 min". Otherwise the hours are rounded, so 89
     * gives "1 h" and 90 gives "2 h".
     */
    public static String getDistanceTimeText(Place place) {
        String result = EMPTY_STRING;
        if (place != null) {
            int timeMinutes = place.getTimeMinutes();
            if (timeMinutes < MINUTES_IN_HOUR) {
                result = String.format(FORMAT_TEXT_TIME_MINUTES, timeMinutes);
            } else {
                // Float division keeps the fraction for rounding, so 150 minutes gives 2.5 and
                // Math.round gives "3 h".
                float amountOfHours = timeMinutes / (float) MINUTES_IN_HOUR;
                result = String.format(FORMAT_TEXT_TIME_HOURS, Math.round(amountOfHours));
            }
        }
        return result;
    }

    /**
     * Below one kilometer the meters are shown, so 0.4567 km gives 456.7 and "457 m". From one
     * kilometer on, the kilometers are rounded, so 1.6 gives "2 km".
     */
    private static String getDistanceText(Place place) {
        String result = EMPTY_STRING;
        if (place != null) {
            float distanceInMeter = place.getDistance() * METERS_IN_KILOMETER;
            if (distanceInMeter < METERS_IN_KILOMETER) {
                result = String.format(FORMAT_TEXT_DISTANCE_METERS, Math.round(distanceInMeter));
            } else {
                result = String.format(FORMAT_TEXT_DISTANCE_KILOMETERS, Math.round(place.getDistance()));
            }
        }
        return result;
    }

    /**
     * Uses only the first category's icon. A null place or one with no categories gets the default
     * icon.
     */
    public static Drawable getPlaceIconDrawable(Place place) {
        if (place != null) {
            if (place.getCategoryList() != null && place.getCategoryList().size() > 0) {
                return getPlaceIconDrawable(place.getCategoryList().get(0));
            }
        }
        return ContextCompat.getDrawable(TwincityApplication.getContext(), DEFAULT_ICON_RES_ID);
    }

    /**
     * A null category or icon name gives the default icon, through getIconDrawableByName.
     */
    public static Drawable getPlaceIconDrawable(Category category) {
        final String icon = category != null ? category.getIcon() : null;
        Logcat.i("icon: " + icon);
        return getIconDrawableByName(icon, DEFAULT_ICON_RES_ID);
    }

    /**
     * Starts from the closed text and switches to the open text only when isOpenedNow is true and
     * today's BusinessHour exists. The open text wraps the time range from
     * getOpeningHoursText(BusinessHour).
     */
    public static String getOpeningHoursText(Place place) {
        Resources resources = TwincityApplication.getContext().getResources();
        String result = resources.getString(R.string.global_closed);
        int currentDay = Calendar.getInstance(Locale.US).get(Calendar.DAY_OF_WEEK);
        currentDay = getDayOfWeekInApiFormat(currentDay);
        if (isOpenedNow(place)) {
            BusinessHour businessHour = getBusinessHour(place, currentDay);
            if (businessHour != null) {
                result = String.format(resources.getString(R.string.global_opening_hours_open), getOpeningHoursText(businessHour));
            }
        }
        Logcat.i("OpeningHoursText: " + result);
        return result;
    }

    /**
     * Compares the current hour and minute with today's open and close times, with both ends
     * inclusive. With open "0930" and close "1800", 09:15 fails the minute check (9 <= 9 and 15 <
     * 30), 18:00 counts as open and 18:01 as closed. No entry for today, or a time that cannot be
     * parsed, gives false.
     */
    private static boolean isOpenedNow(Place place) {
        boolean result = false;
        Calendar instance = Calendar.getInstance();
        final int hourNow = instance.get(Calendar.HOUR_OF_DAY);
        final int minuteNow = instance.get(Calendar.MINUTE);
        int currentDay = instance.get(Calendar.DAY_OF_WEEK);
        final int dayOfWeekOfApi = getDayOfWeekInApiFormat(currentDay);
        BusinessHour businessHour = getBusinessHour(place, dayOfWeekOfApi);

        if (businessHour != null) {
            Date dateOpenTime = parseApiTimeFormat(businessHour.getOpen());
            Date dateCloseTime = parseApiTimeFormat(businessHour.getClose());
            if (dateOpenTime != null && dateCloseTime != null) {
                boolean isHourAfterOpen = hourNow >= getHours(dateOpenTime);
                boolean isMinuteAfterOpen = !(hourNow <= getHours(dateOpenTime) && minuteNow < getMinutes(dateOpenTime));
                boolean isHourBeforeClose = hourNow <= getHours(dateCloseTime);
                boolean isMinuteBeforeClose = !(hourNow >= getHours(dateCloseTime) && minuteNow > getMinutes(dateCloseTime));
                if (isHourAfterOpen && isMinuteAfterOpen && isHourBeforeClose && isMinuteBeforeClose) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * The parsed Date is formatted back to "HH" or "mm" and parsed as an int, so "0930" gives 9
     * hours and 30 minutes.
     */
    private static int getMinutes(Date date) {
        return Integer.parseInt(getMinutesString(date));
    }

    private static int getHours(Date date) {
        return Integer.parseInt(getHoursString(date));
    }

    private static String getHoursString(Date date) {
        return FORMAT_DATE_HOURS.format(date);
    }

    private static String getMinutesString(Date date) {
        return FORMAT_DATE_MINUTES.format(date);
    }

    /**
     * Returns null when the text cannot be parsed as "HHmm". Callers treat null as missing hours.
     */
    private static Date parseApiTimeFormat(String string) {
        Date date = null;
        try {
            date = FORMAT_DATE_API_TIME.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Maps Calendar's Sunday=1 through Saturday=7 to the API's Monday=1 through Sunday=7. Any
     * other value gives 0.
     */
    private static int getDayOfWeekInApiFormat(int javaWeekDay) {
        switch (javaWeekDay) {
            case Calendar.SUNDAY:
                return 7;

            case Calendar.MONDAY:
                return 1;

            case Calendar.TUESDAY:
                return 2;

            case Calendar.WEDNESDAY:
                return 3;

            case Calendar.THURSDAY:
                return 4;

            case Calendar.FRIDAY:
                return 5;

            case Calendar.SATURDAY:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Returns the first entry for the given API day, or null if none. The place and its
     * business-hours list must be non-null.
     */
    private static BusinessHour getBusinessHour(Place place, int dayOfWeekOfApi) {
        BusinessHour businessHour = null;
        for (BusinessHour temp : place.getBusinessHoursList()) {
            if (temp.getDay() == dayOfWeekOfApi) {
                businessHour = temp;
                break;
            }
        }
        return businessHour;
    }

    /**
     * Produces an empty string if either time fails to parse. For example, open "0800" and close
     * "1830" give "08:00 - 18:30".
     */
    public static String getOpeningHoursText(BusinessHour businessHour) {
        String result = EMPTY_STRING;
        Date dateOpenTime = parseApiTimeFormat(businessHour.getOpen());
        Date dateCloseTime = parseApiTimeFormat(businessHour.getClose());
        if (dateOpenTime != null && dateCloseTime != null) {
            result = String.format(FORMAT_TEXT_OPENING_HOURS_TITLE, getHoursString(dateOpenTime), getMinutesString(dateOpenTime), getHoursString(dateCloseTime), getMinutesString(dateCloseTime));
            Logcat.i(result);
        }
        return result;
    }

    /**
     * Green while open, red otherwise, decided by the same rule as the opening-hours text.
     */
    public static int getOpeningHoursTextColor(Place place) {
        Context context = TwincityApplication.getContext();
        return ContextCompat.getColor(context, isOpenedNow(place) ? R.color.global_green : R.color.global_red);
    }

    /**
     * Empty only for a null place. A place with a null name still returns null.
     */
    public static String getPlaceName(Place place) {
        String result = EMPTY_STRING;
        if (place != null) {
            result = place.getName();
        }
        return result;
    }

    public static String getPlaceAddress(Place place) {
        String result = EMPTY_STRING;
        if (place != null) {
            result = place.getAddress();
        }
        return result;
    }

    /**
     * A filled star for favourites, an outlined one otherwise. place must be non-null.
     */
    public static Drawable getFavoriteDrawable(Place place) {
        return ContextCompat.getDrawable(TwincityApplication.getContext(), place.isFavourite() ? R.drawable.ic_star : R.drawable.ic_star_border);
    }

    /**
     * Shows exactly one of the two layouts. A building row shows the first letter of the building
     * name, colored by getTextColor, and an empty name leaves that text unchanged. Otherwise the
     * distance icon is shown only for a positive distance, next to the distance and travel-time
     * texts.
     */
    public static void bindListItemBuilding(Place place, LinearLayout buildingLayout, LinearLayout noBuildingLayout, TextView buildingNameText, ImageView distanceIcon, TextView distanceText, TextView distanceTimeText) {
        boolean isBuilding = place.getBuilding() != null;
        buildingLayout.setVisibility(isBuilding ? View.VISIBLE : View.GONE);
        noBuildingLayout.setVisibility(isBuilding ? View.GONE : View.VISIBLE);
        if (isBuilding) {
            String buildingName = place.getBuilding().getName();
            if (buildingName.length() > 0) {
                buildingNameText.setText(buildingName.substring(0, 1));
                buildingNameText.setTextColor(ContextCompat.getColor(buildingNameText.getContext(), getTextColor(place)));
            }
        } else {
            distanceIcon.setVisibility(place.getDistance() > 0 ? View.VISIBLE : View.GONE);
            distanceText.setText(getDistanceText(place));
            distanceTimeText.setText(getDistanceTimeText(place));
        }
    }

    /**
     * setDrawable picks a selector drawable for the background, otherwise a plain color. Building
     * places get the accent variant, and getTextColor switches their name and address text to the
     * inverse color to match.
     */
    public static void bindListItemColors(Place place, Context context, LinearLayout itemLayout, TextView nameText, TextView addressText, boolean setDrawable) {
        boolean isBuilding = place.getBuilding() != null;
        if (setDrawable) {
            itemLayout.setBackground(ContextCompat.getDrawable(context, isBuilding ? R.drawable.selector_clickable_item_bg_accent : R.drawable.selector_clickable_item_bg_white));
        } else {
            itemLayout.setBackgroundColor(ContextCompat.getColor(context, isBuilding ? R.color.global_color_accent : R.color.global_text_primary_inverse));
        }
        nameText.setTextColor(ContextCompat.getColor(context, getTextColor(place)));
        addressText.setTextColor(ContextCompat.getColor(context, getTextColor(place)));
    }

    /**
     * A null filter shows the photo in full color when active. Inactive photos are drawn in
     * greyscale.
     */
    public static ColorMatrixColorFilter getMapItemPhotoColorFilter(boolean active) {
        return active ? null : getBlackAndWhiteColorFilter();
    }

    public static int getMapItemIconColorFilter(boolean active) {
        Context context = TwincityApplication.getContext();
        return ContextCompat.getColor(context, active ? R.color.global_bg_back : R.color.global_brown);
    }

    /**
     * Stays null unless the place has a non-null first category. Places with offers get the
     * special-offer background in place of the plain one, in both active and inactive forms.
     */
    public static Drawable getMapItemIconBackground(Place place, boolean active) {
        Drawable iconBackground = null;
        Context context = TwincityApplication.getContext();
        if (place != null && place.getCategoryList() != null && place.getCategoryList().size() > 0
                && place.getCategoryList().get(0) != null) {
            iconBackground = ContextCompat.getDrawable(context, active ? R.drawable.shape_fragment_restaurant_map_pager_item_icon_background_active : R.drawable.shape_fragment_restaurant_map_pager_item_icon_background);
            if (haveOfferList(place)) {
                iconBackground = ContextCompat.getDrawable(context, active ? R.drawable.shape_fragment_restaurant_map_pager_item_icon_background_special_offer_active : R.drawable.shape_fragment_restaurant_map_pager_item_icon_background_special_offer);
            }
        }
        return iconBackground;
    }

    public static String getMapItemLayoutTag(int position) {
        return String.format(FORMAT_TAG_ITEM_LAYOUT, position);
    }

    public static String getMapItemPhotoTag(int position) {
        return String.format(FORMAT_TAG_ITEM_PHOTO, position);
    }

    public static String getMapItemIconTag(int position) {
        return String.format(FORMAT_TAG_ITEM_ICON, position);
    }

    /**
     * Picks one of four patterns from two flags. For example, offers and active give
     * "%s_special_active", and no offers and inactive give "%s_marker".
     */
    @NonNull
    private static String getPlaceFormat(Place place, boolean active) {
        String iconFormat = haveOfferList(place) ? FORMAT_DRAWABLE_SPECIAL : FORMAT_DRAWABLE_MARKER;
        iconFormat = active ? haveOfferList(place) ? FORMAT_DRAWABLE_SPECIAL_ACTIVE : FORMAT_DRAWABLE_MARKER_ACTIVE : iconFormat;
        return iconFormat;
    }

    private static boolean haveOfferList(Place place) {
        return place != null && place.getOfferList() != null && place.getOfferList().size() > 0;
    }

    /**
     * Same open test as getOpeningHoursTextColor, mapped to green or red selector backgrounds.
     */
    public static Drawable getOpeningHoursBackground(Place place) {
        Context context = TwincityApplication.getContext();
        return ContextCompat.getDrawable(context, isOpenedNow(place) ? R.drawable.selector_clickable_item_bg_green : R.drawable.selector_clickable_item_bg_red);
    }

    @NonNull
    public static BitmapDescriptor getBitmapDescriptor(Place place, boolean active) {
        int resId = getMarkerResourceId(place, active);
        return BitmapDescriptorFactory.fromResource(resId);
    }

    /**
     * Saturation 0 drops all color, leaving brightness only.
     */
    @NonNull
    private static ColorMatrixColorFilter getBlackAndWhiteColorFilter() {
        ColorMatrix greyscaleColorMatrix = new ColorMatrix();
        greyscaleColorMatrix.setSaturation(0);
        return new ColorMatrixColorFilter(greyscaleColorMatrix);
    }

    /**
     * @param place to search icon and related marker drawable for
     * @return the resource id of the marker drawable at matching place category
     * or the default drawable (if marker drawable could not be found)
     */
    private static int getMarkerResourceId(Place place, boolean active) {
        Context context = TwincityApplication.getContext();
        if (place != null) {
            if (place.getCategoryList() != null && place.getCategoryList().size() > 0) {
                // For example, icon "shop" on an inactive place with offers looks up
                // "shop_special". getIdentifier returns 0 when no such drawable exists, which
                // falls back to the default.
                String markerName = String.format(getPlaceFormat(place, active), place.getCategoryList().get(0).getIcon());
                int id = context.getResources().getIdentifier(markerName, IDENTIFIER_DRAWABLE, context.getPackageName());
                if (id == 0) {
                    id = R.drawable.amenities_services;
                }
                return id;
            }
        }
        return R.drawable.amenities_services;
    }

    /**
     * Inverse text for building places, whose rows use the accent background, and primary text
     * otherwise.
     */
    private static int getTextColor(Place place) {
        boolean isBuilding = place != null && place.getBuilding() != null;
        return isBuilding ? R.color.global_text_primary_inverse : R.color.global_text_primary;
    }

    /**
     * getIdentifier returns 0 for an unknown name, which switches to defaultIconResId. A null name
     * skips the lookup and uses the default directly.
     */
    private static Drawable getIconDrawableByName(String iconName, int defaultIconResId) {
        Context context = TwincityApplication.getContext();
        int resourceId = 0;
        Drawable result = null;
        if (iconName != null) {
            resourceId = context.getResources().getIdentifier(iconName, IDENTIFIER_DRAWABLE, context.getPackageName());
            if (resourceId == 0) {
                resourceId = defaultIconResId;
            }
            result = ContextCompat.getDrawable(context, resourceId);
        } else {
            result = ContextCompat.getDrawable(context, defaultIconResId);
        }
        return result;
    }

    @NonNull
    public static MarkerOptions getMarkerOptions(Place place, LatLng latLng, boolean active) {
        BitmapDescriptor bitmapDescriptor = getBitmapDescriptor(place, active);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(getPlaceName(place));
        markerOptions.snippet(place.getAddress());
        markerOptions.icon(bitmapDescriptor);
        return markerOptions;
    }

    /**
     * Set all markers of direct left and right neighbour to inactive marker
     *
     * @param markerList for activating/deactivating individual markers
     * @param placeList  for the individual places
     * @param position   for get respectively set active/inactive marker
     */
    public static void disableSurroundingMarkers(List<Marker> markerList, List<Place> placeList, int position) {
        // disable marker of previous item
        int previous = position - 1;
        // markerList and placeList must be index-aligned. Only the upper bound is checked against
        // placeList, so markerList needs at least as many entries.
        if (previous >= 0) {
            setMarker(markerList.get(previous), placeList.get(previous), false);
        }
        // disable marker of item after the current item
        int next = position + 1;
        if (next < placeList.size()) {
            setMarker(markerList.get(next), placeList.get(next), false);
        }
    }

    /**
     * Active markers get z-index 1, so they are drawn above inactive markers at 0 where they
     * overlap.
     */
    public static void setMarker(Marker marker, Place place, boolean active) {
        marker.setIcon(getBitmapDescriptor(place, active));
        float rank = active ? 1f : 0f;
        marker.setZIndex(rank);
    }

    /**
     * Disables the items at position - 1 and position + 1 and leaves the current one untouched.
     * The upper neighbour is bounded by childCount, not by placeList size.
     */
    public static void handleSurroundingViews(ViewPager pager, List<Place> placeList, int position, int childCount) {
        Logcat.i("position: " + position + " childCount: " + childCount);
        // disable surrounding view(s) of current item
        if (position != 0) {
            PlaceUtility.enablePagerItem(pager, placeList.get(position - 1), position - 1, false);
        }
        if (position + 1 < childCount) {
            PlaceUtility.enablePagerItem(pager, placeList.get(position + 1), position + 1, false);
        }
    }

    /**
     * Looks up the three views by their position tags, which match by string equality, and skips
     * any view not found. Disabling turns the photo greyscale and switches the icon tint and
     * background to their inactive forms.
     */
    public static void enablePagerItem(ViewPager viewPager, Place place, int position, boolean enable) {
        View itemLayout = viewPager.findViewWithTag(PlaceUtility.getMapItemLayoutTag(position));
        ImageView itemPhoto = (ImageView) viewPager.findViewWithTag(PlaceUtility.getMapItemPhotoTag(position));
        ImageView itemIcon = (ImageView) viewPager.findViewWithTag(PlaceUtility.getMapItemIconTag(position));

        if (itemLayout != null) {
            itemLayout.setEnabled(enable);
        }
        if (itemPhoto != null) {
            itemPhoto.setColorFilter(PlaceUtility.getMapItemPhotoColorFilter(enable));
        }
        if (itemIcon != null) {
            itemIcon.setColorFilter(PlaceUtility.getMapItemIconColorFilter(enable));
            itemIcon.setBackground(PlaceUtility.getMapItemIconBackground(place, enable));
        }
    }
}
