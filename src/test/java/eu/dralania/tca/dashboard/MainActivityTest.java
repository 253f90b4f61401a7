package eu.dralania.tca.dashboard;

import static eu.dralania.tca.TestSupport.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.dashboard.fragment.DashboardFragment;
import eu.dralania.tca.tutorial.activity.TutorialActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartHandsOverFromTheSplashToTheTutorial() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartsShowTheDashboardAfterTheSplash() {
        Preferences.setFirstRun(RuntimeEnvironment.getApplication(), false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TestSupport.runServicesAndIdle(() -> current(activity) instanceof DashboardFragment);
    }
}
