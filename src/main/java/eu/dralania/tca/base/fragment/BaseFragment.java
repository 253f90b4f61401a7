/*
 * Base for the app's fragments. onCreateView inflates getLayoutResId() into mRootView.
 * onViewCreated registers getUpdateServiceListener() with BaseService for each class from
 * getServiceClass(), then calls loadData() and sets the title; onDestroyView removes those
 * listeners again. Subclasses switch between content, progress, empty and offline by calling the
 * show methods, which look up the matching containers in mRootView and skip any the layout lacks.
 * The dial, mail, map and web helpers start an intent only when some app resolves it; for mail,
 * NoEmailClientDialog is shown instead when none does.
 */
package eu.dralania.tca.base.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.dralania.core.dialog.NoEmailClientDialog;
import eu.dralania.core.utility.NetworkUtility;
import eu.dralania.core.utility.ViewState;
import eu.dralania.tca.R;
import eu.dralania.tca.base.activity.BaseActivity;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.restaurant.utility.RestaurantUtility;

import com.garrolix.utility.Logcat;

import java.util.ArrayList;

/**
 * Base of the app's fragments: inflates getLayoutResId(), calls loadData() once the view exists,
 * registers getUpdateServiceListener() with the services of getServiceClass() while the view
 * lives, and switches the optional state views (container_content, container_progress,
 * container_empty, container_offline) of the layout.
 */
public abstract class BaseFragment extends Fragment implements NoEmailClientDialog.DialogOnClickListener {

    /**
     * The finish in finishActivityWithDelay is delayed by 2.5 seconds.
     */
    private static final long FINISH_DELAY_MILLIS = 2500;

    /**
     * Set in onCreateView; until then it is null, and the state and snackbar helpers do nothing.
     */
    protected View mRootView;

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract CharSequence getTitle();

    protected abstract void handleArguments(Bundle args);

    public abstract void loadData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets subclasses contribute items to the options menu.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<Class<?>> serviceClasses = getServiceClass();
        // onDestroyView passes getUpdateServiceListener() to removeUpdateListener again, so it
        // should return the same object on every call.
        if (serviceClasses != null && getUpdateServiceListener() != null) {
            for (Class<?> serviceClass : serviceClasses) {
                BaseService.addUpdateListener(serviceClass, getUpdateServiceListener());
            }
        }
        // The listeners are registered first, so an update sent while loadData runs already
        // reaches the listener.
        loadData();
        setTitle(getTitle());
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registration in onViewCreated and runs before super.onDestroyView().
        ArrayList<Class<?>> serviceClasses = getServiceClass();
        if (serviceClasses != null && getUpdateServiceListener() != null) {
            for (Class<?> serviceClass : serviceClasses) {
                BaseService.removeUpdateListener(serviceClass, getUpdateServiceListener());
            }
        }
        super.onDestroyView();
    }

    /**
     * The default null registers no service listeners.
     */
    @Nullable
    protected ArrayList<Class<?>> getServiceClass() {
        return null;
    }

    @Nullable
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        return null;
    }

    /**
     * Applies the title again, for a getTitle() whose value depends on data bound after loading.
     */
    protected void bindView() {
        setTitle(getTitle());
    }

    protected void setTitle(@Nullable CharSequence title) {
        // Does nothing for a null title or for an activity without a support action bar.
        if (title != null && getActivity() instanceof AppCompatActivity
                && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    protected BaseActivity getFragmentActivity() {
        // The cast fails outside a BaseActivity, and the result is null while the fragment is
        // detached.
        return (BaseActivity) getActivity();
    }

    /**
     * Shows the offline state of the given fragment when there is no network.
     */
    protected boolean isOnline(BaseFragment fragment) {
        // The offline state is shown on the fragment passed in, which can be a different fragment
        // from this one.
        boolean online = NetworkUtility.isOnline(getContext());
        if (!online) {
            fragment.showOffline();
        }
        return online;
    }

    protected void showContent() {
        setViewState(ViewState.CONTENT, false);
    }

    /**
     * Content stays visible while it is loaded again.
     */
    protected void showContentProgress() {
        // With progress true, both the content and the progress container are visible.
        setViewState(ViewState.CONTENT, true);
    }

    protected void showProgress() {
        setViewState(ViewState.PROGRESS, false);
    }

    protected void showEmpty() {
        setViewState(ViewState.EMPTY, false);
    }

    protected void showEmpty(String message) {
        // The text is set only when container_empty is itself a TextView; a layout group keeps its
        // own text.
        View empty = findStateView(R.id.container_empty);
        if (empty instanceof TextView) {
            ((TextView) empty).setText(message);
        }
        showEmpty();
    }

    protected void showOffline() {
        setViewState(ViewState.OFFLINE, false);
    }

    private void setViewState(ViewState state, boolean progress) {
        // Exactly one container is visible, except that progress can show over content; containers
        // missing from the layout are skipped.
        setStateViewVisible(R.id.container_content, state == ViewState.CONTENT);
        setStateViewVisible(R.id.container_progress, state == ViewState.PROGRESS || progress);
        setStateViewVisible(R.id.container_empty, state == ViewState.EMPTY);
        setStateViewVisible(R.id.container_offline, state == ViewState.OFFLINE);
    }

    private void setStateViewVisible(int id, boolean visible) {
        View view = findStateView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    private View findStateView(int id) {
        // Null before onCreateView has inflated the layout.
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    protected void makeErrorSnackbar(@Nullable String errorMessage) {
        // The message is logged even when no snackbar can be shown.
        Logcat.e("makeErrorSnackbar %s", errorMessage);
        // Without a root view, a message or a context (fragment detached), only the log line is
        // written.
        if (mRootView != null && errorMessage != null && getContext() != null) {
            Snackbar snackbar = Snackbar.make(mRootView, errorMessage, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.global_color_accent));
            snackbar.show();
        }
    }

    public void hideKeyboard(@Nullable Context context) {
        if (getFragmentActivity() != null) {
            getFragmentActivity().hideKeyboard(context);
        }
    }

    /**
     * Leaves the screen a moment later, so the user can read what was shown.
     */
    protected void finishActivityWithDelay() {
        // The keyboard hides at once; the finish happens later, and only if the fragment is still
        // added, so a fragment removed during the delay finishes nothing.
        hideKeyboard(getContext());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, FINISH_DELAY_MILLIS);
    }

    protected void startCallActivity(@Nullable String phoneNumber) {
        if (phoneNumber != null) {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            startResolvedActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
        }
    }

    protected void startEmailActivity(@Nullable String email) {
        if (email == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        if (!startResolvedActivity(intent)) {
            NoEmailClientDialog dialog = NoEmailClientDialog.newInstance();
            // Targeting this fragment routes the dialog's button callback to
            // onNoEmailClientDialogPositiveButtonClick below.
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), NoEmailClientDialog.TAG);
        }
    }

    protected void startMapActivity(float lat, float lng, @Nullable String label) {
        // The map URI is built by RestaurantUtility from the coordinates and the label.
        startResolvedActivity(new Intent(Intent.ACTION_VIEW, RestaurantUtility.getRestaurantMapUri(lat, lng, label)));
    }

    protected void startWebActivity(@Nullable String url) {
        if (url != null) {
            startResolvedActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    public void onNoEmailClientDialogPositiveButtonClick() {
        // the warning only needs to be closed
    }

    /**
     * Starts nothing when no installed app handles the intent.
     */
    private boolean startResolvedActivity(Intent intent) {
        // resolveActivity returns null when no installed app handles the intent; without this
        // check startActivity would throw ActivityNotFoundException.
        if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
            return true;
        }
        return false;
    }
}
