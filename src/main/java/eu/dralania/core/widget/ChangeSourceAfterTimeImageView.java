/*
 * Cycles an image view through a list of image URLs, loading each with
 * ImageUtility.loadPhotoPreview and the placeholder drawable, and moving to the next one every
 * four seconds. start() replaces the list, goes back to the first URL and schedules the
 * self-repeating runnable only when there are at least two URLs. stop() and detaching from the
 * window remove any pending switch, so no further loads are posted.
 */
package eu.dralania.core.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import eu.dralania.core.utility.ImageUtility;
import eu.dralania.tca.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the given images one after another, each for a while; the placeholder when there is none.
 */
public class ChangeSourceAfterTimeImageView extends AppCompatImageView {

    /**
     * Each image stays on screen for 4000 ms before the next one is loaded.
     */
    private static final long CHANGE_INTERVAL_MILLIS = 4000;

    private final Handler mHandler = new Handler();
    private final List<String> mUrls = new ArrayList<>();
    /**
     * Index into mUrls of the URL now shown; start() resets it to 0.
     */
    private int mPosition;

    private final Runnable mChangeRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps around, so with three URLs the index goes 0, 1, 2, 0. The runnable is only
            // posted when the list has more than one entry, so the modulo never divides by zero.
            mPosition = (mPosition + 1) % mUrls.size();
            showCurrent();
            mHandler.postDelayed(this, CHANGE_INTERVAL_MILLIS);
        }
    };

    public ChangeSourceAfterTimeImageView(Context context) {
        super(context);
    }

    public ChangeSourceAfterTimeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeSourceAfterTimeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start(@Nullable List<String> urls) {
        // Cancels the pending switch first, so calling start() again does not leave two posts of
        // the same runnable running in parallel.
        stop();
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        mPosition = 0;
        showCurrent();
        // A single image or an empty list needs no cycling.
        if (mUrls.size() > 1) {
            mHandler.postDelayed(mChangeRunnable, CHANGE_INTERVAL_MILLIS);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mChangeRunnable);
    }

    private void showCurrent() {
        // An empty list passes null as the URL; otherwise the URL at mPosition is used.
        ImageUtility.loadPhotoPreview(getContext(), this, R.drawable.placeholder, mUrls.isEmpty() ? null : mUrls.get(mPosition));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the cycle before detaching, so the handler keeps no runnable that would keep
        // loading into a view that has left the window.
        stop();
        super.onDetachedFromWindow();
    }
}
