/*
 * Hosts the app's single fragment container and the navigation drawer. onCreate builds the drawer
 * and starts the news-category request. Unless the activity is being restored or this is the first
 * run, it schedules the switch from splash to dashboard 1.5 s later. For a logged-in user it also
 * registers for, then starts, the agreement-list request, and the one result unregisters the
 * listener and may open the agreement pager. Grid and about clicks go through onDrawerItemClick,
 * which marks the item, closes the drawer and replaces the container's fragment. The change
 * methods toggle between a list and its map or pager view.
 */
package eu.dralania.tca.dashboard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.core.adapter.GridDrawerAdapter;
import eu.dralania.core.model.DrawerItem;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.about.fragment.AboutAppFragment;
import eu.dralania.tca.about.fragment.SplashFragment;
import eu.dralania.tca.account.activity.LoginActivity;
import eu.dralania.tca.account.activity.ProfileActivity;
import eu.dralania.tca.account.model.User;
import eu.dralania.tca.agreements.activity.AgreementPagerActivity;
import eu.dralania.tca.agreements.rest.GetAgreementListResult;
import eu.dralania.tca.agreements.service.GetAgreementListService;
import eu.dralania.tca.base.activity.BaseFragmentActivity;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.bikeshare.fragment.BikeShareFragment;
import eu.dralania.tca.dashboard.fragment.DashboardFragment;
import eu.dralania.tca.event.fragment.EventListFragment;
import eu.dralania.tca.news.fragment.NewsListFragment;
import eu.dralania.tca.news.service.GetNewsCategoryService;
import eu.dralania.tca.offer.fragment.OfferListFragment;
import eu.dralania.tca.offer.fragment.OfferPagerFragment;
import eu.dralania.tca.place.fragment.PlaceListFragment;
import eu.dralania.tca.place.fragment.PlaceMapFragment;
import eu.dralania.tca.publictransport.fragment.PublicTransportFragment;
import eu.dralania.tca.restaurant.fragment.RestaurantListFragment;
import eu.dralania.tca.restaurant.fragment.RestaurantMapFragment;
import eu.dralania.tca.tenant.fragment.TenantMapFragment;

import com.garrolix.utility.Logcat;

/**
 * The launcher: shows the splash, then the dashboard; the navigation drawer opens the other
 * areas.
 */
