/*
 * Lists restaurants in a RecyclerView. Each row shows an icon, name, address and price range, an
 * optional favourite toggle, building and distance details, and a nested non-scrolling list of
 * menu entries. The adapter gives its listener to each ItemViewHolder at creation and passes the
 * logged-in flag on every bind. The holder fills its views mostly through RestaurantUtility, then
 * creates or refills its own RestaurantMenuListAdapter for the nested list. Row taps and
 * menu-entry taps report the adapter position through one listener. Favourite taps report the
 * restaurant id and its state before the toggle.
 */
package eu.dralania.tca.restaurant.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolix.utility.Logcat;
import eu.dralania.core.view.NoScrollListView;
import eu.dralania.tca.R;
import eu.dralania.tca.restaurant.model.Restaurant;
import eu.dralania.tca.restaurant.utility.RestaurantUtility;

import java.util.List;

public class RestaurantListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Restaurant> mRestaurantList;
    private ItemViewHolder.OnItemClickListener mListener;
    /**
     * Controls only whether the favourite button is visible; it is passed into every bind rather
     * than stored in the holders.
     */
    private boolean mUserLogged;

    public RestaurantListAdapter(@NonNull final List<Restaurant> restaurantList,
            @NonNull final ItemViewHolder.OnItemClickListener listener, boolean userLogged) {
        this.mRestaurantList = restaurantList;
        this.mListener = listener;
        this.mUserLogged = userLogged;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_restaurant_list_item, parent, false);
        return new ItemViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Restaurant r = mRestaurantList.get(position);
        // A null entry is not bound, and the recycled holder keeps its previous contents.
        if (r != null) {
            ((ItemViewHolder) holder).bindData(r, mUserLogged);
        }
    }

    @Override
    public int getItemCount() {
        return mRestaurantList.size();
    }

    public void refill(@NonNull final List<Restaurant> restaurantList,
            @NonNull final ItemViewHolder.OnItemClickListener listener, boolean userLogged) {
        this.mRestaurantList = restaurantList;
        this.mListener = listener;
        // List, listener and login flag are replaced together. The listener reaches only holders
        // created after this, since it is given to holders in onCreateViewHolder.
        this.mUserLogged = userLogged;
        notifyDataSetChanged();
    }

    public static final class ItemViewHolder extends
            RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener mListener;
        /**
         * The row's root view, kept so each bind can set its transition name.
         */
        private View mContent;

        private LinearLayout mItemLayout;
        private ImageView mIcon;
        private TextView mName;
        private TextView mAddress;
        private TextView mPriceRangeTitle;
        private TextView mPriceRange;
        private ImageView mFavorite;
        private LinearLayout mBuildingLayout;
        private TextView mBuildingName;
        private LinearLayout mDistanceLayout;
        private ImageView mDistanceIcon;
        private TextView mDistanceLegth;
        private TextView mDistanceTime;
        private LinearLayout mMenuLayout;
        private ImageView mMenuArrow;
        private NoScrollListView mMenuListView;

        /**
         * One menu adapter per holder; it is created on the holder's first bind and refilled on
         * later binds.
         */
        private RestaurantMenuListAdapter mAdapter;

        public ItemViewHolder(final View itemView,
                @NonNull final OnItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            this.mContent = itemView;

            mItemLayout = itemView.findViewById(R.id.fragment_restaurant_list_item_layout);
            mIcon = itemView.findViewById(R.id.fragment_restaurant_list_item_icon);
            mName = itemView.findViewById(R.id.fragment_restaurant_list_item_name);
            mAddress = itemView.findViewById(R.id.fragment_restaurant_list_item_address);
            mPriceRangeTitle = itemView.findViewById(R.id.fragment_restaurant_list_item_price_range_title);
            mPriceRange = itemView.findViewById(R.id.fragment_restaurant_list_item_price_range);
            mFavorite = itemView.findViewById(R.id.fragment_restaurant_list_item_favorite);
            mBuildingLayout = itemView.findViewById(R.id.fragment_restaurant_list_item_building_layout);
            mBuildingName = itemView.findViewById(R.id.fragment_restaurant_list_item_building_name);
            mDistanceLayout = itemView.findViewById(R.id.fragment_restaurant_list_item_distance_layout);
            mDistanceIcon = itemView.findViewById(R.id.fragment_restaurant_list_item_distance_icon);
            mDistanceLegth = itemView.findViewById(R.id.fragment_restaurant_list_item_distance_length);
            mDistanceTime = itemView.findViewById(R.id.fragment_restaurant_list_item_distance_time);
            mMenuLayout = itemView.findViewById(R.id.fragment_restaurant_list_item_menu_layout);
            mMenuArrow = itemView.findViewById(R.id.fragment_restaurant_list_item_menu_arrow);
            mMenuListView = itemView.findViewById(R.id.fragment_restaurant_list_item_menu_listview);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // A row that has no valid adapter position, for example one being removed, reports
            // nothing.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onRestaurantItemClick(view, getAdapterPosition());
            }
        }

        public void bindData(@NonNull final Restaurant restaurant,
                boolean isUserLogged) {
            Logcat.i(restaurant.toString());
            final Context context = mIcon.getContext();

            // setTransitionName exists from API 21 only. The name is the restaurant id as text, so
            // id 42 gives "42", which a shared-element transition can match against a view of the
            // same name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String name = String.valueOf(restaurant.getRestaurantId());
                mContent.setTransitionName(name);
            }

            mIcon.setImageDrawable(RestaurantUtility.getRestaurantIconDrawable(restaurant));
            // Always passes true, the value the view pager passes only for its first page, so
            // every list row uses that style.
            mIcon.setColorFilter(RestaurantUtility.getMapItemIconColorFilter(true));
            mIcon.setBackground(RestaurantUtility.getMapItemIconBackground(restaurant, true));

            mName.setText(RestaurantUtility.getRestaurantName(restaurant));
            mAddress.setText(RestaurantUtility.getRestaurantAddress(restaurant));
            mPriceRange.setText(RestaurantUtility.getPriceRange(restaurant));

            // GONE when no user is logged in, so the button takes no space; its drawable and click
            // handler are still set.
            mFavorite.setVisibility(isUserLogged ? View.VISIBLE : View.GONE);
            mFavorite.setImageDrawable(RestaurantUtility.getFavoriteDrawable(restaurant));
            // A new listener is set on each bind so the closure refers to the restaurant now
            // bound, not to one from an earlier use of this recycled holder.
            mFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The model's flag is flipped and the icon redrawn at once. The listener gets
                    // the state from before the flip, so tapping an unmarked restaurant sends
                    // false and leaves it marked true.
                    boolean isFavourite = restaurant.isFavourite();
                    restaurant.setFavourite(!isFavourite);
                    mFavorite.setImageDrawable(RestaurantUtility.getFavoriteDrawable(restaurant));
                    mListener.onFavoriteRestaurantItemClick(restaurant.getRestaurantId(), isFavourite);
                }
            });

            RestaurantUtility.bindListItemBuilding(restaurant, mBuildingLayout, mDistanceLayout, mBuildingName,
                    mDistanceIcon, mDistanceLegth, mDistanceTime);
            // The final true matches the true used for the icon above, keeping the row colours
            // consistent with it.
            RestaurantUtility.bindListItemColors(restaurant, context, mItemLayout, mName, mAddress, mPriceRangeTitle,
                    mPriceRange, mFavorite, true);
            bindDataCarteList(restaurant, context);
        }

        private void bindDataCarteList(@NonNull final Restaurant restaurant,
                @NonNull final Context context) {
            // A null or empty carte list hides the menu block, but the nested adapter is still set
            // either way.
            final boolean hasCarteList = restaurant.getCarteList() != null && restaurant.getCarteList().size() > 0;
            final boolean hasBuilding = restaurant.getBuilding() != null;
            mMenuLayout.setVisibility(hasCarteList ? View.VISIBLE : View.GONE);
            // The arrow uses the accent colour when the restaurant has a building and the inverse
            // primary text colour when it has none.
            int colorResId = hasBuilding ? R.color.global_color_accent : R.color.global_text_primary_inverse;
            mMenuArrow.setColorFilter(ContextCompat.getColor(context, colorResId));
            // The ListView has no adapter only on this holder's first bind. Later binds refill the
            // same adapter with the new restaurant, and setAdapter is called again on every bind.
            if (mMenuListView.getAdapter() == null) {
                mAdapter = new RestaurantMenuListAdapter(context, restaurant);
            } else {
                mAdapter.refill(context, restaurant);
            }
            mMenuListView.setAdapter(mAdapter);
            // A tap on a menu entry reports the row's adapter position, just like a tap on the
            // row; the entry index i is not passed on.
            mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> adapterView, final View view,
                        final int i, final long l) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.onRestaurantItemClick(view, getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Positions are adapter positions in this list; the favourite callback gets the restaurant
         * id and the state before the toggle.
         */
        public interface OnItemClickListener {
            void onRestaurantItemClick(final View view, final int position);
            void onFavoriteRestaurantItemClick(final int restaurantId, final boolean favourite);
        }

    }

}
