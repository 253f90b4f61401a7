/*
 * Shows a searchable list of tenants grouped under sticky headers and opens a detail screen when
 * one is tapped. loadData binds the views and calls bindView, which either starts
 * TenantGetListService with the tenant-list request id and puts the recycler into its loading
 * state, or reuses the cached mTenantList. The service's answer arrives in onNewResult, which
 * stores the list and builds the adapter through fillTenants. Text from the action bar SearchView
 * is passed to the adapter's filter, and collapsing the search item clears the filter. mAdapter
 * stays null until the first fill, so the search callbacks check it before use.
 */
package eu.dralania.tca.tenant.fragment;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.ui.EmptyRecyclerView;
import eu.dralania.core.utility.FirebaseUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.tenant.activity.TenantDetailActivity;
import eu.dralania.tca.tenant.adapter.TenantListAdapter;
import eu.dralania.tca.tenant.model.Tenant;
import eu.dralania.tca.tenant.rest.ApiGetTenantListResult;
import eu.dralania.tca.tenant.services.TenantGetListService;

import java.util.ArrayList;
import java.util.List;

public class TenantListFragment extends BaseFragment
        implements BaseService.UpdateServiceListener, TenantListAdapter.OnTenantItemClickListener {

    public static final String TAG = TenantListFragment.class.getSimpleName();
    /**
     * Passed to the adapter's filter when the search box is emptied.
     */
    private static final String EMPTY_FILTER = "";
    /**
     * Set in loadData and released in onDestroyView; it stays null if the views were never bound.
     */
    Unbinder mUnbinder;
    @BindView(R.id.fragment_tenant_list_recycler)
    EmptyRecyclerView mRecyclerview;
    @BindView(R.id.fragment_tenant_list_empty)
    LinearLayout mEmptyView;
    @BindView(R.id.fragment_tenant_list_progress)
    ProgressBar mProgressBar;
    /**
     * Kept across view recreation so bindView can refill the list without a new request; it is
     * replaced on every valid tenant-list result.
     */
    private List<Tenant> mTenantList;

    /**
     * Held so the data observer can invalidate headers after the adapter's data changes.
     */
    private StickyRecyclerHeadersDecoration mDecoration;
    private TenantListAdapter mAdapter;
    /**
     * Last search text; it becomes the empty string once the box is cleared.
     */
    private String mQueryText;

    /**
     * The arguments bundle is empty, and handleArguments ignores it.
     */
    public static TenantListFragment newInstance() {
        Bundle args = new Bundle();
        TenantListFragment fragment = new TenantListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseUtility.logScreenView(getActivity(), "About_List_tenants");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fragment_tenant_list, menu);
        // The search menu item must carry a SearchView action view, otherwise this cast throws a
        // ClassCastException.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(
                menu.findItem(R.id.menu_fragment_list_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Logcat.e(s);
                // Submitting only records the text and hides the keyboard, because the list is
                // already filtered on each change.
                mQueryText = s;
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every keystroke refilters the list, and an empty box resets the filter to
                // EMPTY_FILTER; returning false leaves the default handling to the SearchView.
                if (s.length() != 0) mQueryText = s;
                else mQueryText = EMPTY_FILTER;

                if (mAdapter != null) mAdapter.setFilter(mQueryText);

                return false;
            }
        });
        searchView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {

                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Clear the query on back key press
                    if (i == KeyEvent.KEYCODE_BACK) {
                        searchView.setQuery("", false);
                    }
                }

                return true;
            }
        });
        // Collapsing the search action restores the full list through flushFilter, but mQueryText
        // keeps its last value.
        MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.menu_fragment_list_search),
            new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {

                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if (mAdapter != null) mAdapter.flushFilter();
                    return true;
                }
            });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up/Home closes the whole host activity.
                getActivity().finish();
                return true;
            // The search item is consumed here because its action view does the work.
            case R.id.menu_fragment_list_search:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void loadData() {

        // mRootView must already hold the inflated layout, because bindView uses the bound views
        // straight after this call.
        mUnbinder = ButterKnife.bind(this, mRootView);

        bindView();
    }

    @Override
    public void onTenantClick(Tenant tenant) {
        startTenantDetailActivity(tenant);
    }

    @Override
    public void onNewResult(ApiResult apiResult) {
        // A result can arrive after the fragment is detached; with no activity there is nothing to
        // update, so the result is dropped.
        if (getActivity() == null) {
            return;
        }

        // 4002 is the tenant list request id
        if (apiResult.getRequestId() == ApiServer.REQUEST_ID_GET_TENANT_LIST) {
            // Loading is switched off for both success and failure, so the progress view never
            // stays up after an answer.
            mRecyclerview.setLoading(false);

            if (apiResult.isValidResponse()) {
                // The cast relies on this request id always carrying an ApiGetTenantListResult.
                ApiGetTenantListResult apiResultData = (ApiGetTenantListResult) apiResult.getResult();
                mTenantList = apiResultData.getTenants();
                fillTenants(mTenantList);
            } else {
                Toast.makeText(getContext(),
                               R.string.fragment_tenant_list_error_comunication,
                               Toast.LENGTH_SHORT)
                     .show();
            }
        }
    }

    @Override
    protected void bindView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setEmptyView(mEmptyView, false);
        mRecyclerview.setProgressView(mProgressBar);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());

        // A null or empty cached list triggers a fresh request. An empty server reply therefore
        // causes a new fetch each time the view is rebuilt, while a list of, say, 12 tenants is
        // shown at once with no request.
        if (mTenantList == null || mTenantList.isEmpty()) {
            mRecyclerview.setLoading(true);
            TenantGetListService.startForRequest(getContext(), ApiServer.REQUEST_ID_GET_TENANT_LIST);
        } else {
            fillTenants(mTenantList);
        }
        // The base bindView runs last, after the recycler is fully configured.
        super.bindView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tenant_list;
    }

    @Override
    protected CharSequence getTitle() {
        return getResources().getString(R.string.ab_title_fragment_tenant_list);
    }

    @Override
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        return this;
    }

    @Override
    protected void handleArguments(Bundle args) {

    }

    /**
     * Names TenantGetListService as the only service class this fragment returns.
     */
    @Override
    protected ArrayList<Class<?>> getServiceClass() {
        ArrayList<Class<?>> services = new ArrayList<>();
        services.add(TenantGetListService.class);
        return services;
    }

    private void fillTenants(List<Tenant> tenants) {
        // Each fill builds a new adapter and a new decoration, with this fragment as the click
        // listener.
        mAdapter = new TenantListAdapter(getContext(), tenants, this);
        mRecyclerview.setAdapter(mAdapter);
        // The assignment inside the call stores the decoration for the data observer.
        mRecyclerview.addItemDecoration(mDecoration = new StickyRecyclerHeadersDecoration(mAdapter));
        registerAdapterDataObserver();
    }

    private void startTenantDetailActivity(Tenant tenant) {
        startActivity(TenantDetailActivity.newIntent(getContext(), tenant));
    }

    /**
     * Must be called after mAdapter and mDecoration are assigned, as fillTenants does. Only full
     * onChanged notifications refresh the headers; range notifications do not.
     */
    private void registerAdapterDataObserver() {
        // Refresh sticky headers whenever the adapter data changes
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mDecoration.invalidateHeaders();
            }
        });
    }
}
