/*
 * Shows a cancelable filter dialog for the restaurant list, with three switches (lunchtime,
 * twincity, favorites) and two seek bars for maximum distance and time. Callers build it through
 * newInstance, which packs the five values into the arguments bundle; onCreateDialog then copies
 * them into the m-fields through handleArguments, and bindView pushes those fields into the views.
 * The view listeners write every user change back into the same fields. The positive button hands
 * the fields to the target fragment as a DialogOnClickListener, so the target must be set before
 * onCreate runs its cast.
 */
package eu.dralania.tca.restaurant.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import eu.dralania.tca.R;
import eu.dralania.tca.restaurant.utility.RestaurantUtility;

import org.jetbrains.annotations.NonNls;

/**
 * Restaurant list filter dialog.
 */
public class RestaurantListFilterDialog extends DialogFragment {

    /**
     * Upper bound of the distance seek bar in meters. The default distance is half of it, 1250.
     */
    private static final int MAXIMUM_DISTANCE = 2500;

    /**
     * Upper bound of the time seek bar in minutes. The default time is half of it, 30.
     */
    private static final int MAXIMUM_TIME = 60;

    /**
     * Rendered with String.format in the default locale, so a distance of 1250 shows as "1250 m".
     */
    @NonNls
    private static final String FORMAT_METERS = "%d m";

    @NonNls
    private static final String FORMAT_MINUTES = "%d min";

    /**
     * These bundle keys are written by newInstance and read back by handleArguments, so both sides
     * must use the same constants.
     */
    @NonNls
    private static final String ARGUMENT_LUNCHTIME_RESTAURANTS = "lunchtime_restaurants";

    @NonNls
    private static final String ARGUMENT_TWINCITY_RESTAURANTS = "twincity_restaurants";

    @NonNls
    private static final String ARGUMENT_FAVORITE_RESTAURANTS = "favorite_restaurants";

    @NonNls
    private static final String ARGUMENT_MAXIMUM_DISTANCE = "maximum_distance";

    @NonNls
    private static final String ARGUMENT_MAXIMUM_TIME = "maximum_time";

    public static final String TAG = "RestaurantListFilterDialog";

    private DialogOnClickListener mListener;

    /**
     * Only a fallback: it is evaluated when the fragment is constructed and is replaced whenever
     * the arguments contain the lunchtime key.
     */
    private boolean mLunchtime = RestaurantUtility.isLunchtime();

    private boolean mTwincity = false;

    private boolean mFavorite = false;

    private int mDistance = MAXIMUM_DISTANCE / 2;

    private int mTime = MAXIMUM_TIME / 2;

