/*
 * Shows a warning dialog whose title and message are fixed string resources and whose positive
 * button reads OK, with null given as the negative button text. newInstance builds it with an
 * empty argument bundle that handleArguments ignores. A positive click is forwarded to the
 * listener interface declared here, which the host implements.
 */
package eu.dralania.tca.account.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import eu.dralania.tca.R;
import eu.dralania.tca.base.dialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

public class CompanyEmailWarningDialog extends BaseDialog<CompanyEmailWarningDialog.DialogOnClickListener> {

    public static final String TAG = "CompanyEmailWarningDialog";

    public interface DialogOnClickListener {
        void onCompanyEmailWarningDialogPositiveButtonClick();
    }

    public static CompanyEmailWarningDialog newInstance() {
        CompanyEmailWarningDialog dialog = new CompanyEmailWarningDialog();
        Bundle args = new Bundle();

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.global_warning);
    }

    @Override
    protected void bindView(View rootView) {
    }

    @Override
    protected String getMessageText() {
        return getString(R.string.fragment_login_and_registration_dialog_registration_restrict);
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        // ignore
    }

    @Override
    protected int getLayouResId() {
        return 0;
    }

    @Override
    protected String getNegativeButtonText() {
        return null;
    }

    @NotNull
    @Override
    protected String getPositiveButtonText() {
        return getString(R.string.global_ok);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int result) {
        // Only the positive button reaches the listener and other results are ignored. This method
        // does not call dismiss itself, unlike the delete and not-logged dialogs.
        if (result == DialogInterface.BUTTON_POSITIVE)
            mListener.onCompanyEmailWarningDialogPositiveButtonClick();
    }
}
