/*
 * Supplies the day cells for a pager date picker library's adapter, for dates between the given
 * min and max. Each cell shows the day number, the month name and the upper-cased day name, plus a
 * circle indicator. The indicator is filled for the selected date and stroked for the rest. The
 * base adapter owns dateItems, selectedDate, selectedDateView and onDateItemListener. Binding
 * records which holder shows the selected date, and a click moves the selection by stroking that
 * holder's indicator and filling the clicked one.
 */
package eu.dralania.tca.event.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import eu.dralania.tca.R;

import java.util.Date;

import pl.rspective.pagerdatepicker.PagerDatePickerDateFormat;
import pl.rspective.pagerdatepicker.adapter.AbsDateAdapter;
import pl.rspective.pagerdatepicker.adapter.AbsDateItemHolder;
import pl.rspective.pagerdatepicker.model.DateItem;

public class EventsDateAdapter extends AbsDateAdapter<EventsDateAdapter.EventDateViewHolder> {

    public EventsDateAdapter ( final Date minDate, final Date maxDate ) {
        this(minDate, maxDate, null);
    }

    public EventsDateAdapter ( final Date minDate, final Date maxDate, final Date selectedDate ) {

        super(minDate, maxDate, selectedDate);
    }


    @Override
    public EventDateViewHolder onCreateViewHolder ( final ViewGroup parent, int viewType ) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_event_list_date_item
                , parent, false);
        return new EventDateViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder ( final EventDateViewHolder holder, int position ) {
        final DateItem dateItem = dateItems.get(position);
        holder.setDay(dateItem.getDate());
        holder.setMonthName(dateItem.getDate());
        holder.setDayName(dateItem.getDate());

        holder.itemView.setSelected(true);

        if (isDateSelected(dateItem)) {
            holder.updateDateItemView(true);
            // Remembers the holder showing the selected date, so onDateItemHolderClick can switch
            // its indicator to stroked when another date is tapped.
            selectedDateView = holder;
        }
        else {
            holder.updateDateItemView(false);
        }
    }

    //----------------------------------------------------------------------------------------------
    // METHODS
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onDateItemHolderClick ( final EventDateViewHolder holder ) {
        // The listener is told first, with the item and position the holder shows at tap time; the
        // indicator swap follows.
        if (onDateItemListener != null) {
            onDateItemListener.onDateItemClick(getItem(holder.getPosition()), holder.getPosition());
        }

        // A selectedDate of -1 is treated as no selection, so there is no old indicator to clear.
        if (selectedDate != -1 && selectedDateView != null) {
            selectedDateView.changeDateIndicatorColor(false);
        }
        selectedDateView = holder;
        // selectedDate stores epoch milliseconds from Date.getTime(), the same field tested
        // against -1 above.
        selectedDate = dateItems.get(holder.getPosition()).getDate().getTime();
        selectedDateView.changeDateIndicatorColor(true);
    }


    /**
     * Holds the day, day name and month name {@link TextView}s and the date indicator. Populates them with a
     * corresponding {@link Date}.
     */
    static class EventDateViewHolder extends AbsDateItemHolder {

        Resources resources;
        TextView tvDay;
        TextView tvMonth;
        TextView tvDayName;
        ImageView viewDateIndicator;

        public EventDateViewHolder ( View itemView, final AbsDateAdapter parentRecyclerView ) {
            super(itemView, parentRecyclerView);
            resources = itemView.getResources();
            tvDay = itemView.findViewById(R.id.tv_date_picker_day);
            tvMonth = itemView.findViewById(R.id.tv_date_picker_month_name);
            tvDayName = itemView.findViewById(R.id.tv_date_picker_day_name);
            viewDateIndicator = itemView.findViewById(R.id.view_date_indicator);
        }

        /**
         * Changes date day in the {@link TextView}.
         *
         * @param date date
         */
        @Override
        public void setDay ( Date date ) {
            // The day, month and day-name texts use the library's shared formats, so their
            // patterns are defined there.
            tvDay.setText(PagerDatePickerDateFormat.DATE_PICKER_DAY_FORMAT.format(date));
        }

        /**
         * Changes date month name in the {@link TextView}.
         *
         * @param date date
         */
        @Override
        public void setMonthName ( Date date ) {
            tvMonth.setText(PagerDatePickerDateFormat.DATE_PICKER_MONTH_NAME_FORMAT.format(date));
        }

        /**
         * Changes date day name in {@link TextView}.
         *
         * @param date date
         */
        @Override
        public void setDayName ( Date date ) {
            // toUpperCase with no argument uses the device's default locale.
            tvDayName.setText(PagerDatePickerDateFormat.DATE_PICKER_DAY_NAME_FORMAT.format(date).toUpperCase());

        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected View getCurrentViewToAnimate () {
            // The day number is the view the base holder animates.
            return tvDay;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void changeTextColor ( boolean isDateSelected ) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void changeDateIndicatorColor ( final boolean isDateSelected ) {
            // Selected gets the filled circle, unselected the stroked one.
            int indicatorResId = isDateSelected ? R.drawable.shape_adapter_events_date_circle_tab_fill :
                    R.drawable.shape_adapter_events_date_circle_tab_stroke;

            // The indicator is an ImageView, so a selection change only swaps its drawable
            // resource.
            viewDateIndicator.setImageResource(indicatorResId);
        }
    }
}
