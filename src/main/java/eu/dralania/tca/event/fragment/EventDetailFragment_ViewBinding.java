/*
 * Binds the views of an event detail layout onto the fields of an EventDetailFragment and attaches
 * two click handlers, and unbind later undoes all of it. The constructor looks up each view by id
 * under the given source view and casts it to the type its field expects. It keeps the two
 * clickable views in their own fields so unbind can detach their listeners. unbind may run once
 * per binding, and a second call throws.
 */
package eu.dralania.tca.event.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.dralania.core.widget.ChangeSourceAfterTimeImageView;
import eu.dralania.tca.R;

public class EventDetailFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null is the marker that unbind has already run.
     */
    private EventDetailFragment target;

    /**
     * Kept only so unbind can remove the click listener set on this view.
     */
    private View view7f080158;
    private View view7f080150;

    @UiThread
    public EventDetailFragment_ViewBinding(final EventDetailFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with its description string, which names the field, when the
        // id is absent under source or the view has a different type.
        target.mEventImage = Utils.findRequiredViewAsType(source, R.id.event_detail_image, "field 'mEventImage'", ChangeSourceAfterTimeImageView.class);
        target.mEventLabel = Utils.findRequiredViewAsType(source, R.id.event_detail_label, "field 'mEventLabel'", TextView.class);
        target.mEventDate = Utils.findRequiredViewAsType(source, R.id.event_detail_date, "field 'mEventDate'", TextView.class);
        target.mDateContainer = Utils.findRequiredViewAsType(source, R.id.event_detail_date_container, "field 'mDateContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.event_detail_button_save_to_calendar, "method 'startSaveToCalendarDialog'");
        view7f080158 = view;
        // The debouncing listener filters rapid repeated clicks, so one tap opens the calendar
        // dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startSaveToCalendarDialog();
            }
        });
        target.mEventName = Utils.findRequiredViewAsType(source, R.id.event_detail_name, "field 'mEventName'", TextView.class);
        target.mEventDescription = Utils.findRequiredViewAsType(source, R.id.event_detail_description, "field 'mEventDescription'", TextView.class);
        target.mEventPlace = Utils.findRequiredViewAsType(source, R.id.event_detail_place, "field 'mEventPlace'", TextView.class);
        target.mEventAddress = Utils.findRequiredViewAsType(source, R.id.event_detail_address, "field 'mEventAddress'", TextView.class);
        // This view is both a field and a click target, so it is found once, then cast for the
        // field and kept for the listener.
        view = Utils.findRequiredView(source, R.id.event_detail_navigate, "field 'mEventNavigate' and method 'onNavigateClicked'");
        target.mEventNavigate = Utils.castView(view, R.id.event_detail_navigate, "field 'mEventNavigate'", LinearLayout.class);
        view7f080150 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNavigateClicked();
            }
        });
        target.mEventMap = Utils.findRequiredViewAsType(source, R.id.event_detail_map, "field 'mEventMap'", ImageView.class);
        target.mActionCallLayout = Utils.findRequiredViewAsType(source, R.id.view_action_call_layout, "field 'mActionCallLayout'", LinearLayout.class);
        // Separators are bound as plain View, so no cast is needed.
        target.mActionSeparator1 = Utils.findRequiredView(source, R.id.view_action_separator_1, "field 'mActionSeparator1'");
        target.mActionWebLayout = Utils.findRequiredViewAsType(source, R.id.view_action_web_layout, "field 'mActionWebLayout'", LinearLayout.class);
        target.mActionSeparator2 = Utils.findRequiredView(source, R.id.view_action_separator_2, "field 'mActionSeparator2'");
        target.mActionMapLayout = Utils.findRequiredViewAsType(source, R.id.view_action_map_layout, "field 'mActionMapLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EventDetailFragment target = this.target;
        // A second call to unbind ends here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding no longer refers to the fragment even though the local
        // copy is still used below.
        this.target = null;

        target.mEventImage = null;
        target.mEventLabel = null;
        target.mEventDate = null;
        target.mDateContainer = null;
        target.mEventName = null;
        target.mEventDescription = null;
        target.mEventPlace = null;
        target.mEventAddress = null;
        target.mEventNavigate = null;
        target.mEventMap = null;
        target.mActionCallLayout = null;
        target.mActionSeparator1 = null;
        target.mActionWebLayout = null;
        target.mActionSeparator2 = null;
        target.mActionMapLayout = null;

        // Removing the listeners drops the anonymous listeners, which still refer to the fragment,
        // from views that may outlive it.
        view7f080158.setOnClickListener(null);
        view7f080158 = null;
        view7f080150.setOnClickListener(null);
        view7f080150 = null;
    }
}
