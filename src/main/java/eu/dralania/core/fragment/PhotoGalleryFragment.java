/*
 * Displays a list of image strings in a ViewPager and keeps the screen title in the form "current
 * / total". newInstance stores the list under "gallery_list", and loadData reads it back through
 * handleArguments before calling bindView. That order matters because bindView hands the list to
 * the adapter. Each page change updates the shared mSelectedPhoto counter and then refreshes the
 * title.
 */
package eu.dralania.core.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import eu.dralania.core.adapter.PhotoGalleryStringViewPagerAdapter;
import eu.dralania.tca.R;
import eu.dralania.tca.base.fragment.BaseFragment;

import java.util.ArrayList;

import org.jetbrains.annotations.NonNls;

public class PhotoGalleryFragment extends BaseFragment {

    public static final String TAG = PhotoGalleryFragment.class.getSimpleName();

    @NonNls
    private static final String FORMAT_TITLE = "%d / %d";

    private ArrayList<String> mGalleryList = new ArrayList<>();

    /**
     * One-based index of the page shown, so page position 0 is displayed as 1.
     */
    private int mSelectedPhoto = 1;

    public static PhotoGalleryFragment newInstance(ArrayList<String> galleryList) {
        Bundle args = new Bundle();
        args.putStringArrayList("gallery_list", galleryList);
        PhotoGalleryFragment fragment = new PhotoGalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_photo_gallery;
    }

    @Override
    public void loadData() {
        handleArguments(getArguments());
        bindView();
    }

    @Override
    protected CharSequence getTitle() {
        // For example, selecting position 2 of a five-item list sets mSelectedPhoto to 3 and gives
        // the title "3 / 5".
        return String.format(FORMAT_TITLE, mSelectedPhoto, mGalleryList.size());
    }

    @Override
    protected void handleArguments(Bundle args) {
        // Without arguments or without the key, the empty list from the field initializer stays in
        // place.
        if (args != null && args.containsKey("gallery_list")) {
            mGalleryList = args.getStringArrayList("gallery_list");
        }
    }

    @Override
    protected void bindView() {
        ViewPager photoGalleryPager = mRootView.findViewById(R.id.fragment_photo_gallery_photo_pager);
        photoGalleryPager.setAdapter(new PhotoGalleryStringViewPagerAdapter(getContext(), mGalleryList));
        photoGalleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSelectedPhoto = position + 1;
                setTitle(getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        super.bindView();

    }
}
