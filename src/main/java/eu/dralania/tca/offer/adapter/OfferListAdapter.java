/*
 * Shows a list of offers in a RecyclerView. Every row is inflated from fragment_offer_list_item
 * and wrapped in an ItemViewHolder, which caches the row's views and fills them from OfferUtility
 * getters. A tap on a row is sent to the listener with the row's adapter position. refill swaps
 * the list and the listener and then redraws every row.
 */
package eu.dralania.tca.offer.adapter;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import eu.dralania.core.utility.ImageUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.offer.model.Offer;
import eu.dralania.tca.offer.utility.OfferUtility;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NonNls;

public class OfferListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held as given, not copied. If it changes outside this class, a notify call must
     * follow, or RecyclerView's item count falls out of step with the list.
     */
    private List<Offer> mOfferList;
    private ItemViewHolder.OnItemClickListener mListener;

    public OfferListAdapter(List<Offer> offerList, ItemViewHolder.OnItemClickListener listener) {
        mOfferList = offerList;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_offer_list_item, parent, false);
        return new ItemViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry still counts in getItemCount but is left unbound; its row is hidden, so a
        // recycled holder shows no other offer and can't be tapped.
        Offer offer = mOfferList.get(position);
        holder.itemView.setVisibility(offer != null ? View.VISIBLE : View.GONE);
        if (offer != null) {
            // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bindData(offer);
        }
    }

    @Override
    public int getItemCount() {
        return mOfferList.size();
    }

    /**
     * The new listener reaches only holders created after this call. Holders that already exist
     * keep the listener they got in their constructor, because onCreateViewHolder reads mListener
     * only when it builds a holder.
     */
    public void refill(List<Offer> offerList, ItemViewHolder.OnItemClickListener listener) {
        mOfferList = offerList;
        mListener = listener;
        // notifyDataSetChanged rebinds every visible row, so the new list is shown even when its
        // size is unchanged.
        notifyDataSetChanged();
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Formats a day count with a suffix, for example 3 becomes "3d"; FORMAT_HOURS turns 5 into
         * "5h".
         */
        @NonNls
        private static final String FORMAT_DAYS = "%dd";
        @NonNls
        private static final String FORMAT_HOURS = "%dh";

        private ImageView mPhoto;
        private TextView mValue;
        private TextView mName;
        private TextView mRestaurantName;
        private TextView mRestaurantDistance;
        private TextView mTimeDays;
        private TextView mTimeHours;
        private View mContent;
        /**
         * Set once in the constructor and called on every tap without a null check, so it must not
         * be null.
         */
        private OnItemClickListener mListener;

        public ItemViewHolder(
                View view
                , OnItemClickListener listener) {
            super(view);
            mListener = listener;
            mContent = view;
            mPhoto = (ImageView) view.findViewById(R.id.fragment_offer_list_item_photo);
            mValue = (TextView) view.findViewById(R.id.fragment_offer_list_item_value);
            mName = (TextView) view.findViewById(R.id.fragment_offer_list_item_name);
            mRestaurantName = (TextView) view.findViewById(R.id.fragment_offer_list_item_restaurant_name);
            mRestaurantDistance = (TextView) view.findViewById(R.id.fragment_offer_list_item_restaurant_distance);
            mTimeDays = (TextView) view.findViewById(R.id.fragment_offer_list_item_time_days);
            mTimeHours = (TextView) view.findViewById(R.id.fragment_offer_list_item_time_hours);
            // The whole row view is the click target, not a single child view.
            mContent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The adapter position is NO_POSITION while the row is being removed or the data has
            // changed before the next layout; taps in that window are ignored rather than
            // reporting a stale index.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onOfferItemClick(view, getAdapterPosition());
            }
        }

        void bindData(Offer offer) {
            // Logs the offer on every bind, including each time a holder is recycled.
            Logcat.i(offer.toString());

            String value = OfferUtility.getOfferValue(offer);
            String name = OfferUtility.getOfferName(offer);
            String restaurantName = OfferUtility.getRestaurantName(offer);
            String restaurantDistance = OfferUtility.getRestaurantDistance(offer);

            Date endDate = OfferUtility.getOfferEndDate(offer);

            // The remaining time is computed once, against the clock at bind time. It doesn't
            // tick; it changes only when the row is bound again.
            Calendar current = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            end.setTime(endDate);

            int days = OfferUtility.getRemainingDays(end, current);
            int hours = OfferUtility.getRemainingHours(end, current);

            Logcat.i("days:hours = " + days + ":" + hours);

            // setTransitionName exists from API 21 onward. The offer id becomes the row's
            // transition name, so each offer's row carries a distinct name for shared element
            // transitions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String offerItemTransitionName = String.valueOf(offer.getId());
                mContent.setTransitionName(offerItemTransitionName);
            }

            List<String> imageList = offer.getGalleryList();
            // With a null or empty gallery the placeholder is set directly; otherwise only the
            // first image is loaded, with the placeholder passed in as well.
            if (imageList == null || imageList.isEmpty()) {
                mPhoto.setImageResource(R.drawable.placeholder);
            } else {
                ImageUtility.loadPhotoPreview(
                        mPhoto.getContext(),
                        mPhoto,
                        R.drawable.placeholder,
                        imageList.get(0));
            }

            mValue.setText(value);
            // Visibility is set again on every bind because holders are recycled. A null or empty
            // text hides its view, so no text from a previous offer is left showing.
            mValue.setVisibility(value != null && !value.isEmpty() ? View.VISIBLE : View.GONE);

            mName.setText(name);
            mName.setVisibility(name != null && !name.isEmpty() ? View.VISIBLE : View.GONE);

            mRestaurantName.setText(restaurantName);
            mRestaurantName.setVisibility(restaurantName != null && !restaurantName.isEmpty() ? View.VISIBLE : View.GONE);

            mRestaurantDistance.setText(restaurantDistance);
            mRestaurantDistance.setVisibility(restaurantDistance != null && !restaurantDistance.isEmpty() ? View.VISIBLE : View.GONE);

            // Example: 2 days and 5 hours remaining give "2d" and "5h".
            mTimeDays.setText(String.format(FORMAT_DAYS, days));
            mTimeHours.setText(String.format(FORMAT_HOURS, hours));
        }

        public interface OnItemClickListener {
            void onOfferItemClick(View view, int position);
        }
    }
}
