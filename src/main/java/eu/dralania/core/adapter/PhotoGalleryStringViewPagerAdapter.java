/*
 * Fills each gallery page from a string, presumably a photo address, that is passed to
 * ImageUtility.loadPhotoPreview. A pinch-to-zoom touch handler is attached to every page. The
 * inherited crop flag chooses between filling the frame and fitting the whole image, and an empty
 * or missing entry shows the placeholder instead.
 */
package eu.dralania.core.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;

import eu.dralania.core.utility.ImageUtility;
import eu.dralania.tca.R;

import java.util.ArrayList;

public class PhotoGalleryStringViewPagerAdapter extends BasePhotoGalleryViewPagerAdapter<String> {

    public PhotoGalleryStringViewPagerAdapter(Context context, ArrayList<String> data) {
        super(context, data);
    }

    @Override
    protected void bindView(View rootView, int position) {
        ImageView imageView = (ImageView) rootView.findViewById(R.id.view_photo_gallery_pager_item_photo);
        // A new handler is attached on every bind, because each page view is inflated fresh by the
        // base class.
        imageView.setOnTouchListener(new ImageMatrixTouchHandler(imageView.getContext()));

        // The position bound guards against a list that refill has shortened while pages were
        // still bound.
        if (this.mDataList != null && position < this.mDataList.size() && !TextUtils.isEmpty(this.mDataList.get(position))) {
            // CENTER_CROP fills the page and cuts off the edges, while FIT_CENTER shows the whole
            // image with bands at the sides.
            if (mCropImage)
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            else imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            ImageUtility.loadPhotoPreview(mContext, imageView, R.drawable.placeholder, this.mDataList.get(position));
        } else imageView.setImageResource(R.drawable.placeholder);

        // The listener is attached to placeholder pages as well, so taps work the same on every
        // page.
        if (this.mOnClickListener != null)
            imageView.setOnClickListener(mOnClickListener);
    }
}
