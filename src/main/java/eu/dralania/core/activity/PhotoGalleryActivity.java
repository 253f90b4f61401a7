/*
 * Full-screen host for a photo gallery that shows a list of image strings passed in the launching
 * intent. newIntent puts the list under EXTRA_GALLERY_LIST, handleIntent reads it back in
 * onCreate, and the list is handed to a PhotoGalleryFragment.
 */
package eu.dralania.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import eu.dralania.core.fragment.PhotoGalleryFragment;
import eu.dralania.tca.R;
import eu.dralania.tca.base.activity.BaseActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.NonNls;

public class PhotoGalleryActivity extends BaseActivity {

    @NonNls
    public static final String EXTRA_GALLERY_LIST = "gallery_list";

    private ArrayList<String> mStringArrayList;

    public static Intent newIntent(Context context, ArrayList<String> galleryList) {
        Intent intent = new Intent(context, PhotoGalleryActivity.class);
        intent.putStringArrayListExtra(EXTRA_GALLERY_LIST, galleryList);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);

        // Must run before the fragment is created, because the fragment is built from
        // mStringArrayList.
        handleIntent(getIntent());

        setupActionBar();

        // After recreation the fragment manager restores the existing fragment, so a second one is
        // not added.
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, PhotoGalleryFragment.newInstance(mStringArrayList), PhotoGalleryFragment.TAG);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Without the extra, mStringArrayList stays null and the fragment receives null.
        if (intent.getExtras() != null && intent.getExtras().containsKey(EXTRA_GALLERY_LIST)) {
            mStringArrayList = intent.getExtras().getStringArrayList(EXTRA_GALLERY_LIST);
        }
    }
}
