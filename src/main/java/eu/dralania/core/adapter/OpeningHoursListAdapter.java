/*
 * List adapter that shows one row per BusinessHour, with the weekday on the left and the opening
 * hours on the right, joined by a dotted separator. The text and the current-day check all come
 * from RestaurantUtility, and the row for the current weekday is drawn in the accent colour with
 * an active separator. refill swaps both the context and the list and then redraws.
 */
package eu.dralania.core.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eu.dralania.core.model.BusinessHour;
import eu.dralania.tca.R;
import eu.dralania.tca.restaurant.utility.RestaurantUtility;

import java.util.List;

public class OpeningHoursListAdapter extends BaseAdapter {

    private Context mContext;
    private List<BusinessHour> mDataList;

    public OpeningHoursListAdapter(Context context, List<BusinessHour> businessHours) {
        mContext = context;
        mDataList = businessHours;
    }

    @Override
    public int getCount() {
        // A null list, such as from a place with no hours, shows an empty list.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        // As with the drawer grid, a reused view and a refill bind the entry of this position.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.view_opening_hours_list_item, parent, false);
            // As at 655, the entry given here is replaced on every bind.
            viewHolder = new ViewHolder(view, mDataList.get(position));
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();
        viewHolder.mBusinessHour = mDataList.get(position);

        viewHolder.bindView();

        return view;
    }

    /**
     * The context is replaced as well, but existing holders take their context from their own text
     * view in bindView.
     */
    public void refill(Context context, List<BusinessHour> businessHours) {
        mContext = context;
        this.mDataList = businessHours;
        notifyDataSetChanged();
    }

    static class ViewHolder {

        private TextView mDateTextView;
        private View mSeparatorDotted;
        private TextView mTimeTextView;

        private BusinessHour mBusinessHour;

        public ViewHolder(View layout, BusinessHour businessHour) {
            mBusinessHour = businessHour;
            mDateTextView = ((TextView) layout.findViewById(R.id.view_opening_hours_day));
            mSeparatorDotted = layout.findViewById(R.id.view_opening_hours_separator_dotted);
            mTimeTextView = ((TextView) layout.findViewById(R.id.view_opening_hours_time));
        }

        public void bindView() {
            // The context comes from the row view, so the holder can stay static with no reference
            // to the adapter.
            Context context = mDateTextView.getContext();
            // check if is current day
            boolean isCurrentWeekday = RestaurantUtility.isCurrentWeekday(mBusinessHour);

            String weekdayText = RestaurantUtility.getWeekDayText(mBusinessHour);
            String openingHoursText = RestaurantUtility.getOpeningHoursText(mBusinessHour);

            mDateTextView.setText(weekdayText);
            mTimeTextView.setText(openingHoursText);

            // set colors
            mDateTextView.setTextColor(ContextCompat.getColor(context, isCurrentWeekday ? R.color.global_color_accent : R.color.global_text_secondary));
            // Both text views use the accent colour only on the current weekday; the condition is
            // written as a negation here, but the result matches the line above.
            mTimeTextView.setTextColor(ContextCompat.getColor(context, !isCurrentWeekday ? R.color.global_text_secondary : R.color.global_color_accent));
            // The separator switches drawable together with the colours, so the whole row of the
            // current day stands out.
            mSeparatorDotted.setBackground(ContextCompat.getDrawable(context, isCurrentWeekday ? R.drawable.shape_line_dotted_active : R.drawable.shape_line_dotted));
        }
    }
}
