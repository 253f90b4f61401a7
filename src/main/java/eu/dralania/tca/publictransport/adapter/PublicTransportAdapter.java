/*
 * Shows Direction items in a RecyclerView, one row per item with destination, origin, line name,
 * remaining time and type icon. Rows come from the list given to the constructor. addItems can
 * append more later and reports only the newly added range to the view.
 */
package eu.dralania.tca.publictransport.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import eu.dralania.tca.R;
import eu.dralania.tca.TwincityApplication;
import eu.dralania.tca.publictransport.model.Direction;

import java.util.ArrayList;
import java.util.List;

public class PublicTransportAdapter extends RecyclerView.Adapter<PublicTransportAdapter.TransportViewHolder> {

	private static final int TIME_INTERVAL_2_MINUTES = 120;
	private static final int TIME_INTERVAL_1_MINUTE = 60;

	private List<Direction> mDirectionList;

	/**
	 * Instantiates a new Transport adapter.
	 *
	 * @param directionList the direction list
	 */
	public PublicTransportAdapter(List<Direction> directionList) {
		// A null list becomes an empty one, so getItemCount and addItems never see null. A
		// non-null list is kept and changed in place, so the caller shares it with the adapter.
		mDirectionList = directionList == null ? new ArrayList<>() : directionList;
	}

	@Override
	public int getItemCount() {
		return mDirectionList.size();
	}

	/**
	 * Add items.
	 *
	 * @param items the items
	 */
	public void addItems(ArrayList<Direction> items) {
		// The old size is the first inserted position; e.g. with 5 rows and 3 new items, positions
		// 5 to 7 are announced as inserted.
		int start = getItemCount();
		mDirectionList.addAll(items);
		notifyItemRangeInserted(start, items.size());
	}

	@Override
	public void onBindViewHolder(TransportViewHolder holder, int position) {
		Direction curDirection = mDirectionList.get(position);
		holder.stations.setText(curDirection.getTo());
		holder.direction.setText(String.format(
				TwincityApplication.getContext().getString(R.string.adapter_public_transport_from_formatter),
				curDirection.getFrom()));
		holder.number.setText(curDirection.getName());
		int timeDiff = curDirection.getTimeDiff();
		// Above 120 the value is shown in whole minutes by integer division, e.g. 185 shows 3 with
		// the minute suffix. At 120 or below it is shown unchanged with the second suffix, so 120
		// reads as 120.
		if (timeDiff > TIME_INTERVAL_2_MINUTES) {
			holder.time.setText(String.valueOf(timeDiff / TIME_INTERVAL_1_MINUTE));
			holder.timeUnit.setText(R.string.adapter_public_transport_minute_suffix);
		} else {
			holder.time.setText(String.valueOf(timeDiff));
			holder.timeUnit.setText(R.string.adapter_public_transport_second_suffix);
		}
		// The row icon comes from the direction's type, so getType must not return null for any
		// bound item.
		holder.typeIcon.setImageResource(curDirection.getType().getDtawableResId());
	}

	@Override
	public TransportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_public_transport_list_item,
				parent, false);
		return new TransportViewHolder(view);
	}

	/**
	 * View holder for public transport elements.
	 */
	class TransportViewHolder extends RecyclerView.ViewHolder {

		/** The Direction. */
		TextView direction;
		/** The Number. */
		TextView number;
		/** The Stations. */
		TextView stations;
		/** The Type icon. */
		ImageView typeIcon;
		/** The Time. */
		TextView time;
		/** The Time unit. */
		TextView timeUnit;

		/**
		 * Instantiates a new Transport view holder.
		 *
		 * @param view the view
		 */
		TransportViewHolder(View view) {
			super(view);
			this.direction = (TextView) view.findViewById(R.id.transport_item_direction);
			this.number = (TextView) view.findViewById(R.id.transport_item_number);
			this.stations = (TextView) view.findViewById(R.id.transport_item_station);
			this.typeIcon = (ImageView) view.findViewById(R.id.transport_item_icon);
			this.time = (TextView) view.findViewById(R.id.transport_item_time);
			this.timeUnit = (TextView) view.findViewById(R.id.transport_item_time_unit);
		}
	}
}
