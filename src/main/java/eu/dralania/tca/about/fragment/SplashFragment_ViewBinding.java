/*
 * Links SplashFragment's progress field to the view with its id in a given root, and clears it
 * again on unbind, which may only run once.
 */
package eu.dralania.tca.about.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.dralania.tca.R;

public class SplashFragment_ViewBinding implements Unbinder {
  private SplashFragment target;

  @UiThread
  public SplashFragment_ViewBinding(SplashFragment target, View source) {
    this.target = target;

    // Throws if the layout has no such id or the view is not a ProgressBar.
    target.fragmentSplashProgress = Utils.findRequiredViewAsType(source, R.id.fragment_splash_progress, "field 'fragmentSplashProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentSplashProgress = null;
  }
}
