/*
 * Screen for requesting a password reset. The email passed to newInstance pre-fills the input. A
 * tap on the action button validates the input and starts ResetPasswordService under request id
 * 650. The service's result returns through onNewResult, which shows a success or error dialog.
 * The dialog's positive button comes back through DialogOnClickListener, and a successful reset
 * closes the activity after a delay. loadData must run before any bound field is used, because it
 * is what binds the views and fills the email input.
 */
package eu.dralania.tca.account.fragment;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import eu.dralania.core.rest.ApiResult;
import com.garrolix.utility.Logcat;
import eu.dralania.core.utility.Utils;
import eu.dralania.tca.R;
import eu.dralania.tca.account.dialog.RestorePasswordStateDialog;
import eu.dralania.tca.account.service.ResetPasswordService;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;

import org.jetbrains.annotations.NonNls;

/**
 * Lets users request a password reset for their email.
 */
public class ResetPasswordFragment extends BaseFragment implements RestorePasswordStateDialog.DialogOnClickListener,
				BaseService.UpdateServiceListener {

	public static final String TAG = "ResetPasswordFragment";
	/**
	 * Api requests' ids.
	 */
	private static final int FORGOT_PASSWORD_REQUEST_ID = 650;
	
	/**
	 * Bundle tags.
	 */
	@NonNls
	private static final String BUNLDE_EMAIL = "BUNLDE_EMAIL";
	
	
	@BindView(R.id.fragment_reset_password_email) TextInputEditText        email;
	@BindView(R.id.fragment_reset_password_action) Button                   restore_password_btn;
	                                                                                             
	private Unbinder mUnbinder;
	                                    
	/**
	 * Cache of the email argument. It is filled on the first getEmail call and reused afterwards,
	 * even if the user edits the input.
	 */
	private String                      mLoginEmail;
	
	/**
	 * Loads ResetPasswordFragment with provided email.
	 *
	 * @param email - email to restore password for.
	 *
	 * @return - ResetPasswordFragment instance.
	 */
	public static ResetPasswordFragment newInstance(String email) {
		final Bundle bundle = new Bundle();
		// Stored in the arguments bundle so the email is still available if the system recreates
		// the fragment.
		bundle.putString(BUNLDE_EMAIL, email);
		
		final ResetPasswordFragment fragment = new ResetPasswordFragment();
		fragment.setArguments(bundle);
		
		return fragment;
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_reset_password;
	}
	
	@Override
	protected void handleArguments(final Bundle arguments) {
		/* none */
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setTitle(getTitle());
	}
	
	
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mUnbinder != null) {
			mUnbinder.unbind();
		}
	}
	
	@Override
	public void loadData() {
		// Binding must come before bindView, which writes into the email field.
		mUnbinder = ButterKnife.bind(this, mRootView);
		bindView();
	}
	
	/**
	 * Calls to restore user password.
	 */
	@OnClick(R.id.fragment_reset_password_action)
	public void restorePasswordClick() {
		// When validation fails a toast has already been shown and no request starts.
		if (validateRestorePasswordClick()) {
			showProgress();
			// The trimmed text is sent, which matches what validation checked. Progress stays
			// visible until onNewResult calls showContent.
			ResetPasswordService.startForRequest(getActivity(), FORGOT_PASSWORD_REQUEST_ID, email.getText().toString().trim());
		}
	}

	@Override
	public void onNewResult(final ApiResult result) {
		// Results carrying other request ids are ignored entirely, including their effect on
		// progress.
		if (result.getRequestId() == FORGOT_PASSWORD_REQUEST_ID) {
			showContent();
			if (result.isValidResponse()) {
				startRestorePasswordStateDialog(getString(R.string.fragment_reset_password_dialog_reset_password_success), true);
			} else if (result.isApiError()) {
				startRestorePasswordStateDialog(result.getApiError().getConvertedError(getContext()), false);
			}
		}
	}
	
	@Override
	public void onRestorePasswordStateDialogPositiveButtonClick(final boolean success) {
		Logcat.i("success: " + success);
		// After a failure dialog the activity stays open, so the user can correct the email and
		// retry.
		if (success) {
			finishActivityWithDelay();
		}
	}
	
	@Override
	protected void bindView() {
		// The email is written before super.bindView runs.
		email.setText(getEmail());
		super.bindView();
	}
	
	@Override
	protected CharSequence getTitle() {
		return getResources().getString(R.string.ab_title_fragment_reset_password);
	}
	
	@Override
	protected ArrayList<Class<?>> getServiceClass() {
		final ArrayList<Class<?>> classes = new ArrayList<>();
		classes.add(ResetPasswordService.class);
		
		return classes;
	}
	
	@Override
	protected BaseService.UpdateServiceListener getUpdateServiceListener() {
		return this;
	}
	
	/**
	 * @return - user's email.
	 */
	private String getEmail() {
		if (mLoginEmail == null) {
			// A missing argument becomes an empty string, so the input starts blank rather than
			// showing null.
			mLoginEmail = getArguments().getString(BUNLDE_EMAIL, "");
		}
		return mLoginEmail;
	}
	
	/**
	 * Validates user's email.
	 *
	 * @return - true - if email is valid.
	 */
	private boolean validateRestorePasswordClick() {
		if (!TextUtils.isEmpty(email.getText()) && Utils.isValidEmail(email.getText().toString().trim())) {
			return true;
		}

		Toast.makeText(getContext(), R.string.fragment_reset_password_email_data_error, Toast.LENGTH_SHORT).show();
		return false;
	}
	
	/**
	 * Starts RestorePasswordStateDialog with provided text.
	 *
	 * @param dialogText - text to be shown on dialog.
	 * @param isSuccess  - states if message is success, false will indicate failure message.
	 */
	private void startRestorePasswordStateDialog(final String dialogText, final boolean isSuccess) {
		final DialogFragment dialog = RestorePasswordStateDialog.newInstance(dialogText, isSuccess);
		// Makes this fragment the dialog's target, so the dialog can reach this fragment, which
		// implements its DialogOnClickListener.
		dialog.setTargetFragment(this, 0);
		dialog.show(getFragmentManager(), RestorePasswordStateDialog.TAG);
	}
	
}
