/*
 * Hosts the public transport line filter screen. The base detail activity gets from this class the
 * fragment's tag and a new PublicTransportFilterFragment, and gets null for the shared-element
 * transition item layout. newIntent only targets this class and puts no extras on the intent.
 */
package eu.dralania.tca.publictransport.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.tca.base.activity.BaseDetailActivity;
import eu.dralania.tca.publictransport.fragment.PublicTransportFilterFragment;

public class PublicTransferFilterActivity extends BaseDetailActivity<PublicTransportFilterFragment, Void> {

	public static final String TAG = PublicTransferFilterActivity.class.getSimpleName();

	public static Intent newIntent(Context context) {
		return new Intent(context, PublicTransferFilterActivity.class);
	}

	@Override
	protected String getFragmentTag() {
		return PublicTransportFilterFragment.TAG;
	}

	@Override
	protected PublicTransportFilterFragment getFragmentInstance() {
		return PublicTransportFilterFragment.newInstance();
	}

	@Override
	protected LinearLayout getSharedElementsTransitionFragmentItemLayout() {
		return null;
	}
}
