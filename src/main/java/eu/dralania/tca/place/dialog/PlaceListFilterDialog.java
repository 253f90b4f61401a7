/*
 * Shows a filter dialog for place lists with two switches and two seek bars, seeded from the
 * arguments bundle that newInstance writes. onCreate reads those arguments into the four filter
 * fields once and takes the target fragment as the listener. onCreateDialog inflates the layout,
 * and bindView copies the fields into the controls and wires listeners that write each change back
 * into the same fields. Only the positive button reports the fields, through DialogOnClickListener
 * on the target fragment; the Cancel button, back and an outside touch close the dialog with no
 * callback.
 */
package eu.dralania.tca.place.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import eu.dralania.tca.R;

import org.jetbrains.annotations.NonNls;

/**
 * Filter dialog for place list.
 *
 * @see DialogFragment
 *
 */
public class PlaceListFilterDialog extends DialogFragment {


    // dialog tag
    public static final String TAG = "PlaceListFilterDialog";


    // arguments keys
    @NonNls
    private static final String ARGUMENT_TWINCITY_PLACES = "twincity_places";
    @NonNls
    private static final String ARGUMENT_FAVORITE_PLACES = "favorite_places";
    @NonNls
    private static final String ARGUMENT_MAXIMUM_DISTANCE = "maximum_distance";
    @NonNls
    private static final String ARGUMENT_MAXIMUM_TIME = "maximum_time";

    // distance and time formatter
    @NonNls
    private static final String FORMAT_METERS = "%d m";
    @NonNls
    private static final String FORMAT_MINUTES = "%d min";

    // filter listener
    private DialogOnClickListener mListener;

    // filter settings
    private boolean mTwincity = false;
    /**
     * Together with mTwincity above, these defaults stay in force for any argument key that is
     * missing: both switches off, 2500 on the distance bar and 30 on the time bar.
     */
    private boolean mFavorite = false;
    private int mDistance = 2500;
    private int mTime = 30;
    /**
     * Upper ends of the two seek bars. The bars start at 0, so values the user drags to lie in
     * 0..5000 and 0..60, which the formats label as metres and minutes.
     */
    private static final int MAXIMUM_DISTANCE = 5000;
    private static final int MAXIMUM_TIME = 60;


    // instance creator - twincity, favorite flag, maximum distance and maximum time arguments
    public static PlaceListFilterDialog newInstance(boolean twincity, boolean favorite, int maximumDistance, int maximumTime) {

        // The values travel in the arguments bundle rather than in fields so the framework can
        // hand them back when it recreates the fragment; handleArguments reads the same four keys.
        final PlaceListFilterDialog placeListFilterDialog = new PlaceListFilterDialog();

        final Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_TWINCITY_PLACES, twincity);
        args.putBoolean(ARGUMENT_FAVORITE_PLACES, favorite);
        args.putInt(ARGUMENT_MAXIMUM_DISTANCE, maximumDistance);
        args.putInt(ARGUMENT_MAXIMUM_TIME, maximumTime);
        placeListFilterDialog.setArguments(args);

        return placeListFilterDialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cancelable lets back close the dialog; like the Cancel button, that path reports nothing
        // to the listener.
        setCancelable(true);
        // Keeps field values across configuration changes. The arguments are read here, once, so
        // the controls keep the user's unsaved changes after a rebuild.
        setRetainInstance(true);
        handleArguments(getArguments());

