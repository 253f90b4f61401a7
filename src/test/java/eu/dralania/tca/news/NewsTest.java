/*
 * Checks the news screen that MainActivity opens from its drawer: category tabs, the selected
 * category kept in Preferences, read markers for a logged-in user, and the action bar title after
 * switching to events without a network. Setup starts MainActivity and waits until three
 * NewsCategory rows are cached, so the tabs have categories to build from. Each test then opens
 * the news list itself, through openNews or inline, and that step sets mList, which row and
 * rowName read. Teardown destroys MainActivity so its fragments are gone before the next test
 * starts.
 */
package eu.dralania.tca.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import co.uk.rushorm.core.RushSearch;
import eu.dralania.core.model.DrawerItem;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.account.service.LoginService;
import eu.dralania.tca.base.activity.BaseDetailActivity;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.news.activity.NewsDetailActivity;
import eu.dralania.tca.news.model.News;
import eu.dralania.tca.news.model.NewsCategory;

/**
 * News through the drawer and the backend stand-in (three categories, fourteen news).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private ActivityController<MainActivity> mController;
    private MainActivity mMain;
    private RecyclerView mList;

    /**
     * Advances the main looper's clock by millis, running each task that falls due on the way.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void start() {
        // the host creates the provider that Picasso takes its context from
        Robolectric.setupContentProvider(PicassoProvider.class);
        Preferences.setFirstRun(RuntimeEnvironment.getApplication(), false);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        // The wait ends once three NewsCategory rows are cached; the 2-second idle afterwards lets
        // work posted by MainActivity run before a test opens the drawer.
        TestSupport.runServicesAndIdle(() -> new RushSearch().find(NewsCategory.class).size() == 3);
        idle(2000);
    }

    /** Ends the screen, so its fragments stop listening to the services of the next test. */
    @After
    public void close() {
        mController.pause().stop().destroy();
    }

    @Test
    public void categoryTabsFilterTheListAndATapOpensTheNews() {
        openNews();
        TabLayout tabs = mMain.findViewById(R.id.fragment_news_list_tab_layout);
        // Four tabs for three categories; with all 14 rows listed while tab 0 is selected, that
        // tab shows every news item.
        assertEquals(4, tabs.getTabCount());
        assertEquals(14, mList.getAdapter().getItemCount());

        tabs.getTabAt(2).select();
        // Selecting tab 2 narrows the list to 5 rows and stores 2 as the selected category, here
        // the same number as the tab position.
        TestSupport.runServicesAndIdle(() -> mList.getAdapter().getItemCount() == 5);
        assertEquals(2, Preferences.getSelectedNewsCategory(mMain));
        assertEquals("Lift maintenance in the Tower", rowName(0));

        // The row at position 1 is tapped, and the detail built from the started intent must show
        // that row's title.
        row(1).performClick();
        Intent detail = shadowOf(mMain).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        assertEquals(rowName(1), ((TextView) activity.findViewById(R.id.fragment_news_detail_title)).getText().toString());
    }

    @Test
    public void aFreshListShowsAllCategoriesAndKeepsATabPickedBeforeTheListCame() {
        // Category 2 is stored before the list opens, yet the fresh list still selects tab 0, so
        // the stored choice is not applied on opening.
        Preferences.setSelectedNewsCategory(mMain, 2);
        mMain.onDrawerItemClick(DrawerItem.NEWS);
        idle(100);
        TabLayout tabs = mMain.findViewById(R.id.fragment_news_list_tab_layout);
        assertEquals(0, tabs.getSelectedTabPosition());

        // The tab is picked before mList is read and possibly before the list has an adapter; the
        // wait then needs the filtered 5 rows, and the pick must survive the load.
        tabs.getTabAt(2).select();
        mList = mMain.findViewById(R.id.fragment_news_list_recycler);
        TestSupport.runServicesAndIdle(() -> mList.getAdapter() != null && mList.getAdapter().getItemCount() == 5);
        assertEquals(2, Preferences.getSelectedNewsCategory(mMain));
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void openingUnreadNewsMarksItReadAndTheListShowsIt() {
        // Logs in with the demo account and waits until Preferences reports a logged-in user,
        // because the unread marker is checked for such a user.
        LoginService.startForRequest(mMain, ApiServer.REQUEST_ID_LOGIN, "demo@example.com", "demo1234");
        TestSupport.runServicesAndIdle(() -> Preferences.isLoginUser(mMain));
        openNews();
        // Before any news is opened, the first row shows its new marker.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.fragment_news_list_item_new).getVisibility());

        row(0).performClick();
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        // A real start parcels the news before the list marks its own item read.
        ((News) intent.getParcelableExtra(BaseDetailActivity.EXTRA_FRAGMENT_DATA)).setReaded(false);
        Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        TestSupport.runServicesAndIdleFor(1000);

        // back in the list, which loads the news again
        RecyclerView.Adapter<?> before = mList.getAdapter();
        // A pause and resume makes the list load again; the wait ends when the recycler holds a
        // different adapter than before, which assertNotSame then confirms.
        mController.pause().resume();
        TestSupport.runServicesAndIdle(() -> mList.getAdapter() != before);
        idle(100);
        assertNotSame(before, mList.getAdapter());
        // Only the opened news lost its marker; the next row still shows one.
        assertEquals(View.GONE, row(0).findViewById(R.id.fragment_news_list_item_new).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.fragment_news_list_item_new).getVisibility());
    }

    @Test
    public void eventsAfterNewsShowTheirTitleWithoutNetwork() {
        openNews();
        // From here on, the shadow ConnectivityManager reports no active network.
        shadowOf(mMain.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        mMain.onDrawerItemClick(DrawerItem.EVENTS);
        idle(100);
        // The title is compared with the ab_title_fragment_event_detail string resource.
        assertEquals(mMain.getString(R.string.ab_title_fragment_event_detail), mMain.getSupportActionBar().getTitle().toString());
    }

    /**
     * Opens the news from the drawer, stores the recycler in mList and waits until it has rows;
     * row and rowName need this to have run first.
     */
    private void openNews() {
        mMain.onDrawerItemClick(DrawerItem.NEWS);
        idle(100);
        mList = mMain.findViewById(R.id.fragment_news_list_recycler);
        TestSupport.runServicesAndIdle(() -> mList.getAdapter() != null && mList.getAdapter().getItemCount() > 0);
        idle(100);
    }

    /**
     * Gives null for a position that isn't laid out, so the tests only read rows near the top.
     */
    private View row(int position) {
        return mList.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowName(int position) {
        return ((TextView) row(position).findViewById(R.id.fragment_news_list_item_name)).getText().toString();
    }
}
