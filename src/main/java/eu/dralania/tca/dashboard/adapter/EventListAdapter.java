/*
 * Feeds a RecyclerView with one card per Event from the list it is given. onCreateViewHolder
 * inflates the item layout and wraps it in an ItemViewHolder that keeps the click listener.
 * onBindViewHolder hands the event at a position to bindData, which fills in the first image or a
 * placeholder, the name and the annotation. A click on a card travels from the item view through
 * the holder to OnItemClickListener with the card's adapter position. refill replaces the list and
 * the listener together and triggers a rebind of every item.
 */
package eu.dralania.tca.dashboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.core.utility.ImageUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.event.model.Event;

import java.util.List;

/**
 * The type Event list adapter.
 */
public class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept exactly as passed, with no copy. It must not be null, because getItemCount calls size
     * on it directly.
     */
    private List<Event> mEventList;
    /**
     * Handed to each holder only when that holder is created. A listener passed to refill
     * therefore reaches only holders created afterwards, and existing holders keep the one they
     * were built with.
     */
    private ItemViewHolder.OnItemClickListener mListener;

    /**
     * Instantiates a new Event list adapter.
     *
     * @param eventList the event list
     * @param listener  the listener
     */
    public EventListAdapter(List<Event> eventList, ItemViewHolder.OnItemClickListener listener) {
        this.mEventList = eventList;
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout's own params resolve against it. attachToRoot is
        // false because RecyclerView adds the view itself.
        View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_dashboard_event_item, parent, false);
        return new ItemViewHolder(content, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For a null entry, bindData is skipped, so the recycled holder keeps showing whatever it
        // was last bound to.
        Event event = mEventList.get(position);
        if (event != null) {
            ((ItemViewHolder) holder).bindData(event);
        }
    }

    @Override
    public int getItemCount() {
        return mEventList.size();
    }

    /**
     * Refill.
     *
     * @param eventList the event list
     * @param listener  the listener
     */
    public void refill(List<Event> eventList, ItemViewHolder.OnItemClickListener listener) {
        this.mEventList = eventList;
        this.mListener = listener;
        // Rebinds all visible items at once, with no per-item change animations.
        notifyDataSetChanged();
    }

    /**
     * The type Item view holder.
     */
    public static final class ItemViewHolder
            extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener mListener;
        private LinearLayout mItemLayout;
        private ImageView mPhoto;
        private TextView mName;
        private TextView mAnnotation;

        /**
         * Instantiates a new Item view holder.
         *
         * @param view     the view
         * @param listener the listener
         */
        public ItemViewHolder(View view, OnItemClickListener listener) {
            super(view);
            mListener = listener;
            mItemLayout = (LinearLayout) view.findViewById(R.id.fragment_dashboard_event_list_item_layout);
            mPhoto = (ImageView) view.findViewById(R.id.fragment_dashboard_event_list_item_photo);
            mName = (TextView) view.findViewById(R.id.fragment_dashboard_event_list_item_name);
            mAnnotation = (TextView) view.findViewById(R.id.fragment_dashboard_event_list_item_annotation);
            // The whole item view is the click target, so a tap anywhere on the card reaches
            // onClick.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION for an item that was removed or whose layout
            // is still pending. Such clicks are dropped rather than reported with an invalid
            // index.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onEventItemClick(view, getAdapterPosition());
            }
        }

        /**
         * Bind data.
         *
         * @param event the event
         */
        public void bindData(Event event) {
            // Logs the event's toString at info level on every bind.
            Logcat.i(event.toString());
            Context context = mItemLayout.getContext();
            // Only the first image is shown. A null or empty image list sets the placeholder
            // directly, and the placeholder is also handed to the loader.
            if (event.getImages() != null && event.getImages() != null && event.getImages().size() > 0) {
                ImageUtility.loadPhotoPreview(context, mPhoto, R.drawable.placeholder, event.getImages().get(0));
            } else {
                mPhoto.setImageResource(R.drawable.placeholder);
            }
            mName.setText(event.getName());
            mAnnotation.setText(event.getAnnotation());
        }

        /**
         * The interface On item click listener.
         */
        public interface OnItemClickListener {

            /**
             * On event item click.
             *
             * @param view     the view
             * @param position the position
             */
            void onEventItemClick(View view, int position);
        }
    }
}
