/*
 * A single Robolectric test of PhotoGalleryActivity, which is opened with a list of image URLs
 * through its newIntent. It starts the activity with three URLs and checks that the action bar
 * title shows the 1-based page number over the count. It checks the title on the first page and
 * again after the pager moves to the last page.
 */
package eu.dralania.tca.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.dralania.core.activity.PhotoGalleryActivity;
import eu.dralania.tca.R;
import eu.dralania.tca.TwincityConfiguration;

/**
 * The photo gallery the detail screens open with their gallery URLs (served by the backend
 * stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryActivityTest {

    @Test
    public void pagesThroughTheImagesWithNumberedTitle() {
        // Robolectric starts no content providers; Picasso takes its context from its provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The URLs are built on the configured server base, so Picasso loads them from that
        // server.
        String images = TwincityConfiguration.SERVER_BASE_URL + "images/";
        ArrayList<String> gallery = new ArrayList<>(Arrays.asList(images + "one.png", images + "two.png", images + "three.png"));
        PhotoGalleryActivity activity = Robolectric.buildActivity(PhotoGalleryActivity.class,
                PhotoGalleryActivity.newIntent(RuntimeEnvironment.getApplication(), gallery)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Page index 0 is shown as "1 / 3", so the title is 1-based.
        assertEquals("1 / 3", activity.getSupportActionBar().getTitle());

        ViewPager pager = activity.findViewById(R.id.fragment_photo_gallery_photo_pager);
        // Item 2 is zero-based, so this is the third and last page; the idle delivers the page
        // change before the title is read again.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 / 3", activity.getSupportActionBar().getTitle());
    }
}
