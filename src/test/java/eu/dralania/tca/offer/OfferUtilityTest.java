/*
 * Plain JUnit checks of OfferUtility: the remaining days, hours, minutes and seconds between two
 * UTC calendars, and the end date and countdown of an offer that has no end date.
 */
package eu.dralania.tca.offer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

import eu.dralania.tca.offer.model.Offer;
import eu.dralania.tca.offer.utility.OfferUtility;

/**
 * The remaining time that the offer screens count down: each unit borrows from the larger ones.
 */
public class OfferUtilityTest {

    /**
     * Worked case: from 10:30 to 10:15 two days later is two days minus 15 minutes, so 1 day, 23
     * h, 45 min and 0 s.
     */
    @Test
    public void remainingTimeBorrowsFromTheLargerUnits() {
        // day 38 10:30:00 -> day 40 10:15:00
        assertArrayEquals(new int[]{1, 23, 45, 0}, remaining(at(2024, 1, 7, 10, 30, 0), at(2024, 1, 9, 10, 15, 0)));
        // 09:15:30 -> 10:15:00
        assertArrayEquals(new int[]{0, 0, 59, 30}, remaining(at(2024, 1, 7, 9, 15, 30), at(2024, 1, 7, 10, 15, 0)));
        // across a new year into a leap February: 31 + 29 + 1 days
        assertArrayEquals(new int[]{61, 0, 0, 0}, remaining(at(2023, 11, 31, 12, 0, 0), at(2024, 2, 1, 12, 0, 0)));
        // an ended offer has nothing left
        assertArrayEquals(new int[]{0, 0, 0, 0}, remaining(at(2024, 1, 9, 10, 0, 0), at(2024, 1, 7, 10, 0, 0)));
    }

    @Test
    public void offerWithoutEndDateEndsNow() {
        Offer offer = new Offer();
        long before = System.currentTimeMillis();
        long end = OfferUtility.getOfferEndDate(offer).getTime();
        // The end must fall between the clock readings taken around the call.
        assertTrue(end >= before && end <= System.currentTimeMillis());
        assertTrue(Math.abs(OfferUtility.getCountdownLength(offer)) < 1000);
    }

    /**
     * Each OfferUtility getter takes the end first and now second.
     */
    private static int[] remaining(Calendar now, Calendar end) {
        return new int[]{OfferUtility.getRemainingDays(end, now), OfferUtility.getRemainingHours(end, now),
                OfferUtility.getRemainingMinutes(end, now), OfferUtility.getRemainingSeconds(end, now)};
    }

    private static Calendar at(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes every field, milliseconds included, before set; months are zero-based, so
        // 1 is February and 11 is December.
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }
}
