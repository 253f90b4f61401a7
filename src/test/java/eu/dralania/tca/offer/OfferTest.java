/*
 * Exercises the special offers in MainActivity (list, pager, detail), the use of a once-only
 * voucher and the pager adapter's own countdown. startOffers starts MainActivity after its first
 * run, waits for the dashboard and then for a laid-out offer list; most tests begin there, while
 * two build OfferDetailActivity or a bare OfferViewPagerAdapter directly. The MainActivity and
 * OfferDetailActivity controllers are collected in mControllers and destroyed in teardown. The
 * voucher test watches PostUseOfferService through BaseService's update listeners and removes its
 * listener in a finally block.
 */
package eu.dralania.tca.offer;

import static eu.dralania.tca.TestSupport.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import eu.dralania.core.model.DrawerItem;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.DateTimeUtils;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.account.activity.LoginActivity;
import eu.dralania.tca.account.dialog.UserNotLoggedDialog;
import eu.dralania.tca.account.service.LoginService;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.dashboard.fragment.DashboardFragment;
import eu.dralania.tca.offer.activity.OfferDetailActivity;
import eu.dralania.tca.offer.adapter.OfferViewPagerAdapter;
import eu.dralania.tca.offer.dialog.OfferVoucherRedeemDialog;
import eu.dralania.tca.offer.fragment.OfferDetailFragment;
import eu.dralania.tca.offer.fragment.OfferListFragment;
import eu.dralania.tca.offer.fragment.OfferPagerFragment;
import eu.dralania.tca.offer.model.Offer;
import eu.dralania.tca.offer.service.PostUseOfferService;
import eu.dralania.tca.restaurant.activity.RestaurantDetailActivity;

