/*
 * Shows a warning dialog whose message says no email client is installed, with an OK button as its
 * positive button; a click on that button is passed to the host's DialogOnClickListener. It is
 * created through newInstance, which attaches an empty arguments Bundle. The BaseDialog superclass
 * takes the title, the message and the button texts from the getters below.
 */
package eu.dralania.core.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import eu.dralania.tca.R;
import eu.dralania.tca.base.dialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

public class NoEmailClientDialog extends BaseDialog<NoEmailClientDialog.DialogOnClickListener> {

    public static final String TAG = NoEmailClientDialog.class.getSimpleName();

    public static NoEmailClientDialog newInstance() {
        NoEmailClientDialog dialog = new NoEmailClientDialog();
        Bundle arguments = new Bundle();
        dialog.setArguments(arguments);
        return dialog;
    }

    public interface DialogOnClickListener {
        void onNoEmailClientDialogPositiveButtonClick();
    }

    /**
     * Only the positive button is forwarded to mListener; any other which value falls through the
     * switch and does nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                mListener.onNoEmailClientDialogPositiveButtonClick();
                break;
        }
    }

    /**
     * Left empty because newInstance puts no keys in the Bundle.
     */
    @Override
    protected void handleArguments(Bundle args) {

    }

    @Override
    protected void bindView(View view) {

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

    @Override
    protected String getNegativeButtonText() {
        return null;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.global_warning);
    }

    @Override
    protected String getMessageText() {
        return getString(R.string.global_error_no_email_client_instaled);
    }
}
