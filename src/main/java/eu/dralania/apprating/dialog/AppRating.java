/*
 * Shows the rating dialog fragment at most once per AppRating instance, passing it the feedback
 * addresses and subject. It shows the fragment on the activity's support fragment manager under
 * the fragment's TAG. Any later call to start() does nothing.
 */
package eu.dralania.apprating.dialog;

import android.support.v7.app.AppCompatActivity;

public class AppRating {

    private AppCompatActivity mContext;
    private final String[] mEmail;
    private final String mSubject;
    private boolean mDialogStarted = false;

    public AppRating(AppCompatActivity context, String[] email, String subject) {
        mContext = context;
        mEmail = email;
        mSubject = subject;
    }

    public void start() {
        if (!mDialogStarted) {
            AppRatingDialogFragment appRatingDialog = AppRatingDialogFragment.newInstance(mEmail, mSubject);
            appRatingDialog.show(mContext.getSupportFragmentManager(), AppRatingDialogFragment.TAG);
            mDialogStarted = true;
        }
    }
}
