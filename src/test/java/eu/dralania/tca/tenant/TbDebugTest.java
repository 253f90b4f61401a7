package eu.dralania.tca.tenant;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import eu.dralania.tca.tenant.activity.TenantListActivity;

@RunWith(RobolectricTestRunner.class)
public class TbDebugTest {
    @Test
    public void dump() {
        Robolectric.buildActivity(TenantListActivity.class).setup().get();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) System.out.println("STARTED " + i);
    }
}
