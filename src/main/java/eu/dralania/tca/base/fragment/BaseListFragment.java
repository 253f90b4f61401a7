/*
 * Wires pull-to-refresh to reloading. Once the view exists, the subclass's swipe layout, if it has
 * one, reports each pull here. Each pull calls loadData, and whichever of the content, empty or
 * offline state the base fragment then shows also turns the refresh spinner off. Subclasses supply
 * the swipe layout and list view and override loadData; the default here loads nothing.
 */
package eu.dralania.tca.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A fragment with a list that pull to refresh loads again.
 */
public abstract class BaseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Nullable
    protected abstract SwipeRefreshLayout getSwipeRefreshLayout();

    @Nullable
    protected abstract RecyclerView getRecyclerView();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The listener is set before super.onViewCreated, so it is in place before the base
        // fragment's own view setup runs.
        SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        // Called last, after the refresh listener is wired.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void loadData() {
        // the subclasses load their lists
    }

    @Override
    public void onRefresh() {
        // A pull reloads the same way as a regular load; the spinner stays on until one of the
        // three show methods below runs.
        loadData();
    }

    @Override
    protected void showContent() {
        super.showContent();
        // Without this, the spinner started by a pull keeps turning after the new content is
        // shown.
        stopRefreshing();
    }

    @Override
    protected void showEmpty() {
        super.showEmpty();
        stopRefreshing();
    }

    @Override
    protected void showOffline() {
        super.showOffline();
        stopRefreshing();
    }

    /**
     * Does nothing when the subclass returns no swipe layout, so it is harmless after a load that
     * no pull started.
     */
    private void stopRefreshing() {
        SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
