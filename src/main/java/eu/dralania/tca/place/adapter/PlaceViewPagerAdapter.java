/*
 * Builds the swipeable place cards of the map pager. instantiateItem inflates one card, adds it to
 * the container and binds it from the place at that position, and destroyItem removes the same
 * view again. Because the page object is the view itself, isViewFromObject is an identity check.
 * Taps on the card, its inner layout or its description report the place id, not the position. The
 * first card, at position 0, gets the "first" variant of the photo filter and of the icon tint and
 * background.
 */
package eu.dralania.tca.place.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.core.model.Place;
import eu.dralania.core.utility.ImageUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.place.utility.PlaceUtility;

import java.util.List;

public class PlaceViewPagerAdapter extends PagerAdapter {

    /**
     * Used to inflate the pages and to load the photos; refill can replace it.
     */
    private Context mContext;
    private List<Place> mPlaceList;
    private OnItemClickListener mListener;

    public PlaceViewPagerAdapter(Context context, List<Place> placeList, OnItemClickListener listener) {
        mContext = context;
        mPlaceList = placeList;
        mListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against the
        // container; the view is attached on the next line instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_place_map_pager_item, null);
        // Added before binding, so the page is in the container even if binding fails.
        // destroyItem later removes it from the container.
        container.addView(view);
        try {
            bindView(view, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Replaces the context and the list but keeps the current click listener.
     */
    public void refill(List<Place> placeList, Context context) {
        mContext = context;
        mPlaceList = placeList;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return (mPlaceList != null) ? mPlaceList.size() : 0;
    }

    private void bindView(View view, int position) {
        ConstraintLayout placeCardItemLayout;
        ImageView placeCardItemPhoto, placeCardItemFavourite, placeCardItemIcon;
        LinearLayout descriptionLayout;
        TextView placeCardItemDistance, descriptionName, descriptionAddress, placeCardItemOpeningHours;
        // Captured in a final local variable, so each click listener sends the id of the place
        // bound to this page.
        final Place place = mPlaceList.get(position);
        Logcat.i(place.toString());

        placeCardItemLayout = view.findViewById(R.id.fragment_place_map_pager_item_layout);
        placeCardItemPhoto = view.findViewById(R.id.fragment_place_map_pager_item_photo);
        placeCardItemDistance = view.findViewById(R.id.fragment_place_map_pager_item_distance);
        placeCardItemFavourite = view.findViewById(R.id.fragment_place_map_pager_item_favourite);
        placeCardItemIcon = view.findViewById(R.id.fragment_place_map_pager_item_icon);
        descriptionLayout = view.findViewById(R.id.fragment_place_map_pager_item_description_layout);
        descriptionName = view.findViewById(R.id.fragment_place_map_pager_item_description_name);
        descriptionAddress = view.findViewById(R.id.fragment_place_map_pager_item_description_address);
        placeCardItemOpeningHours = view.findViewById(R.id.fragment_place_map_pager_item_opening_hours);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logcat.i("view onClick");
                // The root view, the card layout and the description each get their own listener,
                // so a tap is reported whichever of them receives it. All three send the place id,
                // unlike the list adapter, which sends a position.
                mListener.onPlaceItemClick(view, place.getPlaceId());
            }
        });
        placeCardItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logcat.i("itemLayout onClick");
                mListener.onPlaceItemClick(view, place.getPlaceId());
            }
        });
        descriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logcat.i("descriptionLayout onClick");
                mListener.onPlaceItemClick(view, place.getPlaceId());
            }
        });

        // The tags are built from the position, not the place, so a page's layout, photo and icon
        // are keyed by their index in the pager.
        placeCardItemLayout.setTag(PlaceUtility.getMapItemLayoutTag(position));
        placeCardItemPhoto.setTag(PlaceUtility.getMapItemPhotoTag(position));
        placeCardItemIcon.setTag(PlaceUtility.getMapItemIconTag(position));

        List<String> galleryList = place.getGalleryList();
        // Only the first gallery entry is used as the preview. With no gallery, or an empty one,
        // the placeholder is set directly and no load is started.
        if (galleryList != null && !galleryList.isEmpty()) {
            ImageUtility.loadPhotoPreview(mContext, placeCardItemPhoto, R.drawable.placeholder, galleryList.get(0));
        } else {
            placeCardItemPhoto.setImageResource(R.drawable.placeholder);
        }

        // Only position 0 gives true; every other page gets the false variant of the filters and
        // the background.
        boolean isItemFirst = (position == 0) ? true : false;
        placeCardItemPhoto.setColorFilter(PlaceUtility.getMapItemPhotoColorFilter(isItemFirst));

        placeCardItemDistance.setText(PlaceUtility.getDistanceTimeText(place));
        // The drawable is set for every place, but it is visible only when the place is a
        // favourite.
        placeCardItemFavourite.setImageDrawable(PlaceUtility.getFavoriteDrawable(place));
        placeCardItemFavourite.setVisibility((place.isFavourite()) ? View.VISIBLE : View.GONE);

        placeCardItemIcon.setImageDrawable(PlaceUtility.getPlaceIconDrawable(place));
        placeCardItemIcon.setColorFilter(PlaceUtility.getMapItemIconColorFilter(isItemFirst));
        placeCardItemIcon.setBackground(PlaceUtility.getMapItemIconBackground(place, isItemFirst));

        descriptionName.setText(PlaceUtility.getPlaceName(place));
        descriptionAddress.setText(PlaceUtility.getPlaceAddress(place));

        placeCardItemOpeningHours.setText(PlaceUtility.getOpeningHoursText(place));
        // The opening-hours colour is computed from the place, just like the text.
        placeCardItemOpeningHours.setTextColor(PlaceUtility.getOpeningHoursTextColor(place));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the inflated view itself as the page key.
        return view == object;
    }

    public interface OnItemClickListener {
        void onPlaceItemClick(View view, int placeId);
    }

}
