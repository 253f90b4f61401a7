/*
 * Snap helper for horizontal LinearLayoutManager lists that aligns the chosen item's start edge
 * with the list's padded start, instead of the centre alignment of LinearSnapHelper. findSnapView
 * keeps the first visible item while at least half of it is on screen and otherwise picks the next
 * item. It picks nothing when the list is empty or its last item is fully visible. Layout managers
 * of other types, and vertical ones, use the superclass choice of view.
 * calculateDistanceToFinalSnap then gives the horizontal scroll that brings that view to the
 * start.
 */
package eu.dralania.core.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps the first visible item of a horizontal list to the list's start.
 */
public class StartSnapHelper extends LinearSnapHelper {

    @Nullable
    private OrientationHelper mHorizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Index 0 is the x distance and index 1 the y distance; y stays 0, so this helper never
        // moves a list vertically.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            // Positive when the item starts right of the padded start, negative when it is partly
            // scrolled off; for example, a start at -30 with a padding of 16 gives -46, which
            // scrolls the list back.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            // The list is empty or not laid out yet.
            return null;
        }
        // at the end of the list the last item snaps instead
        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            // Returning null means no snap happens, so at the end of the list the scroll stays
            // where the fling left it.
            return null;
        }
        View child = layoutManager.findViewByPosition(first);
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        // Keeps the first item while at least half of its width is still visible: a 200 px item
        // ending at 120 stays (120 >= 100), one ending at 80 gives way to the next. The end > 0
        // check excludes an item with nothing on screen, which the first check lets through when
        // the width is 0 or 1.
        if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0) {
            return child;
        }
        return layoutManager.findViewByPosition(first + 1);
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // Created lazily and cached, so it stays bound to the layout manager of the first call.
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
