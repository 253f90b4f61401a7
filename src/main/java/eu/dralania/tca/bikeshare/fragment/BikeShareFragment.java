/*
 * Shows a page of content as a vertical stack of expandable panels and keeps only one of them open
 * at a time. loadData binds the views and either starts GetBikeShareService or redraws a page it
 * already holds. The service answers through onNewResult, which stores the page in mPage and
 * passes it to fillData. fillData builds one panel per content entry, then a gallery panel and
 * then a video panel when those lists are non-empty. onExpandChange and collapseAllBut then
 * collapse every other panel whenever one opens.
 */
package eu.dralania.tca.bikeshare.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.view.ExpandableItemLayout;
import eu.dralania.tca.R;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.bikeshare.model.Content;
import eu.dralania.tca.bikeshare.model.Page;
import eu.dralania.tca.bikeshare.rest.ApiGetBikeSharePageResult;
import eu.dralania.tca.bikeshare.service.GetBikeShareService;

import java.util.ArrayList;

public class BikeShareFragment extends BaseFragment implements BaseService.UpdateServiceListener, ExpandableItemLayout.OnExpandChangeListener {
    public static final String TAG = BikeShareFragment.class.getSimpleName();
    /**
     * onNewResult uses this id to pick out its own answers from the results that reach this
     * listener.
     */
    private static final int GET_BIKE_SHARE_REQUEST_ID = 572;

    Unbinder mUnbinder;
    @BindView(R.id.mainPanel) LinearLayout mainPanel;

    private Page mPage;


    public static BikeShareFragment newInstance() {
        // Create a new instance of the fragment
        Bundle args = new Bundle();
        BikeShareFragment bikeShareFragment = new BikeShareFragment();
        bikeShareFragment.setArguments(args);
        return  bikeShareFragment;
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_bike_share;
    }

    @Override protected CharSequence getTitle() {
        return getResources().getString(R.string.ab_title_fragment_bike_share);
    }

