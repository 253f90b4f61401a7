/*
 * Shows a two-button dialog with an agreement's popup title and content, labelled OK and cancel.
 * newInstance puts the agreement into the arguments under EXTRA_AGREEMENT, and handleArguments
 * copies it back into mAgreement. The title and message getters read that field, so they rely on
 * the arguments carrying an agreement. A positive click is passed to the DialogOnClickListener,
 * and every click dismisses the dialog.
 */
package eu.dralania.tca.agreements.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import eu.dralania.tca.R;
import eu.dralania.tca.agreements.model.Agreement;
import eu.dralania.tca.base.dialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

public class AgreementDialogFragment extends BaseDialog<AgreementDialogFragment.DialogOnClickListener> {

    /**
     * Tag under which AgreementDetailFragment shows this dialog in its FragmentManager.
     */
    public static final String TAG = "AgreementDialogFragment";
    public static final String EXTRA_AGREEMENT = "agreement";
    private Agreement mAgreement;
    /*
        ---------------------------------------------------------------------------------------------------------------------------
        Constructor
     */
    public AgreementDialogFragment() {}

    public static AgreementDialogFragment newInstance(Agreement agreement) {
        AgreementDialogFragment dialogFragment = new AgreementDialogFragment();

        Bundle extras = new Bundle();
        // The agreement goes into the arguments rather than a field, so handleArguments can read
        // it back whenever the dialog is built, also after Android recreates the fragment.
        extras.putParcelable(EXTRA_AGREEMENT, agreement);

        dialogFragment.setArguments(extras);
        return dialogFragment;
    }

    /*
        ---------------------------------------------------------------------------------------------------------------------------
        Overwritten Methods
     */
    @Override
    public void onClick(final DialogInterface dialogInterface, final int item) {
        // Only the positive button reaches the listener; cancel or any other button just falls
        // through to dismiss.
        if (item == DialogInterface.BUTTON_POSITIVE) {
            mListener.onAgreementDialogFragmentPositiveButtonClick();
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
        return mAgreement.getPopupTitle();
    }

    @Override
    protected String getMessageText() {
        return mAgreement.getPopupContent();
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
     * AgreementDetailFragment implements this and, when it fires, stops offering the popup again.
     */
    public interface DialogOnClickListener {
        void onAgreementDialogFragmentPositiveButtonClick();
    }
}
