/*
 * Drives the events list that MainActivity opens from its drawer and checks it against the events
 * cached in the local Rush database. Setup starts MainActivity, opens DrawerItem.EVENTS, keeps the
 * recycler and the tab layout in fields and waits until the list has rows, so both tests begin on
 * a filled list. One test compares the row counts of the default range and of the third tab with
 * counts derived from the cache, then checks that a tap starts EventDetailActivity with the tapped
 * event. The other follows the detail's save button through its confirmation dialog to the
 * calendar insert intent. Teardown destroys MainActivity after each test.
 */
package eu.dralania.tca.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import co.uk.rushorm.core.RushSearch;
import eu.dralania.core.model.DrawerItem;
import eu.dralania.core.utility.DateTimeUtils;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.base.activity.BaseDetailActivity;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.event.activity.EventDetailActivity;
import eu.dralania.tca.event.model.Event;

/**
 * Events through the drawer and the backend stand-in (eleven events around the server's start,
 * one of them running from yesterday to next week).
 */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

    private ActivityController<MainActivity> mController;
    private MainActivity mMain;
    private RecyclerView mList;
    private TabLayout mTabs;

    /**
     * Advances the paused main looper's clock by millis and runs each task that falls due, so
     * posted UI work happens without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void openEvents() {
        // the host creates the provider that Picasso takes its context from
        Robolectric.setupContentProvider(PicassoProvider.class);
        Preferences.setFirstRun(RuntimeEnvironment.getApplication(), false);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        idle(2000);
        mMain.onDrawerItemClick(DrawerItem.EVENTS);
        idle(100);
        mList = mMain.findViewById(R.id.fragment_event_list_recycler);
        mTabs = mMain.findViewById(R.id.fragment_event_list_tabs);
        // The adapter is checked for null before its count, because the condition can be tested
        // before the recycler has an adapter.
        TestSupport.runServicesAndIdle(() -> mList.getAdapter() != null && mList.getAdapter().getItemCount() > 0);
        idle(100);
    }

    /** Ends the screen, so its fragments stop listening to the services of the next test. */
    @After
    public void close() {
        mController.pause().stop().destroy();
    }

    @Test
    public void rangesShowTheirEventsAndATapOpensTheTappedOne() {
        // Expected counts are derived from the cached Event rows rather than written down, so they
        // follow the date the test runs on.
        List<Event> cached = new RushSearch().find(Event.class);
        assertTrue("cached " + cached.size(), cached.size() >= 10);
        assertEquals(3, mTabs.getTabCount());
        assertEquals("Photo exhibition: Old Nivy", text(0, R.id.event_item_name));
        assertTrue(text(0, R.id.event_item_date), text(0, R.id.event_item_date).startsWith("Today - "));
        // The default tab must list every cached event whose start is not after
        // DateTimeUtils.setLastHourDate(new Date()), so an event that began earlier and is still
        // listed counts too.
        assertEquals(startingUntil(cached, DateTimeUtils.setLastHourDate(new Date())), mList.getAdapter().getItemCount());

        // Tab index 2 is checked against DateTimeUtils.getCurrentMonthLastDay(); the 100 ms idle
        // lets the list rebuild before its count is read.
        mTabs.getTabAt(2).select();
        idle(100);
        int month = mList.getAdapter().getItemCount();
        assertEquals(startingUntil(cached, DateTimeUtils.getCurrentMonthLastDay()), month);

        int last = month - 1;
        // Scrolling comes first because findViewHolderForAdapterPosition returns null for a row
        // that is not laid out, and both text() and the click below use that holder.
        mList.scrollToPosition(last);
        idle(100);
        String name = text(last, R.id.event_item_name);
        mList.findViewHolderForAdapterPosition(last).itemView.performClick();
        Intent detail = shadowOf(mMain).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The event travels parcelled under BaseDetailActivity.EXTRA_FRAGMENT_DATA, and its name
        // must match the row text read before the click.
        assertEquals(name, ((Event) detail.getParcelableExtra(BaseDetailActivity.EXTRA_FRAGMENT_DATA)).getName());
    }

    @Test
    public void theSaveButtonOfTheDetailSavesTheEventToTheCalendar() {
        mList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        Event event = intent.getParcelableExtra(BaseDetailActivity.EXTRA_FRAGMENT_DATA);
        // The detail is built from the exact intent the list started, so it receives the event the
        // way a real start would.
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        assertEquals(event.getName(), ((TextView) detail.findViewById(R.id.event_detail_name)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.view_action_call_layout).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_action_map_layout).getVisibility());

        // The save button opens an AlertDialog; ShadowDialog.getLatestDialog returns it and its
        // positive button confirms.
        detail.findViewById(R.id.event_detail_button_save_to_calendar).performClick();
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);

        Intent insert = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(event.getName(), insert.getStringExtra(CalendarContract.Events.TITLE));
        // Begin and end are compared as epoch milliseconds from getDate_from and getDate_to; a
        // missing extra reads as 0 and fails the check.
        assertEquals(event.getDate_from().getTime(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(event.getDate_to().getTime(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    /**
     * Counts events whose start is not after end: an event starting exactly at end counts, because
     * after() is false for equal dates, and an empty list gives 0.
     */
    private static int startingUntil(List<Event> events, Date end) {
        int count = 0;
        for (Event event : events) {
            if (!event.getDate_from().after(end)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reads a TextView of a row; the row must be laid out, otherwise the holder lookup gives null.
     */
    private String text(int position, int id) {
        return ((TextView) mList.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
