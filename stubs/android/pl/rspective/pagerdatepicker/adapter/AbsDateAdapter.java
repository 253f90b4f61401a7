// Stand-in for pl.rspective.pagerdatepicker.adapter.AbsDateAdapter (the pager date picker is not
// served): a RecyclerView adapter over every day from the first date to the last, one of which may
// be selected; subclasses create and bind the holders and handle their clicks.
package pl.rspective.pagerdatepicker.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.rspective.pagerdatepicker.model.DateItem;

public abstract class AbsDateAdapter<T extends AbsDateItemHolder> extends RecyclerView.Adapter<T> {

    public interface OnDateItemListener {
        void onDateItemClick(DateItem dateItem, int position);
    }

    /** The days shown, each at the start of its day. */
    protected final List<DateItem> dateItems = new ArrayList<>();
    /** Start of the selected day in milliseconds, or -1 when none is selected. */
    protected long selectedDate;
    protected AbsDateItemHolder selectedDateView;
    protected OnDateItemListener onDateItemListener;

    /** @param selectedDate the day selected first, or null for none */
    public AbsDateAdapter(Date minDate, Date maxDate, Date selectedDate) {
        Calendar day = startOfDay(minDate);
        long last = startOfDay(maxDate).getTimeInMillis();
        while (day.getTimeInMillis() <= last) {
            dateItems.add(new DateItem(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        this.selectedDate = selectedDate != null ? startOfDay(selectedDate).getTimeInMillis() : -1;
    }

    public DateItem getItem(int position) {
        return dateItems.get(position);
    }

    @Override
    public int getItemCount() {
        return dateItems.size();
    }

    public boolean isDateSelected(DateItem dateItem) {
        return dateItem.getDate().getTime() == selectedDate;
    }

    /** Called when the item view of the holder is clicked. */
    protected abstract void onDateItemHolderClick(T holder);

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
