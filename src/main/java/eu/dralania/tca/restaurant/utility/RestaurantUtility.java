/*
 * Static helpers that turn Restaurant, Category, Carte and BusinessHour data into list filters,
 * display strings, colors, drawables and Google Maps markers for restaurant list and map screens.
 * Filtering narrows a list by category and name query, or by menu, building, favourite, distance
 * and travel-time flags, and keeps the input order. Opening state comes from today's BusinessHour
 * entry: Calendar weekdays are mapped to a numbering where Monday is 1, and "HHmm" times are
 * parsed; isOpenedNow then drives the open or closed text, color and background. Map helpers link
 * markers and ViewPager pages by index, so one position selects a restaurant, its marker and its
 * page's tagged views. Resources come from the context returned by
 * TwincityApplication.getContext().
 */
package eu.dralania.tca.restaurant.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.TwincityApplication;
import eu.dralania.tca.restaurant.model.Carte;
import eu.dralania.tca.restaurant.model.Restaurant;

import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NonNls;

/**
 * Every member is static and the class keeps no mutable state of its own apart from the shared
 * date formatters below.
 */
@NonNls
public class RestaurantUtility {

    /**
     * Marker drawable names are built by inserting the category's icon name into these patterns,
     * so the matching drawables must exist under names of this shape or the default icon is used.
     */
    private static final String FORMAT_DRAWABLE_MARKER = "%s_marker";
    private static final String FORMAT_DRAWABLE_MARKER_ACTIVE = "%s_marker_active";

    private static final String FORMAT_DRAWABLE_SPECIAL = "%s_special";
    private static final String FORMAT_DRAWABLE_SPECIAL_ACTIVE = "%s_special_active";

    private static final String FORMAT_DRAWABLE_ICON = "%s_icon";
    /**
     * Opens a map search at the given coordinates with a label in parentheses; the 0,0 centre is
     * replaced by the q coordinates in the geo URI scheme.
     */
    private static final String FORMAT_URI_MAP = "geo:0,0?q=%s,%s(%s)";

    private static final String FORMAT_TEXT_DISTANCE_METERS = "%d m";
    private static final String FORMAT_TEXT_DISTANCE_KILOMETERS = "%d km";
    private static final String FORMAT_TEXT_TIME_HOURS = "%d h";
    private static final String FORMAT_TEXT_TIME_MINUTES = "%d min";
    private static final String FORMAT_TEXT_OPENING_HOURS_TITLE = "%s:%s - %s:%s";
    private static final String FORMAT_TEXT_MENU_PRICE = "%s eur";

    private static final String EMPTY_STRING = "";
    private static final String CHARACTER_EURO = "\u20AC";
    private static final int MINUTES_IN_HOUR = 60;
    private static final int METERS_IN_KILOMETER = 1000;
    /**
     * SimpleDateFormat is not synchronized, and these three formatters are shared by every call in
     * this class. API times such as "1030" are parsed with the first and split back into hour and
     * minute strings with the other two, all in the default time zone, so the round trip gives
     * back the same digits.
     */
    private static final SimpleDateFormat FORMAT_DATE_API_TIME = new SimpleDateFormat("HHmm", Locale.US);
    private static final SimpleDateFormat FORMAT_DATE_HOURS = new SimpleDateFormat("HH", Locale.US);
    private static final SimpleDateFormat FORMAT_DATE_MINUTES = new SimpleDateFormat("mm", Locale.US);
    private static final int RESTAURANT_MENU_PRICE_DIGITS = 2;

    private static final String FORMAT_TAG_ITEM_LAYOUT = "itemLayout_%d";
    private static final String FORMAT_TAG_ITEM_PHOTO = "itemPhoto_%d";
    private static final String FORMAT_TAG_ITEM_ICON = "itemIcon_%d";

    /**
     * Lunchtime runs from hour 10 up to but not including hour 15, so 14:59 counts and 15:00 does
     * not.
     */
    private static final int HOUR_LUNCHTIME_START = 10;
    private static final int HOUR_LUNCHTIME_END = 15;

    /**
     * Fallback drawable for both list icons and map markers whenever a name lookup finds no
     * resource.
     */
    private static final int DEFAULT_ICON_RES_ID = R.drawable.restaurant_cafeteria_icon;

