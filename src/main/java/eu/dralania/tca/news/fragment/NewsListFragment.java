/*
 * Shows a list of news items, filtered by a category picked from a row of tabs. Each resume calls
 * loadData, which binds the views, rebuilds the tabs from categories stored on the device, and,
 * when online, starts GetNewsListService for the selected category. The service answers through
 * onNewResult, which stores the list and calls bindView to show either the list or the empty
 * state. The selected category lives in Preferences: a tab pick writes it and calls loadData,
 * which reads it both to preselect a tab and to build the request. Tapping a row opens the detail
 * screen and marks that item read.
 */
package eu.dralania.tca.news.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.uk.rushorm.core.RushSearch;

import com.amulyakhare.textdrawable.TextDrawable;

import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.FirebaseUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.news.activity.NewsDetailActivity;
import eu.dralania.tca.news.adapter.NewsListAdapter;
import eu.dralania.tca.news.model.News;
import eu.dralania.tca.news.model.NewsCategory;
import eu.dralania.tca.news.rest.ApiGetNewsListRequest;
import eu.dralania.tca.news.rest.ApiGetNewsListResult;
import eu.dralania.tca.news.service.GetNewsListService;

import java.util.ArrayList;

import org.jetbrains.annotations.NonNls;

public class NewsListFragment extends BaseFragment
        implements BaseService.UpdateServiceListener, NewsListAdapter.ItemViewHolder.OnItemClickListener {

    @SuppressWarnings("WeakerAccess")
    public static final String TAG = "NewsListFragment";

    /**
     * Passed as page and page size to the service, so one request for page 1 with up to 1000 items
     * is made and no later pages are ever asked for.
     */
    private static final Integer PAGE = 1;
    private static final Integer NEWS_PAGE_LIMIT = 1000;
    /**
     * Column RushSearch sorts stored categories by, ascending, which fixes the left-to-right order
     * of the category tabs after the All tab.
     */
    @NonNls
    private static final String RUSH_SORTING_PARAMETER_CATEGORY_ID = "categoryID";


    /**
     * Visible in every screen state except offline, so the category can still be changed while the
     * list is empty or loading.
     */
    @BindView(R.id.fragment_news_list_tab_layout_container)
    FrameLayout mTabLayoutContainer;
    @BindView(R.id.fragment_news_list_tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.fragment_news_list_recycler)
    RecyclerView mRecyclerView;

    private NewsListAdapter mAdapter;
    /**
     * Last list received from the service; stays null until a valid result arrives, and its
     * indexes match adapter positions in onNewsItemClick.
     */
    private ArrayList<News> mNewsList;
    /**
     * Read again on each bindView and handed to each new adapter.
     */
    private boolean mUserLogged;

    /**
     * Null until the first loadData, which is what lets loadData tell the first load apart from
     * later ones.
     */
    private Unbinder mUnbinder;

    public static NewsListFragment newInstance() {
        NewsListFragment fragment = new NewsListFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        // we dont use arguments
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged in onCreate, so once per fragment instance rather than on each resume.
        FirebaseUtility.logScreenView(getActivity(), "News");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refetches the list, for example after returning from the
        // detail screen.
        loadData();
    }

    @Override
    public void loadData() {
        // The first load of this fragment resets the filter to 0, before the tabs read it, so a
        // fresh screen shows and asks for every category; a tab picked later is kept.
        if (mUnbinder == null) {
            Preferences.setSelectedNewsCategory(getContext(), 0);
        }

        // Binding has to come before setupTabLayout, which needs mTabLayout to be set.
        mUnbinder = ButterKnife.bind(this, mRootView);

        setupTabLayout();

        // When isOnline is false, this method starts no request and shows no progress.
        if (isOnline(this)) {
            showProgress();
            // The answer comes back through onNewResult, where it is matched by
            // REQUEST_ID_GET_NEWS_LIST.
            GetNewsListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_NEWS_LIST,
                    Preferences.getSelectedNewsCategory(getContext()), NEWS_PAGE_LIMIT, PAGE);
        }
    }

    @Override
    public void onNewResult(ApiResult result) {
        // A null activity means the fragment is no longer attached, and getResources would then
        // throw, so the result is dropped.
        if (getActivity() == null) {
            return;
        }

        if (result.getRequestId() == ApiServer.REQUEST_ID_GET_NEWS_LIST) {
            if (result.isValidResponse()) {
                ApiGetNewsListResult apiResult = (ApiGetNewsListResult) result.getResult();
                ApiGetNewsListRequest request = (ApiGetNewsListRequest) result.getRequest();
                // If either the request or the result is null, the previous mNewsList is kept.
                if (request != null && apiResult != null) {
                    mNewsList = apiResult.getNews();
                    // Before the first non-empty bind there is no adapter; bindView then builds
                    // one around the new list in setupRecyclerView.
                    if (mAdapter != null) {
                        mAdapter.refill(mNewsList, this);
                    }
                }
            } else {
                makeErrorSnackbar(getResources().getString(R.string.global_network_unknown_error));
            }
        }

        // Runs for every result, errors included, so a failed first load with no earlier list ends
        // in the empty state.
        bindView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * Each screen-state override below keeps the tab container visible; only showOffline hides it.
     */
    @Override
    protected void showContent() {
        super.showContent();
        if (mTabLayoutContainer != null) {
            mTabLayoutContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showContentProgress() {
        super.showContentProgress();
        if (mTabLayoutContainer != null) {
            mTabLayoutContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showProgress() {
        super.showProgress();
        if (mTabLayoutContainer != null) {
            mTabLayoutContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showOffline() {
        super.showOffline();
        if (mTabLayoutContainer != null) {
            mTabLayoutContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showEmpty() {
        super.showEmpty();
        if (mTabLayoutContainer != null) {
            mTabLayoutContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: a list of 3 items rebuilds the recycler and shows the content; a null or empty list
     * shows the empty state.
     */
    @Override
    protected void bindView() {
        mUserLogged = Preferences.isLoginUser(getContext());

        if (mNewsList != null && !mNewsList.isEmpty()) {
            // Creates a new adapter each time, replacing the one attached before.
            setupRecyclerView();
            showContent();
        } else {
            showEmpty();
        }
        super.bindView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news_list;
    }

    @Override
    protected CharSequence getTitle() {
        return getResources().getString(R.string.ab_title_fragment_news);
    }

    @Override
    protected ArrayList<Class<?>> getServiceClass() {
        ArrayList<Class<?>> list = new ArrayList<>();
        list.add(GetNewsListService.class);
        return list;
    }

    /**
     * Service updates are routed to this fragment's onNewResult.
     */
    @Override
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        return this;
    }

    @Override
    public void onNewsItemClick(View v, int position) {
        // Checks the position against the current list size, so a click that arrives after a
        // shorter list was loaded is ignored.
        if (mNewsList != null && mNewsList.size() > position) {
            News news = mNewsList.get(position);

            startNewsDetailActivity(news);
            news.setReaded(true);

            if (mAdapter != null) {
                // Redraws only the tapped row, so its read state shows without rebinding the whole
                // list.
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Runs on every loadData and rebuilds all tabs from scratch.
     */
    private void setupTabLayout() {
        final int selectedNewsCategory = Preferences.getSelectedNewsCategory(getContext());
        ArrayList<NewsCategory> newsCategoryList = new ArrayList<>(
                new RushSearch().orderAsc(RUSH_SORTING_PARAMETER_CATEGORY_ID).find(NewsCategory.class));
        Logcat.d("newsCategoryList = " + newsCategoryList);

        if (mTabLayout != null) {
            // Listeners are cleared first, so that removing and re-adding selected tabs does not
            // fire onTabSelected, and through it loadData, again; the listener is added back only
            // after the tabs exist.
            mTabLayout.clearOnTabSelectedListeners();
            mTabLayout.removeAllTabs();

            TabLayout.Tab allNewsTab = mTabLayout.newTab().setIcon(getIconTextDrawable(getString(R.string.global_all)));
            // Tag 0 marks the All tab; it matches the preference value 0 that loadData writes on
            // first load.
            allNewsTab.setTag(0);
            // Example: a stored value of 0 selects All, and a stored value of 5 selects the
            // category whose getNewsCategoryId is 5.
            mTabLayout.addTab(allNewsTab, selectedNewsCategory == 0);
            for (NewsCategory newsCategory : newsCategoryList) {
                TabLayout.Tab newsCategoryTab = mTabLayout.newTab();
                newsCategoryTab.setIcon(newsCategory.getTabIconDrawable());
                newsCategoryTab.setTag(newsCategory.getNewsCategoryId());
                mTabLayout.addTab(newsCategoryTab, newsCategory.getNewsCategoryId() == selectedNewsCategory);
            }

            // Every tab, including All, gets the same custom layout, applied after all tabs are
            // added.
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.view_tab_fliter);
                }
            }

            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // A tab without a tag falls back to 0, the All filter.
                    int selCategoryId = 0;
                    if (tab.getTag() != null) {
                        selCategoryId = (int) tab.getTag();
                        for (int i = 0; i < newsCategoryList.size(); i++) {
                            NewsCategory category = newsCategoryList.get(i);
                            // Compares the tag's decimal text with each category's getId string,
                            // for example tag 5 with "5", only to log the category name to
                            // analytics.
                            if (category.getId() != null && category.getId().equals(selCategoryId + "")) {
                                FirebaseUtility.logScreenPartView("News_category_" + category.getName());
                                break;
                            }
                        }
                    }
                    // Writes the preference before calling loadData. loadData then reads it both
                    // to preselect this tab and for the new request, and since mUnbinder is
                    // already set, it is not reset to 0.
                    Preferences.setSelectedNewsCategory(getActivity(), selCategoryId);
                    loadData();
                }

                @Override
                public void onTabUnselected(final TabLayout.Tab tab) {}

                @Override
                public void onTabReselected(final TabLayout.Tab tab) {}
            });
        }
    }

    private void setupRecyclerView() {
        if (mRecyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // The adapter is swapped for a new one rather than resized in place, which is what
            // setHasFixedSize relies on.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            mAdapter = new NewsListAdapter(mNewsList, mUserLogged, this);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    private void startNewsDetailActivity(News news) {
        Intent newsDetailIntent = NewsDetailActivity.newIntent(getContext(), news);
        startActivity(newsDetailIntent);

        if (!news.isReaded()) {
            news.setReaded(true);
        }
    }

    /**
     * Builds the All tab icon: the layer-list drawable with its text layer replaced by a state
     * list that shows brown text when the tab is selected and inverse primary text otherwise.
     */
    private Drawable getIconTextDrawable(String text) {
        LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), R.drawable.layer_list_tab_icon_text);
        // mutate gives this drawable its own state, so swapping its layer does not change other
        // uses of the same resource.
        layerDrawable.mutate();

        //  barva textu pokud neni vybrana zalozka
        TextDrawable drawableUnselected = TextDrawable.builder()
                .beginConfig()
                .textColor(ContextCompat.getColor(getContext(), R.color.global_text_primary_inverse))
                .fontSize(getResources().getDimensionPixelSize(R.dimen.global_text_size_caption))
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRect(text, 0);


        //  barva textu pokud je vybrana zalozka
        TextDrawable drawableSelected = TextDrawable.builder()
                .beginConfig()
                .textColor(ContextCompat.getColor(getContext(), R.color.global_brown))
                .fontSize(getResources().getDimensionPixelSize(R.dimen.global_text_size_caption))
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRect(text, 0);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawableSelected);
        // StateListDrawable takes the first matching entry, so the empty state set has to come
        // after the selected one; placed first, it would match every state.
        stateListDrawable.addState(new int[]{}, drawableUnselected);

        layerDrawable.setDrawableByLayerId(R.id.tab_icon_text_id, stateListDrawable);

        return layerDrawable;
    }
}
