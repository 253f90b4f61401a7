/*
 * Keeps three views in step: the list, an optional progress view and an optional empty view. Every
 * change of adapter, item count, loading flag or attached view goes through updateViews. That
 * method derives all three visibilities from whether the adapter has items and whether loading is
 * on.
 */
package eu.dralania.core.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that shows a progress view while loading, and an empty view instead of itself
 * when its adapter has no items.
 */
public class EmptyRecyclerView extends RecyclerView {

    @Nullable
    private View mEmptyView;
    @Nullable
    private View mProgressView;
    private boolean mLoading;

    /**
     * Reacts only to whole-data changes and to inserts and removals, the events that can change
     * the item count.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateViews();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateViews();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateViews();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Unregisters from the previous adapter so its later changes no longer toggle these
            // views.
            oldAdapter.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        updateViews();
    }

    /**
     * @param showNow whether the empty view is shown at once, before the adapter reports
     */
    public void setEmptyView(@Nullable View emptyView, boolean showNow) {
        this.mEmptyView = emptyView;
        if (showNow) {
            updateViews();
        } else if (emptyView != null) {
            // Stays hidden until the next adapter event, setLoading or setProgressView call runs
            // updateViews.
            emptyView.setVisibility(GONE);
        }
    }

    public void setProgressView(@Nullable View progressView) {
        this.mProgressView = progressView;
        updateViews();
    }

    public void setLoading(boolean loading) {
        this.mLoading = loading;
        updateViews();
    }

    private void updateViews() {
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        if (mProgressView != null) {
            mProgressView.setVisibility(mLoading && empty ? VISIBLE : GONE);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(!mLoading && empty ? VISIBLE : GONE);
        }
        // Loading with no items shows only the progress view. Not loading with no items shows the
        // empty view and hides the list, or keeps the list visible if no empty view is set. Any
        // items show the list alone.
        setVisibility(empty ? (mLoading || mEmptyView != null ? GONE : VISIBLE) : VISIBLE);
    }
}
