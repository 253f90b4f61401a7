/*
 * Binds TutorialFinalPage's annotated fields to views found under the given root, and wires the
 * continue view to tutorialContinueClick through a debouncing click listener. The constructor
 * fails through Utils if a required view is missing or has the wrong type. unbind reverses this
 * work by nulling the fields and the listener, and it may run only once.
 */
package eu.dralania.tca.tutorial.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.dralania.tca.R;

public class TutorialFinalPage_ViewBinding implements Unbinder {
  private TutorialFinalPage target;

  private View tutorialContinueView;

  @UiThread
  public TutorialFinalPage_ViewBinding(final TutorialFinalPage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tutorial_continue, "field 'tutorial_continue' and method 'tutorialContinueClick'");
    target.tutorial_continue = view;
    // Kept separately so that unbind can remove the click listener after the target's own field is
    // nulled.
    tutorialContinueView = view;
    // The debouncing listener drops rapid repeat taps, so one tap cannot start login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tutorialContinueClick();
      }
    });
    target.tutorialTermsSwitch = Utils.findRequiredViewAsType(source, R.id.tutorial_terms_switch, "field 'tutorialTermsSwitch'", SwitchCompat.class);
    target.termsTitle = Utils.findRequiredViewAsType(source, R.id.fragment_tutorial_final_page_terms_title, "field 'termsTitle'", TextView.class);
    target.policyTitle = Utils.findRequiredViewAsType(source, R.id.fragment_tutorial_final_page_policy_title, "field 'policyTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialFinalPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes any later unbind call throw.
    this.target = null;

    target.tutorial_continue = null;
    target.tutorialTermsSwitch = null;
    target.termsTitle = null;
    target.policyTitle = null;

    tutorialContinueView.setOnClickListener(null);
    tutorialContinueView = null;
  }
}
