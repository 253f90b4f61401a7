/*
 * Shows upcoming events fetched through GetEventsService, then filtered on the device by a time
 * window that the user picks with tabs. loadData starts the request. onNewResult keeps the full
 * list, sets today's window, builds the tab labels and calls bindView. bindView rebuilds the tabs
 * and fills the list adapter. When a tab is selected, the end of the window (mEndDate) moves and
 * the adapter is refilled. getTemporaryData applies the window to the full list and also switches
 * the screen between content and empty state. mRightNow is fixed when the fragment is created, and
 * it serves as the request's start date and as the lower bound of every window.
 */
package eu.dralania.tca.event.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.DateTimeUtils;
import eu.dralania.core.utility.FirebaseUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.base.fragment.BaseListFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.event.activity.EventDetailActivity;
import eu.dralania.tca.event.adapter.EventListAdapter;
import eu.dralania.tca.event.model.Event;
import eu.dralania.tca.event.rest.ApiGetEventsResult;
import eu.dralania.tca.event.service.GetEventsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class EventListFragment
        extends BaseListFragment
        implements BaseService.UpdateServiceListener,
        EventListAdapter.ItemViewHolder.OnItemClickListener {

    public static final String TAG = "EventListFragment";

    private static final String SORT_BY_START_DATE = "start_date";
    /**
     * Sent as the page size, so one request can return up to 1000 events.
     */
    private static final Integer EVENT_PAGE_LIMIT = 1000;


    private ArrayList<Event> mEventList;
    private EventListAdapter mAdapter;

    private TabLayout mTabLayout;
    private List<String> mTabTextList;

    /**
     * Set once per fragment instance; loadData never refreshes it, so a reload still asks for
     * events from that moment.
     */
    private Date mRightNow = new Date();
    /**
     * Upper bound of the current window; it starts at the end of today and each select method
     * replaces it.
     */
    private Date mEndDate = DateTimeUtils.setLastHourDate(mRightNow);

    public static EventListFragment newInstance() {
        Bundle bundle = new Bundle();
        EventListFragment fragment = new EventListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_event_list;
    }

    @Override
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        return this;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        // Do nothing
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseUtility.logScreenView(getActivity(),"Events");
    }

    @Override
    public void loadData() {
        if (!isOnline(this)) {
            return;
        }
        showProgress();
        GetEventsService.startForRequest(getActivity(),
                ApiServer.REQUEST_ID_GET_EVENT_LIST,
                mRightNow,
                SORT_BY_START_DATE,
                EVENT_PAGE_LIMIT);
    }

    @Override
    public void onNewResult(@Nullable ApiResult result) {
        // Resources are read below, which needs the fragment to be attached to an activity.
        if (getActivity() == null) {
            return;
        }

        if (result == null) {
            makeErrorSnackbar(getResources().getString(R.string.global_network_unknown_error));
            return;
        }

        // Results with any other request id are ignored.
        if (result.getRequestId() == ApiServer.REQUEST_ID_GET_EVENT_LIST) {
            ApiGetEventsResult eventsResult = (ApiGetEventsResult) result.getResult();

            if (eventsResult == null || eventsResult.getEvents() == null) {
                makeErrorSnackbar(getResources().getString(R.string.global_network_unknown_error));
                return;
            }

            // A new list replaces the old one, so a reload never mixes in older results.
            mEventList = new ArrayList<>();
            mEventList.addAll(eventsResult.getEvents());

            // Today's window must be set before the emptiness check, because getTemporaryData
            // reads mEndDate.
            selectToday();

            mTabTextList = new ArrayList<>();
            mTabTextList.addAll(Arrays.asList(getResources().getStringArray(R.array.fragment_event_tab_text_list)));
            // Without events for today the "today" tab is dropped and the week is shown instead
            if (getTemporaryData().isEmpty()) {
                // The tab handler detects this case by a label count of two, which shifts every
                // position down by one.
                mTabTextList.remove(0);
                selectThisWeek();
            }

            bindView();
        }
    }

    @Override
    public void onEventListItemClick(View view, int position) {
        // The position is one of the shown, filtered events.
        List<Event> eventList = getTemporaryData();
        // Ignores a position beyond the filtered list, which can happen if a tap arrives after a
        // refill has shrunk it.
        if (eventList.size() > position) {
            startEventDetailActivity(eventList.get(position));
        }
    }

    @Override
    protected ArrayList<Class<?>> getServiceClass() {
        ArrayList<Class<?>> classes = new ArrayList<>();
        classes.add(GetEventsService.class);
        return classes;
    }

    @Override
    protected CharSequence getTitle() {
        return getResources().getString(R.string.ab_title_fragment_event_detail);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return mRootView != null ?
                (RecyclerView) mRootView.findViewById(R.id.fragment_event_list_recycler) : null;
    }

    @Override
    protected SwipeRefreshLayout getSwipeRefreshLayout() {
        return mRootView != null ?
                (SwipeRefreshLayout) mRootView.findViewById(R.id.container_content) : null;
    }

    @Override
    protected void bindView() {
        super.bindView();

        RecyclerView recyclerView = getRecyclerView();

        mTabLayout = (TabLayout) mRootView.findViewById(R.id.fragment_event_list_tabs);
        bindViewTabLayout();

        List<Event> eventList = getTemporaryData();
        // The adapter is created on the first bind only; later binds refill the same adapter and
        // keep the scroll view and animator.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            mAdapter = new EventListAdapter(eventList, this);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.refill(eventList, this);
        }
    }

    private void bindViewTabLayout() {
        if (mTabLayout == null || mTabTextList == null) {
            return;
        }

        mTabLayout.setVisibility(View.VISIBLE);
        // Old listeners are removed before the tabs are rebuilt, so no earlier listener re-filters
        // while tabs are added, and listeners don't pile up over repeated binds.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.removeAllTabs();

        TabLayout.Tab tabItem;
        for (int i = 0; i < mTabTextList.size(); i++) {
            tabItem = mTabLayout.newTab().setText(mTabTextList.get(i));
            // Only the first tab is selected, which matches the window onNewResult chose: today,
            // or this week when today was dropped.
            mTabLayout.addTab(tabItem, i == 0);
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Two labels mean the today tab was removed. For example, position 1 then means
                // month, while with three labels it means week.
                if (mTabTextList.size() == 2) {
                    switch (tab.getPosition()) {
                        case 0:
                            selectThisWeek();
                            break;
                        case 1:
                            selectThisMonth();
                            break;
                        default:
                            // Do nothing
                            break;
                    }
                } else {
                    switch (tab.getPosition()) {
                        case 0:
                            selectToday();
                            break;
                        case 1:
                            selectThisWeek();
                            break;
                        case 2:
                            selectThisMonth();
                            break;
                        default:
                            // Do nothing
                            break;
                    }
                }

                // mAdapter stays null until bindView has run once.
                if (mAdapter != null) {
                    mAdapter.refill(getTemporaryData(), EventListFragment.this);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void selectToday() {
        mEndDate = DateTimeUtils.setLastHourDate(mRightNow);
        Logcat.d("onTabSelected: DateTimeUtils.getCurrentWeekLastDay() - " + mEndDate);
        FirebaseUtility.logScreenPartView("Events_Today");
    }

    private void selectThisMonth() {
        mEndDate = DateTimeUtils.getCurrentMonthLastDay();
        Logcat.d("onTabSelected: DateTimeUtils.getCurrentMonthLastDay() - " + mEndDate);
        FirebaseUtility.logScreenPartView("Events_Month");
    }

    private void selectThisWeek() {
        mEndDate = DateTimeUtils.getCurrentWeekLastDay();
        Logcat.d("onTabSelected: DateTimeUtils.getCurrentWeekLastDay() - " + mEndDate);
        FirebaseUtility.logScreenPartView("Events_Week");
    }

    @SuppressWarnings("Convert2streamapi")
    private List<Event> getTemporaryData() {
        List<Event> eventList = new ArrayList<>();
        if (mEventList != null) {
            Event eventItem;
            for (int i = 0; i < mEventList.size(); i++) {
                eventItem = mEventList.get(i);
                boolean startMonthCondition = eventItem.getDate_from().getTime() <= mEndDate.getTime();
                boolean endMonthCondition = eventItem.getDate_to().getTime() >= mRightNow.getTime();
                if (startMonthCondition && endMonthCondition) {
                    eventList.add(eventItem);
                }
            }
        }

        // Every call also switches the screen to content or the empty state, so even the emptiness
        // check in onNewResult updates the screen.
        if (!eventList.isEmpty()) {
            showContent();
        } else {
            showEmpty();
        }
        return eventList;
    }

    private void startEventDetailActivity(Event event) {
        startActivity(EventDetailActivity.newIntent(getContext(), event));
    }
}
