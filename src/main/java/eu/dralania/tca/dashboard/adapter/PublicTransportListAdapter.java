/*
 * Supplies rows for a ListView-style widget from a list of public transport directions. getView
 * inflates a row only when no recycled view is offered and stores a ViewHolder in the row's tag.
 * It then points that holder at the direction for the current position and calls bindView.
 * bindView fills in the destination, the formatted origin, the line name, the waiting time in
 * minutes or seconds, and an icon taken from the direction's type. refill swaps the context and
 * the list and notifies observers so the widget asks for its rows again.
 */
package eu.dralania.tca.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.dralania.tca.R;
import eu.dralania.tca.publictransport.model.Direction;

import java.util.List;

public class PublicTransportListAdapter extends BaseAdapter {

    /**
     * getCount and getItem accept a null list, but getView indexes it directly and only runs for
     * positions below getCount.
     */
    private List<Direction> mDirectionList;
    private Context mContext;

    /**
     * Instantiates a new Public transport list adapter.
     *
     * @param context       the context
     * @param directionList the direction list
     */
    public PublicTransportListAdapter(Context context, List<Direction> directionList) {
        this.mContext = context;
        this.mDirectionList = directionList;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View mView = view;
        if (mView == null) {
            // The inflater comes from the stored context, which refill may replace.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.fragment_dashboard_transport_item, parent, false);
            // The holder is created only on first inflation, and recycled views are expected to
            // carry it in their tag. The direction passed here is overwritten a few lines below in
            // any case.
            mView.setTag(new ViewHolder(mView, mDirectionList.get(position)));
        }
        ViewHolder vh = (ViewHolder) mView.getTag();
        // a recycled view must show the direction of the current position
        vh.mDirection = mDirectionList.get(position);
        vh.bindView();
        return mView;
    }

    @Override
    public int getCount() {
        return mDirectionList != null ? mDirectionList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDirectionList != null ? mDirectionList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across refill or any reordering.
        return position;
    }

    /**
     * Refill.
     *
     * @param context       the context
     * @param directionList the direction list
     */
    public void refill(Context context, List<Direction> directionList) {
        this.mContext = context;
        this.mDirectionList = directionList;
        notifyDataSetChanged();
    }

    private static class ViewHolder {

        /**
         * Replaced on every getView before bindView reads it, so one holder serves many positions
         * in turn.
         */
        private Direction mDirection;

        ImageView mIcon;
        TextView mNumber;
        TextView mStation;
        TextView mDirectionText;
        TextView mTime;
        TextView mTimeUnit;

        /**
         * Instantiates a new View holder.
         *
         * @param view      the view
         * @param direction the direction
         */
        public ViewHolder(View view, Direction direction) {
            mIcon = (ImageView) view.findViewById(R.id.fragment_dashboard_transport_item_icon);
            mNumber = (TextView) view.findViewById(R.id.fragment_dashboard_transport_item_number);
            mStation = (TextView) view.findViewById(R.id.fragment_dashboard_transport_item_station);
            mDirectionText = (TextView) view.findViewById(R.id.fragment_dashboard_transport_item_direction);
            mTime = (TextView) view.findViewById(R.id.fragment_dashboard_transport_item_time);
            mTimeUnit = (TextView) view.findViewById(R.id.fragment_dashboard_transport_item_time_unit);
            mDirection = direction;
        }

        /**
         * Bind view.
         */
        public void bindView() {
            mStation.setText(mDirection.getTo());
            // The resource string is used as a format pattern, with the origin as its single
            // argument.
            mDirectionText.setText(String.format(mStation.getContext().getResources().getString(R.string
                    .adapter_public_transport_from_formatter), mDirection.getFrom()));
            mNumber.setText(mDirection.getName());
            int timeDiff = mDirection.getTimeDiff();
            // The value is in seconds. Above 120 it is divided by 60 with integer truncation, so
            // 150 shows "2 min" and 600 "10 min". A value of 120 or less shows as seconds.
            if (timeDiff > 120) {
                mTime.setText(String.valueOf(timeDiff / 60));
                mTimeUnit.setText(R.string.adapter_public_transport_minute_suffix);
            } else {
                mTime.setText(String.valueOf(timeDiff));
                mTimeUnit.setText(R.string.adapter_public_transport_second_suffix);
            }
            // The icon resource comes from the direction's type through its getDtawableResId
            // accessor.
            mIcon.setImageResource(mDirection.getType().getDtawableResId());
        }
    }
}
