// Stand-in for pl.rspective.pagerdatepicker.model.DateItem (the pager date picker is not served):
// one day of a date strip.
package pl.rspective.pagerdatepicker.model;

import java.util.Date;

public class DateItem {
    private final Date mDate;

    public DateItem(Date date) {
        mDate = date;
    }

    public Date getDate() {
        return mDate;
    }
}
