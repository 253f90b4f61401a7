/*
 * Shows a row of category filter options in a RecyclerView, each drawn as a tinted icon or as
 * text, over an oval background that marks whether it is selected. The adapter keeps the category
 * list and a click listener and hands the listener to each view holder when it is created. Binding
 * reads the category's selected flag to choose both the tint and the background. Clicks report
 * only the adapter position, so the listener looks the category up in its own list. refill swaps
 * the list and listener together and redraws every row.
 */
package eu.dralania.tca.restaurant.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import eu.dralania.core.model.Category;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.restaurant.utility.RestaurantUtility;

import java.util.List;

public class RestaurantCategoryListAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by position on every bind and count; the reference passed in is kept as is, so later
     * changes to that list appear only after a notify call such as the one in refill.
     */
    private List<Category> mCategoryOptionList;
    /**
     * Handed to each holder only in onCreateViewHolder, so each holder keeps the listener that was
     * current when it was created.
     */
    private RestaurantCategoryViewHolder.OnItemClickListener mListener;

    public RestaurantCategoryListAdapter(@NonNull final List<Category> categoryOptionList,
            @NonNull RestaurantCategoryViewHolder.OnItemClickListener listener) {
        this.mCategoryOptionList = categoryOptionList;
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the parent still
        // supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_restaurant_filter_option, parent, false);
        return new RestaurantCategoryViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Category category = mCategoryOptionList.get(position);
        // A null entry is not bound, and the holder's views are left as they were.
        if (category != null) {
            ((RestaurantCategoryViewHolder) holder).bindData(category);
        }
    }

    @Override
    public int getItemCount() {
        return mCategoryOptionList.size();
    }

    public void refill(@NonNull final List<Category> categoryOptionList,
            @NonNull RestaurantCategoryViewHolder.OnItemClickListener listener) {
        // The new listener reaches only holders created after this call, because existing holders
        // got theirs at creation.
        this.mCategoryOptionList = categoryOptionList;
        this.mListener = listener;
        notifyDataSetChanged();
    }

    public static final class RestaurantCategoryViewHolder extends
            RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener mListener;

        private ImageView mImage;
        private ImageView mImageBackground;
        private TextView mText;

        public RestaurantCategoryViewHolder(final View itemView,
                @NonNull final OnItemClickListener listener) {
            super(itemView);
            this.mListener = listener;

            mImage = itemView.findViewById(R.id.restaurant_filter_option_image);
            mImageBackground = itemView.findViewById(R.id.restaurant_filter_option_image_background);
            mText = itemView.findViewById(R.id.restaurant_filter_option_text);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // NO_POSITION means the row no longer matches a valid adapter position, for example
            // during removal, so the click is dropped rather than reported with a stale index.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onFilterItemClick(getAdapterPosition());
            }
        }

        public void bindData(@NonNull final Category category) {
            Logcat.i(category.toString());
            final Context context = mImage.getContext();
            // A selected category gets a black tint on shape_oval_ring; an unselected one gets a
            // white tint on shape_oval_line.
            int backgroundId = getImageBackgroundDrawableId(category.isSelected());
            int tintColor = getImageTintColor(context, category.isSelected());
            // the "All" option is shown as text instead of an icon
            if (category.getName().equals("All")) {
                mText.setText(context.getResources().getString(R.string.global_all));
                mText.setTextColor(tintColor);
                mText.setVisibility(View.VISIBLE);
                mImage.setVisibility(View.GONE);
            } else {
                // The tint goes on the icon here and on the text colour in the text branch, so
                // both forms follow the selected state.
                mImage.setColorFilter(tintColor);
                mImage.setImageDrawable(RestaurantUtility.getRestaurantIconDrawable(category));
                mImage.setVisibility(View.VISIBLE);
                mText.setVisibility(View.GONE);
            }
            // Set outside the branch, so the selection background shows for the text option and
            // the icon options alike.
            mImageBackground.setImageDrawable(ContextCompat.getDrawable(context, backgroundId));
        }

        private int getImageTintColor(@NonNull final Context context,
                boolean isSelected) {
            // Resolves the colour resource to an ARGB int through the given context.
            return ContextCompat.getColor(context, isSelected ?
                    R.color.black : R.color.white);
        }

        private int getImageBackgroundDrawableId(boolean isSelected) {
            return isSelected ? R.drawable.shape_oval_ring : R.drawable.shape_oval_line;
        }

        /**
         * Receives the clicked adapter position, not the Category.
         */
        public interface OnItemClickListener {
            void onFilterItemClick(final int position);
        }

    }
}
