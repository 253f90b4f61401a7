/*
 * Shows a two-button dialog that asks the user to confirm declining an agreement, using the
 * agreement's warning title and warning content with OK and cancel labels. The agreement travels
 * through the arguments: newInstance stores it under EXTRA_AGREEMENT, and handleArguments copies
 * it into mAgreement, which the title and message getters read. A positive click is forwarded to
 * the DialogOnClickListener, and the dialog dismisses itself after any click. Unlike the popup
 * dialog, it is opened anew on each disagree click.
 */
package eu.dralania.tca.agreements.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import eu.dralania.tca.R;
import eu.dralania.tca.agreements.model.Agreement;
import eu.dralania.tca.base.dialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

public class AgreementWarningDialogFragment extends BaseDialog<AgreementWarningDialogFragment.DialogOnClickListener> {

    /**
     * Tag under which AgreementDetailFragment shows this dialog in its FragmentManager.
     */
    public static final String TAG = "AgreementWarningDialogFragment";
    public static final String EXTRA_AGREEMENT = "agreement";
    private Agreement mAgreement;

    /*
        ---------------------------------------------------------------------------------------------------------------------------
        Constructor
     */
    public AgreementWarningDialogFragment() {}

    public static AgreementWarningDialogFragment newInstance(final Agreement agreement) {
        AgreementWarningDialogFragment agreementWarningDialogFragment = new AgreementWarningDialogFragment();

        Bundle extras = new Bundle();
        extras.putParcelable(EXTRA_AGREEMENT, agreement);

        agreementWarningDialogFragment.setArguments(extras);
        return agreementWarningDialogFragment;
    }

    /*
        ---------------------------------------------------------------------------------------------------------------------------
        Overwritten Methods
     */

    @Override
    public void onClick(final DialogInterface dialogInterface, final int item) {
        // Cancel or any other button skips the listener, so the decline only goes ahead on OK.
        if (item == DialogInterface.BUTTON_POSITIVE) {
            mListener.onAgreementWarningDialogFragmentPossitiveButtonClick();
        }
        dismiss();
    }

    @NotNull
    @Override
    protected String getPositiveButtonText() {
        return getString(R.string.global_ok);
    }

    @Override
    protected String getNegativeButtonText() {
        return getString(R.string.global_cancel);
    }

    @Override
    protected String getTitleText() {
        return mAgreement.getWarningTitle();
    }

    @Override
    protected String getMessageText() {
        return mAgreement.getWarningContent();
    }

    @Override
    protected int getLayouResId() {
        return 0;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        if (arguments != null) {
            // extract agreement
            if (arguments.containsKey(EXTRA_AGREEMENT)) {
                mAgreement = arguments.getParcelable(EXTRA_AGREEMENT);
            }
        }
    }

    @Override
    protected void bindView(View view) {

    }
    /**
     * AgreementDetailFragment implements this: for a location agreement it just closes the screen,
     * otherwise it deletes the agreement and the login.
     */
    public interface DialogOnClickListener {
        void onAgreementWarningDialogFragmentPossitiveButtonClick();
    }
}
