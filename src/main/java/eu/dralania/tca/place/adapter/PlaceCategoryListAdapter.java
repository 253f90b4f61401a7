/*
 * Shows place categories as a list of filter options in a RecyclerView. Each option is either the
 * "All" entry, drawn as localized text, or a tinted category icon. A selected category gets a ring
 * background and a black tint; an unselected one gets a line background and a white tint. A tap
 * reports the adapter position to the listener, and refill swaps the data and rebinds every row.
 */
package eu.dralania.tca.place.adapter;

import android.content.Context;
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
import eu.dralania.tca.place.utility.PlaceUtility;

import java.util.List;

public class PlaceCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Category> mCategoryOptionList;
    /**
     * Given to each view holder when it is created; a holder keeps the listener it was built with.
     */
    private PlaceCategoryViewHolder.OnItemClickListener mListener;

    public PlaceCategoryListAdapter(List<Category> categoryOptionList, PlaceCategoryViewHolder.OnItemClickListener listener) {
        mCategoryOptionList = categoryOptionList;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View placeFilterListItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_place_filter_option, parent, false);
        // The holder receives the listener that is current now, so a listener passed later to
        // refill only reaches holders created after that call.
        return new PlaceCategoryViewHolder(placeFilterListItem, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Category category = mCategoryOptionList.get(position);
        // A null entry is not bound, so its recycled holder keeps whatever it showed last.
        if (category != null) {
            ((PlaceCategoryViewHolder) holder).bindData(category);
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly.
        return mCategoryOptionList.size();
    }

    public void refill(List<Category> categoryOptionList, PlaceCategoryViewHolder.OnItemClickListener listener) {
        mCategoryOptionList = categoryOptionList;
        mListener = listener;
        // Rebinds every visible row with the new list; holders that already exist still call the
        // listener they were created with.
        notifyDataSetChanged();
    }

    public final static class PlaceCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mImage, mImageBackground;
        private TextView mText;
        private OnItemClickListener mListener;

        public PlaceCategoryViewHolder(View view, OnItemClickListener listener) {
            super(view);
            mListener = listener;
            mImage = view.findViewById(R.id.place_filter_option_image);
            mImageBackground = view.findViewById(R.id.place_filter_option_image_background);
            mText = view.findViewById(R.id.place_filter_option_text);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION while the holder's position is unknown, for
            // example just after notifyDataSetChanged, so such taps are dropped and no stale index
            // is reported.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onFilterItemClick(getAdapterPosition());
            }
        }

        public void bindData(Category category) {
            Logcat.i(category.toString());

            Context context = mImage.getContext();
            // Both the background and the tint come from the same selected flag, so they always
            // change together.
            int imageBackgroundResId = getImageBackgroundDrawableId(category.isSelected());
            int imageTintColor = getImageTintColor(context, category.isSelected());

            // The comparison is exact and case-sensitive, and getName must be non-null. Only the
            // literal name "All" takes the text branch, which shows the localized string rather
            // than the name itself.
            if (category.getName().equals("All")) {
                mText.setText(context.getResources().getString(R.string.global_all));
                // For "All" the tint colours the text; for other categories it colours the icon.
                mText.setTextColor(imageTintColor);
                mText.setVisibility(View.VISIBLE);
                mImage.setVisibility(View.GONE);
            } else {
                mImage.setColorFilter(imageTintColor);
                mImage.setImageDrawable(PlaceUtility.getPlaceIconDrawable(category));
                mImage.setVisibility(View.VISIBLE);
                mText.setVisibility(View.GONE);
            }
            // Set in both branches, so the selection ring or line shows whether the option is text
            // or an icon.
            mImageBackground.setImageDrawable(ContextCompat.getDrawable(context, imageBackgroundResId));

        }

        private int getImageTintColor(Context context, boolean isSelected) {
            return ContextCompat.getColor(context, ((isSelected) ? R.color.black : R.color.white));
        }

        private int getImageBackgroundDrawableId(boolean isSelected) {
            return (isSelected) ? R.drawable.shape_oval_ring : R.drawable.shape_oval_line;
        }

        public interface OnItemClickListener {
            void onFilterItemClick(int position);
        }

    }

}
