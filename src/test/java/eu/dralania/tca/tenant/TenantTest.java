/*
 * Drives the tenant screens under Robolectric with native graphics. It covers the drawer's area
 * map leading to the tenant list, the list's loading, search filter and row tap, and the detail
 * screen's texts, floor plan pixels, web link and e-mail share form. Every activity is built
 * through start, which records its controller so destroyActivities can take it down after the
 * test. Time on the main looper moves forward through idle, and TestSupport.runServicesAndIdle is
 * used wherever a result waits on started services. openDetail chains the list's loading, the tap
 * on its first row and the start of the detail activity with the intent that tap produced.
 */
package eu.dralania.tca.tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.squareup.picasso.PicassoProvider;

import eu.dralania.core.model.DrawerItem;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.tenant.activity.TenantDetailActivity;
import eu.dralania.tca.tenant.activity.TenantListActivity;

/**
 * Tenants through the app and the backend stand-in: area map, list with search, detail with the
 * floor plan and the share form.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TenantTest {

    /** Destroyed after each test, so that their fragments stop listening to the services. */
    private final List<ActivityController<?>> mActivities = new ArrayList<>();

    /** Robolectric starts no content providers; Picasso takes its context from its provider. */
    @Before
    public void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * JUnit runs this even when the test itself failed, so activities never outlive their test.
     */
    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : mActivities) {
            // setup() leaves each activity resumed, so the teardown goes back through pause and
            // stop before destroy.
            controller.pause().stop().destroy();
        }
    }

    /**
     * The intent may be null for an activity that needs no extras. setup() takes the activity
     * through create, start and resume before it is returned.
     */
    private <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        mActivities.add(controller);
        return controller.get();
    }

    /**
     * Advances the main looper's clock by the given span and runs every task posted for that span,
     * such as delayed handlers.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void areaMapOpensTenantList() {
        // With the first-run flag cleared, MainActivity does not lead to the tutorial.
        Preferences.setFirstRun(RuntimeEnvironment.getApplication(), false);
        MainActivity main = start(MainActivity.class, null);
        // Two seconds of looper time run whatever start-up work MainActivity posts with a delay,
        // before a drawer item is chosen.
        idle(2000);
        main.onDrawerItemClick(DrawerItem.ABOUT_AREA);
        idle(100);
        // The action bar title is the proof that the area map is the shown screen.
        assertEquals(main.getString(R.string.ab_title_fragment_tenant_map), main.getSupportActionBar().getTitle());

        main.findViewById(R.id.tenant_map_list_of_tenants).performClick();
        // lets ButterKnife take clicks again (its debouncing is shared by all views)
        idle(100);

        // Robolectric only records the intent here; the list activity itself is not started.
        assertEquals(TenantListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listShowsSearchesAndOpensTenant() {
        TenantListActivity activity = start(TenantListActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.fragment_tenant_list_recycler);
        // The adapter is set only once the tenant data has arrived, so this waits for it. Ten rows
        // is the full list before any search.
        TestSupport.runServicesAndIdle(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getItemCount());

        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_fragment_list_search);
        // The search view must be expanded before its query counts. "DANUBE" narrows the 10 rows
        // to 2, and collapsing the view restores all 10.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("DANUBE", false);
        assertEquals(2, list.getAdapter().getItemCount());
        search.collapseActionView();
        assertEquals(10, list.getAdapter().getItemCount());

        // The recorded intent has to name the detail activity.
        Intent detail = openFirstTenant(activity, list);
        assertEquals(TenantDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void detailShowsFloorsLinksAndSharesByEmail() throws Exception {
        TenantDetailActivity activity = openDetail();
        // Name and place come from the first tenant in the service data.
        assertEquals("Architekti Mlynské nivy", text(activity, R.id.fragment_tenant_detail_name));
        assertEquals("Twin City, Building C, Floor 4", text(activity, R.id.fragment_tenant_detail_place));
        // floor_c_4 is the tenant's floor, floor_c_0 is not (res/raw/building_floors.svg)
        Bitmap floors = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.tenant_detail_flor)).getDrawable()).getBitmap();
        // The first pixel lies in floor_c_4, the marked floor, so it has 0xFFF57C00, the fill the
        // SVG renderer gives marked rects. The second pixel lies in floor_c_0, which keeps its own
        // fill.
        assertEquals(0xFFF57C00, floors.getPixel(245, 135));
        assertEquals(0xFFD7CCC8, floors.getPixel(245, 255));

        Application app = RuntimeEnvironment.getApplication();
        // a browser for http links, so that the web action has something to open
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        // Both the activity and its filter for ACTION_VIEW with the DEFAULT category and the http
        // scheme are registered, so the web intent resolves to something.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, http);
        activity.findViewById(R.id.view_action_web_layout).performClick();
        assertEquals(Uri.parse("http://www.architekti.example"), shadowOf(activity).getNextStartedActivity().getData());
        // Lets the click debouncing pass before the share button is tapped.
        idle(100);

        activity.findViewById(R.id.tenant_detail_share_btn).performClick();
        // Tapping share opens the e-mail form.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_tenant_detail_share_email_layout).getVisibility());
        EditText email = activity.findViewById(R.id.fragment_tenant_detail_share_email);
        email.setText("reader@example.com");
        idle(100);
        activity.findViewById(R.id.fragment_tenant_detail_share_action).performClick();
        View content = activity.findViewById(R.id.container_content);
        // While the share runs, the content is hidden. The test then runs services until the
        // content shows again.
        assertEquals(View.GONE, content.getVisibility());
        TestSupport.runServicesAndIdle(() -> content.getVisibility() == View.VISIBLE);

        // On success the toast reports it and the address field is emptied.
        assertEquals(app.getString(R.string.fragment_tenant_detail_share_email_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", email.getText().toString());
        // the form closes again after a successful share
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tenant_detail_share_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_tenant_detail_share_email_layout).getVisibility());
    }

    @Test
    public void shareIgnoresEmptyAndReportsInvalidEmail() {
        TenantDetailActivity activity = openDetail();
        activity.findViewById(R.id.tenant_detail_share_btn).performClick();
        idle(100);
        activity.findViewById(R.id.fragment_tenant_detail_share_action).performClick();
        // With the address field left empty, tapping the action starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        idle(100);

        ((EditText) activity.findViewById(R.id.fragment_tenant_detail_share_email)).setText("not-an-email");
        // An address that is not valid still goes through the service. Its answer comes back as
        // the communication error toast, and the form stays open.
        activity.findViewById(R.id.fragment_tenant_detail_share_action).performClick();
        View content = activity.findViewById(R.id.container_content);
        TestSupport.runServicesAndIdle(() -> content.getVisibility() == View.VISIBLE);

        assertEquals(activity.getString(R.string.fragment_tenant_list_error_comunication), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_tenant_detail_share_email_layout).getVisibility());
    }

    /** Opens the list and taps its first row (Architekti Mlynské nivy); returns the detail intent. */
    private static Intent openFirstTenant(TenantListActivity activity, RecyclerView list) {
        TestSupport.runServicesAndIdle(() -> list.getAdapter() != null);
        idle(100);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out yet, hence
        // the idle just before.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Architekti Mlynské nivy", ((TextView) row.findViewById(R.id.tenant_item_name)).getText().toString());
        assertEquals("Building C", ((TextView) row.findViewById(R.id.tenant_item_building)).getText().toString());
        row.performClick();
        // This returns the recorded intent; openDetail starts the detail activity from it.
        return shadowOf(activity).getNextStartedActivity();
    }

    private TenantDetailActivity openDetail() {
        TenantListActivity listActivity = start(TenantListActivity.class, null);
        Intent intent = openFirstTenant(listActivity, listActivity.findViewById(R.id.fragment_tenant_list_recycler));
        // The detail activity gets exactly the intent the list built for the tapped row, extras
        // included.
        TenantDetailActivity activity = start(TenantDetailActivity.class, intent);
        idle(100);
        return activity;
    }

    private static String text(TenantDetailActivity activity, int id) {
        // Reads the shown text of a TextView on the detail screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
