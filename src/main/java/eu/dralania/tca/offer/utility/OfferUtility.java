package eu.dralania.tca.offer.utility;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.core.model.Place;
import eu.dralania.core.utility.DateTimeUtils;
import eu.dralania.core.utility.Logcat;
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
import java.util.TimeZone;

/**
 * Null-tolerant getters and view binders for offer screens; getters return an empty string rather
 * than null, so their results can go straight into setText.
 */
public class OfferUtility {

    private static final String EMPTY_STRING = "";
    public static final int ONE_SECOND = 1000;

    public static String getOfferValue(Offer offer) {
        return (offer != null && offer.getValue() != null) ? offer.getValue() : EMPTY_STRING;
    }

    public static String getOfferName(Offer offer) {
        return (offer != null && offer.getName() != null) ? offer.getName() : EMPTY_STRING;
    }

    public static String getRestaurantName(Offer offer) {
        return (offer != null && offer.getRestaurant() != null) ? RestaurantUtility.getRestaurantName(offer.getRestaurant()) : EMPTY_STRING;
    }

    public static String getRestaurantDistance(Offer offer) {
        return (offer != null && offer.getRestaurant() != null) ? RestaurantUtility.getDistanceText(offer.getRestaurant()) : EMPTY_STRING;
    }

    /**
     * getTimeDays and getTimeHours both return the raw dateTo string, unparsed.
     */
    public static String getTimeDays(Offer offer) {
        return (offer != null && offer.getDateTo() != null) ? offer.getDateTo() : EMPTY_STRING;
    }

    public static String getTimeHours(Offer offer) {
        return (offer != null && offer.getDateTo() != null) ? offer.getDateTo() : EMPTY_STRING;
    }

    /**
     * Filters a copy, so the caller's list is never the one returned or changed.
     */
    public static List<Offer> getFilteredOfferList(List<Offer> offerList, String searchQuery) {
        List<Offer> filteredOfferList = new ArrayList<>();
        filteredOfferList.addAll(offerList);
        return findQuery(filteredOfferList, searchQuery);
    }

    /**
     * A null query returns the list it was given unfiltered. An empty query matches every offer
     * with a non-null name, since every string contains "". Offers with a null name never match a
     * non-null query. Matching is case-insensitive, using the default locale's lowercasing.
     */
    private static List<Offer> findQuery(List<Offer> offerList, String searchQuery) {
        List<Offer> filteredOfferList = new ArrayList<>();
        if (searchQuery != null) {
            for (Offer offer : offerList) {
                String offerName = offer.getName();
                String lowerQuery = searchQuery.toLowerCase();
                if (offerName != null && offerName.toLowerCase().contains(lowerQuery)) {
                    filteredOfferList.add(offer);
                }
            }
        } else {
            filteredOfferList = offerList;
        }
        return filteredOfferList;
    }

