/*
 * A single Robolectric test of the warning shown when an e-mail action finds no app to send with.
 * It builds a News item from JSON with the app's own Gson, opens NewsDetailActivity with it and
 * clicks the e-mail action. It then finds the NoEmailClientDialog fragment by its tag, checks the
 * dialog's message and presses the positive button. Last, it checks that the fragment has been
 * removed.
 */
package eu.dralania.tca.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.dralania.core.dialog.NoEmailClientDialog;
import eu.dralania.tca.R;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.news.activity.NewsDetailActivity;
import eu.dralania.tca.news.model.News;

/**
 * The warning a screen's e-mail action shows when no e-mail app is installed (none is under
 * Robolectric), here the news author's e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class NoEmailClientDialogTest {

    @Test
    public void emailWithoutAnEmailAppShowsTheWarning() {
        // BaseService's Gson is used so that field names and the date format parse the way the app
        // parses server data; the image list is empty.
        News news = BaseService.createGson().fromJson("{\"id\": 1, \"name\": \"New bike racks\", \"date\": \"2024-05-02 08:30:00\","
                + " \"images\": [], \"author_name\": \"Jana\", \"author_email\": \"reception@twincity.example\"}", News.class);
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                NewsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), news)).setup().get();
        // Lets the activity finish the work posted during setup before the action is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.view_action_email_layout).performClick();
        // Showing a DialogFragment commits its transaction asynchronously, so the looper must run
        // before the tag lookup can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment warning = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(NoEmailClientDialog.TAG);
        // getDialog is the AlertDialog the fragment built, so its message view and buttons can be
        // read directly.
        AlertDialog dialog = (AlertDialog) warning.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.global_error_no_email_client_instaled),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissal also removes the fragment through a posted transaction, and only after this
        // idle does the tag lookup return null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(NoEmailClientDialog.TAG));
    }
}
