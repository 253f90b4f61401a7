/*
 * Cycles each registered TextView through its own list of strings in a loop of hold, fade-out,
 * text swap and fade-in. addTextView registers views, startChanging wires listeners onto two
 * Animation objects that all views share and posts the first hold. Each fade-out end then advances
 * one shared counter, which picks the next string for every view. stop cancels the loop and drops
 * all views, so views must be added again before the next startChanging.
 */
package eu.dralania.core.utility;

import android.content.Context;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import eu.dralania.tca.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextViewChangingTextUtility {

    /**
     * Used as both the duration and the start offset of each fade, so by default every fade waits
     * 1000 ms and then runs for 1000 ms.
     */
    private static final long DEFAULT_ANIMATION_DURATION = 1000L;
    /**
     * Delay before each fade-out is started. It is counted from the end of the previous fade-in,
     * or from startChanging for the first one.
     */
    private static final long DEFAULT_ANIMATION_HOLD = 2500L;

    private final Context context;

    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private long animationDuration;
    private ArrayList<TextViewHolder> textViewList;
    private boolean animationEnable;
    /**
     * One counter is shared by all views. It only grows while the loop runs, and each view wraps
     * it through the modulo in TextViewHolder.updateText.
     */
    private int animationCounter;
    private Handler animationHandler;

    public TextViewChangingTextUtility(Context context) {
        this.context = context;
        this.animationDuration = DEFAULT_ANIMATION_DURATION;
        this.textViewList = new ArrayList<>();
        this.animationEnable = false;
        this.animationCounter = 0;
        // Handler() binds to the Looper of the constructing thread, so the utility must be built
        // on a thread that has one, such as the main thread. fadeOutRunnable is posted to that
        // thread.
        this.animationHandler = new Handler();
        init();
    }

    private void init() {
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fadein);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fadeout);
        setAnimationDuration(animationDuration);
        animationCounter = 0;
    }

    public void addTextView(TextView textView, List<String> texts) {
        // Null or empty lists are ignored. This also keeps textCount above zero, so the modulo in
        // updateText never divides by zero.
        if (texts == null || texts.isEmpty()) {
            return;
        }
        textView.setText(texts.get(0));
        textViewList.add(new TextViewHolder(textView, texts));
    }

    public void removeTextView(TextView textView) {
        Iterator<TextViewHolder> iterator = textViewList.iterator();
        while (iterator.hasNext()) {
            // Matches by identity and removes every holder for that view, since the same view can
            // be added more than once.
            if (iterator.next().textView == textView) {
                iterator.remove();
            }
        }
    }

    public void startChanging() {
        animationEnable = true;
        // Each start resets the text index to zero and replaces any listeners set by an earlier
        // start.
        animationCounter = 0;

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startFadeOutAnimationwithDeley();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The counter advances once per fade-out end. For example, with three strings a
                // counter of 4 shows texts.get(1), because 4 % 3 = 1.
                animationCounter++;
                // Checking the flag here ends the loop: without a new fade-in, nothing posts the
                // next hold.
                if (animationEnable) {
                    for (TextViewHolder textViewHolder : textViewList) {
                        textViewHolder.textView.startAnimation(fadeInAnimation);
                        textViewHolder.updateText(animationCounter);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startFadeOutAnimationwithDeley();
    }

    private void startFadeOutAnimationwithDeley() {
        animationHandler.postDelayed(fadeOutRunnable, DEFAULT_ANIMATION_HOLD);
    }

    private Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (animationEnable) {
                for (TextViewHolder textViewHolder : textViewList) {
                    textViewHolder.textView.startAnimation(fadeOutAnimation);
                }
            }
        }
    };

    public void stop() {
        fadeInAnimation.cancel();
        fadeOutAnimation.cancel();
        animationHandler.removeCallbacks(fadeOutRunnable);
        // Removing the pending runnable stops a hold that has not fired yet. Clearing the flag
        // stops a fade-out that is already running from starting another fade-in.
        animationEnable = false;
        animationCounter = 0;
        textViewList.clear();
    }

    /**
     * The start offset is set to the same value, so each fade idles for one duration before it
     * runs. With 1000 ms, one full cycle is about 2500 hold + 2000 fade-out + 2000 fade-in = 6500
     * ms.
     */
    public void setAnimationDuration(long duration) {
        animationDuration = duration;
        fadeInAnimation.setDuration(duration);
        fadeInAnimation.setStartOffset(duration);
        fadeOutAnimation.setDuration(duration);
        fadeOutAnimation.setStartOffset(duration);
    }

    class TextViewHolder {
        TextView textView;
        List<String> texts;
        int textCount;

        public TextViewHolder(TextView textView, List<String> texts) {
            this.textView = textView;
            this.texts = texts;
            // textCount is fixed here, while texts keeps the caller's list itself. Later changes
            // to that list's length are therefore not reflected in the modulo.
            this.textCount = texts.size();
        }

        public void updateText(int index) {
            textView.setText(texts.get(index % textCount));
        }
    }

}
