// Stand-in for net.cachapa.expandablelayout.ExpandableLayout (not served for a support-library
// app): a FrameLayout that shows its children cut to a fraction of their height, starting
// collapsed; expanding and collapsing change that fraction, animated with a ValueAnimator or at
// once, and each change of state is reported with the fraction to the listener.
package net.cachapa.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    private static final int DURATION = 300;

    public static final class State {
        public static final int COLLAPSED = 0;
        public static final int COLLAPSING = 1;
        public static final int EXPANDING = 2;
        public static final int EXPANDED = 3;

        private State() {
        }
    }

    public interface OnExpansionUpdateListener {
        /** @param state one of the State constants */
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private float mExpansion;
    private int mState = State.COLLAPSED;
    private ValueAnimator mAnimator;
    private OnExpansionUpdateListener mListener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to FrameLayout, so the library's own layout attributes, such as
     * el_expanded and el_duration, are ignored here: the layout always starts collapsed and
     * animates for 300 ms, unlike the library, which reads them.
     */
    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * mExpansion));
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        mListener = listener;
    }

    /** @return true when expanded or expanding */
    public boolean isExpanded() {
        return mState == State.EXPANDING || mState == State.EXPANDED;
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    private void setExpanded(final boolean expand, boolean animate) {
        if (expand == isExpanded()) return;
        if (mAnimator != null) mAnimator.cancel();
        setState(expand ? State.EXPANDING : State.COLLAPSING);
        if (!animate) {
            setExpansion(expand ? 1f : 0f);
            setState(expand ? State.EXPANDED : State.COLLAPSED);
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(mExpansion, expand ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled animation was replaced by another change, which reports its own end.
                if (!mCanceled) setState(expand ? State.EXPANDED : State.COLLAPSED);
                if (mAnimator == animator) mAnimator = null;
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void setExpansion(float expansion) {
        mExpansion = expansion;
        setVisibility(expansion == 0f ? GONE : VISIBLE);
        requestLayout();
    }

    private void setState(int state) {
        mState = state;
        if (mListener != null) mListener.onExpansionUpdate(mExpansion, state);
    }
}