    /**
     * Creates a new RestaurantListFilterDialog
     *
     * @param lunchtime lunchtime restaurant filter
     * @param twincity twincity restaurant filter
     * @param favorite favorite restaurant filter
     * @param distance maximum distance restaurant filter
     * @param time maximum time restaurant filter
     *
     * @return a new instance of the RestaurantListFilterDialog
     */
    public static RestaurantListFilterDialog newInstance(final boolean lunchtime, final boolean twincity, final boolean favorite, final int distance, final int time) {

        // The values go through setArguments rather than a constructor, so the framework can
        // restore them when it recreates the fragment.
        final RestaurantListFilterDialog dialog = new RestaurantListFilterDialog();
        final Bundle args = new Bundle();

        args.putBoolean(ARGUMENT_LUNCHTIME_RESTAURANTS, lunchtime);
        args.putBoolean(ARGUMENT_TWINCITY_RESTAURANTS, twincity);
        args.putBoolean(ARGUMENT_FAVORITE_RESTAURANTS, favorite);
        args.putInt(ARGUMENT_MAXIMUM_DISTANCE, distance);
        args.putInt(ARGUMENT_MAXIMUM_TIME, time);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setCancelable(true);
        // The retained instance keeps the current filter values across configuration changes.
        setRetainInstance(true);

        // Allow the dialog to communicate with the Target
        try {
            // A target that does not implement the interface fails here in onCreate rather than
            // later in the button click.
            mListener = (DialogOnClickListener) getTargetFragment();
        } catch (ClassCastException exception) {
            // Rethrows with the target's class in the message so the missing interface is easy to
            // identify.
            throw new ClassCastException(getTargetFragment().toString() + " must implement " + DialogOnClickListener.class.getName());
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        // getDialog is null when the fragment is not shown as a dialog, so the guard below is
        // needed.
        super.onActivityCreated(savedInstanceState);

        // Allow to cancel the dialog when touched outside the dialog
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onStart() {

        // The window is sized after super.onStart, which shows the dialog. This makes the dialog
        // full width and only as tall as its content.
        super.onStart();

        // Allow to set custom dialog size
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {

        // Keep a retained dialog from being dismissed when its view is destroyed
        if (getDialog() != null && getRetainInstance()) {
            // Clearing the dismiss message stops the dialog from reporting a dismissal when only
            // the view is torn down.
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // Create a custom view for the dialog
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        // The view is inflated with a null root because the AlertDialog supplies the parent once
        // builder.setView attaches it.
        final View view = inflater.inflate(R.layout.dialog_restaurant_list_filter, null);

        // Handle the arguments first
        handleArguments(getArguments());

        // Bind the view to given values from the arguments
        bindView(view);

        // Setup the dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.dialog_restaurant_list_filter_title_text)).setPositiveButton(getResources().getString(R.string.global_filter), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {

                // The listener receives the values the user currently has selected: distance from
                // 0 to 2500 m and time from 0 to 60 min.
                // A retained dialog outlives its target: after a rotation the target is the new instance.
                mListener = (DialogOnClickListener) getTargetFragment();
                // The arguments are passed in the interface's order: lunchtime, twincity,
                // favorite, distance, time.
                mListener.onRestaurantListFilterPositiveButtonClick(mLunchtime, mTwincity, mFavorite, mDistance, mTime);
                dismiss();
            }

        }).setNegativeButton(getResources().getString(R.string.global_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {

                // Cancel dismisses without calling the listener, so the target keeps its previous
                // filter values.
                dismiss();
            }

        });

        builder.setView(view);

        return builder.create();
    }

    private void bindView(final View view) {

        // Find all necessary views
        final SwitchCompat lunchTime = (SwitchCompat) view.findViewById(R.id.dialog_restaurant_list_filter_lunchtime);
        // The casts assume the layout declares these ids with exactly these widget types.
        final SwitchCompat twinCity = (SwitchCompat) view.findViewById(R.id.dialog_restaurant_list_filter_twincity);
        final SwitchCompat favorites = (SwitchCompat) view.findViewById(R.id.dialog_restaurant_list_filter_favorites);
        final AppCompatSeekBar distance = (AppCompatSeekBar) view.findViewById(R.id.dialog_restaurant_list_filter_distance);
        final TextView distanceValue = (TextView) view.findViewById(R.id.dialog_restaurant_list_filter_distance_value);
        final AppCompatSeekBar time = (AppCompatSeekBar) view.findViewById(R.id.dialog_restaurant_list_filter_time);
        final TextView timeValue = (TextView) view.findViewById(R.id.dialog_restaurant_list_filter_time_value);

        // Set the initial values to the views
        lunchTime.setChecked(mLunchtime);
        twinCity.setChecked(mTwincity);
        favorites.setChecked(mFavorite);
        // Each max is set before its progress because a SeekBar defaults to a max of 100. Setting
        // progress 1250 first would clamp it to 100.
        distance.setMax(MAXIMUM_DISTANCE);
        distance.setProgress(mDistance);
        // The labels are filled in by hand because the listeners are attached only afterwards, so
        // setting the initial progress does not fire them.
        distanceValue.setText(String.format(FORMAT_METERS, mDistance));
        time.setMax(MAXIMUM_TIME);
        time.setProgress(mTime);
        timeValue.setText(String.format(FORMAT_MINUTES, mTime));

        // Take care of any listeners
        lunchTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {

                mLunchtime = isChecked;
            }

        });
        twinCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {

                mTwincity = isChecked;
            }

        });
        favorites.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {

                mFavorite = isChecked;
            }

        });
        distance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(final SeekBar view) {

            }  //Intentionally left blank

            @Override
            public void onStopTrackingTouch(final SeekBar view) {

            }   //Intentionally left blank

            @Override
            public void onProgressChanged(final SeekBar view, final int progress, final boolean fromUser) {

                // Progress is taken whether or not fromUser is set, so programmatic changes update
                // the field and the label too.
                mDistance = progress;
                distanceValue.setText(String.format(FORMAT_METERS, mDistance));
            }

        });
        time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(final SeekBar view) {

            }  //Intentionally left blank

            @Override
            public void onStopTrackingTouch(final SeekBar view) {

            }   //Intentionally left blank

            @Override
            public void onProgressChanged(final SeekBar view, final int progress, final boolean fromUser) {

                // The time bar follows the same pattern as the distance bar: field first, then the
                // label, so the text always matches the value that will be reported.
                mTime = progress;
                timeValue.setText(String.format(FORMAT_MINUTES, mTime));
            }

        });
    }

    /**
     * Handles a given bundle of arguments.
     *
     * @param bundle arguments
     */
    private void handleArguments(final Bundle bundle) {

        // A null bundle leaves all five fields at their defaults.
        if (bundle != null) {
            // Each key is checked with containsKey because getBoolean and getInt return false and
            // 0 for missing keys. Without the check a missing lunchtime key would override the
            // isLunchtime default with false.
            if (bundle.containsKey(ARGUMENT_LUNCHTIME_RESTAURANTS)) {
                mLunchtime = bundle.getBoolean(ARGUMENT_LUNCHTIME_RESTAURANTS);
            }
            if (bundle.containsKey(ARGUMENT_TWINCITY_RESTAURANTS)) {
                mTwincity = bundle.getBoolean(ARGUMENT_TWINCITY_RESTAURANTS);
            }
            if (bundle.containsKey(ARGUMENT_FAVORITE_RESTAURANTS)) {
                mFavorite = bundle.getBoolean(ARGUMENT_FAVORITE_RESTAURANTS);
            }
            if (bundle.containsKey(ARGUMENT_MAXIMUM_DISTANCE)) {
                // The value is stored as given with no clamping. bindView's setProgress limits
                // what the bar shows, but the field keeps the raw value until the user moves the
                // bar.
                mDistance = bundle.getInt(ARGUMENT_MAXIMUM_DISTANCE);
            }
            if (bundle.containsKey(ARGUMENT_MAXIMUM_TIME)) {
                mTime = bundle.getInt(ARGUMENT_MAXIMUM_TIME);
            }
        }
    }

    /**
     * Callback interface that the target fragment should implement.
     */
    public interface DialogOnClickListener {

        /**
         * Called once per click on the positive button, just before the dialog dismisses itself.
         */
        void onRestaurantListFilterPositiveButtonClick(final boolean lunchtime, final boolean twincity, final boolean favorite, final int distance, final int time);

    }

}
