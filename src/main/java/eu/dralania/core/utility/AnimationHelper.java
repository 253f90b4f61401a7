package eu.dralania.core.utility;

import android.graphics.Rect;
import android.view.View;

public class AnimationHelper {

    private static final int ROTATION_DURATION_MILLIS = 200;

    /**
     * True when some of the view is visible inside the container on screen.
     */
    public static boolean isViewInBounds(View container, View view) {
        if (container == null || view == null) {
            return false;
        }
        Rect containerBounds = new Rect();
        container.getHitRect(containerBounds);
        return view.getLocalVisibleRect(containerBounds);
    }

    /**
     * Turns the arrow over: 0 to 180 degrees and back.
     */
    public static void animateRotation(View arrow) {
        arrow.animate().rotation(arrow.getRotation() == 0 ? 180 : 0).setDuration(ROTATION_DURATION_MILLIS).start();
    }
}
