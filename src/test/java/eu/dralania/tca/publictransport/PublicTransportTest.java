/*
 * Drives MainActivity under Robolectric to the public transport screen and checks departure
 * paging, a failed page, the seconds display, the line filter kept in Preferences and the SMS
 * ticket intent. Every test starts from openTransport, which turns first-run off, builds the
 * activity, idles, opens the drawer item and waits until the adapter has rows; close tears the
 * activity down afterwards. Waiting uses idle, which runs main-looper work due within a span of
 * virtual time, and TestSupport.runServicesAndIdle, which is handed a condition to wait for.
 * Helpers bind rows through the app's own adapter and find filter checkboxes by line name.
 */
package eu.dralania.tca.publictransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import eu.dralania.core.model.DrawerItem;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.publictransport.activity.PublicTransferFilterActivity;
import eu.dralania.tca.publictransport.adapter.PublicTransportAdapter;
import eu.dralania.tca.publictransport.fragment.PublicTransportFilterFragment;
import eu.dralania.tca.publictransport.fragment.PublicTransportFragment;
import eu.dralania.tca.publictransport.model.Direction;

/**
 * Departures, the line filter and the SMS ticket through the drawer and the backend stand-in
 * (twelve lines, departures of the next hour, pages of 15).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PublicTransportTest {

    private ActivityController<MainActivity> mController;
    private MainActivity mMain;
    private RecyclerView mList;

    /**
     * Moves the main looper's clock forward by millis and runs every main-thread task that falls
     * due within that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void openTransport() {
        // Set before the activity is built, so the activity starts with first-run already off.
        Preferences.setFirstRun(RuntimeEnvironment.getApplication(), false);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        // Two seconds of main-looper work run before the drawer is used.
        idle(2000);
        mMain.onDrawerItemClick(DrawerItem.PUBLIC_TRANSPORT);
        idle(100);
        mList = mMain.findViewById(R.id.fragment_public_transport_recycler);
        // Waits until the adapter exists and reports at least one row, so every test begins with
        // the first page loaded.
        TestSupport.runServicesAndIdle(() -> mList.getAdapter() != null && mList.getAdapter().getItemCount() > 0);
    }

    /** Ends the screen, so its fragments stop listening to the services of the next test. */
    @After
    public void close() {
        mController.pause().stop().destroy();
    }

    @Test
    public void departuresLoadPageByPageUntilTheLastOne() {
        // 15 departures and the loading row
        assertEquals(16, mList.getAdapter().getItemCount());
        // Each pass scrolls to the loading row so the list asks for the next page, then waits
        // until the row count changes or the loading row is gone; the second condition ends the
        // loop when a last page adds nothing. Example: 16 rows, scroll to 15, the next page gives
        // 31 (30 departures plus the loading row), and so on until no loading row is left.
        while (isLoadingRow(mList.getAdapter().getItemCount() - 1)) {
            // Copied into a local so the wait condition can compare against the count from before
            // the scroll.
            int shown = mList.getAdapter().getItemCount();
            mList.scrollToPosition(shown - 1);
            TestSupport.runServicesAndIdle(() -> mList.getAdapter().getItemCount() != shown
                    || !isLoadingRow(shown - 1));
        }

        int count = mList.getAdapter().getItemCount();
        // More than 30 rows, with no loading row left, means a third page of 15 contributed
        // departures.
        assertTrue("departures of several pages: " + count, count > 30);
        // Keyed on line plus time, so a page that repeats rows of the page before it fails on the
        // first repeat.
        Set<String> departures = new HashSet<>();
        for (int i = 0; i < count; i++) {
            TextView[] row = bindRow(i);
            assertTrue("row " + i + " twice", departures.add(row[0].getText() + " in " + row[1].getText()));
        }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aDepartureUnderTwoMinutesShowsItsSeconds() {
        // Gson builds a bus departure 90 seconds away, under the two-minute mark.
        Direction soon = BaseService.createGson().fromJson("{\"type\": \"bus\", \"name\": \"50\", \"time_diff\": 90}", Direction.class);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) new PublicTransportAdapter(new ArrayList<>(Collections.singletonList(soon)));
        // View type 0 is passed directly, since the adapter holds a single departure.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(mList, 0);
        adapter.onBindViewHolder(holder, 0);

        // Under two minutes the time field shows the raw seconds and the unit field the seconds
        // suffix instead of minutes.
        assertEquals("90", ((TextView) holder.itemView.findViewById(R.id.transport_item_time)).getText().toString());
        assertEquals(mMain.getString(R.string.adapter_public_transport_second_suffix),
                ((TextView) holder.itemView.findViewById(R.id.transport_item_time_unit)).getText().toString());
    }

    @Test
    public void aFailedPageEndsTheLoadingRow() {
        // Found by its tag so the test can hand it a result directly, without a service.
        PublicTransportFragment fragment = (PublicTransportFragment) mMain.getSupportFragmentManager()
                .findFragmentByTag(PublicTransportFragment.TAG);
        // Precondition: the first page left a loading row at the end.
        assertTrue(isLoadingRow(mList.getAdapter().getItemCount() - 1));

        // what the service hands on when the server can't be reached
        fragment.onNewResult(new ApiResult(ApiServer.REQUEST_ID_GET_DIRECTIONS, null, null, null, new IOException("unreachable")));
        // Lets the updates the fragment posts to the main thread run.
        idle(100);

        // Both the loading row and the progress view must be gone after the failure.
        assertFalse(isLoadingRow(mList.getAdapter().getItemCount() - 1));
        assertEquals(View.GONE, mMain.findViewById(R.id.fragment_public_transport_list_progress).getVisibility());
    }

    @Test
    public void filterOfTwoLinesIsSavedAndTheDeparturesReloadWithIt() {
        // The filter menu item starts the filter activity for a result; its intent is kept so
        // filter activities can be built from it and the result returned to MainActivity.
        shadowOf(mMain).clickMenuItem(R.id.action_filter);
        Intent filterIntent = shadowOf(mMain).getNextStartedActivityForResult().intent;
        PublicTransferFilterActivity filter = openFilter(filterIntent);
        // With the default set every line is selected, so the toggle item offers "None".
        assertEquals("None", allItemTitle(filter));

        // "None" empties the saved set; each checkbox click then writes to Preferences at once.
        clickMenu(filter, R.id.action_all);
        assertEquals(new HashSet<String>(), Preferences.getPublicTransportFilterValues(filter));
        lineCheckBox(filter, "50").performClick();
        lineCheckBox(filter, "202").performClick();
        assertEquals(new HashSet<>(Arrays.asList("50", "202")), Preferences.getPublicTransportFilterValues(filter));
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        shadowOf(mMain).receiveResult(filterIntent, Activity.RESULT_OK, null);
        TestSupport.runServicesAndIdle(() -> !isLoadingRow(mList.getAdapter().getItemCount() - 1));
        for (int i = 0; i < mList.getAdapter().getItemCount(); i++) {
            String line = bindRow(i)[0].getText().toString();
            assertTrue(line, line.equals("50") || line.equals("202"));
        }

        // A fresh filter activity reads the saved set back.
        PublicTransferFilterActivity again = openFilter(filterIntent);
        assertTrue(lineCheckBox(again, "202").isChecked());
        assertFalse(lineCheckBox(again, "205").isChecked());
    }

    @Test
    public void uncheckingALineKeepsTheDefaultSetAndAllSelectsEveryLineAgain() {
        shadowOf(mMain).clickMenuItem(R.id.action_filter);
        Intent filterIntent = shadowOf(mMain).getNextStartedActivityForResult().intent;
        PublicTransferFilterActivity filter = openFilter(filterIntent);

        // Unchecking one of the twelve default lines saves the other eleven, and because not every
        // line is now selected the toggle item offers "All".
        lineCheckBox(filter, "50").performClick();
        assertEquals(12, PublicTransportFilterFragment.DEFAULT_TRANSPORT_FILTER_VALUES.size());
        assertEquals(11, Preferences.getPublicTransportFilterValues(filter).size());
        assertEquals("All", allItemTitle(filter));
        // A newly built filter activity shows 50 unchecked, so the change was saved, not just kept
        // in the open screen.
        assertFalse(lineCheckBox(openFilter(filterIntent), "50").isChecked());

        clickMenu(filter, R.id.action_all);
        assertEquals(12, Preferences.getPublicTransportFilterValues(filter).size());
    }

    @Test
    public void choosingATicketOpensTheSmsApp() {
        mMain.findViewById(R.id.fragment_public_transport_buy_ticket_btn).performClick();
        idle(100);
        ListView tickets = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buy_sms_ticket_list);
        shadowOf(tickets).performItemClick(1);

        Intent sms = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:1100", sms.getDataString());
        assertEquals("A", sms.getStringExtra("sms_body"));
    }

    /**
     * The loading row is recognised by its item view type, which equals the layout resource id
     * R.layout.item_loading.
     */
    private boolean isLoadingRow(int position) {
        return mList.getAdapter().getItemViewType(position) == R.layout.item_loading;
    }

    /** The line and the time of departure row; binds it through the app's adapter. */
    @SuppressWarnings("unchecked")
    private TextView[] bindRow(int position) {
        // Creates a holder of the position's own type and binds it, so a row's text can be read
        // even when it is not on screen.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = mList.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(mList, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        // Index 0 holds the line number, index 1 the departure time.
        return new TextView[]{holder.itemView.findViewById(R.id.transport_item_number),
                holder.itemView.findViewById(R.id.transport_item_time)};
    }

    private static PublicTransferFilterActivity openFilter(Intent intent) {
        PublicTransferFilterActivity filter = Robolectric.buildActivity(PublicTransferFilterActivity.class, intent).setup().get();
        // Half a second of main-looper work lets the filter list fill before the caller looks for
        // checkboxes.
        idle(500);
        return filter;
    }

    private static void clickMenu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle(100);
    }

    private static String allItemTitle(Activity filter) {
        // Pending main-thread work runs before the title is read, so a toggle made just before is
        // reflected.
        idle(100);
        return ((Toolbar) filter.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_all).getTitle().toString();
    }

    /**
     * Only rows currently laid out as children are searched, so a line is found only if it fits on
     * screen, which the class's Config qualifiers govern; a missing line fails the test.
     */
    private static CheckBox lineCheckBox(Activity filter, String line) {
        RecyclerView lines = filter.findViewById(R.id.fragment_public_transport_filter_recycler_view);
        for (int i = 0; i < lines.getChildCount(); i++) {
            TextView name = lines.getChildAt(i).findViewById(R.id.fragment_public_transport_filter_item_line_name);
            if (name != null && line.contentEquals(name.getText())) {
                return lines.getChildAt(i).findViewById(R.id.fragment_public_transport_filter_item_selected_chb);
            }
        }
        throw new AssertionError("no line " + line);
    }
}
