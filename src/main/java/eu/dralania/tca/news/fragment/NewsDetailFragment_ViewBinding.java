/*
 * Connects NewsDetailFragment's annotated view fields and its onViewClicked handler to views found
 * under a root view, and undoes that in unbind. The constructor assigns each field from the root
 * and registers a debouncing click listener on the call, web and email rows. It keeps those three
 * views so that unbind can detach their listeners later. unbind may run once; it clears the target
 * reference, every bound field and the three listeners.
 */
package eu.dralania.tca.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.dralania.core.widget.ChangeSourceAfterTimeImageView;
import eu.dralania.tca.R;

public class NewsDetailFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; while it is not null, the bindings are live.
   */
  private NewsDetailFragment target;

  /**
   * These hold the three clickable rows only so that unbind can remove their listeners.
   */
  private View view2131296990;
  private View view2131296993;
  private View view2131297001;

  @UiThread
  public NewsDetailFragment_ViewBinding(final NewsDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the view is missing or of another type,
    // so a layout without these IDs cannot bind.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.fragment_news_detail_title, "field 'mTitle'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.fragment_news_detail_image, "field 'mImage'", ChangeSourceAfterTimeImageView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.fragment_news_detail_date, "field 'mDate'", TextView.class);
    target.newsDetailDateContainer = Utils.findRequiredViewAsType(source, R.id.fragment_news_detail_date_layout, "field 'newsDetailDateContainer'", LinearLayout.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.fragment_news_detail_description, "field 'mDescription'", TextView.class);
    target.mContact = Utils.findRequiredViewAsType(source, R.id.fragment_news_detail_contact, "field 'mContact'", TextView.class);
    target.mMoreInfo = Utils.findRequiredViewAsType(source, R.id.fragment_news_detail_info, "field 'mMoreInfo'", TextView.class);
    target.mActionsLayout = Utils.findRequiredViewAsType(source, R.id.fragment_news_detail_action_layout, "field 'mActionsLayout'", LinearLayout.class);
    // One lookup serves both the field and the click handler, so this row must exist for both.
    view = Utils.findRequiredView(source, R.id.view_action_call_layout, "field 'mActionCallLayout' and method 'onViewClicked'");
    target.mActionCallLayout = Utils.castView(view, R.id.view_action_call_layout, "field 'mActionCallLayout'", LinearLayout.class);
    view2131296990 = view;
    // The debouncing listener drops further taps until the main thread has handled the first, so a
    // double tap starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_action_web_layout, "field 'mActionWebLayout' and method 'onViewClicked'");
    target.mActionWebLayout = Utils.castView(view, R.id.view_action_web_layout, "field 'mActionWebLayout'", LinearLayout.class);
    view2131297001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_action_email_layout, "field 'mActionEmailLayout' and method 'onViewClicked'");
    target.mActionEmailLayout = Utils.castView(view, R.id.view_action_email_layout, "field 'mActionEmailLayout'", LinearLayout.class);
    view2131296993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above catches any later call.
    this.target = null;

    target.mTitle = null;
    target.mImage = null;
    target.mDate = null;
    target.newsDetailDateContainer = null;
    target.mDescription = null;
    target.mContact = null;
    target.mMoreInfo = null;
    target.mActionsLayout = null;
    target.mActionCallLayout = null;
    target.mActionWebLayout = null;
    target.mActionEmailLayout = null;

    // Removing the listeners drops the references to the fragment that the anonymous listeners
    // hold.
    view2131296990.setOnClickListener(null);
    view2131296990 = null;
    view2131297001.setOnClickListener(null);
    view2131297001 = null;
    view2131296993.setOnClickListener(null);
    view2131296993 = null;
  }
}
