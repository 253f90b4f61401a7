/*
 * Feeds one restaurant's carte list to a ListView, one row per Carte showing its description and
 * an optional separator. A row is inflated only when there is no view to recycle, and its
 * ViewHolder is stored in the view's tag so later binds reuse the looked-up views. The compact
 * flag, set only by the three-argument constructor, picks the smaller row layout and hides every
 * separator. refill swaps the context and restaurant and asks the list to redraw.
 */
package eu.dralania.tca.restaurant.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eu.dralania.tca.R;
import eu.dralania.tca.restaurant.model.Carte;
import eu.dralania.tca.restaurant.model.Restaurant;
import eu.dralania.tca.restaurant.utility.RestaurantUtility;

public class RestaurantMenuListAdapter extends BaseAdapter {

    private Restaurant mRestaurant;
    private Context mContext;
    /**
     * False unless the three-argument constructor sets it, so the two-argument form gives full
     * rows with separators.
     */
    private boolean mUseCompactItem = false;

    public RestaurantMenuListAdapter(@NonNull final Context context,
            @NonNull final Restaurant restaurant) {
        this.mContext = context;
        this.mRestaurant = restaurant;
    }

    public RestaurantMenuListAdapter(@NonNull final Context context,
            @NonNull final Restaurant restaurant, boolean useCompactItem) {
        this.mContext = context;
        this.mRestaurant = restaurant;
        this.mUseCompactItem = useCompactItem;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view already carries its holder in its tag, so only freshly inflated views
        // need one created.
        if (view == null) {
            LayoutInflater inflater =
                    (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int itemLayoutId = mUseCompactItem ?
                    R.layout.view_restaurant_menu_list_item_compact : R.layout.view_restaurant_menu_list_item;
            view = inflater.inflate(itemLayoutId, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        // no separator after the last item or in compact mode
        boolean showSeparator = !mUseCompactItem &&
                (position + 1) != mRestaurant.getCarteList().size();
        // With three entries, positions 0 and 1 get a separator and position 2 does not.
        holder.bindView(showSeparator, mRestaurant.getCarteList().get(position));
        return view;
    }

    @Override
    public int getCount() {
        // A null restaurant yields zero rows.
        return mRestaurant != null ? mRestaurant.getCarteList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mRestaurant != null ? mRestaurant.getCarteList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to the same entry only while the
        // list order is unchanged.
        return position;
    }

    public void refill(@NonNull final Context context,
            @NonNull final Restaurant restaurant) {
        this.mContext = context;
        this.mRestaurant = restaurant;
        // Later getView calls read the new restaurant's carte list.
        notifyDataSetChanged();
    }

    private static class ViewHolder {

        private TextView mDescription;
        private View mSeparator;

        public ViewHolder(final View view) {
            mDescription = view.findViewById(R.id.view_restaurant_menu_list_item_description);
            mSeparator = view.findViewById(R.id.view_restaurant_menu_list_item_separator);
        }

        public void bindView(boolean showSeparator, @NonNull final Carte carte) {
            mDescription.setText(RestaurantUtility.getRestaurantMenuDescription(carte));
            mSeparator.setVisibility(showSeparator ? View.VISIBLE : View.GONE);
        }

    }
}
