/*
 * Shows a confirm dialog asking whether to add an event to the calendar. The title, message and
 * OK/Cancel labels come from string resources and are handed to the BaseDialog superclass. Only
 * the positive button is forwarded, to the DialogOnClickListener the base class holds as
 * mListener. The dialog takes no arguments and has no custom view.
 */
package eu.dralania.tca.event.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import eu.dralania.tca.R;
import eu.dralania.tca.base.dialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

public class SaveToCalendarDialog extends BaseDialog<SaveToCalendarDialog.DialogOnClickListener> {

    public static final String TAG = "SaveToCalendarDialog";

    public static SaveToCalendarDialog newInstance () {

        SaveToCalendarDialog saveToCalendarDialog = new SaveToCalendarDialog();

        Bundle bundle = new Bundle();
        // An empty Bundle is still attached, so getArguments() returns a non-null Bundle.
        saveToCalendarDialog.setArguments(bundle);

        return saveToCalendarDialog;
    }


    //----------------------------------------------------------------------------------------------
    // METHODS: OVERRIDE
    //----------------------------------------------------------------------------------------------

    @Override
    public void onClick ( DialogInterface dialog, int which ) {
        // Negative and neutral presses are not forwarded, so the listener learns only of OK.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            mListener.onSaveToCalendarDialogPositiveButtonClick();
        }
    }

    @NotNull
    @Override
    protected String getPositiveButtonText () {
        return getString(R.string.global_ok);
    }

    @Override
    protected String getNegativeButtonText () {
        return getString(R.string.global_cancel);
    }

    @Override
    protected String getTitleText () {
        return getString(R.string.global_warning);
    }

    @Override
    protected String getMessageText () {
        return getString(R.string.fragment_event_detail_dialog_add_event_to_calendatr);
    }

    @Override
    protected void bindView ( final View view ) {
        // not needed
    }

    @Override
    protected int getLayouResId () {
        return 0;
    }

    @Override
    protected void handleArguments ( final Bundle args ) {
        // not needed
    }


    //----------------------------------------------------------------------------------------------
    // INTERFACE
    //----------------------------------------------------------------------------------------------
    public interface DialogOnClickListener {

        /**
         * Implemented by EventDetailFragment, which starts the calendar insert in response.
         */
        void onSaveToCalendarDialogPositiveButtonClick ();
    }
}
