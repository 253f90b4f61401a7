/*
 * Shows a list of events in a RecyclerView. Each row is inflated from fragment_event_list_item and
 * filled by ItemViewHolder.bindData with the name, first image, address and a formatted date
 * range. Row taps go through the holder's own click handler to an OnItemClickListener that
 * receives only the adapter position, so the caller looks up the Event in its own list. refill
 * swaps both the list and the listener, then redraws every row.
 */
package eu.dralania.tca.event.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import eu.dralania.core.utility.DateTimeUtils;
import eu.dralania.core.utility.ImageUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.event.model.Event;

import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Event> mDataList;
    private ItemViewHolder.OnItemClickListener mListener;

    public EventListAdapter ( final List<Event> dataList, final ItemViewHolder.OnItemClickListener listener ) {
        // The list is held by reference, not copied, so later changes to it appear only after a
        // notify call such as the one in refill.
        mDataList = dataList;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder ( final ViewGroup parent, int viewType ) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_event_list_item,
                parent, false);
        // Each holder keeps the listener that was current when it was created, so holders made
        // before a refill keep the older listener.
        return new ItemViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder ( final RecyclerView.ViewHolder holder, int position ) {
        final Event event = mDataList.get(position);
        if (event != null) {
            ((ItemViewHolder) holder).bindData(event);
        }
    }

    @Override
    public int getItemCount () {
        return mDataList.size();
    }

    //----------------------------------------------------------------------------------------------
    // METHODS
    //----------------------------------------------------------------------------------------------
    public void refill ( final List<Event> dataList, final ItemViewHolder.OnItemClickListener listener ) {
        mDataList = dataList;
        mListener = listener;
        // Forces every visible row to rebind, since the new list may differ at any position.
        notifyDataSetChanged();
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mName;
        private ImageView mPhoto;
        private TextView mAddress;
        private TextView mDate;

        private OnItemClickListener mListener;

        public ItemViewHolder ( final View itemView, final OnItemClickListener listener ) {
            super(itemView);
            mListener = listener;
            mName = itemView.findViewById(R.id.event_item_name);
            mAddress = itemView.findViewById(R.id.event_item_address);
            mPhoto = itemView.findViewById(R.id.event_item_image);
            mDate = itemView.findViewById(R.id.event_item_date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick ( final View view ) {

            // getAdapterPosition is NO_POSITION while the row is being removed or an update is not
            // yet laid out. Such taps are dropped instead of being reported with an invalid index.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onEventListItemClick(view, getAdapterPosition());
            }
        }

        //------------------------------------------------------------------------------------------
        // METHODS
        //------------------------------------------------------------------------------------------
        public void bindData ( final Event event ) {

            Logcat.i(event.toString());

            final Context context = mName.getContext();

            mName.setText(event.getName());

            // The first image is the preview. Otherwise the placeholder is set explicitly, so a
            // recycled row does not keep the previous event's picture.
            if (event.getImages() != null && !event.getImages().isEmpty()) {
                ImageUtility.loadPhotoPreview(context, mPhoto, R.drawable.placeholder,
                        event.getImages().get(0));
            }
            else {
                mPhoto.setImageResource(R.drawable.placeholder);
            }

            mAddress.setText(event.getAddress());

            mDate.setText(DateTimeUtils.getFormattedNameOfDaysRangePreferToday(context, event.getDate_from(),
                    event.getDate_to()));
        }



        public interface OnItemClickListener {

            void onEventListItemClick(final View view, final int position);
        }
    }
}
