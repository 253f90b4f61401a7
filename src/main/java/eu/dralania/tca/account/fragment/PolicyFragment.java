/*
 * Shows the privacy policy as HTML text. Once the view is bound, the fragment either reuses a page
 * it has already fetched or, when online, shows progress and starts GetPolicyService with its own
 * request id. The result comes back through onNewResult, which ignores other request ids and a
 * detached fragment. A valid page is stored and its first content entry is rendered into
 * termsText, with images loaded through Picasso. The page field outlives the view, so a recreated
 * view renders the cached page without a new request.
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
import eu.dralania.tca.account.rest.ApiGetPolicyResult;
import eu.dralania.tca.account.service.GetPolicyService;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.bikeshare.model.Page;

import java.util.ArrayList;

public class PolicyFragment extends BaseFragment implements BaseService.UpdateServiceListener {

    public static final String TAG = PolicyFragment.class.getSimpleName();

    /**
     * Tags the policy request so that onNewResult can ignore results that belong to other
     * requests.
     */
    private static final int GET_POLICY_REQUEST_ID = 993;

    Unbinder mUnbinder;

    @BindView(R.id.terms_text)
    TextView termsText;

    /**
     * Cached policy page; it stays null until the first valid response arrives.
     */
    private Page page;

    public static PolicyFragment newInstance() {
        Bundle args = new Bundle();
        PolicyFragment fragment = new PolicyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void handleArguments(Bundle args) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder is set only in loadData, so it is null if the view is destroyed before data
        // loading has run.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void loadData() {
        // Binding has to come before bindView, because setupPage writes to termsText.
        mUnbinder = ButterKnife.bind(this, mRootView);
        bindView();
    }

    @Override
    public void onNewResult(ApiResult result) {

        if (getActivity() == null) {
            return;
        }

        if (result.getRequestId() == GET_POLICY_REQUEST_ID) {

            // Progress is hidden for any response to this request, valid or not; an invalid
            // response leaves the text empty.
            showContent();

            if (result.isValidResponse()) {
                page = ((ApiGetPolicyResult)result.getResult()).getPage();
                setupPage(page);
            }

        }

    }

    @Override
    protected void bindView() {

        // When offline, nothing is fetched or shown, even if a page is already cached.
        if (isOnline(this)) {
            if (page == null) {
                showProgress();
                GetPolicyService.startForRequest(getContext(), GET_POLICY_REQUEST_ID);
            } else {
                setupPage(page);
            }
        }

        super.bindView();
    }

    @Override
    protected CharSequence getTitle() {
        return getResources().getString(R.string.global_privacy_policy);
    }

    @Override
    protected ArrayList<Class<?>> getServiceClass() {
        ArrayList<Class<?>> serviceClass = new ArrayList<>();
        serviceClass.add(GetPolicyService.class);
        return serviceClass;
    }

    @Override
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        return this;
    }

    private void setupPage(Page page) {

        // API 24 and later use the overload that takes flags; FROM_HTML_MODE_LEGACY matches the
        // behaviour of the older call in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Only the first content entry is shown, and an empty contents list makes get(0)
            // throw.
            termsText.setText(Html.fromHtml(page.getContents().get(0).getText(),
                    Html.FROM_HTML_MODE_LEGACY, new PicassoImageGetter(termsText, Picasso.get()), null));
        } else {
            termsText.setText(Html.fromHtml(page.getContents().get(0).getText(),
                    new PicassoImageGetter(termsText, Picasso.get()), null));
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_terms;
    }

}
