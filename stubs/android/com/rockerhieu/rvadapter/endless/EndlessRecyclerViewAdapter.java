// Stand-in for com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter (rv-adapter-endless is
// not served): wraps an adapter and, while more data may come, shows one extra row (layout
// R.layout.item_loading) after its rows; binding that row asks the listener for more, once until
// onDataReady tells that the data came.
package com.rockerhieu.rvadapter.endless;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class EndlessRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PENDING = R.layout.item_loading;

    public interface RequestToLoadMoreListener {
        void onLoadMoreRequested();
    }

    private final Context mContext;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mWrapped;
    private final RequestToLoadMoreListener mListener;
    private boolean mKeepLoadingMore = true;
    private boolean mLoading;

    @SuppressWarnings("rawtypes")
    public EndlessRecyclerViewAdapter(Context context, RecyclerView.Adapter wrapped, RequestToLoadMoreListener listener) {
        mContext = context;
        mWrapped = wrapped;
        mListener = listener;
        // The wrapped rows keep their positions (the extra row is last), so changes pass on as they are.
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) notifyItemMoved(fromPosition + i, toPosition + i);
            }
        });
    }

    /**
     * Tells that the requested data came (or no request is running).
     *
     * @param keepLoadingMore true when more data may follow, so the loading row shows again
     */
    public void onDataReady(boolean keepLoadingMore) {
        mLoading = false;
        mKeepLoadingMore = keepLoadingMore;
        // Binds the loading row anew, so a still visible one asks for the next data.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mWrapped.getItemCount() + (mKeepLoadingMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mWrapped.getItemCount() ? TYPE_PENDING : mWrapped.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_PENDING) return mWrapped.onCreateViewHolder(parent, viewType);
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_loading, parent, false)) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_PENDING) {
            mWrapped.onBindViewHolder(holder, position);
        } else if (!mLoading) {
            mLoading = true;
            mListener.onLoadMoreRequested();
        }
    }
}
