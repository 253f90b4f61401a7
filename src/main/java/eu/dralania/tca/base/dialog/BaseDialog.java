/*
 * Builds alert-style dialogs from subclass hooks. onCreateDialog first passes the arguments to
 * handleArguments, then builds an AlertDialog from the title, message, button texts and an
 * optional custom layout. Both buttons report to this fragment's onClick, and the listener of type
 * L comes from the target fragment in onCreate. The instance is retained across configuration
 * changes, and onDestroyView clears the dismiss message so the retained dialog is not dismissed
 * when its view is torn down.
 */
package eu.dralania.tca.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

public abstract class BaseDialog<L> extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * The target fragment cast to L; null when the caller set no target fragment.
     */
    protected L mListener;

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setCancelable(true);
        // Retained so the listener and any parsed state survive rotation. onDestroyView handles
        // the dismiss message that retention makes necessary.
        setRetainInstance(true);

        try {
            //noinspection unchecked
            mListener = (L) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getTargetFragment().toString() + " must implement dialog listener");
        }
    }

    @CallSuper
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @CallSuper
    @Override
    public void onStart() {

        super.onStart();

        // Stretches the dialog to the full width of the window
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @CallSuper
    @Override
    public void onDestroyView() {

        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @NonNull
    @CallSuper
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle icicle) {
        Bundle args = getArguments();
        // Runs before the getters below so they can return values parsed from the arguments.
        handleArguments(args);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getTitleText())
                .setMessage(getMessageText())
                .setPositiveButton(getPositiveButtonText(), this);

        // A value of 0 means no custom view. Otherwise the inflated view is bound before it is
        // attached to the builder.
        if (getLayouResId() != 0) {
            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            View dialogView = layoutInflater.inflate(getLayouResId(), null);
            bindView(dialogView);
            builder.setView(dialogView);
        }

        // A null text omits the negative button, leaving only the positive one.
        if (getNegativeButtonText() != null) {
            builder.setNegativeButton(getNegativeButtonText(), this);
        }

        return builder.create();
    }

    protected abstract void handleArguments(@Nullable Bundle args);

    protected abstract String getTitleText();

    protected abstract String getMessageText();

    @NotNull
    protected abstract String getPositiveButtonText();

    protected abstract String getNegativeButtonText();

    @LayoutRes
    protected abstract int getLayouResId();

    /**
     * Called only when getLayouResId is non-zero, with the newly inflated view.
     */
    protected abstract void bindView(View dialogView);
}
