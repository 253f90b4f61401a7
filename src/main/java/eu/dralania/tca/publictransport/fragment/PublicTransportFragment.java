/*
 * Shows a paged list of public transport directions and lets the user buy an SMS ticket. Views are
 * bound in loadData, then bindView either shows the stored first page again or asks
 * GetDirectionsService for page mPage. The fragment is the service's update listener, so each page
 * arrives in onNewResult, which rebuilds the adapter for page 1 and appends later pages. mPage is
 * shared state: it goes up after each valid response and is set back to 1 by a pull-to-refresh or
 * an accepted filter result. The buy button opens a dialog, and the item chosen there becomes a
 * prefilled SMS intent.
 */
package eu.dralania.tca.publictransport.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.ui.EmptyRecyclerView;
import eu.dralania.core.utility.FirebaseUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.publictransport.activity.PublicTransferFilterActivity;
import eu.dralania.tca.publictransport.adapter.PublicTransportAdapter;
import eu.dralania.tca.publictransport.dialog.BuySmsTicketDialog;
import eu.dralania.tca.publictransport.model.Direction;
import eu.dralania.tca.publictransport.rest.ApiGetDirectionRequest;
import eu.dralania.tca.publictransport.rest.ApiGetDirectionsResult;
import eu.dralania.tca.publictransport.service.GetDirectionsService;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PublicTransportFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PublicTransportFragment extends BaseFragment implements BuySmsTicketDialog.DialogOnClickListener,
        BaseService.UpdateServiceListener {

    /* TAG */
    public static final String TAG = "PublicTransportFragment";

    /* CONSTANTS */
    private static final    Integer                         TRANSPORT_PAGE_LIMIT            = 15;
    /**
     * Item ids 0 to 2 that the buy-ticket dialog reports to onBuySmsTicketDialogItemClick; each
     * one selects one of the SMS numbers below.
     */
    private static final    int                             ID_NUMBER_0                     = 0;
    private static final    int                             ID_NUMBER_1                     = ID_NUMBER_0 + 1;
    private static final    int                             ID_NUMBER_2                     = ID_NUMBER_1 + 1;
    /**
     * Tags the filter activity launch so that onActivityResult can recognise its result.
     */
    private static final    int                             FILTER_ACTIVITY_REQUEST_CODE    = 247;

    /**
     * SMS_TICKET_NUMBER_0 to _2 are the recipients for the three dialog items, and SMS_TICKET_TEXT
     * is the message body prefilled for each of them.
     */
    @NonNls
    private static final    String  SMS_TICKET_NUMBER_0     = "1140";
    @NonNls
    private static final    String  SMS_TICKET_NUMBER_1     = "1100";
    @NonNls
    private static final    String  SMS_TICKET_NUMBER_2     = "1124";
    @NonNls
    private static final    String  SMS_TICKET_TEXT         = "A";
    /**
     * Used by sendSMS, which appends the number to this scheme to form the intent URI and puts the
     * text under the body extra key.
     */
    @NonNls
    private static final    String  URI_SMS                 = "sms:";
    @NonNls
    private static final    String  EXTRA_SMS_BODY          = "sms_body";

    /* BIND */
    @BindView(R.id.fragment_public_transport_recycler)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.fragment_public_transport_empty)
    LinearLayout mEmptyView;
    @BindView(R.id.fragment_public_transport_list_progress)
    View mProgressView;
    @BindView(R.id.fragment_public_transport_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.fragment_public_transport_buy_ticket_btn)
    AppCompatButton mBuyTicket;

    /* VARIABLES */
    private PublicTransportAdapter      mAdapter                    = null;
    /**
     * Next page to request; starts at 1, goes up by one on each valid directions response, and is
     * set back to 1 before a refresh or a filtered reload.
     */
    private Integer                     mPage                       = 1;
    /**
     * Wraps mAdapter and shows a load-more row while onDataReady(true) is in force; every
     * fillDirections call builds a new one.
     */
    private EndlessRecyclerViewAdapter  mEndlessRecyclerViewAdapter = null;
    /**
     * Whether more pages remain after the last response; kept so that a recreated view can restore
     * the load-more state.
     */
    private boolean                     mDataReady                  = false;
    /**
     * First page from the last page-1 response; bindView shows it again on view recreation instead
     * of fetching.
     */
    private ArrayList<Direction>        mDirectionList              = null;
    /**
     * Set in loadData and used in onDestroyView to clear the bound view fields.
     */
    private Unbinder                    mUnbinder;

    /**
     * Required empty public constructor
     */
    public PublicTransportFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PublicTransportFragment.
     */
    public static PublicTransportFragment newInstance() {
        // An empty Bundle is stored, so handleArguments finds nothing to read.
        Bundle args             = new Bundle();
        PublicTransportFragment fragment   = new PublicTransportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Send screen name to Firebase
        FirebaseUtility.logScreenView(getActivity(), "Public_transport");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder stays null until loadData has bound the views.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    protected CharSequence getTitle() {
        return getResources().getString(R.string.ab_title_fragment_public_transport);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_public_transport;
    }

    @Override
    protected ArrayList<Class<?>> getServiceClass() {
        ArrayList<Class<?>> servicesClasses = new ArrayList<>();

        // The only service listed; because getUpdateServiceListener returns this fragment, its
        // results reach onNewResult.
        servicesClasses.add(GetDirectionsService.class);

        return servicesClasses;
    }

    @Override
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        return this;
    }

    @Override
    protected void handleArguments(final Bundle argument) {
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fragment_public_transport, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Up/home closes the whole host activity rather than popping this fragment.
            case android.R.id.home:
                getActivity().finish();
                return true;
            case R.id.action_filter:
                // The filter screen answers through onActivityResult under this request code; only
                // RESULT_OK there triggers a reload.
                startActivityForResult(PublicTransferFilterActivity.newIntent(getContext()),
                        FILTER_ACTIVITY_REQUEST_CODE);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void loadData() {
        // Binding has to come first, because bindView reads mRecyclerView and mRefreshLayout.
        mUnbinder = ButterKnife.bind(this, mRootView);
        bindView();
    }

    /**
     * Replaces the adapter pair with new ones over directions, so previously appended pages and
     * the scroll position are dropped; dataReady decides whether the load-more row shows. At the
     * list end the wrapper requests page mPage, which onNewResult has already moved past the page
     * just shown.
     */
    public void fillDirections(final List<Direction> directions, final boolean dataReady) {
        mAdapter = new PublicTransportAdapter(directions);
        mEndlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(getActivity(), mAdapter,
                new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // 5001 is the request id of the get-directions call
                        GetDirectionsService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_DIRECTIONS,
                                TRANSPORT_PAGE_LIMIT, mPage);
                    }
                });

        mRecyclerView.setAdapter(mEndlessRecyclerViewAdapter);

        mEndlessRecyclerViewAdapter.onDataReady(dataReady);
    }

    @SuppressWarnings("unused, unchecked")
    @OnClick(R.id.fragment_public_transport_buy_ticket_btn)
    public void startBuySmsTicketDialog() {
        DialogFragment dialog = BuySmsTicketDialog.newInstance();

        // The target lets the dialog reach this fragment, which implements its click listener;
        // request code 0 is not checked here.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), BuySmsTicketDialog.TAG);
    }

    @Override
    public void onNewResult(final ApiResult result) {
        // Results that arrive after the fragment is detached are dropped, and mPage does not
        // advance.
        if (getActivity() == null) {
            return;
        }

        if (result.getRequestId() == ApiServer.REQUEST_ID_GET_DIRECTIONS) {
            // Any directions response stops a pull-to-refresh spinner, whether it is valid or not.
            if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            if (result.isValidResponse()) {
                // Advanced before the response is examined, so a page-1 reply leaves mPage at 2
                // for the next load-more request.
                mPage++;
                ApiGetDirectionsResult  response    = (ApiGetDirectionsResult) result.getResult();
                ApiGetDirectionRequest  request     = (ApiGetDirectionRequest) result.getRequest();

                // A last page turns load-more off; a missing response or paging block counts as
                // more data available.
                if (response != null
                        && response.getPaging() != null
                        && response.getPaging().isLast()) {
                    if (mEndlessRecyclerViewAdapter != null) {
                        mEndlessRecyclerViewAdapter.onDataReady(false);
                    }
                    mDataReady = false;
                } else {
                    if (mEndlessRecyclerViewAdapter != null) {
                        mEndlessRecyclerViewAdapter.onDataReady(true);
                    }
                    mDataReady = true;
                }

                // Pages above 1 are appended to the current adapter; page 1, or a later page with
                // no adapter yet, rebuilds the list. Example: refresh requests page 1, which goes
                // through fillDirections and leaves mPage at 2; scrolling to the end requests page
                // 2, which goes through addItems and leaves mPage at 3.
                if (response != null
                        && request != null
                        && request.getPage() != null
                        && request.getPage() > 1
                        && mAdapter != null) {
                    mAdapter.addItems(response.getDirections());
                } else if (request != null
                        && response != null) {
                    // Only this branch stores the list, so mDirectionList keeps the first page for
                    // view recreation.
                    mDirectionList = response.getDirections();
                    fillDirections(mDirectionList, mDataReady);
                }
            } else if (mEndlessRecyclerViewAdapter != null) {
                // A failed page hides the load-more row, so it does not ask again at once; a
                // refresh starts over from page 1.
                mEndlessRecyclerViewAdapter.onDataReady(false);
            }
            // Ends the loading state set by bindView or onActivityResult, for both valid and
            // failed responses.
            mRecyclerView.setLoading(false);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled filters change nothing here once the superclass has
        // seen them.
        if (requestCode == FILTER_ACTIVITY_REQUEST_CODE  && resultCode == Activity.RESULT_OK) {
            Logcat.d("onActivityResult: requestCode = " + requestCode + ", resultCode = " + resultCode);
            // Turns on the loading indicator and restarts at page 1; the reply rebuilds the
            // adapter through the page-1 branch of onNewResult.
            mRecyclerView.setLoading(true);
            mPage = 1;
            sendGetDirectionsService();
        }
    }

    @Override
    public void onBuySmsTicketDialogItemClick(final int id) {

        // Stays null for an id outside 0 to 2, and sendSMS then returns without doing anything.
        String smsTicketNumber = null;

        switch (id) {
            case ID_NUMBER_0:
                smsTicketNumber = SMS_TICKET_NUMBER_0;
                break;
            case ID_NUMBER_1:
                smsTicketNumber = SMS_TICKET_NUMBER_1;
                break;
            case ID_NUMBER_2:
                smsTicketNumber = SMS_TICKET_NUMBER_2;
                break;
        }

        sendSMS(smsTicketNumber, SMS_TICKET_TEXT);
    }

    @Override
    protected void bindView() {
        mRecyclerView.setEmptyView(mEmptyView, false);
        mRecyclerView.setProgressView(mProgressView);

        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Pull-to-refresh restarts paging from page 1; onNewResult stops the spinner when the
        // reply arrives.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logcat.d("onCreateView - mRefreshLayout: start EventListService");
                mPage = 1;
                sendGetDirectionsService();
            }
        });
        mRefreshLayout.setColorSchemeResources(R.color.global_blue_dark);

        // A stored first page is shown again without a network call and with the saved load-more
        // state; otherwise page mPage is requested with the loading indicator on.
        if (mDirectionList == null || mDirectionList.isEmpty()) {
            mRecyclerView.setLoading(true);
            sendGetDirectionsService();
        } else {
            fillDirections(mDirectionList, mDataReady);
        }

        super.bindView();
    }

    private void sendGetDirectionsService() {
        // Uses the current mPage, so a caller that wants the first page must set mPage to 1 before
        // calling.
        GetDirectionsService.startForRequest(getContext(), ApiServer.REQUEST_ID_GET_DIRECTIONS,
                TRANSPORT_PAGE_LIMIT, mPage);
    }

    private void sendSMS(final String number, final String text) {
        // A null or empty number or text makes this call a no-op.
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(text)) {
            return;
        }

        // ACTION_VIEW on an sms: URI opens a messaging app with the recipient filled in; sms_body
        // prefills the text, and the user still has to send it.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URI_SMS + number));
        intent.putExtra(EXTRA_SMS_BODY, text);

        if (!(getContext() instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No messaging app, e.g. on a tablet: there is nothing to open.
        }
    }
}
