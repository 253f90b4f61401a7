/*
 * Builds a confirmation dialog on BaseDialog and chooses its message by a once flag passed through
 * the fragment arguments. newInstance stores the flag, handleArguments reads it back into mOnce,
 * and getMessageText picks the text from it.
 */
package eu.dralania.tca.offer.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import eu.dralania.tca.R;
import eu.dralania.tca.base.dialog.BaseDialog;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Asks a logged-in user to confirm the use of a voucher; the text says whether the voucher can be
 * used only once. Redeem reports to the target fragment, Cancel just closes.
 */
public class OfferVoucherRedeemDialog extends BaseDialog<OfferVoucherRedeemDialog.DialogOnClickListener> {

    public static final String TAG = "OfferVoucherRedeemDialog";

    @NonNls
    private static final String ARGUMENT_ONCE = "once";

    /**
     * False unless the arguments carried once=true, so a missing bundle yields the text for a
     * voucher usable many times.
     */
    private boolean mOnce;

    public interface DialogOnClickListener {
        void onOfferVoucherRedeemPositiveButtonClick();
    }

    public static OfferVoucherRedeemDialog newInstance(boolean once) {
        OfferVoucherRedeemDialog dialog = new OfferVoucherRedeemDialog();
        Bundle args = new Bundle();

        // Kept in the fragment arguments, which stay with the fragment when it is recreated, so
        // the flag survives that too.
        args.putBoolean(ARGUMENT_ONCE, once);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.dialog_offer_voucher_redeem_title_text);
    }

    @Override
    protected void bindView(View rootView) {
        // ignore
    }

    @Override
    protected String getMessageText() {
        return getString(mOnce ? R.string.dialog_offer_voucher_redeem_once_text : R.string.dialog_offer_voucher_redeem_multiply_text);
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        if (bundle != null) {
            mOnce = bundle.getBoolean(ARGUMENT_ONCE);
        }
    }

    @Override
    protected int getLayouResId() {
        return 0;
    }

    @NotNull
    @Override
    protected String getPositiveButtonText() {
        return getString(R.string.dialog_offer_voucher_redeem_positive_text);
    }

    @Override
    protected String getNegativeButtonText() {
        return getString(R.string.global_cancel);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int result) {
        // Only the positive button reaches the listener; the negative button and any other result
        // just close the dialog through dismiss below.
        if (result == DialogInterface.BUTTON_POSITIVE)
            mListener.onOfferVoucherRedeemPositiveButtonClick();

        dismiss();
    }
}
