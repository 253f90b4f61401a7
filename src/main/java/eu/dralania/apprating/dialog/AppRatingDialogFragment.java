/*
 * A dialog asking the user to rate the app, with three choices. The arguments given to newInstance
 * travel in the fragment Bundle, and onCreate copies them into mEmail and mSubject. onCreateDialog
 * then inflates the layout and wires the buttons in renderView. Each button stores the current
 * time and a status constant through Preferences and dismisses the dialog. The positive button
 * first opens the app's store page, and the negative button first starts an email to the stored
 * addresses.
 */
package eu.dralania.apprating.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import eu.dralania.apprating.R;
import eu.dralania.apprating.utility.Preferences;

import org.jetbrains.annotations.NonNls;

public class AppRatingDialogFragment extends DialogFragment {

    public static final String TAG = "AppRatingDialogFragment";

    @NonNls
    private static final String INTENT_TYPE_TEXT_EMAIL = "text/email";
    @NonNls
    private static final String EXTRA_EMAIL = "email";
    @NonNls
    private static final String EXTRA_SUBJECT = "support_email";
    @NonNls
    private static final String URI_MARKET_DETAILS_ID = "market://details?id=";
    @NonNls
    private static final String URI_GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=";

    private String[] mEmail;
    private String mSubject;

    /**
     * Stored as the last rating status by the positive, neutral and negative buttons in that
     * order.
     */
    public static final int STATUS_POSITIVE = 420;
    public static final int STATUS_NEUTRAL = 13;
    public static final int STATUS_NEGATIVE = 666;

    /**
     * The values travel in the arguments Bundle, not in fields, so they are still there if the
     * framework recreates the fragment. onCreate reads them back.
     */
    public static AppRatingDialogFragment newInstance(String[] email, String subject) {
        Bundle args = new Bundle();
        args.putStringArray(EXTRA_EMAIL, email);
        args.putString(EXTRA_SUBJECT, subject);
        AppRatingDialogFragment fragment = new AppRatingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
        // Keeps this instance, and with it mEmail and mSubject, across configuration changes.
        // onDestroyView checks this flag.
        setRetainInstance(true);

        Bundle args = getArguments();
        // Without arguments, mEmail and mSubject stay null and the feedback intent carries null
        // extras.
        if (args != null) handleArguments(args);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after super.onActivityCreated, so the back key and touches outside the dialog do
        // not close it, even though onCreate marked the fragment cancelable.
        super.onActivityCreated(savedInstanceState);

        if (getDialog() != null) {
            Dialog dialog = getDialog();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretch the dialog to the full width of the screen
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        // Keep a retained dialog from being dismissed along with the view
        if ((getDialog() != null) && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated without a parent, and the AlertDialog gets it through setView.
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_app_rating, null);
        renderView(v);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_app_rating_title_text);
        builder.setView(v);

        return builder.create();
    }

    /**
     * Only keys that are present overwrite a field; a missing key leaves that field as it was,
     * which is null on a new instance.
     */
    private void handleArguments(Bundle bundle) {
        if (bundle.containsKey(EXTRA_SUBJECT))
            mSubject = bundle.getString(EXTRA_SUBJECT);

        if (bundle.containsKey(EXTRA_EMAIL))
            mEmail = bundle.getStringArray(EXTRA_EMAIL);
    }

    private void renderView(View v) {
        LinearLayout buttonPositive = (LinearLayout) v.findViewById(R.id.dialog_app_rating_positive);
        LinearLayout buttonNeutral = (LinearLayout) v.findViewById(R.id.dialog_app_rating_neutral);
        LinearLayout buttonNegative = (LinearLayout) v.findViewById(R.id.dialog_app_rating_negative);

        // The store is opened before the rating is recorded. Errors while launching are caught
        // inside startGooglePlayRating, so the status is still saved and the dialog dismissed.
        buttonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGooglePlayRating();
                Preferences preferences = new Preferences(getContext());
                preferences.setLastRatingDate(System.currentTimeMillis());
                preferences.setLastRatingStatus(STATUS_POSITIVE);
                getDialog().dismiss();
            }
        });

        buttonNeutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences preferences = new Preferences(getContext());
                preferences.setLastRatingDate(System.currentTimeMillis());
                preferences.setLastRatingStatus(STATUS_NEUTRAL);
                getDialog().dismiss();
            }
        });

        buttonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedbackEmail();
                Preferences preferences = new Preferences(getContext());
                preferences.setLastRatingDate(System.currentTimeMillis());
                preferences.setLastRatingStatus(STATUS_NEGATIVE);
                getDialog().dismiss();
            }
        });
    }

    /**
     * Tries the market: URI first, and only if no activity handles it falls back to the https
     * page. For example, package "com.foo" gives ".../details?id=com.foo". If the fallback fails,
     * the error is printed and the method returns normally.
     */
    private void startGooglePlayRating() {
        String appPackage = getContext().getPackageName();
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(URI_MARKET_DETAILS_ID + appPackage)));
        } catch (ActivityNotFoundException anfe) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(URI_GOOGLE_PLAY + appPackage)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends an ACTION_SEND intent with the address array and the subject. Any error, such as no
     * app handling the intent, is printed and swallowed, so the negative button still records its
     * status and dismisses the dialog.
     */
    private void sendFeedbackEmail() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType(INTENT_TYPE_TEXT_EMAIL);
            i.putExtra(Intent.EXTRA_EMAIL, mEmail);
            i.putExtra(Intent.EXTRA_SUBJECT, mSubject);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
