/*
 * Builds a titled panel whose body sits in an ExpandableLayout and is opened and closed by tapping
 * a switch view, with an arrow rotated to match. init inflates the layout and wires both the click
 * toggle and an expansion listener. That listener rotates the arrow during the moving states and
 * reports the finished state to an optional OnExpandChangeListener. Callers fill the body through
 * the setContent methods, which inflate a text, image slider or video view and append it to the
 * expandable container. They can also drive the panel directly with expand and collapse, which
 * keep the mExpand flag in step with the click toggle.
 */
package eu.dralania.core.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.squareup.picasso.Picasso;

import eu.dralania.core.adapter.PhotoGalleryStringViewPagerAdapter;
import eu.dralania.core.utility.PicassoImageGetter;
import eu.dralania.tca.R;
import eu.dralania.tca.bikeshare.utility.AnimatorUtils;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.jetbrains.annotations.NonNls;

/**
 * Expandable layout with animating arrow icon and expand collapse toggle behavior.
 */
public class ExpandableItemLayout extends LinearLayout {

    /**
     * Prefix removed from each video link, so both full watch URLs and bare ids reach the player
     * as bare ids.
     */
    @NonNls
    private static final String FORMAT_YOUTUBE_VIDEO = "https://www.youtube.com/watch?v=";

    // icon animation
    private static final int ANIMATION_DURATION = 300;
    /**
     * Property animated by ObjectAnimator; it must match the View setter setRotation.
     */
    @NonNls
    private static final String PROPERTY_NAME_ROTATION = "rotation";
    /**
     * Arrow angle while collapsed; ROTATION_180 is the expanded angle.
     */
    private static final float ROTATION_0 = 0f;
    private static final float ROTATION_180 = 180f;

    /**
     * If set true, any expand behavior will be disabled.
     */
    private boolean mDisableExpand = false;
    /**
     * If set true, animation will be disabled for next collapse.
     */
    private boolean mDisableAnimation = false;
    /**
     * If true, panel will be expanded.
     */
    private boolean mExpand;
    /**
     * Main component to setup collapse and expand funcionality
     */
    private ExpandableLayout mExpandableLayout;
    /**
     * ImageView of arrow button, which will be animated when expanded/collapsed.
     */
    private ImageView mExpandableSwitchArrow;
    /**
     * Title label of this ExpandableLayout
     */
    private TextView mExpandableTitle;

    /**
     * Optional listener; while it is null, state changes are not reported.
     */
    private OnExpandChangeListener mOnExpandChangeListener;

    /**
     * Every constructor ends in init, so the child views are inflated and wired whether the view
     * is created from code or from XML.
     */
    public ExpandableItemLayout(Context context) {
        super(context);
        init();
    }

