/*
 * Provides shared behaviour for the app's activities. onCreate gets the analytics instance, keeps
 * the content view as the anchor for snackbars, reads the back-button flag from the launching
 * intent and then passes that intent to the subclass's handleIntent. setupActionBar reads that
 * flag, so it has to run after super.onCreate, as the detail base classes do. The fragment helpers
 * add or replace fragments in a container and skip the work once onDestroy has set the destroyed
 * flag. All snackbar helpers go through one private method that hides the keyboard, normalizes the
 * duration and applies optional colors.
 */
package eu.dralania.tca.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.garrolix.Updater;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;

import org.jetbrains.annotations.NonNls;

public abstract class BaseActivity extends AppCompatActivity{

    /**
     * Boolean intent extra. When it is absent, handleBackButtonVisibility treats it as true, so a
     * launcher passes false to hide the up arrow.
     */
    @NonNls
    protected static final String EXTRA_SHOW_BACK_BUTTON = "show_back_button";
    /**
     * Anchor view for every snackbar. While it is null, every snackbar helper silently does
     * nothing.
     */
    @Nullable
    protected View mRootView;
    @Nullable
    protected FirebaseAnalytics mFirebaseAnalytics;
    protected boolean mShowBackButton;
    /**
     * Set in onDestroy and checked by addFragment and replaceFragment, so no fragment transaction
     * is started on a destroyed activity.
     */
    private boolean mDestroyed;

    public BaseActivity() {
        this.mShowBackButton = false;
        this.mDestroyed = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.mRootView = findViewById(android.R.id.content);
        // The flag has to be set here, before any subclass calls setupActionBar, or the up arrow
        // would keep the constructor's false default.
        if (getIntent() != null) {
            handleBackButtonVisibility(getIntent());
            handleIntent(getIntent());
        }
    }

    protected abstract void handleIntent(
            @NonNull
                    Intent intent);

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mDestroyed = true;
    }

    /**
     * The cast means a non-null context must be an Activity. Nothing happens when the context is
     * null or no view has focus, because hideSoftInputFromWindow needs the focused view's window
     * token.
     */
    public void hideKeyboard(
            @Nullable
                    Context context) {
        if (context != null) {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            View currentFocusedView = ((Activity) context).getCurrentFocus();
            if (currentFocusedView == null) {
                return;
            }
            inputManager.hideSoftInputFromWindow(
                    currentFocusedView
                            .getWindowToken(), 0);
        }
    }

    /**
     * Shortcut that replaces whatever sits in R.id.fragment_container, so the current layout must
     * contain that id.
     */
    public void replaceFragment(
            @NonNull
                    Fragment fragment,
            @NonNull
                    String fragmentTag) {
        replaceFragment(R.id.fragment_container, fragment, fragmentTag);
    }

    @Override
    public boolean onOptionsItemSelected(
            @NonNull
                    MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home/up arrow behaves like the back key. Returning true marks the
            // click as consumed, so super never sees it.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setSubtitle(
            @Nullable
                    CharSequence subtitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subtitle);
        }
    }

    /**
     * Installs R.id.toolbar as the action bar. The title stays visible and the up arrow follows
     * mShowBackButton, which onCreate has already taken from the intent.
     */
    protected void setupActionBar() {
        setSupportActionBar(
                (Toolbar) findViewById(R.id.toolbar));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(this.mShowBackButton);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * Resolves the string resource and shows a short snackbar. Passing -1 for both colors keeps
     * the Snackbar's own styling.
     */
    protected void makeSnackbar(
            @StringRes
                    int message) {
        makeSnackbar(getResources()
                .getString(message), -1, -1, Snackbar.LENGTH_SHORT);
    }

    protected void makeSnackbar(
            @Nullable
                    String message) {
        makeSnackbar(message, -1, -1, Snackbar.LENGTH_SHORT);
    }

    protected void makeErrorSnackbar(
            @Nullable
                    String errorMessage) {
        // Error snackbars use the accent color as background and the inverse primary text color
        // for both message and action, and the message is also logged.
        makeSnackbar(errorMessage, R.color.global_color_accent, ContextCompat.getColor(this, R.color.global_text_primary_inverse), Snackbar.LENGTH_SHORT);
        Logcat.e("makeErrorSnackbar", errorMessage);
    }

    protected void makeIndefiniteErrorSnackbar(
            @Nullable
                    String errorMessage) {
        // Same colors as makeErrorSnackbar, but the snackbar stays until it is dismissed or
        // replaced, and nothing is logged.
        makeSnackbar(errorMessage, R.color.global_color_accent, ContextCompat
                .getColor(this, R.color.global_text_primary_inverse), Snackbar.LENGTH_INDEFINITE);
    }

    protected void addFragment(
            @IdRes
                    int containerId,
            @NonNull
                    Fragment fragment,
            @Nullable
                    String fragmentTag) {
        Logcat
                .i("addFragment: " + fragmentTag);
        // commit throws IllegalStateException if the activity state was already saved;
        // replaceFragment tolerates that case instead.
        if (!this.mDestroyed) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(containerId, fragment, fragmentTag)
                    .commit();
        }
    }

    protected void replaceFragment(
            @IdRes
                    int containerId,
            @NonNull
                    Fragment fragment,
            @Nullable
                    String fragmentTag) {
        Logcat
                .i("replaceFragment: " + fragmentTag);
        // commitAllowingStateLoss lets this run after the state is saved, at the cost that the
        // replacement can be lost if the activity is later restored.
        if (!this.mDestroyed) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(containerId, fragment, fragmentTag)
                    .commitAllowingStateLoss();
        }
    }

    protected void handleBackButtonVisibility(
            @NonNull
                    Intent intent) {
        // Defaults to true, so the up arrow shows unless the launcher passes false. The
        // constructor's false only holds until onCreate runs this.
        this.mShowBackButton = intent.getBooleanExtra(EXTRA_SHOW_BACK_BUTTON, true);
    }

    protected void startWebActivity(
            @Nullable
                    String uriString) {
        if (uriString != null) {
            Uri uri = Uri.parse(uriString);
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // resolveActivity returns null when no installed app handles the URI. Starting the
                // intent then would throw ActivityNotFoundException, so the call is skipped
                // silently.
                if (getApplicationContext() != null && intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }
    }

    protected void startAppUpdateDialog() {
        new Updater(this).start();
    }

    /**
     * backgroundColor is a color resource id that is resolved here, while textColor is an already
     * resolved color int. A value of -1 in either skips that styling; opaque white as an int is
     * also -1, so it is skipped too.
     */
    private void makeSnackbar(
            @Nullable
                    String message,
            @ColorRes
                    int backgroundColor,
                    int textColor,
                    int duration) {
        if (this.mRootView != null) {
            hideKeyboard(this);
            // short stays short, indefinite stays indefinite, anything else shows a long one
            if (duration != Snackbar.LENGTH_SHORT && duration != Snackbar.LENGTH_INDEFINITE) {
                duration = Snackbar.LENGTH_LONG;
            }
            Snackbar snackbarObj = Snackbar.make(this.mRootView, message, duration);
            View sbView = snackbarObj.getView();
            if (backgroundColor != -1) {
                sbView.setBackgroundColor(ContextCompat.getColor(this, backgroundColor));
            }
            if (textColor != -1) {
                ((TextView) sbView.findViewById(android.support.design.R.id.snackbar_text)).setTextColor(textColor);
                snackbarObj.setActionTextColor(textColor);
            }
            snackbarObj.show();
        }
    }
}
