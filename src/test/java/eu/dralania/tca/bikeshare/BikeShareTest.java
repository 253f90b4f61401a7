/*
 * Robolectric tests that open MainActivity's bike share page from the drawer and check its
 * expandable panels. The @Before method starts the activity past its first run and drains the
 * services queued at launch. It then picks the bike share drawer item and runs services until the
 * main panel has children, which it keeps in mPanels for both tests. toggle and expanded address
 * panels by child index, so they depend on the panel order that the first test asserts. @After
 * pauses, stops and destroys the controller after each test.
 */
package eu.dralania.tca.bikeshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.PicassoProvider;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import eu.dralania.core.model.DrawerItem;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.dashboard.activity.MainActivity;

/**
 * The bike share page through the drawer and the backend stand-in ("bikes" page: three texts,
 * three images, two videos).
 */
@RunWith(RobolectricTestRunner.class)
public class BikeShareTest {

    private ActivityController<MainActivity> mController;
    private MainActivity mMain;
    private LinearLayout mPanels;

    /**
     * Moves the paused main looper's clock forward by the given milliseconds and runs every task
     * that falls due in that time, including delayed posts and animation frames.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void openBikeShare() {
        // Robolectric starts no content providers; Picasso takes its context from its provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Without this flag MainActivity hands over to the tutorial and finishes, as
        // MainActivityTest checks, so the drawer would never be reached.
        Preferences.setFirstRun(RuntimeEnvironment.getApplication(), false);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        // Two seconds of looper time let the launch's delayed work finish before the drawer is
        // used.
        idle(2000);
        // only the services of this page are run
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        // The short idle that follows lets the fragment transaction for the page commit, so the
        // main panel can be found.
        mMain.onDrawerItemClick(DrawerItem.BIKE_SHARE);
        idle(100);
        mPanels = mMain.findViewById(R.id.mainPanel);
        // Waits until the page's panels have been added from the loaded data.
        TestSupport.runServicesAndIdle(() -> mPanels.getChildCount() > 0);
        // A further second lets the panels settle into their initial expanded or collapsed state
        // before any test reads it.
        idle(1000);
    }

    @After
    public void closeApp() {
        mController.pause().stop().destroy();
    }

    @Test
    public void pageShowsTextsGalleryAndVideos() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < mPanels.getChildCount(); i++) {
            titles.add(((TextView) mPanels.getChildAt(i).findViewById(R.id.expandable_layout_title)).getText().toString());
        }
        // Index 3 is the gallery and index 4 the videos, which is what the later toggle calls and
        // view lookups rely on.
        assertEquals("[HOW IT WORKS, PRICES, STATIONS NEAR TWIN CITY, GALLERY, VIDEOS]", titles.toString());
        // The first section starts expanded; the other test relies on this when it checks that
        // section 0 collapses.
        assertTrue(expanded(0));
        assertTrue(((TextView) mPanels.getChildAt(0).findViewById(R.id.content_text)).getText().toString().contains("Take a bike"));

        // The gallery is expanded before its pager is read, and toggle idles a second so the pager
        // has its pages.
        toggle(3);
        ViewPager slider = mPanels.getChildAt(3).findViewById(R.id.view_layout_image_slider_pager);
        assertEquals(3, slider.getAdapter().getCount());
        ImageView image = slider.getChildAt(0).findViewById(R.id.view_photo_gallery_pager_item_photo);
        // Each slider image is cropped to fill its page.
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.getScaleType());

        toggle(4);
        // The first child of the video container is cast to a TextView, and its text lists the
        // video names joined by ", ".
        View player = ((ViewGroup) mPanels.getChildAt(4).findViewById(R.id.video_content_view)).getChildAt(0);
        assertTrue(((TextView) player).getText().toString().contains("bikeshare-intro, bikeshare-station"));
    }

    @Test
    public void expandingOneSectionCollapsesTheOthers() {
        // Section 0 starts expanded, so the loop below also proves that expanding section 2
        // collapsed it.
        toggle(2);

        for (int i = 0; i < mPanels.getChildCount(); i++) {
            assertEquals("section " + i, i == 2, expanded(i));
        }
    }

    private void toggle(int index) {
        // The click goes to the panel's switch view, and the second of looper time lets the expand
        // or collapse animation end before isExpanded is read.
        mPanels.getChildAt(index).findViewById(R.id.expandable_layout_switch).performClick();
        idle(1000);
    }

    private boolean expanded(int index) {
        return ((ExpandableLayout) mPanels.getChildAt(index).findViewById(R.id.expandableLayout)).isExpanded();
    }
}
