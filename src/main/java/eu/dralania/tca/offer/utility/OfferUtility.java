/*
 * Static helpers that turn an Offer into display values: strings, visibility flags, expiration
 * text, countdown parts and the restaurant or place row of an offer detail. Each string getter
 * maps a null offer or null field to an empty string so views can take the result directly, while
 * the about-section helpers expect a non-null offer. Expiration text and end date both parse
 * dateTo with DateTimeUtils.API_DATE_FORMAT; the countdown is the parsed end time minus the
 * current time. That length is split into days, hours, minutes and seconds by four methods that
 * share one clamped millisecond difference.
 */
package eu.dralania.tca.offer.utility;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.core.model.Place;
import eu.dralania.core.utility.DateTimeUtils;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.TwincityApplication;
import eu.dralania.tca.offer.adapter.OfferViewPagerAdapter;
import eu.dralania.tca.offer.model.Offer;
import eu.dralania.tca.place.utility.PlaceUtility;
import eu.dralania.tca.restaurant.model.Restaurant;
import eu.dralania.tca.restaurant.utility.RestaurantUtility;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OfferUtility {

    /**
     * Fallback for every string getter, so no caller ever receives null from them.
     */
    private static final String EMPTY_STRING = "";
    public static final int ONE_SECOND = 1000;

    /**
     * The offer and its value are both checked, so a null offer or a null value both give "".
     */
    public static String getOfferValue(Offer offer) {
        return (offer != null && offer.getValue() != null) ? offer.getValue() : EMPTY_STRING;
    }

    public static String getOfferName(Offer offer) {
        return (offer != null && offer.getName() != null) ? offer.getName() : EMPTY_STRING;
    }

    /**
     * Only the offer and its restaurant are null-checked here; formatting of the name and the
     * distance is left to RestaurantUtility.
     */
    public static String getRestaurantName(Offer offer) {
        return (offer != null && offer.getRestaurant() != null) ? RestaurantUtility.getRestaurantName(offer.getRestaurant()) : EMPTY_STRING;
    }

    public static String getRestaurantDistance(Offer offer) {
        return (offer != null && offer.getRestaurant() != null) ? RestaurantUtility.getDistanceText(offer.getRestaurant()) : EMPTY_STRING;
    }

    /**
     * Returns the raw dateTo string without parsing it, the same value as getTimeHours.
     */
    public static String getTimeDays(Offer offer) {
        return (offer != null && offer.getDateTo() != null) ? offer.getDateTo() : EMPTY_STRING;
    }

    public static String getTimeHours(Offer offer) {
        return (offer != null && offer.getDateTo() != null) ? offer.getDateTo() : EMPTY_STRING;
    }

    /**
     * The input is copied first, so the result is never the caller's list, not even for a null
     * query; offerList itself must be non-null.
     */
    public static List<Offer> getFilteredOfferList(List<Offer> offerList, String searchQuery) {
        List<Offer> filteredOfferList = new ArrayList<>();
        filteredOfferList.addAll(offerList);
        return findQuery(filteredOfferList, searchQuery);
    }

    /**
     * Each element must be non-null, because getName is called on it directly.
     */
    private static List<Offer> findQuery(List<Offer> offerList, String searchQuery) {
        List<Offer> filteredOfferList = new ArrayList<>();
        if (searchQuery != null) {
            for (Offer offer : offerList) {
                String offerName = offer.getName();
                // Lowercased once per offer; the value is the same on every pass.
                String lowerQuery = searchQuery.toLowerCase();
                // Matching ignores case and looks anywhere in the name: the query "Piz" keeps
                // "Pizza Day" and "Large pizza". An empty query matches every name, so only offers
                // with a null name drop out.
                if (offerName != null && offerName.toLowerCase().contains(lowerQuery)) {
                    filteredOfferList.add(offer);
                }
            }
        } else {
            // A null query returns the list that was passed in, which is already the copy made by
            // getFilteredOfferList.
            filteredOfferList = offerList;
        }
        return filteredOfferList;
    }

    /**
     * When isVoucherExpired is false, offer must be non-null and its dateTo must be in
     * API_DATE_FORMAT. If the date is missing or does not parse, an empty string is returned. The
     * expired text is stamped with the current time, not the offer's date.
     */
    public static String getExpirationText(Offer offer, boolean isVoucherExpired) {
        String expirationText = EMPTY_STRING;
        // Strings are read through the application context, so no Activity or view is needed to
        // build the text.
        Context context = TwincityApplication.getContext();
        // This branch never touches the offer, so a null offer is accepted when the voucher is
        // expired.
        if (isVoucherExpired) {
            Calendar today = Calendar.getInstance();
            expirationText = String.format(
                context.getResources().getString(R.string.fragment_offer_detail_voucher_right_expiration_used_text),
                    DateTimeUtils.DATE_TIME_FORMAT.format(today.getTime()));
        } else if (offer.getDateTo() != null) {
            try {
                Date expirationTextDate = DateTimeUtils.API_DATE_FORMAT.parse(offer.getDateTo());
                expirationText = String.format(
                    context.getResources().getString(R.string.fragment_offer_detail_voucher_right_expiration_text),
                        DateTimeUtils.DATE_TIME_FORMAT.format(expirationTextDate));
            } catch (ParseException pe) {
                // A parse failure is only printed; expirationText keeps its empty default.
                pe.printStackTrace();
            }
        }
        Logcat.i("expirationText: " + expirationText);
        return expirationText;
    }

    /**
     * Unlike the getters above, the about-section helpers dereference offer without a check, so it
     * must be non-null. The layout shows only when both description and terms are present; either
     * one alone gives false here.
     */
    public static boolean isAboutLayoutVisible(Offer offer) {
        return (offer.getDescription() != null && offer.getTerms() != null) ? true : false;
    }

    public static boolean isAboutTextVisible(Offer offer) {
        return (offer.getDescription() != null) ? true : false;
    }

    public static boolean isAboutTermsVisible(Offer offer) {
        return (offer.getTerms() != null) ? true : false;
    }

    public static String getAboutText(Offer offer) {
        return (offer.getDescription() != null) ? offer.getDescription() : EMPTY_STRING;
    }

    public static String getAboutTermsText(Offer offer) {
        return (offer.getTerms() != null) ? offer.getTerms() : EMPTY_STRING;
    }

    /**
     * Same value as getOfferValue, but without the null-offer guard.
     */
    public static String getVoucherTitleText(Offer offer) {
        return (offer.getValue() != null) ? offer.getValue() : EMPTY_STRING;
    }

    public static void setVoucherExpired(Offer offer, ImageView voucherIcon, ImageView voucherBinIcon,
            TextView validityTxtView, TextView validityLabel) {
        // Only voucherIcon is null-checked; whenever it is non-null, the bin icon, validity text
        // and label must be non-null too.
        if (voucherIcon != null) {
            Context context = voucherIcon.getContext();
            voucherIcon.setVisibility(View.GONE);
            voucherBinIcon.setVisibility(View.VISIBLE);
            // Passing true means dateTo is never read, so the text carries the moment this method
            // runs.
            validityTxtView.setText(getExpirationText(offer, true));
            validityTxtView.setTextColor(ContextCompat.getColor(context, R.color.global_text_primary));
            validityLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Whole days from start to origin. All four parts come from the same difference in
     * milliseconds, so a smaller unit borrows from the larger ones: from day 38 10:30:00 to day 40
     * 10:15:00 is 1 day 23 h 45 min 0 s. A start after the origin gives 0.
     */
    public static int getRemainingDays(Calendar originCalendar, Calendar startCalendar) {
        return (int) (getRemainingMillis(originCalendar, startCalendar) / DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Hours part of the remaining time, in the range 0 to 23.
     */
    public static int getRemainingHours(Calendar originCalendar, Calendar startCalendar) {
        // Worked example with the dates above: 47 h 45 min of difference gives 47 whole hours, and
        // 47 % 24 = 23.
        return (int) (getRemainingMillis(originCalendar, startCalendar) / DateUtils.HOUR_IN_MILLIS % 24);
    }

    /**
     * Minutes part, 0 to 59.
     */
    public static int getRemainingMinutes(Calendar originCalendar, Calendar startCalendar) {
        // Same example: 2865 whole minutes, and 2865 % 60 = 45.
        return (int) (getRemainingMillis(originCalendar, startCalendar) / DateUtils.MINUTE_IN_MILLIS % 60);
    }

    /**
     * Seconds part, 0 to 59.
     */
    public static int getRemainingSeconds(Calendar originCalendar, Calendar startCalendar) {
        return (int) (getRemainingMillis(originCalendar, startCalendar) / DateUtils.SECOND_IN_MILLIS % 60);
    }

    private static long getRemainingMillis(Calendar originCalendar, Calendar startCalendar) {
        // Clamping to 0 keeps every part non-negative, so a start after the origin shows 0 days 0
        // h 0 min 0 s rather than negative values.
        return Math.max(0, originCalendar.getTimeInMillis() - startCalendar.getTimeInMillis());
    }

    /**
     * Milliseconds until the offer ends; negative once it has passed. A null offer or a missing
     * or unparseable date falls back to "now", giving about 0.
     */
    public static long getCountdownLength(Offer offer) {
        long countdownLength = 0;
        Date offerEndDate = getOfferEndDate(offer);
        countdownLength = offerEndDate.getTime() - System.currentTimeMillis();
        return countdownLength;
    }

    /**
     * The default is the current time, kept for a null offer, a null dateTo or when parsing
     * fails.
     */
    public static Date getOfferEndDate(Offer offer) {
        // Captured when the method is called, so a fallback end date is "now" at the moment of the
        // call.
        Date offerEndDate = new Date();
        if (offer != null && offer.getDateTo() != null) {
            try {
                offerEndDate = DateTimeUtils.API_DATE_FORMAT.parse(offer.getDateTo());
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
        }
        return offerEndDate;
    }

    public static void bindViewOfferRestaurant(LinearLayout detailItemLayout, ImageView detailItemIcon,
            TextView detailItemText, Restaurant restaurant, final OfferViewPagerAdapter.OnItemClickListener listener) {
        // A null restaurant hides the whole row; a non-null one needs the icon and text views
        // non-null. The listener is only called on click and must be non-null by then.
        if (detailItemLayout != null) {
            detailItemLayout.setVisibility((restaurant != null) ? View.VISIBLE : View.GONE);
            if (restaurant != null) {
                detailItemIcon.setBackground(RestaurantUtility.getMapItemIconBackground(restaurant, false));
                detailItemIcon.setImageDrawable(RestaurantUtility.getRestaurantIconDrawable(restaurant));
                detailItemIcon.setColorFilter(RestaurantUtility.getMapItemIconColorFilter(false));
                detailItemText.setText(RestaurantUtility.getRestaurantName(restaurant));
                // Each bind replaces the layout's previous click listener, so a reused row opens
                // the restaurant it was bound to last.
                detailItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.startRestaurantDetailActivity(restaurant);
                    }
                });
            }
        }
    }

    /**
     * Same contract as the restaurant row. The callers bind the place only for an offer without a
     * restaurant, since both fill the same row.
     */
    public static void bindViewOfferPlace(LinearLayout detailItemLayout, ImageView detailItemIcon, TextView detailItemText, Place place, final OfferViewPagerAdapter.OnItemClickListener listener) {
        // A null place hides the row, and the views and the listener follow the same rules as the
        // restaurant row.
        if (detailItemLayout != null) {
            detailItemLayout.setVisibility((place != null) ? View.VISIBLE : View.GONE);
            if (place != null) {
                detailItemIcon.setImageDrawable(PlaceUtility.getPlaceIconDrawable(place));
                detailItemIcon.setColorFilter(PlaceUtility.getMapItemIconColorFilter(false));
                detailItemIcon.setBackground(PlaceUtility.getMapItemIconBackground(place, false));
                detailItemText.setText(PlaceUtility.getPlaceName(place));
                // As with the restaurant row, binding again replaces the click listener, so the
                // click opens the place bound last.
                detailItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.startPlaceDetailActivity(place);
                    }
                });
            }
        }
    }

}
