/*
 * Lets the user change their password by entering the current one and a new one. After loadData
 * binds the views, a button click checks that both fields are filled, shows progress and starts
 * ChangePasswordService with the trimmed values under REQUEST_ID_CHANGE_PASSWORD. The fragment
 * lists that service and returns itself as the update listener, and onNewResult restores the
 * content and shows RestorePasswordStateDialog with either a success text or the converted API
 * error. Confirming a successful dialog finishes the activity after a delay, while confirming a
 * failure leaves the form open.
 */
package eu.dralania.tca.account.fragment;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.account.dialog.RestorePasswordStateDialog;
import eu.dralania.tca.account.service.ChangePasswordService;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;

public class ChangePasswordFragment extends BaseFragment implements RestorePasswordStateDialog.DialogOnClickListener, BaseService.UpdateServiceListener {

    public static final String TAG = "ChangePasswordFragment";

    //region Variables
    @BindView(R.id.fragment_change_password_current)
    TextInputEditText changePasswordCurrent;

    @BindView(R.id.fragment_change_password_new)
    TextInputEditText changePasswordNew;

    @BindView(R.id.fragment_change_password_button)
    AppCompatButton changePasswordChangeBtn;

    /**
     * Set in loadData and released in onDestroyView; it stays null until loadData has run.
     */
    private Unbinder mUnbinder;
    //endregion

    //region Override methods (from BaseFragment)
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_change_password;
    }

    @Override
    protected void handleArguments(Bundle args) {
    }

    @Override
    protected CharSequence getTitle() {
        return getResources().getString(R.string.ab_title_fragment_change_password);
    }

    @Override
    protected ArrayList<Class<?>> getServiceClass() {
        // Only ChangePasswordService is listed, so this fragment registers for that one service.
        ArrayList<Class<?>> serviceList = new ArrayList<>();
        serviceList.add(ChangePasswordService.class);
        return serviceList;
    }

    @Override
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getTitle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check covers a view destroyed before loadData bound it.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void loadData() {
        // Binding must happen before bindView and before any click, since the view fields are null
        // until ButterKnife fills them.
        mUnbinder = ButterKnife.bind(this, mRootView);
        bindView();
    }

    @Override
    public void onNewResult(ApiResult result) {
        // Results for other request ids are ignored and leave the progress state as it is.
        if (result.getRequestId() == ApiServer.REQUEST_ID_CHANGE_PASSWORD) {
            showContent();
            // If the response is neither valid nor an API error, only showContent runs and no
            // dialog appears.
            if (result.isValidResponse()) {
                startRestorePasswordStateDialog(getString(R.string.fragment_change_password_dialog_change_password_success), true);
            } else if (result.isApiError()) {
                startRestorePasswordStateDialog(result.getApiError().getConvertedError(getContext()), false);
            }
        }
    }
    //endregion

    //region Butterknife listener method
    @OnClick(R.id.fragment_change_password_button)
    public void onChangePasswordClicked() {
        if (validate()) {
            showProgress();
            ChangePasswordService.startForRequest(getActivity(), ApiServer.REQUEST_ID_CHANGE_PASSWORD, changePasswordCurrent.getText().toString().trim(), changePasswordNew.getText().toString().trim());
        }
    }
    //endregion

    //region Public methods

    public boolean validate() {
        // TextUtils.isEmpty treats null and zero-length text as empty. On failure a short toast
        // explains the problem and no request is sent.
        if (TextUtils.isEmpty(changePasswordCurrent.getText()) || TextUtils.isEmpty(changePasswordNew.getText())) {
            Toast.makeText(getContext(), R.string.fragment_change_password_error_password_data, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    //endregion

    //region Override methods (from RestorePasswordStateDialog)
    @Override
    public void onRestorePasswordStateDialogPositiveButtonClick(boolean success) {
        Logcat.i("success: " + success);
        if (success) {
            finishActivityWithDelay();
        }
    }
    //endregion

    //region Private methods
    private void startRestorePasswordStateDialog(String message, boolean success) {
        DialogFragment dialog = RestorePasswordStateDialog.newInstance(message, success);
        // The target fragment is this one, which implements the dialog's listener interface.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), RestorePasswordStateDialog.TAG);
    }
    //endregion
}
