/*
 * Grid adapter for the navigation drawer, with a fixed set of nine DrawerItem entries built in the
 * constructor. Each cell holds a ViewHolder that is rebound to its position's item on every
 * getView call. A click marks the item as selected and reports it to OnItemClickListener. putItem
 * makes the given item the only selected one by matching ids, and bindView draws a selected item
 * with a solid background colour instead of the clickable selector.
 */
package eu.dralania.core.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.dralania.core.model.DrawerItem;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;

import java.util.ArrayList;
import java.util.List;

public class GridDrawerAdapter extends BaseAdapter {

    private Context mContext;
    private List<DrawerItem> mDataList;
    private OnItemClickListener mListener;

    public GridDrawerAdapter(Context context, OnItemClickListener listener) {
        this.mContext = context;
        mListener = listener;
        createDataList();
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public DrawerItem getItem(int position) {
        // The list is always built in the constructor, so the null branch only guards against
        // later changes.
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        // A reused convertView is given the DrawerItem of this position before it is bound.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.view_nav_drawer_grid_item, parent, false);
            // The item passed here is overwritten at 523 anyway; the holder only needs the views
            // to be looked up once.
            viewHolder = new ViewHolder(view, mDataList.get(position));
            view.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) view.getTag();
        viewHolder.mDrawerItem = mDataList.get(position);
        viewHolder.bindView();

        return view;
    }

    public void refill(Context context) {
        this.mContext = context;
        notifyDataSetChanged();
    }

    /**
     * Example: for an item with the NEWS id, NEWS gets setSelected(true) and the other eight get
     * false, so at most one item stays selected for any id.
     */
    public void putItem(DrawerItem model) {
        for (int i = 0; i < mDataList.size(); i++) {
            DrawerItem item = mDataList.get(i);
            mDataList.get(i).setSelected(item.getId() == model.getId());
            notifyDataSetChanged();
        }
    }

    private void createDataList() {
        mDataList = new ArrayList<>();
        mDataList.add(DrawerItem.DASHBOARD);
        mDataList.add(DrawerItem.NEWS);
        mDataList.add(DrawerItem.EVENTS);
        mDataList.add(DrawerItem.PLACES);
        mDataList.add(DrawerItem.SPECIAL_OFFERS);
        mDataList.add(DrawerItem.RESTAURANTS);
        mDataList.add(DrawerItem.PUBLIC_TRANSPORT);
        mDataList.add(DrawerItem.ABOUT_AREA);
        mDataList.add(DrawerItem.BIKE_SHARE);

        // Clears any selection flag the items carry into this adapter, so that at first nothing is
        // highlighted.
        for (DrawerItem item : mDataList) {
            item.setSelected(false);
        }
    }

    public interface OnItemClickListener {

        void onDrawerItemClick(DrawerItem item);
    }

    private class ViewHolder implements View.OnClickListener {

        private DrawerItem mDrawerItem;
        private View mItemLayout;
        private ImageView mIcon;
        private TextView mTitle;

        ViewHolder(View itemLayout, DrawerItem model) {
            mItemLayout = itemLayout;
            mIcon = (ImageView) itemLayout.findViewById(R.id.view_nav_drawer_grid_item_icon);
            mTitle = (TextView) itemLayout.findViewById(R.id.view_nav_drawer_grid_item_title);
            mDrawerItem = model;
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Logcat.i("");
            // Only this item is flagged here; other items are deselected only through putItem.
            mDrawerItem.setSelected(true);
            mListener.onDrawerItemClick(mDrawerItem);
        }

        public void bindView() {
            Drawable iconDrawable = ContextCompat.getDrawable(mContext, mDrawerItem.getIconResId());
            String title = mContext.getResources().getString(mDrawerItem.getNameResId());

            // A selected cell gets a plain colour with no pressed feedback, while other cells keep
            // the clickable selector.
            if (mDrawerItem.isSelected()) {
                mItemLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.global_brown_light));
            } else {
                mItemLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_clickable_item_bg_brown));
            }

            mIcon.setImageDrawable(iconDrawable);
            mTitle.setText(title);
        }
    }
}
