/*
 * Hosts ProfileFragment in a detail activity with an optional User as its fragment data. The
 * two-argument newIntent builds on the one-argument one and adds the user under "fragment_data",
 * the same key LoginActivity reads. getFragmentInstance passes mFragmentData on to
 * ProfileFragment.
 */
package eu.dralania.tca.account.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.tca.account.fragment.ProfileFragment;
import eu.dralania.tca.account.model.User;
import eu.dralania.tca.base.activity.BaseDetailActivity;

public class ProfileActivity extends BaseDetailActivity<ProfileFragment, User> {

    public static final String TAG = ProfileActivity.class.getSimpleName();

    public ProfileActivity() {
        // empty constructor
    }

    public static Intent newIntent(Context context) {
        // No user extra is set on this path.
        return new Intent(context, ProfileActivity.class);
    }

    public static Intent newIntent(Context context, User currentUser) {
        final Intent intent = ProfileActivity.newIntent(context);
        // This putExtra overload compiles only because User is Parcelable or Serializable.
        intent.putExtra("fragment_data", currentUser);
        return intent;
    }

    @Override
    protected ProfileFragment getFragmentInstance() {
        return ProfileFragment.newInstance(mFragmentData);
    }

    @Override
    protected LinearLayout getSharedElementsTransitionFragmentItemLayout() {
        return null;
    }

    @Override
    protected String getFragmentTag() {
        return ProfileFragment.TAG;
    }
}
