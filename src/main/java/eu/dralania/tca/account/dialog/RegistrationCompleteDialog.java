/*
 * Thanks the user once registration is complete: the title and the positive button both use the
 * thank-you string, and the message is a fixed resource. It takes no arguments, so newInstance
 * passes an empty bundle that handleArguments ignores. No negative button text is supplied, and a
 * positive click is passed to the listener declared here.
 */
package eu.dralania.tca.account.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import eu.dralania.tca.R;
import eu.dralania.tca.base.dialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

public class RegistrationCompleteDialog extends BaseDialog<RegistrationCompleteDialog.DialogOnClickListener> {

    public static final String TAG = "RegistrationCompleteDialog";

    public interface DialogOnClickListener {
        void onRegistrationCompleteDialogPositiveButtonClick();
    }

    public static RegistrationCompleteDialog newInstance() {
        RegistrationCompleteDialog dialog = new RegistrationCompleteDialog();
        Bundle args = new Bundle();

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.global_thank_you);
    }

    @Override
    protected void bindView(View rootView) {
    }

    @Override
    protected String getMessageText() {
        return getString(R.string.fragment_login_and_registration_dialog_registration_complete);
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        // ignore
    }

    @Override
    protected int getLayouResId() {
        // Returns 0, unlike UserNotLoggedDialog, which supplies its own layout id and a null
        // message instead.
        return 0;
    }

    @NotNull
    @Override
    protected String getPositiveButtonText() {
        return getString(R.string.global_thank_you);
    }

    @NotNull
    @Override
    protected String getNegativeButtonText() {
        return null;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int result) {
        // Other results are ignored, and the method does not dismiss the dialog explicitly.
        if (result == DialogInterface.BUTTON_POSITIVE)
            mListener.onRegistrationCompleteDialogPositiveButtonClick();
    }
}
