/*
 * Connects AboutAppFragment's annotated fields and click handler to the views of a given root, and
 * undoes that link on unbind. The constructor looks up each required view and stores it on the
 * fragment. For the two logos and the feedback layout it also keeps its own reference and attaches
 * a listener that forwards to onViewClicked. unbind clears the fragment's fields and those
 * listeners, and may only be called once.
 */
package eu.dralania.tca.about.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.dralania.tca.R;

public class AboutAppFragment_ViewBinding implements Unbinder {
  private AboutAppFragment target;

  private View logoHbView;
  private View logoDralaniaView;
  private View feedbackButtonView;

  @UiThread
  public AboutAppFragment_ViewBinding(final AboutAppFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view is not a TextView; the
    // quoted text names the field in that error.
    target.mCaption = Utils.findRequiredViewAsType(source, R.id.fragment_about_app_caption, "field 'mCaption'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_about_app_logo_hb, "field 'mLogoHb' and method 'onViewClicked'");
    target.mLogoHb = Utils.castView(view, R.id.fragment_about_app_logo_hb, "field 'mLogoHb'", ImageView.class);
    // The view is kept here so unbind can still remove its listener after the fragment field is
    // nulled.
    logoHbView = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so a double tap opens
    // one page or dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_about_app_logo_dralania, "field 'mLogoDralania' and method 'onViewClicked'");
    target.mLogoDralania = Utils.castView(view, R.id.fragment_about_app_logo_dralania, "field 'mLogoDralania'", ImageView.class);
    logoDralaniaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_feedback_button_layout, "field 'mFeedbackButton' and method 'onViewClicked'");
    target.mFeedbackButton = Utils.castView(view, R.id.view_feedback_button_layout, "field 'mFeedbackButton'", LinearLayout.class);
    feedbackButtonView = view;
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
    AboutAppFragment target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCaption = null;
    target.mLogoHb = null;
    target.mLogoDralania = null;
    target.mFeedbackButton = null;

    // Removing the listeners stops the anonymous classes, which hold target, from keeping the
    // fragment reachable through its views.
    logoHbView.setOnClickListener(null);
    logoHbView = null;
    logoDralaniaView.setOnClickListener(null);
    logoDralaniaView = null;
    feedbackButtonView.setOnClickListener(null);
    feedbackButtonView = null;
  }
}
