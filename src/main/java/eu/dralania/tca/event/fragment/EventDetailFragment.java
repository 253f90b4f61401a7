/*
 * Shows one event in detail and offers actions on it. loadData runs a fixed sequence: it reads the
 * Event from the arguments, binds the ButterKnife views, then fills them in bindView.
 * onDestroyView stops the image rotation and releases the binding. The save button opens
 * SaveToCalendarDialog with this fragment as target, and the dialog's OK comes back to
 * onSaveToCalendarDialogPositiveButtonClick, which fires a calendar insert Intent. The call, web
 * and map rows appear only when the event has the matching data, and setActionsVisibility hides
 * the two separators by its own rules.
 */
package eu.dralania.tca.event.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import eu.dralania.core.activity.PhotoGalleryActivity;
import eu.dralania.core.utility.DateTimeUtils;
import eu.dralania.core.utility.ImageUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.core.widget.ChangeSourceAfterTimeImageView;
import eu.dralania.tca.R;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.event.dialog.SaveToCalendarDialog;
import eu.dralania.tca.event.model.Event;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

import org.jetbrains.annotations.NonNls;

public class EventDetailFragment extends BaseFragment implements SaveToCalendarDialog.DialogOnClickListener {

    public static final String TAG = "EventDetailFragment";

    @NonNls
    private static final String BUNDLE_EVENT_DETAIL   = "BUNDLE_EVENT_DETAIL";
    @NonNls
    private static final String EVENT_DATE_FORMAT     = "%s - %s";
    @NonNls
    private static final String INTENT_TYPE_VND_ANDROID_CURSOR_ITEM_EVENT = "vnd.android.cursor.item/event";

    @BindView(R.id.event_detail_image)
    ChangeSourceAfterTimeImageView mEventImage;
    @BindView(R.id.event_detail_name)
    TextView                       mEventName;
    @BindView(R.id.event_detail_place)
    TextView                       mEventPlace;
    @BindView(R.id.event_detail_address)
    TextView                       mEventAddress;
    @BindView(R.id.event_detail_date)
    TextView                       mEventDate;
    @BindView(R.id.event_detail_description)
    TextView                       mEventDescription;
    @BindView(R.id.event_detail_map)
    ImageView                      mEventMap;

    @BindView(R.id.event_detail_navigate)
    LinearLayout mEventNavigate;
    @BindView(R.id.event_detail_label)
    TextView     mEventLabel;


    @BindView(R.id.view_action_call_layout)
    LinearLayout mActionCallLayout;
    @BindView(R.id.view_action_web_layout)
    LinearLayout mActionWebLayout;
    @BindView(R.id.view_action_map_layout)
    LinearLayout mActionMapLayout;

    @BindView(R.id.view_action_separator_1)
    View mActionSeparator1;
    @BindView(R.id.view_action_separator_2)
    View mActionSeparator2;

    private Unbinder mUnbinder;
    /**
     * Set once from the arguments in handleArguments and read later by every click handler, so it
     * must stay the event the views were bound with.
     */
    private Event    mEvent;

    @BindView(R.id.event_detail_date_container)
    LinearLayout mDateContainer;

    /**
     * The Event is stored in the arguments Bundle, so it is restored with the fragment after
     * recreation instead of living only in a field.
     */
    public static EventDetailFragment newInstance ( final Event event ) {

        final Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_EVENT_DETAIL, event);

        final EventDetailFragment fragment = new EventDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //----------------------------------------------------------------------------------------------
    // METHODS: OVERRIDE
    //----------------------------------------------------------------------------------------------
    @Override
    public void onDestroyView () {
        super.onDestroyView();

        // Pairs with start() in bindView. It runs before unbind, which clears mEventImage.
        if (mEventImage != null)
            mEventImage.stop();

        if (mUnbinder != null)
            mUnbinder.unbind();
    }

    @Override
    public void loadData () {

        // The order matters: bindView reads mEvent and the bound views, so the arguments and
        // ButterKnife.bind must come first.
        handleArguments(getArguments());

        // mRootView comes from BaseFragment, and the Unbinder is kept for onDestroyView.
        mUnbinder = ButterKnife.bind(this, mRootView);

        bindView();
    }


