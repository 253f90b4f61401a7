/*
 * Builds the ViewPager pages for a list of offers. instantiateItem inflates a fresh page, adds it
 * to the container and fills it through bindView. bindView sets the first gallery image or a
 * placeholder, then an icon taken from the offer's restaurant, else its place, else hidden. It
 * also sets the offer name and the days and hours left until the offer's end date. Each page view
 * serves as its own key for isViewFromObject and destroyItem. refill swaps the list and the
 * context, and because getItemPosition always returns POSITION_NONE, every page is rebuilt
 * afterwards.
 */
package eu.dralania.tca.dashboard.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import eu.dralania.core.model.Place;
import eu.dralania.core.utility.ImageUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.offer.model.Offer;
import eu.dralania.tca.offer.utility.OfferUtility;
import eu.dralania.tca.place.utility.PlaceUtility;
import eu.dralania.tca.restaurant.model.Restaurant;
import eu.dralania.tca.restaurant.utility.RestaurantUtility;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NonNls;

/**
 * The type Offer pager adapter.
 */
public class OfferPagerAdapter extends PagerAdapter {

    /**
     * Used for both remaining-time counts. String.format without a Locale formats with the default
     * locale.
     */
    @NonNls
    private static final String FORMAT_NUMBER = "%d";
    /**
     * Passed to every icon helper, so pages always use the active style of the map icon.
     */
    private static final boolean ACTIVE_ICON = true;

    /**
     * May be null, in which case getCount reports zero pages and bindView is never reached.
     */
    private List<Offer> mOfferList;
    /**
     * Used to inflate pages, and replaced by refill.
     */
    private Context mContext;
    /**
     * Set only in the constructor. refill does not change it, so clicks keep going to this
     * listener.
     */
    private OnItemClickListener mListener;

    /**
     * Instantiates a new Offer pager adapter.
     *
     * @param context   the context
     * @param offerList the offer list
     * @param listener  the listener
     */
    public OfferPagerAdapter(Context context, List<Offer> offerList, OnItemClickListener listener) {
        mContext = context;
        mOfferList = offerList;
        mListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent, so the root's XML layout params are not resolved. addView
        // then gives the page the container's default params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_dashboard_offer_item, null);
        // Added before binding, so the page is in the container even if binding throws.
        container.addView(view);
        // If binding throws, the trace is printed and the page stays in the pager partly filled,
        // rather than the pager failing.
        try {
            bindView(view, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The view itself is the key object, which isViewFromObject matches by identity.
        return view;
    }

    /**
     * Refill.
     *
     * @param offerList the offer list
     * @param context   the context
     */
    public void refill(List<Offer> offerList, Context context) {
        this.mContext = context;
        this.mOfferList = offerList;
        // getItemPosition answers POSITION_NONE, so pages already created are rebuilt from the new
        // list rather than keeping the content they were bound with.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every page makes the pager destroy and re-instantiate each
        // existing page after a data change. Otherwise the old pages would keep showing the offers
        // they were first bound to.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key returned by instantiateItem is the page view, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mOfferList != null ? mOfferList.size() : 0;
    }

    private void bindView(View view, final int position) {
        final Offer offer = mOfferList.get(position);
        // The click reports the position captured at bind time. Because pages are rebuilt on every
        // data change, that position matches the current list.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onOfferItemClick(view, position);
            }
        });
        Logcat.i(offer.toString());
        ImageView mPhoto = (ImageView) view.findViewById(R.id.fragment_dashboard_offers_pager_item_photo);
        ImageView mIcon = (ImageView) view.findViewById(R.id.fragment_dashboard_offers_pager_item_icon);
        TextView mName = (TextView) view.findViewById(R.id.fragment_dashboard_offers_pager_item_name);
        TextView mTimeDays = (TextView) view.findViewById(R.id.fragment_dashboard_offers_pager_item_time_days);
        TextView mTimeHours = (TextView) view.findViewById(R.id.fragment_dashboard_offers_pager_item_time_hours);

        // The view's own context is used for image loading, not the stored mContext.
        Context context = mPhoto.getContext();
        List<String> galleryList = offer.getGalleryList();
        if (galleryList != null && !galleryList.isEmpty()) {
            ImageUtility.loadPhotoPreview(context, mPhoto, R.drawable.placeholder, galleryList.get(0));
        } else {
            mPhoto.setImageResource(R.drawable.placeholder);
        }

        Restaurant restaurant = offer.getRestaurant();
        Place place = offer.getPlace();
        // A restaurant takes precedence over a place when an offer has both.
        if (restaurant != null) {
            mIcon.setBackground(RestaurantUtility.getMapItemIconBackground(restaurant, ACTIVE_ICON));
            mIcon.setImageDrawable(RestaurantUtility.getRestaurantIconDrawable(restaurant));
            mIcon.setColorFilter(RestaurantUtility.getMapItemIconColorFilter(ACTIVE_ICON));
        } else if (place != null) {
            mIcon.setBackground(PlaceUtility.getMapItemIconBackground(place, ACTIVE_ICON));
            mIcon.setImageDrawable(PlaceUtility.getPlaceIconDrawable(place));
            mIcon.setColorFilter(PlaceUtility.getMapItemIconColorFilter(ACTIVE_ICON));
        } else {
            // No branch needs to restore visibility, because every page is freshly inflated and
            // never reused.
            mIcon.setVisibility(View.GONE);
        }

        mName.setText(OfferUtility.getOfferName(offer));

        // The counts are computed once, against the current time at bind. They do not update while
        // the page stays on screen, only when it is rebuilt.
        Date endDate = OfferUtility.getOfferEndDate(offer);
        Calendar currentCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        int days = OfferUtility.getRemainingDays(endCalendar, currentCalendar);
        int hourOfDays = OfferUtility.getRemainingHours(endCalendar, currentCalendar);
        mTimeDays.setText(String.format(FORMAT_NUMBER, days));
        mTimeHours.setText(String.format(FORMAT_NUMBER, hourOfDays));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pairs a page with its key by identity, which matches instantiateItem returning the view
        // itself.
        return view == object;
    }

    /**
     * The interface On item click listener.
     */
    public interface OnItemClickListener {

        /**
         * On offer item click.
         *
         * @param view     the view
         * @param position the position
         */
        void onOfferItemClick(View view, int position);
    }
}
