/*
 * Fills a RecyclerView with place rows: icon, name, address, building or distance details, and
 * colours. onBindViewHolder hands each non-null place to its holder. The holder sets the views
 * through PlaceUtility and reports taps with the row view and its adapter position, so the
 * listener can look the place up and use the view. refill replaces the list and the listener and
 * rebinds all rows, but each existing holder keeps the listener it was created with.
 */
package eu.dralania.tca.place.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.core.model.Place;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.place.utility.PlaceUtility;

import java.util.List;

public class PlaceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Place> mPlaceList;
    /**
     * Passed to each holder when it is created, so a listener passed to refill only reaches
     * holders created afterwards.
     */
    private ItemViewHolder.OnItemClickListener mListener;

    public PlaceListAdapter(List<Place> placeList, ItemViewHolder.OnItemClickListener listener) {
        mPlaceList = placeList;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View placeListItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_place_list_item, parent, false);
        return new ItemViewHolder(placeListItem, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Place place = mPlaceList.get(position);
        // A null entry is skipped, so a recycled holder keeps the previous place's content.
        if (place != null) {
            ((ItemViewHolder) holder).bindData(place);
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly.
        return mPlaceList.size();
    }

    public void refill(List<Place> placeList, ItemViewHolder.OnItemClickListener listener) {
        mPlaceList = placeList;
        mListener = listener;
        notifyDataSetChanged();
    }

    public final static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mIcon, mDistanceIcon;
        private TextView mName, mAddress, mBuildingName, mDistanceLegth, mDistanceTime;
        private LinearLayout mItemLayout, mBuildingLayout, mDistanceLayout;
        /**
         * The row's root view, kept so a transition name can be put on it during binding.
         */
        private View mContent;

        private OnItemClickListener mListener;

        public ItemViewHolder(View view, OnItemClickListener listener) {
            super(view);
            mListener = listener;
            mContent = view;
            mItemLayout = view.findViewById(R.id.fragment_place_list_item_layout);
            mIcon = view.findViewById(R.id.fragment_place_list_item_icon);
            mName = view.findViewById(R.id.fragment_place_list_item_name);
            mAddress = view.findViewById(R.id.fragment_place_list_item_address);
            mBuildingLayout = view.findViewById(R.id.fragment_place_list_item_building_layout);
            mBuildingName = view.findViewById(R.id.fragment_place_list_item_building_name);
            mDistanceLayout = view.findViewById(R.id.fragment_place_list_item_distance_layout);
            mDistanceIcon = view.findViewById(R.id.fragment_place_list_item_distance_icon);
            mDistanceLegth = view.findViewById(R.id.fragment_place_list_item_distance_length);
            mDistanceTime = view.findViewById(R.id.fragment_place_list_item_distance_time);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps while the position is unknown, which is signalled by NO_POSITION, are ignored
            // so the listener never gets an invalid index.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The row view is passed along with the position, so the receiver has the exact
                // view that carries this place's transition name.
                mListener.onPlaceItemClick(view, getAdapterPosition());
            }
        }

        void bindData(Place place) {
            Logcat.i(place.toString());

            Context context = mIcon.getContext();
            // setTransitionName exists only from API 21, so older devices bind the row without
            // one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Taken from the place id, so each place gets its own transition name; for id 42
                // the name is "42".
                String transitionNameString = String.valueOf(place.getPlaceId());
                mContent.setTransitionName(transitionNameString);
            }
            mIcon.setImageDrawable(PlaceUtility.getPlaceIconDrawable(place));
            // true is passed to both icon helpers here, whereas the offer detail row passes false.
            mIcon.setColorFilter(PlaceUtility.getMapItemIconColorFilter(true));
            mIcon.setBackground(PlaceUtility.getMapItemIconBackground(place, true));

            mName.setText(PlaceUtility.getPlaceName(place));
            mAddress.setText(PlaceUtility.getPlaceAddress(place));

            // The building and distance views are handed over together, and PlaceUtility decides
            // which of the two layouts this place fills.
            PlaceUtility.bindListItemBuilding(place, mBuildingLayout, mDistanceLayout, mBuildingName, mDistanceIcon, mDistanceLegth, mDistanceTime);
            // Colours are applied after the text has been set, and true is passed as the last
            // flag.
            PlaceUtility.bindListItemColors(place, context, mItemLayout, mName, mAddress, true);
        }

        public interface OnItemClickListener {
            void onPlaceItemClick(View view, int position);
        }
    }

}