/**
 * The special offers as MainActivity shows them (list, pager, detail) and the use of a voucher,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferTest {

    /**
     * Name of the first offer in the list; the list, pager and detail checks all look for it.
     */
    private static final String DESSERT = "Free dessert with a lunch menu";

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Controllers in creation order; teardown pauses, stops and destroys each one.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @Before
    public void startPicasso() {
        // the host creates the provider that Picasso takes its context from
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void destroyActivities() {
        // their fragments stop listening to the services
        for (ActivityController<?> controller : mControllers) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void offerListShowsTheOffersAndOpensTheDetail() {
        MainActivity main = startOffers();
        RecyclerView list = current(main).getView().findViewById(R.id.fragment_offer_list_recycler);
        assertEquals(6, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(DESSERT, text(row, R.id.fragment_offer_list_item_name));
        assertEquals("Twin City Canteen", text(row, R.id.fragment_offer_list_item_restaurant_name));
        // Both 24d and 25d are accepted, since the remaining days depend on when the test runs.
        assertTrue(text(row, R.id.fragment_offer_list_item_time_days).matches("2[45]d"));

        // pull to refresh empties the list and loads it again
        ((OfferListFragment) current(main)).onRefresh();
        // onRefresh clears the adapter at once, before any answer arrives; the wait then needs all
        // six offers back and at least one laid-out child to click.
        assertEquals(0, list.getAdapter().getItemCount());
        TestSupport.runServicesAndIdle(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0);

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OfferDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The offer travels under the "fragment_data" extra and must be the tapped DESSERT offer.
        assertEquals(DESSERT, ((Offer) detail.getParcelableExtra("fragment_data")).getName());
    }

    @Test
    public void pagerShowsTheOwnersAndCountsDownAndAGuestIsSentToLogin() {
        MainActivity main = startOffers();
        // The pager menu item replaces the list; the wait needs OfferPagerFragment current and all
        // six pages present as pager children, which page() relies on, and the 2-second idle lets
        // posted page work run.
        shadowOf(main).clickMenuItem(R.id.menu_pager);
        TestSupport.runServicesAndIdle(() -> current(main) instanceof OfferPagerFragment && pager(main).getAdapter() != null
                && pager(main).getChildCount() == 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // a restaurant offer shows its restaurant, a place offer its place
        View dessert = page(main, DESSERT);
        // A page is found by its title among the pager's children, not by position.
        assertEquals(View.VISIBLE, dessert.findViewById(R.id.fragment_offer_detail_restaurant_layout).getVisibility());
        assertEquals("Twin City Canteen", text(dessert, R.id.fragment_offer_detail_restaurant_name));
        assertEquals("FitZone", text(page(main, "First training free"), R.id.fragment_offer_detail_restaurant_name));
        // Unlike the list row, the pager page shows the days without a suffix.
        assertTrue(text(dessert, R.id.fragment_offer_detail_time_days).matches("2[45]"));

        // A guest tapping the voucher gets UserNotLoggedDialog; confirming it starts LoginActivity
        // with true under "fragment_data".
        dessert.findViewById(R.id.fragment_offer_detail_voucher_right_layout).performClick();
        TestSupport.runServicesAndIdle(() -> main.getSupportFragmentManager().findFragmentByTag(UserNotLoggedDialog.TAG) != null);
        clickPositive(main, UserNotLoggedDialog.TAG);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("fragment_data", false));
    }

    @Test
    public void loggedInUserRedeemsAOnceOnlyVoucher() {
        // The user logs in before MainActivity starts, so the detail opens for a logged-in user.
        LoginService.startForRequest(mContext, ApiServer.REQUEST_ID_LOGIN, "demo@example.com", "demo1234");
        TestSupport.runServicesAndIdle(() -> Preferences.isLoginUser(mContext));
        List<ApiResult> uses = new ArrayList<>();
        // Collects each ApiResult that PostUseOfferService reports; the listener is registered
        // through a static method, so the finally block removes it even when an assertion fails.
        BaseService.UpdateServiceListener listener = uses::add;
        BaseService.addUpdateListener(PostUseOfferService.class, listener);
        try {
            MainActivity main = startOffers();
            ((RecyclerView) current(main).getView().findViewById(R.id.fragment_offer_list_recycler)).getChildAt(0).performClick();
            // Taps the first row, the DESSERT offer, and builds the detail from the intent
            // MainActivity started.
            ActivityController<OfferDetailActivity> controller =
                    Robolectric.buildActivity(OfferDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            mControllers.add(controller);
            OfferDetailActivity detail = controller.get();
            // The test waits for the voucher layout to exist before tapping it.
            TestSupport.runServicesAndIdle(() -> detail.findViewById(R.id.fragment_offer_detail_voucher_right_layout) != null);

            detail.findViewById(R.id.fragment_offer_detail_voucher_right_layout).performClick();
            TestSupport.runServicesAndIdle(() -> detail.getSupportFragmentManager().findFragmentByTag(OfferVoucherRedeemDialog.TAG) != null);
            // Confirming the redeem dialog sends the use; the wait ends with the first result,
            // which must be a valid response, and a toast must say the once-only voucher is used.
            clickPositive(detail, OfferVoucherRedeemDialog.TAG);
            TestSupport.runServicesAndIdle(() -> !uses.isEmpty());
            assertTrue(uses.get(0).isValidResponse());
            assertTrue(ShadowToast.showedToast(mContext.getString(R.string.fragment_offer_detail_voucher_once_used_toast_text)));

            // still used after the screen comes back: a tap only says so
            controller.pause().resume();
            // After pause and resume the voucher keeps its used state: rotated background visible
            // and redeem label gone.
            TestSupport.runServicesAndIdleFor(200);
            assertEquals(View.VISIBLE, detail.findViewById(R.id.fragment_offer_detail_voucher_right_bg_rotated).getVisibility());
            assertEquals(View.GONE, detail.findViewById(R.id.fragment_offer_detail_voucher_right_redeem).getVisibility());
            // Toasts are reset so the count below covers only this tap, which must show one toast
            // and open no redeem dialog.
            ShadowToast.reset();
            detail.findViewById(R.id.fragment_offer_detail_voucher_right_layout).performClick();
            TestSupport.runServicesAndIdleFor(200);
            assertEquals(1, ShadowToast.shownToastCount());
            assertNull(detail.getSupportFragmentManager().findFragmentByTag(OfferVoucherRedeemDialog.TAG));

            // the restaurant row leads to the restaurant
            detail.findViewById(R.id.fragment_offer_detail_restaurant_layout).performClick();
            assertEquals(RestaurantDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        } finally {
            BaseService.removeUpdateListener(PostUseOfferService.class, listener);
        }
    }

    @Test
    public void eachPagerPageCountsDownAndExpiresItself() {
        // A bare Activity hosts the adapter, so OfferViewPagerAdapter is tested without
        // MainActivity, and the pages are created straight from the adapter.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Offers 1 and 3 end in ten days (864,000,000 ms), offer 2 in two seconds.
        OfferViewPagerAdapter adapter = new OfferViewPagerAdapter(activity, Arrays.asList(
                offer(1, 10L * 24 * 3600 * 1000), offer(2, 2000), offer(3, 10L * 24 * 3600 * 1000)), null);
        View running = (View) adapter.instantiateItem(container, 0);
        View ending = (View) adapter.instantiateItem(container, 1);
        View last = (View) adapter.instantiateItem(container, 2);

        // Three seconds later offer 2 has ended and shows the rotated background while offer 3
        // does not; offer 1 has just under ten days left, so its day count reads 9.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, ending.findViewById(R.id.fragment_offer_detail_voucher_right_bg_rotated).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.fragment_offer_detail_voucher_right_bg_rotated).getVisibility());
        assertEquals("9", text(running, R.id.fragment_offer_detail_time_days));

        // a destroyed page stops its own countdown
        adapter.destroyItem(container, 0, running);
        ((TextView) running.findViewById(R.id.fragment_offer_detail_time_seconds)).setText("");
        // The seconds field was blanked by hand after destroyItem; a countdown still running on
        // that page would write into it again during this 2-second idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", text(running, R.id.fragment_offer_detail_time_seconds));
    }

    @Test
    public void detailOpensWithoutAnOfferOrItsEndDate() {
        // an offer without an end date has ended now
        Offer noEnd = offer(4, 0);
        // offer(4, 0) ends now, and setDateTo(null) then removes the end date altogether before
        // the detail opens through OfferDetailActivity.newIntent.
        noEnd.setDateTo(null);
        ActivityController<OfferDetailActivity> controller = Robolectric.buildActivity(OfferDetailActivity.class,
                OfferDetailActivity.newIntent(mContext, noEnd)).setup();
        mControllers.add(controller);
        OfferDetailActivity detail = controller.get();
        TestSupport.runServicesAndIdleFor(1500);
        // The title is looked up from the window's decor view; the offer shows its name and the
        // rotated background, as an ended offer does.
        assertEquals("Offer 4", text(detail.getWindow().getDecorView(), R.id.fragment_offer_detail_title));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fragment_offer_detail_voucher_right_bg_rotated).getVisibility());

        // the position and plain factories store no offer: the screen stays blank
        detail.replaceFragment(OfferDetailFragment.newInstance(2), OfferDetailFragment.TAG);
        TestSupport.runServicesAndIdleFor(200);
        // A pause and resume runs between the two fragment replacements, and after the second one
        // the title is empty.
        controller.pause().resume();
        detail.replaceFragment(OfferDetailFragment.newInstance(), OfferDetailFragment.TAG);
        TestSupport.runServicesAndIdleFor(200);
        assertEquals("", text(detail.getWindow().getDecorView(), R.id.fragment_offer_detail_title));
    }

    /**
     * Builds a once-type offer whose end is millisLeft from now, formatted with
     * DateTimeUtils.API_DATE_FORMAT; passing 0 gives an offer ending now.
     */
    private static Offer offer(int id, long millisLeft) {
        Offer offer = new Offer();
        offer.setOfferId(id);
        offer.setName("Offer " + id);
        offer.setType("once");
        offer.setDateTo(DateTimeUtils.API_DATE_FORMAT.format(new Date(System.currentTimeMillis() + millisLeft)));
        return offer;
    }

    /**
     * Starts the app after its first run and opens the offers from the drawer.
     */
    private MainActivity startOffers() {
        // The first run is marked done before MainActivity is built.
        Preferences.setFirstRun(mContext, false);
        ActivityController<MainActivity> controller = TestSupport.setupMain();
        mControllers.add(controller);
        MainActivity main = controller.get();
        // The drawer click is sent only once DashboardFragment is current; the second wait needs
        // the offer recycler to have a laid-out child, because the tests tap or read it.
        TestSupport.runServicesAndIdle(() -> current(main) instanceof DashboardFragment);
        main.onDrawerItemClick(DrawerItem.SPECIAL_OFFERS);
        TestSupport.runServicesAndIdle(() -> current(main) instanceof OfferListFragment && current(main).getView() != null
                && ((RecyclerView) current(main).getView().findViewById(R.id.fragment_offer_list_recycler)).getChildCount() > 0);
        return main;
    }

    /**
     * Finds the DialogFragment under tag and clicks the positive button of its AlertDialog, then
     * runs 100 ms for the click's work; callers wait for the tag first, since a missing fragment
     * fails here.
     */
    private static void clickPositive(android.support.v4.app.FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.runServicesAndIdleFor(100);
    }

    /**
     * The pager of the current fragment; callers have made OfferPagerFragment current first.
     */
    private static ViewPager pager(MainActivity main) {
        return current(main).getView().findViewById(R.id.fragment_offer_pager_viewpager);
    }

    /**
     * Searches only the pager's child views, so the page must already be instantiated; an unknown
     * title fails with an AssertionError naming it.
     */
    private static View page(MainActivity main, String title) {
        ViewGroup pager = pager(main);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (title.equals(text(pager.getChildAt(i), R.id.fragment_offer_detail_title))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + title);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
