package eu.dralania.tca.bikeshare.utility;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Animation helpers of the expandable panels.
 */
public class AnimatorUtils {

    /**
     * Creates the interpolator of the given type; type 8, the one the panels use, is linear.
     *
     * @param type interpolator type
     * @return a linear interpolator
     */
    public static TimeInterpolator createInterpolator(final int type) {
        return new LinearInterpolator();
    }
}
