/*
 * Sets the fragment's mRecyclerView from the given root view when constructed and clears it again
 * on unbind. Construction fails if that view is missing or is not a RecyclerView.
 */
package eu.dralania.tca.publictransport.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.dralania.tca.R;

public class PublicTransportFilterFragment_ViewBinding implements Unbinder {

	private PublicTransportFilterFragment target;

	@UiThread
	public PublicTransportFilterFragment_ViewBinding(PublicTransportFilterFragment target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_public_transport_filter_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PublicTransportFilterFragment target = this.target;
		// A second unbind throws, because the first one sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
	}
}
