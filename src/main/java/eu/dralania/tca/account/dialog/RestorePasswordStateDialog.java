/*
 * Reports the outcome of a password operation with a caller-supplied message and a success flag.
 * newInstance stores both in the argument bundle, and handleArguments reads them back into
 * mMessage and mSuccess. Those fields choose the title (thank-you on success, warning on failure)
 * and the message text. The OK button hands the same flag back through the listener, so the host
 * can decide whether to leave the screen or let the user retry.
 */
package eu.dralania.tca.account.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import eu.dralania.tca.R;
import eu.dralania.tca.base.dialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

public class RestorePasswordStateDialog extends BaseDialog<RestorePasswordStateDialog.DialogOnClickListener> {

    public static final String TAG = "RestorePasswordStateDialog";

    public interface DialogOnClickListener {
        void onRestorePasswordStateDialogPositiveButtonClick(boolean success);
    }

    private static final String ARGUMENT_MESSAGE = "message";
    private static final String ARGUMENT_SUCCESS = "success";

    private String mMessage;
    /**
     * Defaults to false when the bundle lacks the key, so a dialog created without that argument
     * shows the warning title.
     */
    private boolean mSuccess;

    public static RestorePasswordStateDialog newInstance(String message, boolean success) {
        RestorePasswordStateDialog dialog = new RestorePasswordStateDialog();
        Bundle args = new Bundle();

        args.putString(ARGUMENT_MESSAGE, message);
        args.putBoolean(ARGUMENT_SUCCESS, success);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String getTitleText() {
        return getString(mSuccess ? R.string.global_thank_you : R.string.global_warning);
    }

    @Override
    protected void bindView(View rootView) {
    }

    @Override
    protected String getMessageText() {
        return mMessage;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        // Each key is checked separately, and a missing key leaves its field at the default (null
        // message, false success) rather than failing.
        if (bundle != null) {
            if (bundle.containsKey(ARGUMENT_MESSAGE)) {
                mMessage = bundle.getString(ARGUMENT_MESSAGE);
            }
            if (bundle.containsKey(ARGUMENT_SUCCESS)) {
                mSuccess = bundle.getBoolean(ARGUMENT_SUCCESS);
            }
        }
    }

    @Override
    protected int getLayouResId() {
        return 0;
    }

    @NotNull
    @Override
    protected String getPositiveButtonText() {
        return getString(R.string.global_ok);
    }

    @NotNull
    @Override
    protected String getNegativeButtonText() {
        return null;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int result) {
        if (result == DialogInterface.BUTTON_POSITIVE)
            mListener.onRestorePasswordStateDialogPositiveButtonClick(mSuccess);
    }
}
