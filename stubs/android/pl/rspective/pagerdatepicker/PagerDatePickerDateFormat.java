// Stand-in for pl.rspective.pagerdatepicker.PagerDatePickerDateFormat (the pager date picker is
// not served): the date formats of a date strip item.
package pl.rspective.pagerdatepicker;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class PagerDatePickerDateFormat {
    /** Day of the month, e.g. "07". */
    public static final SimpleDateFormat DATE_PICKER_DAY_FORMAT = new SimpleDateFormat("dd", Locale.getDefault());
    /** Short month name, e.g. "Mar". */
    public static final SimpleDateFormat DATE_PICKER_MONTH_NAME_FORMAT = new SimpleDateFormat("MMM", Locale.getDefault());
    /** Short day name, e.g. "Tue". */
    public static final SimpleDateFormat DATE_PICKER_DAY_NAME_FORMAT = new SimpleDateFormat("EEE", Locale.getDefault());

    private PagerDatePickerDateFormat() {
    }
}
