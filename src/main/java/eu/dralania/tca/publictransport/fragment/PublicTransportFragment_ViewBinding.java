/*
 * Connects PublicTransportFragment's bound view fields and its buy-button click handler to the
 * views of an inflated layout, and undoes this on unbind. The constructor looks up each view under
 * the source view and writes it into the fragment; unbind nulls those fields and the click
 * listener and may run only once.
 */
package eu.dralania.tca.publictransport.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.dralania.core.ui.EmptyRecyclerView;
import eu.dralania.tca.R;

public class PublicTransportFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the bindings as already released.
     */
    private PublicTransportFragment target;

    /**
     * Kept so that unbind can remove the click listener from the button.
     */
    private View mBuyTicketView;

    @UiThread
    public PublicTransportFragment_ViewBinding(final PublicTransportFragment target,
            final View source) {
        this.target = target;

        // Required lookups throw if a view is missing or has another type, so a layout without
        // these ids fails at bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.fragment_public_transport_recycler, "field 'mRecyclerView'",
                EmptyRecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source,
                R.id.fragment_public_transport_empty, "field 'mEmptyView'",
                LinearLayout.class);
        target.mProgressView = Utils.findRequiredView(source,
                R.id.fragment_public_transport_list_progress, "field 'mProgressView'");
        target.mRefreshLayout = Utils.findRequiredViewAsType(source,
                R.id.fragment_public_transport_refresh, "field 'mRefreshLayout'",
                SwipeRefreshLayout.class);
        View view = Utils.findRequiredView(source, R.id.fragment_public_transport_buy_ticket_btn,
                "field 'mBuyTicket' and method 'startBuySmsTicketDialog'");
        target.mBuyTicket = Utils.castView(view, R.id.fragment_public_transport_buy_ticket_btn,
                "field 'mBuyTicket'", AppCompatButton.class);
        mBuyTicketView = view;
        // Debouncing ignores further clicks that follow one at once, so a quick double tap opens
        // one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.startBuySmsTicketDialog();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublicTransportFragment target = this.target;
        if (target != null) {
            this.target = null;

            target.mRecyclerView = null;
            target.mEmptyView = null;
            target.mProgressView = null;
            target.mRefreshLayout = null;
            target.mBuyTicket = null;

            mBuyTicketView.setOnClickListener(null);
            mBuyTicketView = null;
        } else {
            // A second unbind fails here instead of passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
