package eu.dralania.core.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Map View Pager Page Transformer. Using for scroll animation.
 */
public class MapViewPagerPageTransformer implements ViewPager.PageTransformer {

    private ViewPager mViewPager;
    private int mMaxTranslateOffsetX;

    public MapViewPagerPageTransformer(Context context) {
        mMaxTranslateOffsetX = dp2px(context, 180);
    }

    @Override
    public void transformPage(View view, float position) {
        if (mViewPager == null) {
            // The pager is taken from the first page's parent and cached, so one instance must
            // serve only one pager.
            mViewPager = (ViewPager) view.getParent();
        }

        // offset of the page center from the pager center, relative to the pager width and scaled down
        final float mod = 0.38f;
        // For example, with a pager width of 1000 and a page centered 400 px to the right, right =
        // 400 * 0.38 / 1000 = 0.152. The scale is then 0.848 and the page shifts by -0.152 * 180
        // dp.
        final float right = (view.getLeft() - mViewPager.getScrollX()
                             + view.getMeasuredWidth() / 2
                             - mViewPager.getMeasuredWidth() / 2) * mod / mViewPager.getMeasuredWidth();
        // ratio is 1 for the centered page and decreases with distance from the center
        float ratio = 1 - Math.abs(right);

        if (ratio > 0) {
            view.setScaleX(ratio);
            view.setScaleY(ratio);
            float tx = -mMaxTranslateOffsetX * right;
            view.setTranslationX(tx);
        }

        // Elevation is set even when ratio <= 0. The center page gets the highest value and draws
        // on top.
        ViewCompat.setElevation(view, ratio);
    }

    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 180 dp at density 2.625 gives 473.
        return (int) (dp * scale + 0.5f);
    }
}
