/*
 * Tells the user they are not logged in, with a fixed title and its own layout resource instead of
 * a message. Login is the positive button and Cancel the negative one. It takes no arguments, so
 * newInstance passes an empty bundle that handleArguments ignores. Login notifies the listener
 * declared here, and every click dismisses the dialog.
 */
package eu.dralania.tca.account.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import eu.dralania.tca.R;
import eu.dralania.tca.base.dialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

public class UserNotLoggedDialog extends BaseDialog<UserNotLoggedDialog.DialogOnClickListener> {

    public static final String TAG = "UserNotLoggedDialog";

    public interface DialogOnClickListener {
        void onUserNotLoggedPositiveButtonClick();
    }

    public static UserNotLoggedDialog newInstance() {
        UserNotLoggedDialog dialog = new UserNotLoggedDialog();
        Bundle args = new Bundle();

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.dialog_user_not_logged_title_text);
    }

    @Override
    protected void bindView(View rootView) {
        // ignore
    }

    @Override
    protected String getMessageText() {
        // No message text is given; this is the only dialog here that supplies a layout id
        // instead.
        return null;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        // ignore
    }

    @Override
    protected int getLayouResId() {
        return R.layout.dialog_user_not_logged;
    }

    @NotNull
    @Override
    protected String getPositiveButtonText() {
        return getString(R.string.global_login);
    }

    @Override
    protected String getNegativeButtonText() {
        return getString(R.string.global_cancel);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int result) {
        // Cancel skips the listener, while dismiss runs for both buttons.
        if (result == DialogInterface.BUTTON_POSITIVE)
            mListener.onUserNotLoggedPositiveButtonClick();

        dismiss();
    }
}