    /**
     * Uses the device's current hour in the default time zone; minutes are ignored.
     */
    public static boolean isLunchtime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        boolean lunchtime = hour >= HOUR_LUNCHTIME_START && hour < HOUR_LUNCHTIME_END;
        Logcat.i("isLunchtime: " + lunchtime);
        return lunchtime;
    }

    /**
     * A null restaurant gets the default cafeteria icon; otherwise the icon is looked up by its
     * category's icon name.
     */
    public static Drawable getRestaurantIconDrawable(Restaurant restaurant) {
        if (restaurant != null) {
        return getRestaurantIconDrawable(restaurant.getCategory());
        }
        Context context = TwincityApplication.getContext();
        return ContextCompat.getDrawable(context, DEFAULT_ICON_RES_ID);
    }

    /**
     * Category filter first, then an optional case-insensitive name search. A null category or one
     * named exactly "All" keeps every restaurant. Any other category, including one with a null
     * name, keeps only restaurants whose category id matches.
     */
    public static List<Restaurant> getFilteredRestaurantList(List<Restaurant> restaurantList, Category category, String query) {
        List<Restaurant> filteredRestaurants = new ArrayList<>();
        if (category == null) {
            filteredRestaurants.addAll(restaurantList);
        } else if (category.getName() == null || !category.getName().equals("All")) {
            if (restaurantList != null && restaurantList.size() > 0) {
                for (int index = 0; index < restaurantList.size(); index++) {
                    Restaurant restaurant = restaurantList.get(index);
                    if (restaurant != null) {
                        Category filterCategory = restaurant.getCategory();
                        if (filterCategory != null && filterCategory.getCategoryId() == category.getCategoryId()) {
                            filteredRestaurants.add(restaurant);
                        }
                    }
                }
            }
        } else {
            filteredRestaurants.addAll(restaurantList);
        }

        // Only a non-null query filters further; an empty query still drops restaurants whose name
        // is null, because findQuery skips them.
        if (query != null) {
            filteredRestaurants = findQuery(filteredRestaurants, query);
        }
        return filteredRestaurants;
    }

    /**
     * Same category rule as the query overload, then each kept restaurant must pass every enabled
     * flag. maxDistance is in metres and maxTime in minutes, and 0 disables either limit. A
     * restaurant that fails any check is removed again from the result.
     */
    public static List<Restaurant> getFilteredRestaurantList(List<Restaurant> restaurantList, Category category, boolean filterRestaurantWithMenu, boolean filterRestaurantWithBuilding, boolean filterFavorite, int maxTime, int maxDistance) {
        List<Restaurant> filteredRestaurants = new ArrayList<>();
        if (restaurantList != null && restaurantList.size() > 0) {
            for (int index = 0; index < restaurantList.size(); index++) {

                Restaurant restaurant = restaurantList.get(index);

                boolean appendRestaurant = false;
                if (category == null) {
                    filteredRestaurants.add(restaurant);
                    appendRestaurant = true;
                } else {
                    // filter for "ALL"
                    if (category.getName() != null && category.getName().equals("All")) {
                        filteredRestaurants.add(restaurant);
                        appendRestaurant = true;
                    } else if (!appendRestaurant) {
                        // filter for category
                        if (restaurant != null && restaurant.getCategory() != null) {
                            Category filterCategory = restaurant.getCategory();
                            if (filterCategory != null && filterCategory.getCategoryId() == category.getCategoryId()) {
                                appendRestaurant = true;
                            }
                            if (appendRestaurant) {
                                filteredRestaurants.add(restaurant);
                            }
                        }
                    }
                }

                if (appendRestaurant) {
                    // filter for menu, building, favourite, distance and time
                    boolean hasCarte = isRestaurantMenuVisible(restaurant);
                    boolean hasBuilding = restaurant.getBuilding() != null;
                    boolean isFavorite = restaurant.isFavourite();
                    // getDistance is in kilometres and is scaled to metres here. For example, 1.2
                    // km gives 1200 m, which fails a maxDistance of 1000.
                    boolean isDistanceValid = (restaurant.getDistance() * METERS_IN_KILOMETER) < maxDistance;
                    // The travel time must be strictly below maxTime. A maxTime of 0 turns this
                    // check off below.
                    boolean isTimeValid = restaurant.getTimeMinutes() < maxTime;

                    // Each failing check calls remove on the same object; after the first removal
                    // the later calls find nothing further to remove for it.
                    if (filterRestaurantWithMenu && !hasCarte) {
                        filteredRestaurants.remove(restaurant);
                    }
                    if (filterRestaurantWithBuilding && !hasBuilding) {
                        filteredRestaurants.remove(restaurant);
                    }
                    if (filterFavorite && !isFavorite) {
                        filteredRestaurants.remove(restaurant);
                    }
                    if (maxDistance != 0 && !isDistanceValid) {
                        filteredRestaurants.remove(restaurant);
                    }
                    if (maxTime != 0 && !isTimeValid) {
                        filteredRestaurants.remove(restaurant);
                    }
                }
            }
        }
        return filteredRestaurants;
    }

    /**
     * Under an hour the text is whole minutes, for example 45 gives "45 min"; an hour or more
     * switches to hours.
     */
    public static String getDistanceTimeText(Restaurant restaurant) {
        int timeMinutes = restaurant.getTimeMinutes();
        String timeText = "";

        if (timeMinutes < MINUTES_IN_HOUR) {
            timeText = String.format(FORMAT_TEXT_TIME_MINUTES, timeMinutes);
        } else {
            // Rounded to whole hours, so 60 to 89 minutes show as "1 h" and 90 shows as "2 h".
            int timeHours = Math.round(timeMinutes / (float) MINUTES_IN_HOUR);
            timeText = String.format(FORMAT_TEXT_TIME_HOURS, timeHours);
        }
        return timeText;
    }

    /**
     * Below 1 km the text is metres, otherwise whole kilometres. For example, 0.45 gives "450 m"
     * and 2.6 gives "3 km". Rounding happens after the unit is chosen, so 0.9996 km gives "1000
     * m".
     */
    public static String getDistanceText(Restaurant restaurant) {
        float distanceMeters = restaurant.getDistance() * METERS_IN_KILOMETER;
        String distanceText = "";

        if (distanceMeters < METERS_IN_KILOMETER) {
            distanceText = String.format(FORMAT_TEXT_DISTANCE_METERS, Math.round(distanceMeters));
        } else {
            distanceText = String.format(FORMAT_TEXT_DISTANCE_KILOMETERS, Math.round(restaurant.getDistance()));
        }
        return distanceText;
    }

    public static String getAboutText(Restaurant restaurant) {
        return restaurant != null ? restaurant.getAnnotation() : EMPTY_STRING;
    }

    /**
     * Builds one euro sign per price group step, so group 3 gives three signs. A group of 0 gives
     * an empty string.
     */
    public static SpannableString getPriceRange(Restaurant restaurant) {
        if (restaurant != null) {
            int priceRange = restaurant.getPriceGroup();

            String priceRangeString = EMPTY_STRING;
            for (int index = 0; index < priceRange; index++) {
                priceRangeString += CHARACTER_EURO;
            }

            SpannableString spannablePriceRange = new SpannableString(priceRangeString);
            return getPriceRangeSpannableText(restaurant, spannablePriceRange);
        }
        return new SpannableString(EMPTY_STRING);
    }

    /**
     * Starts from the "closed" text and only replaces it when isOpenedNow holds and today's entry
     * exists, filling the "open" template with a range such as "10:30 - 22:00".
     */
    public static String getOpeningHoursText(Restaurant restaurant) {
        Context context = TwincityApplication.getContext();
        String openingHoursText = context.getResources().getString(R.string.global_closed);
        Calendar calendar = Calendar.getInstance(Locale.US);
        // The Locale.US calendar changes only the first day of the week, not the DAY_OF_WEEK
        // value, so this gives the same day number as isOpenedNow.
        int day = getDayOfWeekInApiFormat(calendar.get(Calendar.DAY_OF_WEEK));

        if (isOpenedNow(restaurant)) {
            BusinessHour businessHour = getBusinessHour(restaurant, day);
            if (businessHour != null) {
                openingHoursText = String.format(context.getResources().getString(R.string.global_opening_hours_open), getOpeningHoursText(businessHour));
            }
        }
        Logcat.i("OpeningHoursText: " + openingHoursText);
        return openingHoursText;
    }

    /**
     * Green when isOpenedNow holds, red otherwise, so it always matches getOpeningHoursText and
     * getOpeningHoursBackground.
     */
    public static int getOpeningHoursTextColor(Restaurant restaurant) {
        Context context = TwincityApplication.getContext();
        return ContextCompat.getColor(context, isOpenedNow(restaurant) ? R.color.global_green : R.color.global_red);
    }

    public static String getRestaurantName(Restaurant restaurant) {
        return restaurant != null ? restaurant.getName() : EMPTY_STRING;
    }

    public static String getRestaurantAddress(Restaurant restaurant) {
        return restaurant != null ? restaurant.getAddress() : EMPTY_STRING;
    }

    /**
     * Filled star for favourites, outlined star otherwise; the restaurant must not be null.
     */
    public static Drawable getFavoriteDrawable(Restaurant restaurant) {
        Context context = TwincityApplication.getContext();
        return ContextCompat.getDrawable(context, restaurant.isFavourite() ? R.drawable.ic_star : R.drawable.ic_star_border);
    }

    /**
     * A row shows either the building badge or the distance block, never both. With a building it
     * shows the first character of the building name, for example "M" for "Mensa". A building with
     * an empty name leaves the badge text and color as they were.
     */
    public static void bindListItemBuilding(Restaurant restaurant, LinearLayout itemRestaurantBuildingIconLayout, LinearLayout itemRestaurantDistanceIconLayout, TextView itemRestaurantBuildingName, ImageView itemRestaurantDistanceIcon, TextView itemRestaurantDistance, TextView itemRestaurantTimeDistance) {
        if (restaurant != null) {
            boolean showBuilding = restaurant.getBuilding() != null;
            itemRestaurantBuildingIconLayout.setVisibility(showBuilding ? View.VISIBLE : View.GONE);
            itemRestaurantDistanceIconLayout.setVisibility(showBuilding ? View.GONE : View.VISIBLE);

            if (showBuilding) {
                String buildingName = restaurant.getBuilding().getName();
                if (buildingName.length() > 0) {
                    itemRestaurantBuildingName.setText(buildingName.substring(0, 1));
                    itemRestaurantBuildingName.setTextColor(ContextCompat.getColor(itemRestaurantBuildingName.getContext(), getTextColor(restaurant)));
                }
            } else {
                // The distance icon hides at a distance of 0 or less, but both distance texts are
                // still set, for example to "0 m" and "0 min".
                itemRestaurantDistanceIcon.setVisibility(restaurant.getDistance() > 0 ? View.VISIBLE : View.GONE);
                itemRestaurantDistance.setText(getDistanceText(restaurant));
                itemRestaurantTimeDistance.setText(getDistanceTimeText(restaurant));
            }
        }
    }

    /**
     * Returns a color resource id, not a resolved color, so callers pass it through
     * ContextCompat.getColor.
     */
    private static int getTextColor(Restaurant restaurant) {
        boolean showBuilding = restaurant.getBuilding() != null;
        return showBuilding ? R.color.global_text_primary_inverse : R.color.global_text_primary;
    }

    /**
     * Rows for restaurants with a building are drawn in the accent color with inverse text, and
     * all other rows the other way round. isActivated selects a clickable selector drawable
     * instead of a flat background color.
     */
    public static void bindListItemColors(Restaurant restaurant, Context context, LinearLayout itemRootLayout, TextView itemRestaurantName, TextView itemRestaurantAddress, TextView itemRestaurantPriceRangeTitle, TextView itemRestaurantPriceRange, ImageView itemRestaurantFavorite, boolean isActivated) {
        if (restaurant != null) {
            boolean showBuilding = restaurant.getBuilding() != null;

            if (isActivated) {
                itemRootLayout.setBackground(ContextCompat.getDrawable(context, showBuilding ? R.drawable.selector_clickable_item_bg_accent : R.drawable.selector_clickable_item_bg_white));
            } else {
                itemRootLayout.setBackgroundColor(ContextCompat.getColor(context, showBuilding ? R.color.global_color_accent : R.color.global_text_primary_inverse));
            }

            itemRestaurantName.setTextColor(ContextCompat.getColor(context, getTextColor(restaurant)));
            itemRestaurantAddress.setTextColor(ContextCompat.getColor(context, getTextColor(restaurant)));
            itemRestaurantPriceRangeTitle.setTextColor(ContextCompat.getColor(context, getTextColor(restaurant)));
            itemRestaurantPriceRange.setTextColor(ContextCompat.getColor(context, getTextColor(restaurant)));
            // The favourite star is tinted against the row background: inverse on accent rows and
            // accent on plain rows.
            itemRestaurantFavorite.setColorFilter(ContextCompat.getColor(context, showBuilding ? R.color.global_text_primary_inverse : R.color.global_color_accent));
        }
    }

    /**
     * The floats are formatted with %s and so go through Float.toString, which always writes a dot
     * decimal separator whatever the locale. The label is encoded so spaces or parentheses in a
     * name cannot break the q parameter.
     */
    public static Uri getRestaurantMapUri(float latitude, float longitude, String placeLabel) {
        return Uri.parse(String.format(FORMAT_URI_MAP, latitude, longitude, Uri.encode(placeLabel)));
    }

    /**
     * A null filter clears any earlier tint, so the active page shows its photo in color and
     * inactive pages show it in greyscale.
     */
    public static ColorMatrixColorFilter getMapItemPhotoColorFilter(boolean isActivated) {
        return isActivated ? null : getBlackAndWhiteColorFilter();
    }

    public static int getMapItemIconColorFilter(boolean isActivated) {
        Context context = TwincityApplication.getContext();
        return ContextCompat.getColor(context, isActivated ? R.color.global_bg_back : R.color.global_brown);
    }

    /**
     * Chooses the special-offer background whenever the restaurant has a non-empty offer list.
     */
    public static Drawable getMapItemIconBackground(Restaurant restaurant, boolean isActivated) {
        return getMapItemIconBackground(restaurant, isActivated, haveOfferList(restaurant));
    }

    /**
     * Returns null for a null restaurant or one without a category; setting that as a background
     * removes it.
     */
    public static Drawable getMapItemIconBackground(Restaurant restaurant, boolean isActivated, boolean haveSpecialOffers) {
        Drawable drawable = null;
        if (restaurant != null && restaurant.getCategory() != null) {
            drawable = ContextCompat.getDrawable(TwincityApplication.getContext(), isActivated ? R.drawable.shape_fragment_restaurant_map_pager_item_icon_background_active : R.drawable.shape_fragment_restaurant_map_pager_item_icon_background);
            if (haveSpecialOffers) {
                drawable = ContextCompat.getDrawable(TwincityApplication.getContext(), isActivated ? R.drawable.shape_fragment_restaurant_map_pager_item_icon_background_special_offer_active : R.drawable.shape_fragment_restaurant_map_pager_item_icon_background_special_offer);
            }
        }
        return drawable;
    }

    /**
     * These tags, for example "itemLayout_3" for position 3, are how enablePagerItem finds a
     * page's views, so the pager item views must be tagged with the same strings.
     */
    public static String getMapItemLayoutTag(int position) {
        return String.format(FORMAT_TAG_ITEM_LAYOUT, position);
    }

    public static String getMapItemPhotoTag(int position) {
        return String.format(FORMAT_TAG_ITEM_PHOTO, position);
    }

    public static String getMapItemIconTag(int position) {
        return String.format(FORMAT_TAG_ITEM_ICON, position);
    }

    public static Drawable getOpeningHoursBackground(Restaurant restaurant) {
        return ContextCompat.getDrawable(TwincityApplication.getContext(), isOpenedNow(restaurant) ? R.drawable.selector_clickable_item_bg_green : R.drawable.selector_clickable_item_bg_red);
    }

    public static String getRestaurantMenuName(Carte carte) {
        return carte != null ? carte.getName() : EMPTY_STRING;
    }

    public static String getRestaurantMenuDescription(Carte carte) {
        return carte != null ? carte.getDescription() : EMPTY_STRING;
    }

    /**
     * Always shows two decimals in the device's number format, for example 7.5 gives "7.50 eur" in
     * English and "7,50 eur" in German. A null carte returns null, not an empty string as the
     * other carte getters do.
     */
    public static String getRestaurantMenuPrice(Carte carte) {
        if (carte != null) {
            NumberFormat formatter = NumberFormat.getNumberInstance();
            formatter.setMinimumFractionDigits(RESTAURANT_MENU_PRICE_DIGITS);
            formatter.setMaximumFractionDigits(RESTAURANT_MENU_PRICE_DIGITS);

            return String.format(FORMAT_TEXT_MENU_PRICE, formatter.format(carte.getPrice()));
        }
        return null;
    }

    /**
     * True only when the restaurant has a non-null, non-empty carte list; the second-overload
     * filter uses this for its menu flag.
     */
    public static boolean isRestaurantMenuVisible(Restaurant restaurant) {
        return restaurant != null && (restaurant != null && restaurant.getCarteList() != null && restaurant.getCarteList().size() > 0);
    }

    /**
     * The marker image depends on whether the restaurant has offers and whether it is the active
     * one; see getMarkerResourceId.
     */
    @NonNull
    public static BitmapDescriptor getBitmapDescriptor(Restaurant restaurant, boolean active) {
        return BitmapDescriptorFactory.fromResource(getMarkerResourceId(restaurant, active));
    }

    @NonNull
    public static MarkerOptions getMarkerOptions(Restaurant restaurant, LatLng latLng, boolean active) {
        BitmapDescriptor bitmapDescriptor = getBitmapDescriptor(restaurant, active);
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.title(getRestaurantName(restaurant));
        options.icon(bitmapDescriptor);
        return options;
    }

    /**
     * Matching is a case-insensitive substring test on the name, so "caf" matches "Cafe Central".
     * Restaurants with a null name never match. A null query returns the input list itself rather
     * than a copy.
     */
    private static List<Restaurant> findQuery(List<Restaurant> restaurantList, String query) {
        List<Restaurant> foundRestaurants = new ArrayList<>();
        if (query != null) {
            for (Restaurant restaurant : restaurantList) {
                String name = restaurant.getName();
                query = query.toLowerCase();
                if (name != null && name.toLowerCase().contains(query)) {
                    foundRestaurants.add(restaurant);
                }
            }
        } else {
            return restaurantList;
        }
        return foundRestaurants;
    }

    /**
     * Converts the API day, where Monday is 1 and Sunday is 7, into a Calendar index into the
     * default-locale weekday names, then capitalises the first letter. A day outside 1 to 7 leaves
     * the text null, and null is returned.
     */
    public static String getWeekDayText(BusinessHour businessHour) {
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] weekdays = symbols.getWeekdays();
        String weekDayText = null;

        switch (businessHour.getDay()) {
            case 1:
                weekDayText = weekdays[Calendar.MONDAY];
                break;
            case 2:
                weekDayText = weekdays[Calendar.TUESDAY];
                break;
            case 3:
                weekDayText = weekdays[Calendar.WEDNESDAY];
                break;
            case 4:
                weekDayText = weekdays[Calendar.THURSDAY];
                break;
            case 5:
                weekDayText = weekdays[Calendar.FRIDAY];
                break;
            case 6:
                weekDayText = weekdays[Calendar.SATURDAY];
                break;
            case 7:
                weekDayText = weekdays[Calendar.SUNDAY];
                break;
        }

        return uppercaseFirstLetter(weekDayText);
    }

    /**
     * True when the entry's API day equals today's day in the same numbering.
     */
    public static boolean isCurrentWeekday(BusinessHour businessHour) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        int currentDay = getDayOfWeekInApiFormat(calendar.get((Calendar.DAY_OF_WEEK)));
        return currentDay == businessHour.getDay();
    }

    /**
     * markerList and restaurantList must be parallel, with the same index for a restaurant and its
     * marker. Only the neighbours at currentPosition minus and plus one are set inactive; the
     * caller activates the current marker.
     */
    public static void disableSurroundingMarkers(List<Marker> markerList, List<Restaurant> restaurantList, int currentPosition) {
        if (currentPosition - 1 >= 0) {
            int neighbourPosition = currentPosition - 1;
            setMarker(markerList.get(neighbourPosition), restaurantList.get(neighbourPosition), false);
        }
        if (currentPosition + 1 < restaurantList.size()) {
            int neighbourPosition = currentPosition + 1;
            setMarker(markerList.get(neighbourPosition), restaurantList.get(neighbourPosition), false);
        }
    }

    public static void setMarker(Marker marker, Restaurant restaurant, boolean active) {
        marker.setIcon(getBitmapDescriptor(restaurant, active));
        // The active marker gets z-index 1 so it is drawn over the inactive markers at 0.
        marker.setZIndex(active ? 1.0f : 0.0f);
    }

    /**
     * The bound for the right-hand neighbour is count, not the list size, so count must not exceed
     * restaurantList.size() or get throws.
     */
    public static void handleSurroundingViews(ViewPager viewPager, List<Restaurant> restaurantList, int position, int count) {
        Logcat.i("position: " + position + " childCount: " + count);

        if (position != 0) {
            int neighbourIndex = position - 1;
            enablePagerItem(viewPager, restaurantList.get(neighbourIndex), neighbourIndex, false);
        }

        if (position + 1 < count) {
            int neighbourIndex = position + 1;
            Restaurant neighbourRestaurant = restaurantList.get(neighbourIndex);
            enablePagerItem(viewPager, neighbourRestaurant, neighbourIndex, false);
        }
    }

    /**
     * Any of the three tagged views may be missing when the page has no view yet; each is checked
     * for null and skipped.
     */
    public static void enablePagerItem(ViewPager viewPager, Restaurant restaurant, int position, boolean active) {
        View layout = viewPager.findViewWithTag(getMapItemLayoutTag(position));
        ImageView photo = (ImageView) viewPager.findViewWithTag(getMapItemPhotoTag(position));
        ImageView icon = (ImageView) viewPager.findViewWithTag(getMapItemIconTag(position));

        if (layout != null) {
            layout.setEnabled(active);
        }

        if (photo != null) {
            photo.setColorFilter(getMapItemPhotoColorFilter(active));
        }

        if (icon != null) {
            icon.setColorFilter(getMapItemIconColorFilter(active));
            // Recomputes the background from the offer list, so it stays in step with
            // getMarkerResourceId's special marker choice.
            icon.setBackground(getMapItemIconBackground(restaurant, active));
        }
    }

    /**
     * Shown once the user has denied location: tells why it is needed, and its action asks for
     * fine location again.
     */
    public static void showLocationPermissionRationale(final Activity activity, View view, final int requestCode) {
        Snackbar.make(view, R.string.global_error_location_permission, Snackbar.LENGTH_INDEFINITE).setAction(R.string.global_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
            }
        }).show();
    }

    /*
    Helper methods
     */
    private static boolean haveOfferList(Restaurant restaurant) {
        // True only when the offer list exists and has at least one entry; a null restaurant
        // counts as having no offers.
        return restaurant != null && (restaurant.getOfferList() != null && restaurant.getOfferList().size() > 0);
    }

    /**
     * Maps Calendar's Sunday-first numbering, where Sunday is 1, to the API numbering where Monday
     * is 1 and Sunday is 7. Any other input gives 0.
     */
    private static int getDayOfWeekInApiFormat(int day) {
        int apiDay = 0;
        switch (day) {
            case Calendar.SUNDAY:
                apiDay = 7;
                break;
            case Calendar.MONDAY:
                apiDay = 1;
                break;
            case Calendar.TUESDAY:
                apiDay = 2;
                break;
            case Calendar.WEDNESDAY:
                apiDay = 3;
                break;
            case Calendar.THURSDAY:
                apiDay = 4;
                break;
            case Calendar.FRIDAY:
                apiDay = 5;
                break;
            case Calendar.SATURDAY:
                apiDay = 6;
                break;
        }
        return apiDay;
    }

    /**
     * Open means today's entry exists, both times parse, and the current hour and minute lie
     * between them inclusive. For example, with "1030"-"2200": 10:29 is closed, 10:30 to 22:00 is
     * open and 22:01 is closed. A closing time before the opening time runs past midnight, so with
     * "1800"-"0200" the evening from 18:00 on is open. A null restaurant, a day with no entry, or
     * an unparsable time all count as closed.
     */
    private static boolean isOpenedNow(Restaurant restaurant) {
        // Uses the default-time-zone calendar for the hour, minute and day that are compared with
        // today's entry.
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int currentDay = getDayOfWeekInApiFormat(calendar.get(Calendar.DAY_OF_WEEK));

        boolean isOpenedNow = false;
        if (restaurant != null) {
            // Only today's entry is looked up, so the hours after midnight are judged against
            // today's opening time, not the previous evening's.
            BusinessHour businessHour = getBusinessHour(restaurant, currentDay);

            if (businessHour != null) {
                Date openDate = parseApiTimeFormat(businessHour.getOpen());
                Date closeDate = parseApiTimeFormat(businessHour.getClose());

                if (openDate != null && closeDate != null) {
                    // The opening hour is taken as it is, so "0000" opens at hour 0, not 24.
                    int openHour = Integer.parseInt(getHoursString(openDate));
                    boolean isHourAfterOpenHour = currentHour >= openHour;
                    // Together with isHourAfterOpenHour, this only rejects the opening hour itself
                    // before its minute. For example, with an open time of "1030", 10:15 gives
                    // false.
                    boolean isMinuteCorrect = currentHour <= openHour && currentMinute < getMinutes(openDate) ? false : true;
                    boolean isHourBeforeCloseHour = currentHour <= getHours(closeDate);
                    // Rejects minutes past the closing minute in the closing hour. For example,
                    // with a close of "2200", 22:01 gives false and 22:00 stays true.
                    boolean isHourCorrect = currentHour >= getHours(closeDate) && currentMinute > getMinutes(closeDate) ? false : true;

                    // Compares both times as minutes of the day. For "1800"-"0200", 120 < 1080, so
                    // the close is taken as the next day and the close checks are skipped. For a
                    // close of "0000", getHours gives 24, so 1440 is not below any opening time.
                    boolean isClosingNextDay = getHours(closeDate) * MINUTES_IN_HOUR + getMinutes(closeDate) < openHour * MINUTES_IN_HOUR + getMinutes(openDate);

                    isOpenedNow = isHourAfterOpenHour && isMinuteCorrect && (isClosingNextDay || isHourBeforeCloseHour && isHourCorrect);
                }
            }
        }
        return isOpenedNow;
    }

    /**
     * Returns the first entry whose day matches, or null when none does; the business hours list
     * itself must be non-null.
     */
    private static BusinessHour getBusinessHour(Restaurant restaurant, int day) {
        List<BusinessHour> businessHourList = restaurant.getBusinessHoursList();
        BusinessHour businessHour = null;

        for (BusinessHour bh : businessHourList) {
            if (bh.getDay() == day) {
                businessHour = bh;
                break;
            }
        }
        return businessHour;
    }

    @NonNull
    private static ColorMatrixColorFilter getBlackAndWhiteColorFilter() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * The inactive color spans the whole string, then the highlight color spans the first
     * priceRange characters. Because getPriceRange builds exactly priceRange signs, the highlight
     * covers the full string.
     */
    private static SpannableString getPriceRangeSpannableText(Restaurant restaurant, SpannableString spannablePriceRange) {
        Context context = TwincityApplication.getContext();
        boolean showBuilding = restaurant.getBuilding() != null;
        int priceRange = restaurant.getPriceGroup();

        ForegroundColorSpan whiteText = new ForegroundColorSpan(ContextCompat.getColor(context, showBuilding ? R.color.global_text_primary_inverse : R.color.global_gray));
        ForegroundColorSpan colorText = new ForegroundColorSpan(ContextCompat.getColor(context, showBuilding ? R.color.global_text_primary : R.color.global_green));
        spannablePriceRange.setSpan(whiteText, 0, spannablePriceRange.length(), Spanned.SPAN_INTERMEDIATE);
        spannablePriceRange.setSpan(colorText, 0, priceRange, Spanned.SPAN_INTERMEDIATE);
        return spannablePriceRange;
    }

    /**
     * Formats both times as "HH:mm - HH:mm", for example "1030" and "2200" give "10:30 - 22:00".
     * Midnight shows as "00" because this path uses getHoursString, not getHours. If either time
     * fails to parse, the result is an empty string.
     */
    public static String getOpeningHoursText(BusinessHour businessHour) {
        Date openDate = parseApiTimeFormat(businessHour.getOpen());
        Date closeDate = parseApiTimeFormat(businessHour.getClose());
        String openingHoursText = "";

        if (openDate != null && closeDate != null) {
            openingHoursText = String.format(FORMAT_TEXT_OPENING_HOURS_TITLE, getHoursString(openDate), getMinutesString(openDate), getHoursString(closeDate), getMinutesString(closeDate));
            Logcat.i(openingHoursText);
        }
        return openingHoursText;
    }

    private static int getMinutes(Date date) {
        return Integer.parseInt(getMinutesString(date));
    }

    private static int getHours(Date date) {
        int hour = Integer.parseInt(getHoursString(date));
        // Midnight ("00") is mapped to 24 so a closing time of "0000" compares as later than every
        // other hour of the day. For example, a close of "0000" gives 24, so at 23:30 the check 23
        // <= 24 holds. Only isOpenedNow uses this, for the closing time; the displayed text uses
        // getHoursString and still shows "00".
        return hour == 0 ? 24 : hour;
    }

    private static String getHoursString(Date date) {
        return FORMAT_DATE_HOURS.format(date);
    }

    private static String getMinutesString(Date date) {
        return FORMAT_DATE_MINUTES.format(date);
    }

    /**
     * getIdentifier returns 0 when no drawable of that name exists in this package, and then
     * defaultResId is used instead.
     */
    private static Drawable getIconDrawableByName(String name, int defaultResId) {
        Context context = TwincityApplication.getContext();
        int resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());

        resourceId = name == null || resourceId == 0 ? defaultResId : resourceId;

        return ContextCompat.getDrawable(context, resourceId);
    }

    /**
     * Looks up "<icon>_icon" for the category, for example "cafe_icon" for an icon named "cafe";
     * the category must not be null.
     */
    public static Drawable getRestaurantIconDrawable(Category category) {
        String categoryResName = String.format(FORMAT_DRAWABLE_ICON, category.getIcon());
        Logcat.i("icon: " + categoryResName);
        return getIconDrawableByName(categoryResName, DEFAULT_ICON_RES_ID);
    }

    /**
     * Picks one of four name patterns from the offers flag and the active flag, fills in the
     * category icon, and resolves it in this package. For example, an icon "cafe" with offers and
     * active gives "cafe_special_active". A name with no matching resource falls back to
     * DEFAULT_ICON_RES_ID; restaurant and category must be non-null.
     */
    private static int getMarkerResourceId(Restaurant restaurant, boolean active) {
        Context context = TwincityApplication.getContext();
        String resourceName = "";

        if (haveOfferList(restaurant)) {
            resourceName = active ? FORMAT_DRAWABLE_SPECIAL_ACTIVE : FORMAT_DRAWABLE_SPECIAL;
        } else {
            resourceName = active ? FORMAT_DRAWABLE_MARKER_ACTIVE : FORMAT_DRAWABLE_MARKER;
        }
        resourceName = String.format(resourceName, restaurant.getCategory().getIcon());
        int resourceId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        resourceId = resourceId == 0 ? DEFAULT_ICON_RES_ID : resourceId;
        return resourceId;
    }

    /**
     * Only strings longer than one character are changed; null and single-character strings are
     * returned unchanged. Uppercasing uses the default locale.
     */
    private static String uppercaseFirstLetter(String originalString) {
        String newString = originalString;
        if (newString != null && newString.length() > 1) {
            newString = newString.substring(0, 1).toUpperCase() + newString.substring(1);
        }
        return newString;
    }

    /**
     * Returns null when the text does not match "HHmm", so callers treat the time as unknown:
     * isOpenedNow counts the day as closed and getOpeningHoursText returns empty.
     */
    private static Date parseApiTimeFormat(String time) {
        try {
            return FORMAT_DATE_API_TIME.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
