/*
 * Base ViewPager adapter in which every page is a freshly inflated photo item view; subclasses
 * fill that view in bindView. Each page object is its own root view, so isViewFromObject compares
 * the two directly and destroyItem removes it. The crop flag and the click listener are stored
 * here for bindView implementations to read.
 */
package eu.dralania.core.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.dralania.tca.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying items in {@link android.support.v4.view.ViewPager}
 */
public abstract class BasePhotoGalleryViewPagerAdapter<T> extends PagerAdapter {

    protected boolean mCropImage = false;
    protected Context mContext;
    protected List<T> mDataList;
    protected View.OnClickListener mOnClickListener;

    public BasePhotoGalleryViewPagerAdapter(Context context, ArrayList<T> data) {
        this.mContext = context;
        this.mDataList = data;
    }

    public void setCropImage(boolean cropImage) {
        mCropImage = cropImage;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages and not an exception.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and then added, so the page is in the container even if
        // bindView throws.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_photo_gallery_pager_item, null);
        container.addView(rootView);
        try {
            bindView(rootView, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    protected abstract void bindView(View rootView, int position);

    /**
     * The new list replaces the old one as a reference rather than as a copy. Pages already on
     * screen are bound again only when the pager recreates them.
     */
    public void refill(Context context, List<T> dataList) {
        mContext = context;
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added for this position.
        container.removeView((View) object);
    }
}