    @Override protected void handleArguments(Bundle extras) {
        // here we could get arguments we received
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // When the bindings are already cleared, the binding's unbind throws
        // IllegalStateException. That case is caught and logged here so the view can still be
        // destroyed.
        if (mUnbinder != null) {
            try {
                mUnbinder.unbind();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void loadData() {
        // Binding has to happen before fillData runs, because fillData touches mainPanel.
        mUnbinder = ButterKnife.bind(this, mRootView);
        if (isOnline(this)) {
            // The cached page is reused so that a rebuilt view does not fetch it again. Only the
            // first load, with mPage still null, starts a request.
            if (mPage == null)
                GetBikeShareService.startForRequest(getContext(), GET_BIKE_SHARE_REQUEST_ID);
            else
                fillData(mPage);
        }
        // bindView runs even when offline, when no request is made and no data is filled.
        bindView();
    }


    @Override protected ArrayList<Class<?>> getServiceClass() {
        // The returned list holds the service classes whose results should reach
        // getUpdateServiceListener.
        ArrayList<Class<?>> serviceClasses = new ArrayList<>();
        serviceClasses.add(GetBikeShareService.class);
        return serviceClasses;
    }

    @Override protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        return this;
    }

    @Override public void onNewResult(ApiResult apiResult) {
        final long requestId = apiResult.getRequestId();
        // Results carrying any other request id are ignored.
        if (requestId == GET_BIKE_SHARE_REQUEST_ID) {
            showContent();
            // Check http protocol
            if (apiResult.isValidResponse()) {
                ApiGetBikeSharePageResult result = (ApiGetBikeSharePageResult) apiResult.getResult();
                // The page is cached before it is drawn, so a later loadData can redraw it without
                // a request.
                mPage = result.getPage();
                fillData(mPage);
            } else {
                // USER FEEDBACK
                String errorMessage = getResources().getString(R.string.global_network_unknown_error);
                makeErrorSnackbar(errorMessage);
            }
        }
    }

    private void fillData(Page page) {
        // Old panels are removed first, so a repeated call replaces the panels rather than adding
        // to them.
        mainPanel.removeAllViews();
        // Add Content Panel
        ExpandableItemLayout fistExpandableItemLayout = null;
        // With a null page no panel is added, and the final collapseAllBut finds no children to
        // collapse.
        if (page != null) {
            for (Content content : page.getContents()) {
                final ExpandableItemLayout expandableItemLayout = new ExpandableItemLayout(getContext());
                expandableItemLayout.setTitle(content.getName().toUpperCase());
                expandableItemLayout.getExpandableTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.global_text_size_menu));
                expandableItemLayout.setContentText(content.getText(), true);
                expandableItemLayout.setOnExpandChangeListener(this);
                mainPanel.addView(expandableItemLayout);
                // Whichever panel is added first, content, gallery or video, is the one that
                // starts expanded. For example, with two contents, no images and one video, only
                // the first content panel opens.
                if (fistExpandableItemLayout == null) {
                    expandableItemLayout.expand(true);
                    fistExpandableItemLayout = expandableItemLayout;
                }
            }
            // Add Image Panel
            if (page.getImages() != null && !page.getImages().isEmpty()) {
                final ExpandableItemLayout expandableItemLayout = new ExpandableItemLayout(getContext());
                expandableItemLayout.setTitle(getString(R.string.gallery).toUpperCase());
                expandableItemLayout.getExpandableTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.global_text_size_menu));
                expandableItemLayout.setContentImageSlider(page.getImages());
                expandableItemLayout.setOnExpandChangeListener(this);
                mainPanel.addView(expandableItemLayout);
                if (fistExpandableItemLayout == null) {
                    expandableItemLayout.expand(true);
                    fistExpandableItemLayout = expandableItemLayout;
                }
            }
            // Add Video Panel
            if (page.getVideos() != null && !page.getVideos().isEmpty()) {
                final ExpandableItemLayout expandableItemLayout = new ExpandableItemLayout(getContext());
                expandableItemLayout.setTitle(getString(R.string.fragment_bike_share_videos).toUpperCase());
                expandableItemLayout.getExpandableTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.global_text_size_menu));
                expandableItemLayout.setContentVideoList(getChildFragmentManager(), page.getVideos());
                expandableItemLayout.setOnExpandChangeListener(this);
                mainPanel.addView(expandableItemLayout);
                if (fistExpandableItemLayout == null) {
                    expandableItemLayout.expand(true);
                    fistExpandableItemLayout = expandableItemLayout;
                }
            }
        }
        // Collapse all panels but the first one
        collapseAllBut(fistExpandableItemLayout, false, true);
    }

    /**
     * Panels report both opening and closing here, but only an opening triggers the collapse of
     * the others.
     */
    @Override public void onExpandChange(ExpandableItemLayout expandableItemLayout, boolean expanded) {
        // Collapse all other layout
        if (expanded) {
            // Passing false for propagateEvent keeps these collapses from being reported back to
            // listeners, so the collapse of one panel does not set off another round of
            // collapsing.
            collapseAllBut(expandableItemLayout, true, false);
        }
    }

    /**
     * Collapse all layout but selected one.
     *
     * @param expandableItemLayout layout to keep as it is
     * @param animate whether the collapse is animated
     * @param propagateEvent whether the collapse is reported to listeners
     */
    private void collapseAllBut(ExpandableItemLayout expandableItemLayout, boolean animate, boolean propagateEvent) {
        // mainPanel may be null when the views are not bound.
        if (mainPanel != null && mainPanel.getChildCount() > 0) {
            // Collapse all layouts but one
            for (int i = 0; i < mainPanel.getChildCount(); i++) {
                View childLayout = mainPanel.getChildAt(i);
                // Children that are not ExpandableItemLayout instances are left alone. The kept
                // layout is matched with equals.
                if (childLayout != null && childLayout instanceof ExpandableItemLayout && !childLayout.equals(expandableItemLayout)) {
                    ((ExpandableItemLayout) childLayout).collapse(animate, propagateEvent);
                }
            }
        }
    }
}
