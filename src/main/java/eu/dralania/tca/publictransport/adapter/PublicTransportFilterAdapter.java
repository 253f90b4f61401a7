/*
 * Lists every PublicTransportLine value as a row with a checkbox, under sticky headers grouped by
 * line type. The set of selected line ids is shared with the caller. Ticking or clearing a box
 * edits that set directly, then reports the line id, its new state and the whole set to the
 * listener. Header ids and header views come from the sticky-headers library interface, which asks
 * for a header id per row.
 */
package eu.dralania.tca.publictransport.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import eu.dralania.tca.R;
import eu.dralania.tca.publictransport.model.PublicTransportLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class PublicTransportFilterAdapter
		extends RecyclerView.Adapter<PublicTransportFilterAdapter.TransportLineViewHolder>
		implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

	private ArrayList<PublicTransportLine> mPublicTransportLineList;
	/**
	 * Held by reference, not copied, so the caller sees every change the checkbox listener makes.
	 */
	private final Set<String> mSelectedLineList;
	private OnPublicTransportLineFilterOnCheckChangeListener mListener;

	/**
	 * Instantiates a new Public line filter adapter.
	 */
	public PublicTransportFilterAdapter(Set<String> selectedLineList,
			OnPublicTransportLineFilterOnCheckChangeListener pOnPublicTransportLineFilterOnCheckChangeListener) {
		// The rows are all enum constants in declaration order, fixed at construction.
		mPublicTransportLineList = new ArrayList<>(Arrays.asList(PublicTransportLine.values()));
		mSelectedLineList = selectedLineList;
		mListener = pOnPublicTransportLineFilterOnCheckChangeListener;
	}

	@Override
	public int getItemCount() {
		return mPublicTransportLineList.size();
	}

	@Override
	public long getHeaderId(int position) {
		// -1 is only for an empty list. Otherwise the row's line type becomes its header id, so
		// rows of the same type share one header.
		long headerId = -1;
		if (mPublicTransportLineList != null && !mPublicTransportLineList.isEmpty()) {
			headerId =  mPublicTransportLineList.get(position).getLineType();
		}
		return headerId;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_public_transport_filter_item_header, parent, false);
		// An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
		return new RecyclerView.ViewHolder(view) {};
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		TextView textView = (TextView) holder.itemView.findViewById(R.id.fragment_public_transport_filter_item_header);
		textView.setText(mPublicTransportLineList.get(position).getHeaderNameResId());
	}

	@Override
	public TransportLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_public_transport_filter_item, parent, false);
		return new TransportLineViewHolder(view);
	}

	@Override
	public void onBindViewHolder(TransportLineViewHolder holder, int position) {
		PublicTransportLine curPublicTransportLine = mPublicTransportLineList.get(position);
		holder.name.setText(curPublicTransportLine.getLineId());
		holder.typeIcon.setImageResource(curPublicTransportLine.getLineIconResId());
		// A recycled holder still carries the listener of its previous row. Without removing it
		// first, setChecked below would edit the set and notify for the wrong line.
		holder.selectedChb.setOnCheckedChangeListener(null);
		holder.selectedChb.setChecked(mSelectedLineList.contains(curPublicTransportLine.getLineId()));
		holder.selectedChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if ( !mSelectedLineList.contains(curPublicTransportLine.getLineId())) {
						mSelectedLineList.add(curPublicTransportLine.getLineId());
					}
				} else {
					mSelectedLineList.remove(curPublicTransportLine.getLineId());
				}
				// The set is already updated at this point, even when no listener is registered.
				if (mListener != null) {
					mListener.onPublicTransportLineFilterChange(curPublicTransportLine.getLineId(), isChecked, mSelectedLineList);
				}
			}
		});
	}


	/**
	 * The public interface On public transport line filter on check change listener.
	 */
	public interface OnPublicTransportLineFilterOnCheckChangeListener {

		void onPublicTransportLineFilterChange(String lineId, boolean isChecked, Set<String> selectedLineList);
	}

	/**
	 * The type Public transport line view holder.
	 */
	class TransportLineViewHolder extends RecyclerView.ViewHolder {

		/** The Name. */
		TextView name;
		/** The Type icon. */
		ImageView typeIcon;
		/** The Selected chb. */
		AppCompatCheckBox selectedChb;

		/**
		 * Instantiates a new Public transport line view holder.
		 *
		 * @param itemView the item view
		 */
		TransportLineViewHolder(View itemView) {
			super(itemView);
			this.name = (TextView) itemView.findViewById(R.id.fragment_public_transport_filter_item_line_name);
			this.typeIcon = (ImageView) itemView.findViewById(R.id.fragment_public_transport_filter_item_icon);
			this.selectedChb = (AppCompatCheckBox) itemView.findViewById(R.id.fragment_public_transport_filter_item_selected_chb);
		}
	}
}
