/*
 * Shows the terms text. When loadData binds the views, bindView either requests the terms page
 * through GetTermsService under request id 993 or, if a page was already fetched, renders it
 * again. The result arrives in onNewResult, which caches the page. It then renders the page's
 * first content entry as HTML, with images loaded through Picasso. The cached page lets a
 * recreated view redisplay without a new request.
 */
package eu.dralania.tca.account.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.utility.PicassoImageGetter;
import eu.dralania.tca.R;
import eu.dralania.tca.account.rest.ApiGetTermsResult;
import eu.dralania.tca.account.service.GetTermsService;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.bikeshare.model.Page;

import java.util.ArrayList;

/**
 * A {@link BaseFragment} subclass showing the terms.
 * Use the {@link TermsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TermsFragment extends BaseFragment
				implements BaseService.UpdateServiceListener {
	
	/**
	 * Api requests' ids.
	 */
	private static final int GET_TERMS_REQUEST_ID= 993;
	
	public static final String TAG = "TermsFragment";
	
	
	@BindView(R.id.terms_text) TextView            termsText;
	                                                                                                   
	/**
	 * Set by loadData and used by onDestroyView. It stays null if the view was never bound.
	 */
	Unbinder                                       mUnbinder;
	                                               
	/**
	 * Last fetched page, kept across view recreation for as long as this fragment instance lives.
	 */
	private Page                                   page;
	
	/**
	 * Use this factory method to create a new instance of
	 * this fragment.
	 *
	 * @return A new instance of fragment TermsFragment.
	 */
	public static TermsFragment newInstance() {
		final Bundle bundle = new Bundle();
		final TermsFragment fragment = new TermsFragment();
		fragment.setArguments(bundle);
		
		return fragment;
	}
	
	@Override
	protected void handleArguments(final Bundle arguments) {
		/* none */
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
		mUnbinder = ButterKnife.bind(this, mRootView);
		bindView();
	}
	
	@Override
	public void onNewResult(final ApiResult result) {
		// A result arriving after the fragment has left its activity is dropped before it touches
		// the view.
		if(this.getActivity()==null) { return; }
		if(result.getRequestId() == GET_TERMS_REQUEST_ID) {
			showContent();
			// On an invalid response, progress is hidden and nothing is rendered.
			if(result.isValidResponse()) {
				page = ((ApiGetTermsResult) result.getResult()).getPage();
				setupPage(page);
			}
		}
	}
	
	@Override
	protected void bindView() {
		
		// When offline, nothing is requested or rendered, even if a page is cached.
		if (isOnline(this)) {
			if (page == null) {
				showProgress();
				GetTermsService.startForRequest(getContext(), GET_TERMS_REQUEST_ID);
			} else {
				setupPage(page);
			}
		}
		super.bindView();
	}
	
	@Override
	protected CharSequence getTitle() {
		return getResources().getString(R.string.global_terms);
	}
	
	@Override
	protected ArrayList<Class<?>> getServiceClass() {
		final ArrayList<Class<?>> classes = new ArrayList<>();
		classes.add(GetTermsService.class);
		
		return classes;
	}
	
	/**
	 * Expects at least one content entry; only the first entry's text is shown.
	 */
	private void setupPage(final Page page) {
		// API 24 and later take the mode flag, and older versions use the overload without it.
		// Both pass a PicassoImageGetter, so img tags load into termsText, and neither passes a
		// tag handler.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			termsText.setText(Html.fromHtml(page.getContents().get(0).getText(), Html.FROM_HTML_MODE_LEGACY, new PicassoImageGetter(termsText, Picasso.get()), null));
		} else {
			this.termsText.setText(Html.fromHtml(page.getContents().get(0).getText(), new PicassoImageGetter(termsText, Picasso.get()), null));
		}
	}
	
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_terms;
	}
	
	@Override
	protected BaseService.UpdateServiceListener getUpdateServiceListener() {
		return this;
	}
}