public class MainActivity extends BaseFragmentActivity<BaseFragment, Boolean> implements GridDrawerAdapter.OnItemClickListener,
        BaseService.UpdateServiceListener {

    /**
     * Time in milliseconds from onCreate until the dashboard replaces the splash.
     */
    private static final long SPLASH_DELAY_MILLIS = 1500;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private GridDrawerAdapter mGridDrawerAdapter;
    private TextView mAccountText;
    /**
     * Created on the main thread, so its delayed runnables run there; onDestroy drops any still
     * pending.
     */
    private final Handler mHandler = new Handler();

    public static Intent newIntent(Context context) {
        // Defaults to no back button, so the home button toggles the drawer.
        return newIntent(context, false);
    }

    /**
     * Opens the app's home anew, above nothing else.
     */
    public static Intent newIntent(Context context, boolean showBackButton) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_SHOW_BACK_BUTTON, showBackButton);
        // Combining CLEAR_TASK with NEW_TASK finishes every activity already in the task. Example:
        // started from a detail screen, that screen and all below it close, and this activity is
        // left as the task's only entry.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Only stores the flag; onOptionsItemSelected reads it to decide whether home toggles the
     * drawer or is left to the base class.
     */
    @Override
    protected void handleBackButtonVisibility(@NonNull Intent intent) {
        // The home button of the main screen opens the drawer.
        this.mShowBackButton = intent.getBooleanExtra(EXTRA_SHOW_BACK_BUTTON, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDrawer();
        // The news tabs are built from the stored categories.
        GetNewsCategoryService.startForRequest(this, ApiServer.REQUEST_ID_GET_NEWS_CATEGORY_LIST);
        // On the first run the splash hands over to the tutorial itself.
        if (savedInstanceState == null && !Preferences.isFirstRun(this)) {
            // With savedInstanceState non-null no switch is scheduled, because the restored
            // container already shows a fragment. Example: a fresh start at 0 ms shows the
            // dashboard at 1500 ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDrawerItemClick(DrawerItem.DASHBOARD);
                }
            }, SPLASH_DELAY_MILLIS);
        }
        // Runs on every create, restores included.
        startAppUpdateDialog();
        // A logged-in user is asked for the agreements that are not valid.
        if (savedInstanceState == null && Preferences.isLoginUser(this)) {
            // Registered before the service starts, so the result is not missed.
            BaseService.addUpdateListener(GetAgreementListService.class, this);
            GetAgreementListService.startForRequest(this, ApiServer.REQUEST_ID_PROFILE_AGREEMENT_GET_AGREEMENT_LIST);
        }
    }

    /**
     * The user's agreements, asked for once at the start.
     */
    @Override
    public void onNewResult(ApiResult result) {
        // Removed first, so this runs at most once per registration, even for a failed result.
        // onDestroy removes it again in case no result ever came.
        BaseService.removeUpdateListener(GetAgreementListService.class, this);
        if (result.isValidResponse()) {
            // The listener is registered only under GetAgreementListService, so the result is cast
            // to that service's list result. An invalid response opens nothing.
            AgreementPagerActivity.startIfNotValid(this, ((GetAgreementListResult) result.getResult()).getAgreementList());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Run on every resume, so the account line is correct after returning from login or
        // profile, when the login state may have changed.
        bindAccountItem();
    }

    @Override
    public void onDestroy() {
        // Drops the pending dashboard switch so it cannot replace a fragment on a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        BaseService.removeUpdateListener(GetAgreementListService.class, this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected String getFragmentTag() {
        // The splash tag and instance are what the base activity shows first, before the delayed
        // switch.
        return SplashFragment.TAG;
    }

    @Override
    protected BaseFragment getFragmentInstance() {
        return SplashFragment.newInstance();
    }

    @Override
    protected LinearLayout getSharedElementsTransitionFragmentItemLayout() {
        // This screen has no shared-element layout.
        return null;
    }

    private void setupDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer_layout);
        // The toggle listens to the drawer to animate the home indicator; syncState below makes it
        // match the drawer's current open state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.activity_main_drawer_open, R.string.activity_main_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        if (getSupportActionBar() != null) {
            // Shows the home button that onOptionsItemSelected turns into the drawer toggle.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mDrawerToggle.syncState();

        // The adapter reports grid clicks back to this activity's onDrawerItemClick.
        mGridDrawerAdapter = new GridDrawerAdapter(this, this);
        ((GridView) findViewById(R.id.activity_main_drawer_grid)).setAdapter(mGridDrawerAdapter);

        findViewById(R.id.activity_main_drawer_about_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDrawerItemClick(DrawerItem.ABOUT_APP);
            }
        });
        mAccountText = (TextView) findViewById(R.id.activity_main_drawer_account);
        mAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer closes before the next screen starts, so it is shut on return.
                mDrawerLayout.closeDrawer(GravityCompat.START);
                // Login state is checked at click time, not at setup, so logging in or out in
                // between is honoured.
                if (Preferences.isLoginUser(MainActivity.this)) {
                    startActivity(ProfileActivity.newIntent(MainActivity.this));
                } else {
                    startActivity(LoginActivity.newIntent(MainActivity.this));
                }
            }
        });
    }

    private void bindAccountItem() {
        User user = Preferences.getLastLoggedUser(this);
        // Both the login flag and a stored user are needed. With either missing, the login text
        // shows instead of the user's email.
        if (Preferences.isLoginUser(this) && user != null) {
            mAccountText.setText(getString(R.string.activity_main_drawer_profile, user.getEmail()));
        } else {
            mAccountText.setText(R.string.activity_main_drawer_login);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // When the back button is shown, the home press is left to the base class.
        if (item.getItemId() == android.R.id.home && !mShowBackButton) {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            } else {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer shut does it act as usual.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the area of the item and marks it in the drawer.
     */
    @Override
    public void onDrawerItemClick(DrawerItem item) {
        Logcat.i("onDrawerItemClick %s", item);
        // The item is marked before the id checks, so the highlight moves even for an item that no
        // branch below matches.
        mGridDrawerAdapter.putItem(item);
        mDrawerLayout.closeDrawer(GravityCompat.START);
        // Items are matched by id, and each branch opens one area; for example, ABOUT_AREA opens
        // the tenant map. An item whose id matches no branch only closes the drawer.
        if (item.getId() == DrawerItem.DASHBOARD.getId()) {
            showFragment(DashboardFragment.newInstance(), DashboardFragment.TAG);
        } else if (item.getId() == DrawerItem.NEWS.getId()) {
            showFragment(NewsListFragment.newInstance(), NewsListFragment.TAG);
        } else if (item.getId() == DrawerItem.SPECIAL_OFFERS.getId()) {
            showFragment(OfferListFragment.newInstance(), OfferListFragment.TAG);
        } else if (item.getId() == DrawerItem.RESTAURANTS.getId()) {
            showFragment(RestaurantListFragment.newInstance(), RestaurantListFragment.TAG);
        } else if (item.getId() == DrawerItem.PLACES.getId()) {
            showFragment(PlaceListFragment.newInstance(), PlaceListFragment.TAG);
        } else if (item.getId() == DrawerItem.EVENTS.getId()) {
            showFragment(EventListFragment.newInstance(), EventListFragment.TAG);
        } else if (item.getId() == DrawerItem.PUBLIC_TRANSPORT.getId()) {
            showFragment(PublicTransportFragment.newInstance(), PublicTransportFragment.TAG);
        } else if (item.getId() == DrawerItem.BIKE_SHARE.getId()) {
            showFragment(BikeShareFragment.newInstance(), BikeShareFragment.TAG);
        } else if (item.getId() == DrawerItem.ABOUT_AREA.getId()) {
            showFragment(TenantMapFragment.newInstance(), TenantMapFragment.TAG);
        } else if (item.getId() == DrawerItem.ABOUT_APP.getId()) {
            showFragment(AboutAppFragment.newInstance(), AboutAppFragment.TAG);
        }
    }

    /**
     * Swaps the offer list and the offer pager.
     */
    public void changeOfferFragment() {
        // Anything in the container other than the offer list, null included, leads to the list.
        if (getCurrentFragment() instanceof OfferListFragment) {
            showFragment(OfferPagerFragment.newInstance(), OfferPagerFragment.TAG);
        } else {
            showFragment(OfferListFragment.newInstance(), OfferListFragment.TAG);
        }
    }

    /**
     * Swaps the place list and the place map.
     */
    public void changePlaceFragment() {
        // Anything in the container other than the place list, null included, leads to the list.
        if (getCurrentFragment() instanceof PlaceListFragment) {
            showFragment(PlaceMapFragment.newInstance(), PlaceMapFragment.TAG);
        } else {
            showFragment(PlaceListFragment.newInstance(), PlaceListFragment.TAG);
        }
    }

    /**
     * Swaps the restaurant list and the restaurant map.
     */
    public void changeRestaurantFragment() {
        // Anything in the container other than the restaurant list, null included, leads to the
        // list.
        if (getCurrentFragment() instanceof RestaurantListFragment) {
            showFragment(RestaurantMapFragment.newInstance(), RestaurantMapFragment.TAG);
        } else {
            showFragment(RestaurantListFragment.newInstance(), RestaurantListFragment.TAG);
        }
    }

    /**
     * Returns null while the container holds no fragment.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void showFragment(Fragment fragment, String tag) {
        // Every area goes into R.id.fragment_container, the same container getCurrentFragment
        // reads for the toggles.
        replaceFragment(R.id.fragment_container, fragment, tag);
    }
}
