/*
 * Screen where the user picks which public transport lines to show. loadData binds the views and
 * builds the list. The selected ids are read from Preferences into a set that the adapter edits in
 * place. Every change, from a checkbox or from the All/None menu item, is written back to
 * Preferences, sets the activity result to OK and redraws the menu. The menu title switches
 * between All and None by comparing the set's size with the default set's size.
 */
package eu.dralania.tca.publictransport.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.publictransport.adapter.PublicTransportFilterAdapter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PublicTransportFilterFragment extends BaseFragment
		implements PublicTransportFilterAdapter.OnPublicTransportLineFilterOnCheckChangeListener {

	public static final String TAG = PublicTransportFilterFragment.class.getSimpleName();
	/**
	 * Serves as the full set for the All action, and its size is the test for whether everything
	 * is selected.
	 */
	public static final Set<String> DEFAULT_TRANSPORT_FILTER_VALUES = new HashSet<>(
			Arrays.asList("50", "68", "70", "78", "87", "88", "90", "202", "205", "208", "210", "212"));

	@BindView(R.id.fragment_public_transport_filter_recycler_view)
	RecyclerView mRecyclerView;

	private Unbinder mUnbinder;
	private StickyRecyclerHeadersDecoration mStickyRecyclerHeadersDecoration;
	private PublicTransportFilterAdapter mAdapter;
	private Set<String> mSelectedLineList;

	/**
	 * Instantiates a new Public transport filter fragment.
	 *
	 * @return the public transport filter fragment
	 */
	public static PublicTransportFilterFragment newInstance() {
		PublicTransportFilterFragment result = new PublicTransportFilterFragment();
		Bundle bundle = new Bundle();
		result.setArguments(bundle);
		return result;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mUnbinder != null) {
			mUnbinder.unbind();
		}
	}

	@Override
	public void loadData() {
		// This binding sets mRecyclerView, so bindView must run after it. The unbinder is released
		// in onDestroyView.
		mUnbinder = ButterKnife.bind(this, mRootView);
		bindView();
	}

	@Override
	protected void handleArguments(Bundle bundle) {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_fragment_public_transport_filter, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.action_all);
		// Shows None when the set has as many ids as the defaults, otherwise All. A null set,
		// before bindView has run, shows All. Only the sizes are compared, not the ids.
		item.setTitle((mSelectedLineList != null && mSelectedLineList.size() == DEFAULT_TRANSPORT_FILTER_VALUES.size())
				? R.string.global_none : R.string.global_all);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_all:
				// This uses the same size test as the menu title. A full set is cleared (None),
				// and any other set is replaced by the 12 defaults (All).
				if (mSelectedLineList.size() == DEFAULT_TRANSPORT_FILTER_VALUES.size()) {
					mSelectedLineList.clear();
				}
				else {
					mSelectedLineList.clear();
					mSelectedLineList.addAll(DEFAULT_TRANSPORT_FILTER_VALUES);
				}
				// The adapter holds this same set, so a full rebind refreshes every checkbox. The
				// observer registered in bindView also rebuilds the sticky headers.
				mAdapter.notifyDataSetChanged();
				Preferences.setPublicTransportFilterValues(getContext(), mSelectedLineList);
				if (getActivity() != null) {
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().supportInvalidateOptionsMenu();
				}
				return true;
			case android.R.id.home:
				if (getActivity() != null) {
					getActivity().finish();
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPublicTransportLineFilterChange(String lineId, boolean isChecked, Set<String> selectedLineList) {
		// The adapter passes the set it got in bindView, so this keeps the same reference and
		// saves a set that is already changed.
		mSelectedLineList = selectedLineList;
		Preferences.setPublicTransportFilterValues(getContext(), mSelectedLineList);
		if (getActivity() != null) {
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().supportInvalidateOptionsMenu();
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_public_transport_filter;
	}

	@Override
	protected void bindView() {
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// The adapter gets this set by reference, so fragment and adapter share one set from here
		// on.
		mSelectedLineList = Preferences.getPublicTransportFilterValues(getContext());
		mAdapter = new PublicTransportFilterAdapter(mSelectedLineList, this);
		mRecyclerView.setAdapter(mAdapter);
		mStickyRecyclerHeadersDecoration = new StickyRecyclerHeadersDecoration(mAdapter);
		mRecyclerView.addItemDecoration(mStickyRecyclerHeadersDecoration);
		// Without this, sticky headers would not be rebuilt after notifyDataSetChanged, e.g. after
		// the All/None action.
		mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				mStickyRecyclerHeadersDecoration.invalidateHeaders();
			}
		});
		super.bindView();
	}

	@Override
	protected CharSequence getTitle() {
		return getResources().getString(R.string.ab_title_fragment_public_transport);
	}
}
