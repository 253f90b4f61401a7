/*
 * Opens the login and registration screen in a detail activity, passing one boolean from the
 * intent on to LoginAndRegistrationFragment. Both newIntent variants write it under
 * "fragment_data", the key that handleIntent reads back into mFragmentData before
 * getFragmentInstance uses it.
 */
package eu.dralania.tca.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import eu.dralania.tca.account.fragment.LoginAndRegistrationFragment;
import eu.dralania.tca.base.activity.BaseDetailActivity;

public class LoginActivity extends BaseDetailActivity<LoginAndRegistrationFragment, Boolean> {

    public static final String TAG = LoginActivity.class.getSimpleName();

    public LoginActivity() {
        // empty constructor
    }

    public static Intent newIntent(Context context) {
        final Intent intent = new Intent(context, LoginActivity.class);
        // Same as newIntent(context, false).
        intent.putExtra("fragment_data", false);
        return intent;
    }

    public static Intent newIntent(Context context, boolean showDialogOptions) {
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("fragment_data", showDialogOptions);
        return intent;
    }

    @Override
    protected LoginAndRegistrationFragment getFragmentInstance() {
        return LoginAndRegistrationFragment.newInstance(mFragmentData);
    }

    @Override
    protected void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // With no extras or no such key, mFragmentData keeps its previous value.
        if (extras != null && extras.containsKey("fragment_data")) {
            mFragmentData = extras.getBoolean("fragment_data");
        }
    }

    @Override
    protected LinearLayout getSharedElementsTransitionFragmentItemLayout() {
        // Null means this screen offers no layout for a shared-element transition.
        return null;
    }

    @Override
    protected String getFragmentTag() {
        return LoginAndRegistrationFragment.TAG;
    }
}
