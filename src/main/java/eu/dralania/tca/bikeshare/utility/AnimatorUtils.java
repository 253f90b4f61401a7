package eu.dralania.tca.bikeshare.utility;

import android.animation.TimeInterpolator;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Animation helpers of the expandable panels.
 */
public class AnimatorUtils {

    /**
     * Creates the interpolator of the given type: 0 accelerate-decelerate, 1 accelerate,
     * 2 anticipate, 3 anticipate-overshoot, 4 bounce, 5 decelerate, 6 fast-out-linear-in,
     * 7 fast-out-slow-in, 8 linear, 9 linear-out-slow-in, 10 overshoot.
     *
     * @param type interpolator type
     * @return the interpolator; linear for an unknown type
     */
    public static TimeInterpolator createInterpolator(final int type) {
        switch (type) {
            case 0:
                return new AccelerateDecelerateInterpolator();
            case 1:
                return new AccelerateInterpolator();
            case 2:
                return new AnticipateInterpolator();
            case 3:
                return new AnticipateOvershootInterpolator();
            case 4:
                return new BounceInterpolator();
            case 5:
                return new DecelerateInterpolator();
            case 6:
                return new FastOutLinearInInterpolator();
            case 7:
                return new FastOutSlowInInterpolator();
            case 9:
                return new LinearOutSlowInInterpolator();
            case 10:
                return new OvershootInterpolator();
            case 8:
            default:
                return new LinearInterpolator();
        }
    }
}
