/*
 * Pages through restaurants in a ViewPager. Each page shows a photo, distance, favourite marker,
 * icon, name, address, opening hours and price range. instantiateItem inflates a page, adds it to
 * the container and binds it by position. The page view itself is the key object, which is what
 * isViewFromObject and destroyItem rely on. Pages tag their layout, photo and icon with tags
 * derived from the position, and page 0 gets its own photo and icon style. A tap on a page reports
 * the restaurant id, not the position.
 */
package eu.dralania.tca.restaurant.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.core.utility.ImageUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.restaurant.model.Restaurant;
import eu.dralania.tca.restaurant.utility.RestaurantUtility;

import java.util.List;

public class RestaurantViewPagerAdapter extends PagerAdapter {

    /**
     * Used to inflate pages and to load photos; refill replaces it.
     */
    private Context mContext;
    private List<Restaurant> mRestaurantList;
    private OnItemClickListener mListener;

    public RestaurantViewPagerAdapter(@NonNull final Context context,
            @NonNull final List<Restaurant> restaurantList,
            @NonNull final OnItemClickListener listener) {
        this.mContext = context;
        this.mRestaurantList = restaurantList;
        this.mListener = listener;
    }

    @Override
    public Object instantiateItem(final ViewGroup viewGroup, int position) {
        // Inflated with a null root, so the layout's root attributes are not resolved against the
        // pager before the view is added by hand.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_restaurant_map_pager_item, null);
        // Added before binding, so the page is in the container even if binding fails.
        viewGroup.addView(view);
        // An exception while binding is only printed, so the page stays in the pager, possibly
        // partly bound.
        try {
            bindView(view, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the page view itself, so an identity check is enough.
        return view == object;
    }

    public void refill(@NonNull final List<Restaurant> restaurantList,
            @NonNull final Context context) {
        this.mContext = context;
        this.mRestaurantList = restaurantList;
        // getItemPosition answers POSITION_NONE, so the pages that already exist are built again
        // from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull final Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position,
            final Object object) {
        // The key object is the page view, so it can be cast and removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mRestaurantList != null ? mRestaurantList.size() : 0;
    }

    private void bindView(@NonNull final View view,
            final int position) {
        final Restaurant restaurant = mRestaurantList.get(position);
        Logcat.i(restaurant.toString());
        ConstraintLayout layout = view.findViewById(R.id.fragment_restaurant_map_pager_item_layout);
        ImageView photo = view.findViewById(R.id.fragment_restaurant_map_pager_item_photo);
        TextView distance = view.findViewById(R.id.fragment_restaurant_map_pager_item_distance);
        ImageView favourite = view.findViewById(R.id.fragment_restaurant_map_pager_item_favourite);
        ImageView icon = view.findViewById(R.id.fragment_restaurant_map_pager_item_icon);
        LinearLayout descriptionLayout = view.findViewById(R.id.fragment_restaurant_map_pager_item_description_layout);
        TextView descriptionName = view.findViewById(R.id.fragment_restaurant_map_pager_item_description_name);
        TextView descriptionAddress = view.findViewById(R.id.fragment_restaurant_map_pager_item_description_address);
        TextView openingHours = view.findViewById(R.id.fragment_restaurant_map_pager_item_opening_hours);
        TextView priceRange = view.findViewById(R.id.fragment_restaurant_map_pager_item_price_range);

        // The same callback is set on the root, the inner layout and the description block, so a
        // tap on any of them reports this restaurant's id. The log text shows which view handled
        // the tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Logcat.i("view onClick");
                mListener.onRestaurantItemClick(view, restaurant.getRestaurantId());
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Logcat.i("itemLayout onClick");
                mListener.onRestaurantItemClick(view, restaurant.getRestaurantId());
            }
        });
        descriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Logcat.i("descriptionLayout onClick");
                mListener.onRestaurantItemClick(view, restaurant.getRestaurantId());
            }
        });

        // The tags depend only on the position, so after a refill a page at the same index gets
        // the same tags even if its restaurant changed.
        layout.setTag(RestaurantUtility.getMapItemLayoutTag(position));
        photo.setTag(RestaurantUtility.getMapItemPhotoTag(position));
        icon.setTag(RestaurantUtility.getMapItemIconTag(position));

        // Only the first gallery entry is loaded, with the placeholder drawable passed along; a
        // null or empty gallery shows only the placeholder.
        List<String> galleryList = restaurant.getGalleryList();
        if (galleryList != null && !galleryList.isEmpty()) {
            ImageUtility.loadPhotoPreview(mContext, photo, R.drawable.placeholder, galleryList.get(0));
        } else {
            photo.setImageResource(R.drawable.placeholder);
        }
        // position == 0 selects the first page's style for the photo filter, icon filter and icon
        // background; every other page gets the other style.
        photo.setColorFilter(RestaurantUtility.getMapItemPhotoColorFilter(position == 0));
        distance.setText(RestaurantUtility.getDistanceTimeText(restaurant));
        favourite.setImageDrawable(RestaurantUtility.getFavoriteDrawable(restaurant));
        // The drawable is always set, but the marker is visible only for favourites.
        favourite.setVisibility(restaurant.isFavourite() ? View.VISIBLE : View.GONE);
        icon.setImageDrawable(RestaurantUtility.getRestaurantIconDrawable(restaurant));
        icon.setColorFilter(RestaurantUtility.getMapItemIconColorFilter(position == 0));
        icon.setBackground(RestaurantUtility.getMapItemIconBackground(restaurant, position == 0));
        descriptionName.setText(RestaurantUtility.getRestaurantName(restaurant));
        descriptionAddress.setText(RestaurantUtility.getRestaurantAddress(restaurant));
        openingHours.setText(RestaurantUtility.getOpeningHoursText(restaurant));
        openingHours.setTextColor(RestaurantUtility.getOpeningHoursTextColor(restaurant));
        priceRange.setText(RestaurantUtility.getPriceRange(restaurant));
    }

    public interface OnItemClickListener {
        /**
         * Receives the restaurant id, unlike the list adapters, which pass a position.
         */
        void onRestaurantItemClick(final View view, final int restaurantId);
    }
}
