/*
 * Opens the event detail screen. newIntent packs an Event into the launching Intent. The inherited
 * base activity supplies it back as mFragmentData, and getFragmentInstance hands that to
 * EventDetailFragment.newInstance.
 */
package eu.dralania.tca.event.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.tca.base.activity.BaseDetailActivity;
import eu.dralania.tca.event.fragment.EventDetailFragment;
import eu.dralania.tca.event.model.Event;

public class EventDetailActivity extends BaseDetailActivity<EventDetailFragment, Event> {

    public static final String TAG = "EventDetailActivity";

    public static Intent newIntent (final Context context, final Event event) {

        final Intent eventDetailActivityIntent = new Intent(context, EventDetailActivity.class);
        // Event is Parcelable (the fragment stores it with putParcelable), so it can travel in the
        // Intent under the "fragment_data" key.
        eventDetailActivityIntent.putExtra("fragment_data", event);
        return eventDetailActivityIntent;
    }

    @Override
    protected EventDetailFragment getFragmentInstance () {
        return EventDetailFragment.newInstance(mFragmentData);
    }

    @Override
    protected String getFragmentTag () {
        return EventDetailFragment.TAG;
    }

    @Override
    protected LinearLayout getSharedElementsTransitionFragmentItemLayout () {
        return null;
    }
}
