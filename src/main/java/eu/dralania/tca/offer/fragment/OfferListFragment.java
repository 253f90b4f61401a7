/*
 * Shows the offer list in a RecyclerView with swipe-to-refresh. loadData starts
 * GetOfferListService when online, onNewResult stores the returned offers in mOfferList, and
 * bindView either builds or refills the adapter or shows the empty state. mOfferList is shared by
 * the adapter filter, the refresh and item clicks, so each reads whatever list the latest result
 * or refresh left there. The menu either closes the activity or asks MainActivity to switch to the
 * pager view. Tapping an item opens the detail screen for that offer.
 */
package eu.dralania.tca.offer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.FirebaseUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.base.fragment.BaseListFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.offer.activity.OfferDetailActivity;
import eu.dralania.tca.offer.adapter.OfferListAdapter;
import eu.dralania.tca.offer.model.Offer;
import eu.dralania.tca.offer.rest.ApiGetOfferListResult;
import eu.dralania.tca.offer.service.GetOfferListService;
import eu.dralania.tca.offer.utility.OfferUtility;

import java.util.ArrayList;
import java.util.List;

public class OfferListFragment extends BaseListFragment implements BaseService.UpdateServiceListener, OfferListAdapter.ItemViewHolder.OnItemClickListener {
    public static final String TAG = "OfferListFragment";

    /**
     * Starts empty, is replaced wholesale by each valid list result and is cleared by onRefresh;
     * bindView treats null or empty as no content.
     */
    private List<Offer> mOfferList;
    private OfferListAdapter mOfferListAdapter;
    /**
     * Passed as the filter query, together with mOfferList, to OfferUtility.getFilteredOfferList
     * whenever the adapter is built or refilled.
     */
    private String mQueryText;

    public OfferListFragment() {
        super();
        mOfferList = new ArrayList<>();
    }

    public static OfferListFragment newInstance(){
        Bundle args = new Bundle();
        OfferListFragment offerListFragment = new OfferListFragment();
        offerListFragment.setArguments(args);
        return offerListFragment;
    }

    @Override
    protected void handleArguments(Bundle arguments) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseUtility.logScreenView(getActivity(), "Special_offers");
    }

    /*
        REST MANAGEMENT
     */

    @Override
    public void loadData() {
        // When offline, no request starts and no progress is shown, so the list keeps its current
        // contents.
        if (isOnline(this)) {
            showProgress();
            GetOfferListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_OFFER_LIST);
        }
    }

    @Override
    public void onNewResult(ApiResult apiResult) {
        // Results can arrive after the fragment is detached, and the resource and view work below
        // needs an attached activity.
        if (getActivity() == null) return;

        if (apiResult != null) {
            // An invalid response, or a result for another request id, leaves mOfferList unchanged
            // with no error shown; only a null result raises the snackbar.
            if (apiResult.isValidResponse() && apiResult.getRequestId() == ApiServer.REQUEST_ID_GET_OFFER_LIST) {
                ApiGetOfferListResult apiGetOfferListResult = (ApiGetOfferListResult) apiResult.getResult();
                if (apiGetOfferListResult != null) {
                    Logcat.i("offerList size: " + apiGetOfferListResult.getOfferList().size());
                    mOfferList = apiGetOfferListResult.getOfferList();
                }
            }
        }
        else makeErrorSnackbar(getResources().getString(R.string.global_network_unknown_error));
        // Runs on every path past the detach check, so the screen always leaves the progress state
        // for either the content or the empty view.
        bindView();
    }

    /*
        EVENT MANAGEMENT
     */

    @Override
    public void onRefresh() {
        // Clearing the list first means a reload that returns nothing ends in the empty view
        // rather than showing stale offers.
        mOfferList = new ArrayList<>();
        // No adapter exists yet while no offer has been shown.
        if (mOfferListAdapter != null)
            mOfferListAdapter.refill(mOfferList, this);
        showContentProgress();
        super.onRefresh();
    }

        /*
        MENU EVENT MANAGEMENT
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_fragment_offer_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;

            case R.id.menu_pager:
                changeOfferFragment();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

        /*
        FRAGMENT EVENT MANAGEMENT
     */

    @Override
    public void onOfferItemClick(View view, int position) {
        // position indexes mOfferList directly, so it has to match the order of items the adapter
        // shows.
        Offer offer = mOfferList.get(position);
        startOfferDetailActivity(offer);
    }

    /*
        LIST SERVICE MANAGEMENT
     */

    @Override
    protected ArrayList<Class<?>> getServiceClass() {
        ArrayList<Class<?>> serviceList = new ArrayList<>();
        serviceList.add(GetOfferListService.class);
        return serviceList;
    }

    /*
        UI MANAGEMENT
     */

    @Override
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        return this;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        // Returns null before the root view is inflated, and setupRecycler dereferences the
        // result, so binding must happen after inflation.
        return mRootView != null ? (RecyclerView) mRootView.findViewById(R.id.fragment_offer_list_recycler) : null;
    }

    @Override
    protected SwipeRefreshLayout getSwipeRefreshLayout() {
        return mRootView != null ? (SwipeRefreshLayout) mRootView.findViewById(R.id.fragment_offer_list_recycler_refresh) : null;
    }

    @Override
    protected CharSequence getTitle() {
        return getResources().getString(R.string.ab_title_special_offers);
    }

    @Override
    protected void bindView() {
        // Example: a result with zero offers gives false, which shows the empty view without
        // touching the adapter.
        boolean isOfferListAvailable = (mOfferList != null && mOfferList.size() > 0);

        if (isOfferListAvailable) {
            setupRecycler();
            showContent();
        } else showEmpty();
        super.bindView();
    }

    private void setupRecycler() {
        RecyclerView recyclerView = getRecyclerView();

        // The first bind creates the adapter, and later binds refill that same instance;
        // setAdapter below attaches it in both cases.
        if (recyclerView.getAdapter() == null)
            mOfferListAdapter = new OfferListAdapter(OfferUtility.getFilteredOfferList(mOfferList, mQueryText), this);
        else
            mOfferListAdapter.refill(OfferUtility.getFilteredOfferList(mOfferList, mQueryText), this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mOfferListAdapter);
    }

    /*
        INTENT MANAGEMENT
     */

    private void changeOfferFragment() {
        // Only MainActivity hosts the switch between list and pager; under any other host this
        // menu item does nothing.
        if (getActivity() != null && getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).changeOfferFragment();
    }

    private void startOfferDetailActivity(Offer offer) {
        Logcat.i(offer.toString());
        Intent intent = OfferDetailActivity.newIntent(getContext(), offer);
        startActivity(intent);
    }

    /*
        BASE METHOD
     */

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_offer_list;
    }

}