        try {
            // The target comes from setTargetFragment on the caller's side. A target of the wrong
            // type becomes a ClassCastException naming the required interface, while no target at
            // all leaves mListener null, because casting null succeeds.
            mListener = (DialogOnClickListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getTargetFragment().toString()
                    + " must implement "
                    + DialogOnClickListener.class.getName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog returns null when the fragment is not shown as a dialog, hence the guard.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs once the dialog exists and stretches its window to the full screen width, while the
        // height follows the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {

        // A retained dialog's view is torn down on a configuration change; clearing the dismiss
        // message first keeps that teardown from also dismissing the dialog, so this must run
        // before super.onDestroyView.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }


    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {

        // build layout
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_place_list_filter, null);
        // Inflating with a null root ignores the layout's own root layout params; the AlertDialog
        // supplies the container through setView below.
        bindView(view);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.dialog_place_list_filter_title_text))
                .setPositiveButton(getResources().getString(R.string.dialog_place_list_filter_positive_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // send callback and dismiss
                        // A retained dialog outlives its target: after a rotation the target is the new instance.
                        mListener = (DialogOnClickListener) getTargetFragment();
                        // Sends whatever the controls last wrote, e.g. false, false, 2500 and 30
                        // when the arguments held none of the keys and the user changed nothing.
                        mListener.onPlaceListFilterPositiveButtonClick(mTwincity, mFavorite, mDistance, mTime);
                        dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.global_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // just dismiss
                        dismiss();
                    }
                });

        // set dialog view
        alertDialogBuilder.setView(view);

        // create dialog
        return alertDialogBuilder.create();
    }


    // bind all settings views
    private void bindView(View view) {

        // get settings views
        final SwitchCompat twincitySwitch = (SwitchCompat) view.findViewById(R.id.dialog_place_list_filter_twincity);
        final SwitchCompat favoritesSwitch = (SwitchCompat) view.findViewById(R.id.dialog_place_list_filter_favorites);
        final AppCompatSeekBar distanceSeekBar = (AppCompatSeekBar) view.findViewById(R.id.dialog_place_list_filter_distance);
        final TextView distanceTitle = (TextView) view.findViewById(R.id.dialog_place_list_filter_distance_value);
        final AppCompatSeekBar timeSeekBar = (AppCompatSeekBar) view.findViewById(R.id.dialog_place_list_filter_time);
        final TextView timeTitle = (TextView) view.findViewById(R.id.dialog_place_list_filter_time_value);

        // set default states
        twincitySwitch.setChecked(mTwincity);
        favoritesSwitch.setChecked(mFavorite);
        // setMax must come before setProgress: a seek bar's default maximum is 100, so a progress
        // of 2500 set first would be clamped to 100. A value above the maximum, say 8000, still
        // puts the thumb at 5000 while the label and mDistance keep 8000 until the user drags.
        distanceSeekBar.setMax(MAXIMUM_DISTANCE);
        distanceSeekBar.setProgress(mDistance);
        distanceTitle.setText(String.format(FORMAT_METERS, mDistance));
        timeSeekBar.setMax(MAXIMUM_TIME);
        timeSeekBar.setProgress(mTime);
        timeTitle.setText(String.format(FORMAT_MINUTES, mTime));

        // register listeners to update settings when user set it
        twincitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                mTwincity = isChecked;
            }
        });
        favoritesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                mFavorite = isChecked;
            }
        });
        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Runs for drags and for programmatic changes alike, since fromUser is not
                // checked, keeping the field and its label in step with the thumb.
                mDistance = progress;
                distanceTitle.setText(String.format(FORMAT_METERS, mDistance));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                mTime = progress;
                timeTitle.setText(String.format(FORMAT_MINUTES, mTime));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    // handle dialog arguments
    private void handleArguments(Bundle arguments) {

        // Each key is applied only if it is present, so a missing key leaves that field's default;
        // a null bundle changes nothing.
        if (arguments != null) {

            // twincity places
            if (arguments.containsKey(ARGUMENT_TWINCITY_PLACES)) {
                mTwincity = arguments.getBoolean(ARGUMENT_TWINCITY_PLACES);
            }
            // favorite places
            if (arguments.containsKey(ARGUMENT_FAVORITE_PLACES)) {
                mFavorite = arguments.getBoolean(ARGUMENT_FAVORITE_PLACES);
            }
            // maximum distance
            if (arguments.containsKey(ARGUMENT_MAXIMUM_DISTANCE)) {
                mDistance = arguments.getInt(ARGUMENT_MAXIMUM_DISTANCE);
            }
            // maximum time
            if (arguments.containsKey(ARGUMENT_MAXIMUM_TIME)) {
                mTime = arguments.getInt(ARGUMENT_MAXIMUM_TIME);
            }
        }
    }


    /**
     * Callback about filter dialog.
     */
    public interface DialogOnClickListener {


        /**
         * Positive button callback.
         *
         * @param twincity  twincity places flag
         * @param favorite  favorite places flag
         * @param distance  distance value
         * @param time      time value
         */
        void onPlaceListFilterPositiveButtonClick(boolean twincity, boolean favorite, int distance, int time);
    }
}