    @OnClick(R.id.event_detail_button_save_to_calendar)
    public void startSaveToCalendarDialog () {

        final DialogFragment dialog = SaveToCalendarDialog.newInstance();
        // The dialog gets this fragment as its target, and this fragment implements the dialog's
        // listener interface.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), SaveToCalendarDialog.TAG);
    }

    @Override
    public void onSaveToCalendarDialogPositiveButtonClick () {
        final Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(INTENT_TYPE_VND_ANDROID_CURSOR_ITEM_EVENT);

        // Calendar times are epoch milliseconds from Date.getTime(), so getDate_from and
        // getDate_to must be non-null here.
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, mEvent.getDate_from().getTime());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, mEvent.getDate_to().getTime());
        // The entry keeps the exact begin and end times, so it is not marked all-day.
        intent.putExtra(CalendarContract.Events.ALL_DAY, false);

        intent.putExtra(CalendarContract.Events.TITLE, mEvent.getName());
        // The short annotation, not the long HTML description, becomes the calendar entry's
        // description.
        intent.putExtra(CalendarContract.Events.DESCRIPTION, mEvent.getAnnotation());

        startActivity(intent);
    }

    //----------------------------------------------------------------------------------------------
    // METHODS
    //----------------------------------------------------------------------------------------------
    @Override
    protected void bindView () {

        // Without an event only the field binding is skipped; the action buttons and the base
        // binding still run.
        if ( null != mEvent ) {

            // The image view cycles through the event's image list, and onDestroyView stops it.
            mEventImage.start(mEvent.getImages());
            mEventImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick ( final View v ) {
                    startPhotoGalleryActivity();
                }
            });

            mEventName.setText(mEvent.getName());
            mEventPlace.setText(mEvent.getPlace_name());
            mEventAddress.setText(mEvent.getAddress());

            // Same-day events show only the two times, while multi-day events show full date-times
            // so the end date is visible.
            if (DateTimeUtils.isSameDay(mEvent.getDate_from(), mEvent.getDate_to())) {
                mEventDate.setText(String.format(EVENT_DATE_FORMAT, DateTimeUtils.TIME_FORMAT.format(mEvent.getDate_from()),
                        DateTimeUtils.TIME_FORMAT.format(mEvent.getDate_to())));
            }
            else {
                mEventDate.setText(String.format(EVENT_DATE_FORMAT, DateTimeUtils.DATE_TIME_FORMAT.format(mEvent.getDate_from()),
                        DateTimeUtils.DATE_TIME_FORMAT.format(mEvent.getDate_to())));
            }

            if (!TextUtils.isEmpty(mEvent.getLong_description())) {
                // The trimmed long description is wrapped in a string-resource template before
                // HTML parsing. Without a long description, the plain annotation is shown.
                mEventDescription.setText(Html.fromHtml(String.format(getString(R.string.fragment_event_detail_html_formatter),
                        mEvent.getLongDescriptionTrim())));
            }
            else {
                mEventDescription.setText(mEvent.getAnnotation());
            }

            // The map image depends on isGPSValid, while the map action row only checks that
            // getGps() is non-null.
            if (mEvent.isGPSValid()) {
                final String tmpUrl = getStaticMapUrl(mEvent.getGps().getLat(), mEvent.getGps().getLng());
                try {
                    mEventMap.setVisibility(View.VISIBLE);
                    // java.net.URI rejects a raw '|' as an illegal character, so pipes in the
                    // formatted map URL are percent-encoded first.
                    final URI uri = new URI(tmpUrl.replace("|", "%7c"));

                    // toURL throws MalformedURLException when the URI is not absolute or has an
                    // unknown protocol. Either exception hides the map.
                    final URL url = uri.toURL();

                    final String staticMapUrl = String.valueOf(url);

                    ImageUtility.loadPhotoPreview(getActivity(), mEventMap, R.drawable.placeholder, staticMapUrl);
                }
                catch (URISyntaxException | MalformedURLException e) {
                    e.printStackTrace();
                    mEventMap.setVisibility(View.GONE);
                }
            }
            else {
                mEventMap.setVisibility(View.GONE);
            }
        }

        bindViewActionButtons();

        super.bindView();
    }


    @Override
    protected CharSequence getTitle () {
        return getResources().getString(R.string.ab_title_fragment_event_detail);
    }

    @Override
    protected void handleArguments ( final Bundle args ) {

        // The mEvent == null check keeps the first event that was read, so a repeated loadData
        // does not replace it.
        if (args != null && args.containsKey(BUNDLE_EVENT_DETAIL) && mEvent == null) {
            mEvent = getArguments().getParcelable(BUNDLE_EVENT_DETAIL);
        }
    }

    //----------------------------------------------------------------------------------------------
    // PRIVATE METHODS: ACTIONS
    //----------------------------------------------------------------------------------------------
    private void bindViewActionButtons () {

        // Visibility is set before the listeners are attached. Rows set to GONE keep their
        // listener but cannot be tapped.
        setActionsVisibility();

        mActionCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( final View v ) {
                // Each handler reads mEvent at tap time, and its row is visible only when the
                // value it uses is present.
                Logcat.i("callLayout number: " + mEvent.getPhone());
                startCallActivity(mEvent.getPhone());
            }
        });
        mActionWebLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( final View v ) {
                Logcat.i("webLayout web: " + mEvent.getUrl());
                startWebActivity(mEvent.getUrl());
            }
        });
        mActionMapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( final View v ) {
                Logcat.i("mapLayout gps lat: " + mEvent.getGps().getLat() + " gps lng: " + mEvent.getGps().getLng());
                startMapActivity(mEvent.getGps().getLat(), mEvent.getGps().getLng(), mEvent.getPlace_name());
            }
        });
    }

    private void setActionsVisibility () {

        if (mEvent != null) {

            final boolean callIsEmpty = TextUtils.isEmpty(mEvent.getPhone());
            final boolean webIsEmpty = TextUtils.isEmpty(mEvent.getUrl());
            // Only a null Gps hides the map row; coordinate validity is not checked here.
            final boolean mapIsEmpty = mEvent.getGps() == null;

            mActionCallLayout.setVisibility(callIsEmpty ? View.GONE : View.VISIBLE);
            mActionWebLayout.setVisibility(webIsEmpty ? View.GONE : View.VISIBLE);
            mActionMapLayout.setVisibility(mapIsEmpty ? View.GONE : View.VISIBLE);

            // Both separators start visible and are then hidden case by case. For example, with a
            // phone and a map but no URL, separator 1 stays and separator 2 is hidden.
            mActionSeparator1.setVisibility(View.VISIBLE);
            mActionSeparator2.setVisibility(View.VISIBLE);

            if (callIsEmpty || (webIsEmpty && mapIsEmpty)) {
                // Separator 1 needs the call action and one after it. Separator 2 is hidden if
                // either web or map is missing.
                mActionSeparator1.setVisibility(View.GONE);
            }
            if (webIsEmpty) {
                mActionSeparator2.setVisibility(View.GONE);
            }
            if (mapIsEmpty) {
                mActionSeparator2.setVisibility(View.GONE);
            }
        }
    }


    @OnClick(R.id.event_detail_navigate)
    public void onNavigateClicked () {

    }


    private String getStaticMapUrl ( final double lat, final double lng ) {
        // The google_maps_key string resource becomes the key sent in the static map URL.
        final String staticMapAPIKey = getActivity().getResources().getString(R.string.google_maps_key);

        // The URL template resource takes lat, lng, lat, lng and the key in that order, so the
        // coordinates appear twice in the request.
        return getResources().getString(R.string.fragment_event_detail_static_map_url,
                lat, lng, lat, lng, staticMapAPIKey);
    }

    private void startPhotoGalleryActivity () {
        final ArrayList<String> photoList = new ArrayList<>();
        // The gallery receives an ArrayList copy of the same image list the header image cycles
        // through.
        photoList.addAll(mEvent.getImages());

        startActivity(PhotoGalleryActivity.newIntent(getContext(), photoList));
    }

    @Override
    protected int getLayoutResId () {
        return R.layout.fragment_event_detail;
    }
}