    /**
     * When isVoucherExpired is false, offer must be non-null and its dateTo must be in
     * API_DATE_FORMAT. If the date does not parse, the stack trace is printed and an empty string
     * is returned. The expired text is stamped with the current time, not the offer's date.
     */
    public static String getExpirationText(Offer offer, boolean isVoucherExpired) {
        String expirationText = EMPTY_STRING;
        Context context = TwincityApplication.getContext();
        if (isVoucherExpired) {
            Calendar today = Calendar.getInstance();
            expirationText = String.format(
                context.getResources().getString(R.string.fragment_offer_detail_voucher_right_expiration_used_text),
                    DateTimeUtils.DATE_TIME_FORMAT.format(today.getTime()));
        } else {
            try {
                Date expirationTextDate = DateTimeUtils.API_DATE_FORMAT.parse(offer.getDateTo());
                expirationText = String.format(
                    context.getResources().getString(R.string.fragment_offer_detail_voucher_right_expiration_text),
                        DateTimeUtils.DATE_TIME_FORMAT.format(expirationTextDate));
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
        }
        Logcat.i("expirationText: " + expirationText);
        return expirationText;
    }

    /**
     * Shown only when both description and terms are present; each part has its own check below.
     * None of these null-check offer itself.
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

    public static String getVoucherTitleText(Offer offer) {
        return (offer.getValue() != null) ? offer.getValue() : EMPTY_STRING;
    }

    /**
     * Only voucherIcon is null-checked; the other three views must be non-null whenever it is.
     */
    public static void setVoucherExpired(Offer offer, ImageView voucherIcon, ImageView voucherBinIcon,
            TextView validityTxtView, TextView validityLabel) {
        if (voucherIcon != null) {
            Context context = voucherIcon.getContext();
            voucherIcon.setVisibility(View.GONE);
            voucherBinIcon.setVisibility(View.VISIBLE);
            validityTxtView.setText(getExpirationText(offer, true));
            validityTxtView.setTextColor(ContextCompat.getColor(context, R.color.global_text_primary));
            validityLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Whole days from start to origin. Each full year of difference adds a flat 365 days. If
     * origin's hour of day is earlier than start's, one day is taken off, unless the count is
     * already 0. Example: origin day-of-year 40 at 08h, start day 38 at 10h gives 2, then the hour
     * check gives 1. Across a year: origin day 5, start day 360, yearDiff 1 gives 5 - 360 + 365 =
     * 10.
     */
    public static int getRemainingDays(Calendar originCalendar, Calendar startCalendar) {
        int daysRemaining = 0;
        int originYear = originCalendar.get(Calendar.YEAR);
        int originDay = originCalendar.get(Calendar.DAY_OF_YEAR);
        int originHour = originCalendar.get(Calendar.HOUR_OF_DAY);
        int startYear = startCalendar.get(Calendar.YEAR);
        int startDay = startCalendar.get(Calendar.DAY_OF_YEAR);
        int startHour = startCalendar.get(Calendar.HOUR_OF_DAY);

        int yearDiff = originYear - startYear;
        daysRemaining = originDay - startDay;
        int hoursDiff = originHour - startHour;
        if (yearDiff > 0) {
            int yearToDays = yearDiff * (365);
            daysRemaining += yearToDays;
        }
        if (hoursDiff < 0) {
            if (daysRemaining == 0) {
                daysRemaining = 0;
            } else {
                daysRemaining--;
            }
        }
        return daysRemaining;
    }

    /**
     * Hours part of the remaining time, in the range 0 to 23. Both calendars passed in have their
     * time zone set to GMT, and that change stays after the call. Example: origin 10:15, start
     * 12:30 gives -2, then -3 because of the minutes, then 24 - 3 = 21.
     */
    public static int getRemainingHours(Calendar originCalendar, Calendar startCalendar) {
        TimeZone tz = TimeZone.getTimeZone("GMT");
        originCalendar.setTimeZone(tz);
        startCalendar.setTimeZone(tz);
        int originHour = originCalendar.get(Calendar.HOUR_OF_DAY);
        int originMinute = originCalendar.get(Calendar.MINUTE);
        int startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = startCalendar.get(Calendar.MINUTE);
        int hoursDiff = originHour - startHour;
        int minutesDiff = originMinute - startMinute;
        if (minutesDiff < 0) {
            hoursDiff--;
        }
        if (hoursDiff < 0) {
            hoursDiff = 24 + hoursDiff;
        }
        return hoursDiff;
    }

    /**
     * Minutes part, 0 to 59. A borrow is taken when the seconds are lower. Example: origin 05:10
     * (min:sec), start 20:30 gives -15, then -16, then 44.
     */
    public static int getRemainingMinutes(Calendar originCalendar, Calendar startCalendar) {
        int minutesDiff = 0;
        int originMinute = originCalendar.get(Calendar.MINUTE);
        int originSecond = originCalendar.get(Calendar.SECOND);
        int startMinute = startCalendar.get(Calendar.MINUTE);
        int startSecond = startCalendar.get(Calendar.SECOND);
        minutesDiff = originMinute - startMinute;
        int secondsDiff = originSecond - startSecond;
        if (secondsDiff < 0) {
            minutesDiff--;
        }
        if (minutesDiff < 0) {
            minutesDiff = 60 + minutesDiff;
        }
        return minutesDiff;
    }

    /**
     * Seconds part, 0 to 59. Example: origin second 10, start second 50 gives -40 + 60 = 20.
     */
    public static int getRemainingSeconds(Calendar originCalendar, Calendar startCalendar) {
        int secondsDiff = 0;
        int originSecond = originCalendar.get(Calendar.SECOND);
        int startSecond = startCalendar.get(Calendar.SECOND);
        secondsDiff = originSecond - startSecond;
        if (secondsDiff < 0) {
            secondsDiff = 60 + secondsDiff;
        }
        return secondsDiff;
    }

    /**
     * Milliseconds until the offer ends; negative once it has passed. A null offer or an
     * unparseable date falls back to "now", giving about 0.
     */
    public static long getCountdownLength(Offer offer) {
        long countdownLength = 0;
        Date offerEndDate = getOfferEndDate(offer);
        countdownLength = offerEndDate.getTime() - System.currentTimeMillis();
        return countdownLength;
    }

    /**
     * The default is the current time, kept for a null offer or when parsing fails. A non-null
     * offer with a null dateTo is handed to parse as is.
     */
    public static Date getOfferEndDate(Offer offer) {
        Date offerEndDate = new Date();
        if (offer != null) {
            try {
                offerEndDate = DateTimeUtils.API_DATE_FORMAT.parse(offer.getDateTo());
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
        }
        return offerEndDate;
    }

    /**
     * Hides the row when restaurant is null. When detailItemLayout is non-null, the icon and text
     * views must also be non-null, and listener must be non-null before any click.
     */
    public static void bindViewOfferRestaurant(LinearLayout detailItemLayout, ImageView detailItemIcon,
            TextView detailItemText, Restaurant restaurant, final OfferViewPagerAdapter.OnItemClickListener listener) {
        if (detailItemLayout != null) {
            detailItemLayout.setVisibility((restaurant != null) ? View.VISIBLE : View.GONE);
            if (restaurant != null) {
                detailItemIcon.setBackground(RestaurantUtility.getRestaurantIconDrawable(restaurant));
                detailItemIcon.setImageDrawable(RestaurantUtility.getRestaurantIconDrawable(restaurant));
                detailItemIcon.setColorFilter(RestaurantUtility.getMapItemIconColorFilter(false));
                detailItemText.setText(RestaurantUtility.getRestaurantName(restaurant));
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
     * Same contract as the restaurant row. Here the background comes from the place rather than
     * from the icon drawable.
     */
    public static void bindViewOfferPlace(LinearLayout detailItemLayout, ImageView detailItemIcon, TextView detailItemText, Place place, final OfferViewPagerAdapter.OnItemClickListener listener) {
        if (detailItemLayout != null) {
            detailItemLayout.setVisibility((place != null) ? View.VISIBLE : View.GONE);
            if (place != null) {
                detailItemIcon.setImageDrawable(PlaceUtility.getPlaceIconDrawable(place));
                detailItemIcon.setColorFilter(PlaceUtility.getMapItemIconColorFilter(false));
                detailItemIcon.setBackground(PlaceUtility.getMapItemIconBackground(place, false));
                detailItemText.setText(PlaceUtility.getPlaceName(place));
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
