package eu.dralania.tca.dashboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import eu.dralania.core.utility.ImageUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.restaurant.adapter.RestaurantMenuListAdapter;
import eu.dralania.tca.restaurant.model.Restaurant;

import java.util.List;

/**
 * The type Lunchtime list adapter.
 */
@SuppressWarnings("SpellCheckingInspection")
public class LunchtimeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Scroll time per menu row. With 5 rows the scroll runs over 4 × 300 = 1200 ms.
     */
    private static final int TIME_PER_MENU_ITEM = 300; // in ms

    private List<Restaurant> mRestaurantList;
    private ItemViewHolder.OnItemClickListener mListener;

    /**
     * Instantiates a new Lunchtime (day menu) list adapter.
     *
     * @param restaurantList the restaurant list
     * @param listener       the listener
     */
    public LunchtimeListAdapter(List<Restaurant> restaurantList, ItemViewHolder.OnItemClickListener listener) {
        this.mRestaurantList = restaurantList;
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_dashboard_lunchtime_item, parent, false);
        return new ItemViewHolder(content, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Restaurant restaurant = mRestaurantList.get(position);
        if (restaurant != null) {
            ((ItemViewHolder) holder).bindData(restaurant);
        }
    }

    @Override
    public int getItemCount() {
        return mRestaurantList.size();
    }

    /**
     * Refill.
     *
     * @param restaurantList the restaurant list
     * @param listener       the listener
     */
    public void refill(List<Restaurant> restaurantList, ItemViewHolder.OnItemClickListener listener) {
        this.mRestaurantList = restaurantList;
        this.mListener = listener;
        notifyDataSetChanged();
    }

    /**
     * The type Item view holder.
     */
    public static class ItemViewHolder
            extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnAttachStateChangeListener {

        private Runnable mRunnable;
        private OnItemClickListener mListener;

        private RestaurantMenuListAdapter mAdapter;
        private ImageView mPhoto;
        private ListView mMenuListView;

        /**
         * Instantiates a new Item view holder.
         *
         * @param view     the view
         * @param listener the listener
         */
        public ItemViewHolder(View view, OnItemClickListener listener) {
            super(view);
            mListener = listener;
            mPhoto = (ImageView) view.findViewById(R.id.fragment_dashboard_lunchtime_list_item_photo);
            mMenuListView = (ListView) view.findViewById(R.id.fragment_dashboard_lunchtime_list_item_list);
            view.setOnClickListener(this);
            mMenuListView.addOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View view) {
            // A card back in the window starts its scroll loop again, 3 seconds later.
            if (mRunnable != null) {
                mMenuListView.removeCallbacks(mRunnable);
                mMenuListView.postDelayed(mRunnable, 3 * 1000);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // A card that leaves the window, scrolled away or with its screen, stops its scroll
            // loop, so no task keeps running and holding its views.
            mMenuListView.removeCallbacks(mRunnable);
        }

        @Override
        public void onClick(View view) {
            // A row that was just removed, or is not yet laid out, reports NO_POSITION. A click
            // then is dropped, so the listener never receives -1.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onRestaurantItemClick(view, getAdapterPosition());
            }
        }

        /**
         * Bind data.
         *
         * @param restaurant the restaurant
         */
        public void bindData(Restaurant restaurant) {
            Logcat.i(restaurant.toString());
            Context context = mPhoto.getContext();
            List<String> mGalleryList = restaurant.getGalleryList();
            // A null or empty gallery falls back to the placeholder, which also clears a photo
            // left from a recycled holder.
            if (mGalleryList != null && !mGalleryList.isEmpty()) {
                ImageUtility.loadPhotoPreview(context, mPhoto, R.drawable.placeholder, mGalleryList.get(0));
            } else {
                mPhoto.setImageResource(R.drawable.placeholder);
            }

            // The first bind of a holder creates the menu adapter. Later binds of the recycled
            // holder reuse it and only swap in the new restaurant.
            if (mMenuListView.getAdapter() == null) {
                mAdapter = new RestaurantMenuListAdapter(context, restaurant, true);
            } else {
                mAdapter.refill(context, restaurant);
            }
            mMenuListView.setAdapter(mAdapter);
            // Tapping a menu line reports the same event as tapping the card. It passes the card's
            // position, not the line's index.
            mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    mListener.onRestaurantItemClick(view, getAdapterPosition());
                }
            });

            // The task reposts itself at the end of each run, so once started it keeps repeating;
            // the loop of an earlier bind of this holder is stopped first.
            mMenuListView.removeCallbacks(mRunnable);
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    int length = mMenuListView.getAdapter().getCount() - 1;
                    // Example with 5 menu rows: length is 4, scrollMs is 1200, and the next run
                    // follows after 2400 ms.
                    int scrollMs = length * TIME_PER_MENU_ITEM;

                    // The scroll direction depends on whether the last visible row is within three
                    // rows of the end.
                    if (mMenuListView.getLastVisiblePosition() + 3 >= mMenuListView.getAdapter().getCount()) {
                        mMenuListView.smoothScrollToPositionFromTop(-length, 0, scrollMs);
                    } else {
                        mMenuListView.smoothScrollToPositionFromTop(length, 0, scrollMs);
                    }
                    mMenuListView.postDelayed(mRunnable, scrollMs * 2);// run again after twice the scroll time
                }
            };
            // The first scroll starts 3 seconds after binding.
            mMenuListView.postDelayed(mRunnable, 3 * 1000); // startAutoScroll after 3 seconds
        }

        /**
         * The interface On item click listener.
         */
        public interface OnItemClickListener {

            /**
             * On restaurant item click.
             *
             * @param view     the view
             * @param position the position
             */
            void onRestaurantItemClick(View view, int position);
        }
    }
}
