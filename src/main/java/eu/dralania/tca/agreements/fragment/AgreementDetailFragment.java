/*
 * Shows one agreement's name and content and lets the user accept or decline it. loadData reads
 * the agreement and the show-dialog flag from the arguments, then binds the views. When the flag
 * is set, an accept checkbox and agree/disagree buttons appear, and the agreement popup is opened
 * once. Accepting with the box checked posts the agreement through PostAgreementService, and its
 * result closes the screen in onNewResult. Declining opens a warning dialog; confirming it either
 * marks the location agreement as shown or deletes the agreement and the login, then logs the user
 * out after a delay.
 */
package eu.dralania.tca.agreements.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import com.garrolix.utility.Logcat;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.account.service.DeleteLoginService;
import eu.dralania.tca.agreements.activity.AgreementDetailActivity;
import eu.dralania.tca.agreements.dialog.AgreementDialogFragment;
import eu.dralania.tca.agreements.dialog.AgreementWarningDialogFragment;
import eu.dralania.tca.agreements.model.Agreement;
import eu.dralania.tca.agreements.service.DeleteAgreementService;
import eu.dralania.tca.agreements.service.PostAgreementService;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;

import org.jetbrains.annotations.NonNls;

public class AgreementDetailFragment extends BaseFragment implements
        BaseService.UpdateServiceListener,
        AgreementWarningDialogFragment.DialogOnClickListener,
        AgreementDialogFragment.DialogOnClickListener {
    public static final String TAG = "AgreementDetailFragment";
    /**
     * Wait between starting the delete services and logging out: 2500 ms, that is 2.5 s.
     */
    protected static final int DELAY_MILLIS = 2500;

    @NonNls
    public static final String EXTRA_AGREEMENT = "agreement";
    /**
     * Arguments key that is set once the popup has been shown, so this fragment does not open it a
     * second time.
     */
    @NonNls
    private static final String EXTRA_POPUP_SHOWN = "popup_shown";
    private Agreement mAgreement;
    private CheckBox mAgreeSwitch;
    /**
     * Defaults to true, so a fragment from the one-argument newInstance, as the pager adapter
     * creates, offers the popup and the accept controls.
     */
    private boolean mShowDialog = true;

    /**
     * Used when the caller chooses whether to offer the popup and the accept controls; false shows
     * only the text, under the terms title.
     */
    public static AgreementDetailFragment newInstance(Agreement agreement, boolean showDialog) {
        Bundle args = new Bundle();
        AgreementDetailFragment fragment = new AgreementDetailFragment();
        args.putParcelable(EXTRA_AGREEMENT, agreement);
        args.putBoolean(AgreementDetailActivity.EXTRA_SHOW_DIALOG, showDialog);
        fragment.setArguments(args);
        return fragment;
    }

    public static AgreementDetailFragment newInstance(Agreement agreement) {
        Bundle args = new Bundle();
        AgreementDetailFragment fragment = new AgreementDetailFragment();
        args.putParcelable(EXTRA_AGREEMENT, agreement);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onNewResult(ApiResult result) {
        // Results can arrive after the fragment has left its activity; then there is nothing to
        // update or finish.
        if (getActivity() == null) {
            return;
        }

        if (result != null) {
            // Only the accept (PostAgreementService, 13101) closes the screen here; the decline
            // results (13100, 13000) are ignored and finishActivityWithDelay logs out and closes.
            if (result.getRequestId() == ApiServer.REQUEST_ID_PROFILE_AGREEMENT_POST_AGREEMENT) {
                Logcat.i("PostAgreementResult received");
                showContent();
                finishActivity();
            }
        } else {
            // A null result is treated as a failed request and reported in a snackbar.
            makeErrorSnackbar(getResources().getString(R.string.global_error_unknownError));
        }

    }

    @Override
    public void onAgreementWarningDialogFragmentPossitiveButtonClick() {
        Logcat.i("");
        // Location agreement: declining only records that it was shown and closes the screen, with
        // no request to the server.
        if (mAgreement.getType().equals("location")) {
            Preferences.setLocationShown(getContext(), true);
            getActivity().finish();
        } else {
            // Both requests are started at once, and the screen is closed on a timer rather than
            // when their results arrive.
            DeleteAgreementService.startForRequest(getContext(), ApiServer.REQUEST_ID_PROFILE_AGREEMENT_DELETE_AGREEMENT, mAgreement.getType());
            DeleteLoginService.startForRequest(getContext(), ApiServer.REQUEST_ID_PROFILE_DELETE_LOGIN);
            finishActivityWithDelay();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page that the pager brings on screen shows its popup then.
        if (isVisibleToUser && isResumed() && mShowDialog) {
            startAgreementDialogFragment(mAgreement);
        }
    }

    /**
     * The arguments must be read before bindView, which relies on mAgreement and mShowDialog
     * already being set.
     */
    @Override
    public void loadData() {
        Logcat.i("");
        // extract arguments
        handleArguments(getArguments());

        // bind view
        bindView();
    }

    @Override
    public void onAgreementDialogFragmentPositiveButtonClick() {
        Logcat.i("");
        // After the popup is confirmed, later setUserVisibleHint calls stop reopening it, and a
        // later bindView or getTitle sees false: accept controls hidden and the terms title shown.
        mShowDialog = false;
    }

    /*
        ---------------------------------------------------------------------------------------------------------------------------
        Protected Methods
     */

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_agreement_detail;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        // With no arguments or no agreement key, mAgreement stays null and bindView sets up no
        // views; without the flag, mShowDialog keeps its default of true.
        if (arguments != null) {
            // extract agreement
            if (arguments.containsKey(EXTRA_AGREEMENT)) {
                mAgreement = arguments.getParcelable(EXTRA_AGREEMENT);
            }

            // extract show dialog flag
            if (arguments.containsKey(AgreementDetailActivity.EXTRA_SHOW_DIALOG)) {
                mShowDialog = arguments.getBoolean(AgreementDetailActivity.EXTRA_SHOW_DIALOG);
            }
        }
    }

    @Override
    protected void bindView() {
        // setup view
        super.bindView();
        TextView nameText = mRootView.findViewById(R.id.fragment_agreement_detail_name);
        TextView contentText = mRootView.findViewById(R.id.fragment_agreement_detail_content);
        LinearLayout switchLayout = mRootView.findViewById(R.id.fragment_agreement_detail_switch_layout);
        TextView switchText = mRootView.findViewById(R.id.fragment_agreement_detail_switch_text);
        mAgreeSwitch = mRootView.findViewById(R.id.fragment_agreement_detail_switch);
        LinearLayout agreeLayout = mRootView.findViewById(R.id.fragment_agreement_detail_agree_layout);
        TextView disagreeButton = mRootView.findViewById(R.id.fragment_agreement_detail_disagree);
        TextView agreeButton = mRootView.findViewById(R.id.fragment_agreement_detail_agree);
        // check if agreement is received
        if (mAgreement != null) {
            if (mShowDialog && getUserVisibleHint()) { // show popup dialog, in a pager only for the page on screen
                startAgreementDialogFragment(mAgreement);
            }

            // setup view
            nameText.setText(mAgreement.getName());
            contentText.setText(mAgreement.getContent());
            // Outside popup mode, the checkbox row and the agree/disagree buttons are hidden,
            // leaving the agreement as read-only text.
            switchLayout.setVisibility(mShowDialog ? View.VISIBLE : View.GONE);
            agreeLayout.setVisibility(mShowDialog ? View.VISIBLE : View.GONE);
            switchText.setText(getResources().getString(R.string.user_gdpr_update_label_accept, mAgreement.getName()));
            disagreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAgreementWarningDialogFragment();
                }
            });
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unchecked box blocks the post: setError with an empty string marks the
                    // checkbox, and the next press with the box checked clears the mark.
                    if (!mAgreeSwitch.isChecked()) {
                        mAgreeSwitch.setError("");
                    } else {
                        mAgreeSwitch.setError(null);
                        // The progress view stays until onNewResult calls showContent for the post
                        // result.
                        showProgress();
                        PostAgreementService.startForRequest(getContext(), ApiServer.REQUEST_ID_PROFILE_AGREEMENT_POST_AGREEMENT, mAgreement.getType());
                    }
                }
            });
        }
    }

    @Override
    protected ArrayList<Class<?>> getServiceClass() {
        // The services whose updates this fragment listens to, together with
        // getUpdateServiceListener, which returns this.
        ArrayList<Class<?>> classList = new ArrayList<>();
        classList.add(PostAgreementService.class);
        classList.add(DeleteAgreementService.class);
        classList.add(DeleteLoginService.class);
        return classList;
    }

    @Override
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        return this;
    }

    @Override
    protected CharSequence getTitle() {
        // mShowDialog is read on each call: true gives the agreement detail title, false the
        // general terms title.
        return getResources().getString(mShowDialog ? R.string.user_gdpr_agreement_detail_title : R.string.global_terms);
    }

    /*
        ---------------------------------------------------------------------------------------------------------------------------
        Private Methods
     */
    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void finishActivityWithDelay() {
        Logcat.e("agreement type: " + mAgreement.getType());
        // Handler() uses the calling thread's looper. The login is deleted, so the user is logged
        // out even when the fragment was detached during the 2.5 s; only the finish needs the
        // activity.
        final Context context = getContext().getApplicationContext();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs even when the fragment has been detached, so the local logout still
                // follows a confirmed decline.
                Preferences.logoutUser(context);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, DELAY_MILLIS);

    }

    private void startAgreementDialogFragment(final Agreement agreement) {
        // A fragment without a FragmentManager shows no dialog; a page shows it once, also over
        // a rotation, which keeps the arguments and the dialog.
        if (getFragmentManager() != null && !getArguments().getBoolean(EXTRA_POPUP_SHOWN)) {
            // The flag is set before show, so if bindView and setUserVisibleHint both call this in
            // one pass, as for a page already on screen when it resumes, only one dialog opens.
            getArguments().putBoolean(EXTRA_POPUP_SHOWN, true);
            // create and show dialog
            AgreementDialogFragment agreementDialogFragment = AgreementDialogFragment.newInstance(agreement);
            // Links the dialog to this fragment, which implements the listener for its positive
            // button.
            agreementDialogFragment.setTargetFragment(this, 0);
            agreementDialogFragment.show(getFragmentManager(), AgreementDialogFragment.TAG);
        }
    }

    private void startAgreementWarningDialogFragment() {
        // There is no once-only flag here, so each disagree click opens a new warning dialog.
        if (getFragmentManager() != null) {
            // create and show dialog
            AgreementWarningDialogFragment agreementWarningDialogFragment = AgreementWarningDialogFragment.newInstance(mAgreement);
            agreementWarningDialogFragment.setTargetFragment(this, 0);
            agreementWarningDialogFragment.show(getFragmentManager(), AgreementWarningDialogFragment.TAG);
        }
    }

}