    public ExpandableItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableItemLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    /**
     * Builds the animator but does not start it; the caller calls start. The duration is
     * ANIMATION_DURATION ms and the interpolator comes from AnimatorUtils.
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, PROPERTY_NAME_ROTATION, from, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(AnimatorUtils.createInterpolator(8));
        return animator;
    }

    /**
     * Each call adds another child with full width and its own content height. No earlier content
     * is removed.
     */
    public void addExpandView(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                             ViewGroup.LayoutParams.WRAP_CONTENT);
        mExpandableLayout.addView(view, layoutParams);
    }

    /**
     * Updating mExpand keeps the click toggle in step, so the next tap collapses the panel.
     */
    public void expand(boolean animated) {
        mExpandableLayout.expand(animated);
        mExpand = true;
    }

    public void collapse(boolean animated, boolean disableAnimation) {
        // With animated true, the call is skipped when the panel is already collapsed. With
        // animated false, the collapse runs even on a collapsed panel. animated only controls this
        // check, because the collapse below is called without it.
        if (animated && !mExpandableLayout.isExpanded()) {
            return;
        }
        // This flag is consumed by the next COLLAPSING or EXPANDING update in the listener, which
        // then clears it. For example, collapse(false, true) on an open panel collapses it without
        // rotating the arrow.
        mDisableAnimation = disableAnimation;
        mExpandableLayout.collapse();
        mExpand = false;
    }

    public void setTitle(String title) {
        mExpandableTitle.setText(title);
    }

    public TextView getExpandableTitle() {
        return mExpandableTitle;
    }

    /**
     * Creates TextView with given (or html) text and sets it to the panel content.
     *
     * @param text text to show in content panel.
     * @param html if true, given text is html code.
     */
    public void setContentText(String text, boolean html) {
        // Inflating with a null root drops any layout params from the XML root; addExpandView
        // supplies them instead.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View textView = inflater.inflate(R.layout.view_expand_text, null);
        TextView textViewExpand = textView.findViewById(R.id.content_text);
        if (html) {
            // API 24 and above use the overload with FROM_HTML_MODE_LEGACY, while older versions
            // use the overload without flags. In both cases PicassoImageGetter serves img tags and
            // no tag handler is given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textViewExpand.setText(
                        Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, new PicassoImageGetter(textViewExpand, Picasso.get()), null));
            } else {
                textViewExpand.setText(
                        Html.fromHtml(text, new PicassoImageGetter(textViewExpand, Picasso.get()), null));
            }
        } else {
            textViewExpand.setText(text);
        }
        // LinkMovementMethod lets link spans in the text respond to taps; the links are drawn in
        // the global_text_link color.
        textViewExpand.setLinksClickable(true);
        textViewExpand.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.global_text_link));
        textViewExpand.setMovementMethod(LinkMovementMethod.getInstance());
        addExpandView(textView);
    }

    /**
     * Creates image slider with {@link CircleIndicator} and sets it to the panel content.
     *
     * @param imageLinkList image link list with images urls.
     */
    public void setContentImageSlider(ArrayList<String> imageLinkList) {
        // The slider height is fixed to the global_metric_200 dimension instead of wrapping its
        // content.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sliderView = inflater.inflate(R.layout.view_layout_image_slider, null);
        ViewPager viewPager = sliderView.findViewById(R.id.view_layout_image_slider_pager);
        CircleIndicator circleIndicator = sliderView.findViewById(R.id.view_layout_image_slider_indicator);
        // The adapter and indicator are only set up when the pager is found, but the slider view
        // is added either way.
        if (viewPager != null) {
            PhotoGalleryStringViewPagerAdapter adapter = new PhotoGalleryStringViewPagerAdapter(getContext(), imageLinkList);
            adapter.setCropImage(true);
            viewPager.setAdapter(adapter);
            circleIndicator.setViewPager(viewPager);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                             getContext().getResources()
                                                                                     .getDimensionPixelSize(R.dimen.global_metric_200));
        mExpandableLayout.addView(sliderView, layoutParams);
    }

    /**
     * Creates video list interface and sets it to the panel content.
     *
     * @param supportFragmentManager FragmentManager.
     * @param videoWatchIdList       list of video codes.
     */
    public void setContentVideoList(FragmentManager supportFragmentManager, ArrayList<String> videoWatchIdList) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View videoContentView = inflater.inflate(R.layout.view_expand_video, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                             getContext().getResources()
                                                                                     .getDimensionPixelSize(R.dimen.global_metric_200));
        // The container is added before the fragment transaction, so the view with id
        // video_content_view is in the hierarchy when the fragment is placed into it.
        mExpandableLayout.addView(videoContentView, layoutParams);

        final ArrayList<String> preparedVideoLinks = new ArrayList<>();
        for (String videoLink : videoWatchIdList) {
            preparedVideoLinks.add(videoLink.replace(FORMAT_YOUTUBE_VIDEO, ""));
        }

        // The fragment is looked up by its simple class name as tag, so repeated calls on the same
        // FragmentManager reuse one player fragment instead of adding another.
        YouTubePlayerSupportFragment youTubeSupportFragment =
                (YouTubePlayerSupportFragment) supportFragmentManager.findFragmentByTag(YouTubePlayerSupportFragment.class.getSimpleName());
        if (youTubeSupportFragment == null) {
            youTubeSupportFragment = new YouTubePlayerSupportFragment();
            supportFragmentManager.beginTransaction()
                    .add(R.id.video_content_view, youTubeSupportFragment, YouTubePlayerSupportFragment.class.getSimpleName())
                    .commit();
        }

        // Initializes the player with a string resource as its key. On success, cueVideos queues
        // the prepared list without starting playback; failure is not handled.
        youTubeSupportFragment.initialize(getContext().getResources().getString(R.string.google_maps_key),
                                          new YouTubePlayer.OnInitializedListener() {
                                              @Override
                                              public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                                                  YouTubePlayer player, boolean b) {
                                                  player.cueVideos(preparedVideoLinks);
                                              }

                                              @Override
                                              public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                                                  YouTubeInitializationResult youTubeInitializationResult) {

                                              }
                                          });
    }

    /**
     * Sets OnExpandChangeListener to the panel, which listen for expand and collapse action finished event.
     */
    public void setOnExpandChangeListener(OnExpandChangeListener listener) {
        // Only one listener is kept; setting a new one, or null, replaces it.
        mOnExpandChangeListener = listener;
    }

    /**
     * Initialize panel
     */
    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as root, so the layout's views become its children and the
        // findViewById calls below can reach them.
        layoutInflater.inflate(R.layout.view_expand_layout, this);
        final View expandableSwitch = findViewById(R.id.expandable_layout_switch);
        expandableSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While mDisableExpand is true, taps do nothing.
                if (mDisableExpand) {
                    return;
                }
                // The toggle reads mExpand, not the container's own state, which is why expand and
                // collapse must update mExpand too. The flag is flipped only after the call.
                if (mExpand) {
                    mExpandableLayout.collapse(true);
                } else {
                    mExpandableLayout.expand(true);
                }
                mExpand = !mExpand;
            }
        });
        mExpandableSwitchArrow = findViewById(R.id.expandable_layout_switch_arrow);
        mExpandableTitle = findViewById(R.id.expandable_layout_title);
        mExpandableLayout = findViewById(R.id.expandableLayout);
        mExpandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                // Only the finished states reach the listener, with EXPANDED reporting true and
                // COLLAPSED reporting false. The moving states only rotate the arrow between 0 and
                // 180 degrees.
                switch (state) {
                    case ExpandableLayout.State.COLLAPSED:
                        if (mOnExpandChangeListener != null) {
                            mOnExpandChangeListener.onExpandChange(ExpandableItemLayout.this, false);
                        }
                        break;
                    case ExpandableLayout.State.COLLAPSING:
                        if (!mDisableAnimation) {
                            createRotateAnimator(mExpandableSwitchArrow, ROTATION_180, ROTATION_0).start();
                        }
                        // The flag is cleared on every moving update, so a disableAnimation
                        // request covers only the next one.
                        mDisableAnimation = false;
                        break;
                    case ExpandableLayout.State.EXPANDING:
                        if (!mDisableAnimation) {
                            createRotateAnimator(mExpandableSwitchArrow, ROTATION_0, ROTATION_180).start();
                        }
                        mDisableAnimation = false;
                        break;
                    case ExpandableLayout.State.EXPANDED:
                        if (mOnExpandChangeListener != null) {
                            mOnExpandChangeListener.onExpandChange(ExpandableItemLayout.this, true);
                        }
                        break;
                }
            }
        });
        // The panel starts as collapsed, so the first tap expands it.
        mExpand = false;
    }

    /**
     * Callback used to handle event of expand and collapse action finished event.
     */
    public interface OnExpandChangeListener {
        /**
         * panelExpanded is true after EXPANDED and false after COLLAPSED.
         */
        void onExpandChange(ExpandableItemLayout expandableItemLayout, boolean panelExpanded);
    }

}
