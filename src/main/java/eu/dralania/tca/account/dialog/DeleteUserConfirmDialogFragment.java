/*
 * Asks the user to confirm deleting their account, with Delete as the positive button and Cancel
 * as the negative one. newInstance builds it with an empty bundle that handleArguments ignores,
 * and the title and message are fixed string resources. A click on Delete calls the listener
 * declared here, and any click then dismisses the dialog.
 */
package eu.dralania.tca.account.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import eu.dralania.tca.R;
import eu.dralania.tca.base.dialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

public class DeleteUserConfirmDialogFragment extends BaseDialog<DeleteUserConfirmDialogFragment.DialogOnClickListener> {

    public static final String TAG = "DeleteUserConfirmDialogFragment";

    public interface DialogOnClickListener {
        void onDeleteAccountConfirmPositiveButtonClick();
    }

    public static DeleteUserConfirmDialogFragment newInstance() {
        DeleteUserConfirmDialogFragment dialog = new DeleteUserConfirmDialogFragment();
        Bundle args = new Bundle();

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.dialog_user_delete_confirm_title);
    }

    @Override
    protected void bindView(View rootView) {
        //ignore
    }

    @Override
    protected String getMessageText() {
        return getString(R.string.dialog_user_delete_confirm_message);
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        // ignore
    }

    @Override
    protected int getLayouResId() {
        return 0;
    }

    @NotNull
    @Override
    protected String getPositiveButtonText() {
        return getString(R.string.global_action_delete);
    }

    @Override
    protected String getNegativeButtonText() {
        return getString(R.string.global_cancel);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int result) {
        // Only the positive result notifies the listener, so Cancel just closes the dialog.
        // dismiss runs for every button, after the listener call.
        if (result == DialogInterface.BUTTON_POSITIVE)
            mListener.onDeleteAccountConfirmPositiveButtonClick();

        dismiss();
    }
}
