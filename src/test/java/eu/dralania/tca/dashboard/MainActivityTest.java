/*
 * Robolectric tests of how MainActivity starts and how its recycled list rows are rebound. A first
 * start, with the first-run flag left as it is, must hand over to TutorialActivity and finish.
 * Once the flag is cleared, services are run until the dashboard fragment is current. The third
 * test reuses a drawer grid cell and an opening-hours row for a new position. It checks that each
 * reused view shows, and reacts for, the item at its new position.
 */
package eu.dralania.tca.dashboard;

import static eu.dralania.tca.TestSupport.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.dralania.core.adapter.OpeningHoursListAdapter;
import eu.dralania.core.model.BusinessHour;
import eu.dralania.core.model.DrawerItem;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.dashboard.fragment.DashboardFragment;
import eu.dralania.tca.restaurant.utility.RestaurantUtility;
import eu.dralania.tca.tutorial.activity.TutorialActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartHandsOverFromTheSplashToTheTutorial() {
        // The first-run flag is not cleared here, so this counts as a first start.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity finishes itself once it has handed over to the tutorial.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartsShowTheDashboardAfterTheSplash() {
        Preferences.setFirstRun(RuntimeEnvironment.getApplication(), false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TestSupport.runServicesAndIdle(() -> current(activity) instanceof DashboardFragment);
    }

    @Test
    public void reusedRowsShowAndReportTheItemOfTheirOwnPosition() {
        Preferences.setFirstRun(RuntimeEnvironment.getApplication(), false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.activity_main_drawer_grid);
        ListAdapter drawer = grid.getAdapter();
        // The cell built for position 0 is passed back as convertView for position 3, so its title
        // must be rebound to PLACES.
        View cell = drawer.getView(3, drawer.getView(0, null, grid), grid);
        assertEquals(activity.getString(DrawerItem.PLACES.getNameResId()), text(cell, R.id.view_nav_drawer_grid_item_title));
        // The click must report the cell's current position, so PLACES becomes selected and
        // DASHBOARD no longer is.
        cell.performClick();
        assertTrue(DrawerItem.PLACES.isSelected());
        assertFalse(DrawerItem.DASHBOARD.isSelected());

        // the opening hours of a place or restaurant detail
        List<BusinessHour> days = new ArrayList<>();
        // One BusinessHour per day constant from Monday through Tuesday, each open from 0800 to
        // 1700.
        for (int day = BusinessHour.DAY_MONDAY; day <= BusinessHour.DAY_TUESDAY; day++) {
            BusinessHour hour = new BusinessHour();
            hour.setDay(day);
            hour.setOpen("0800");
            hour.setClose("1700");
            days.add(hour);
        }
        OpeningHoursListAdapter hours = new OpeningHoursListAdapter(activity, days);
        ListView list = new ListView(activity);
        // The row for position 0 is reused for position 1, and its day label must match how
        // RestaurantUtility formats days.get(1).
        View row = hours.getView(1, hours.getView(0, null, list), list);
        assertEquals(RestaurantUtility.getWeekDayText(days.get(1)), text(row, R.id.view_opening_hours_day));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
