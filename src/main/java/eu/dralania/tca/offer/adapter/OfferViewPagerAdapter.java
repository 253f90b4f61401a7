/*
 * Builds ViewPager pages of full offer details, one page per offer. Each page is inflated from
 * fragment_offer_detail_content, and bindView fills it by calling helpers for the title and
 * gallery, the countdown, the about text, the restaurant or place, and the voucher. Every bound
 * page starts a CountDownTimer and stores it as the page view's tag; destroyItem expects that tag
 * to be set and cancels it. Taps on the image, the restaurant or place, and the voucher go to
 * OnItemClickListener. A voucher tap branches on whether the offer is used and whether Preferences
 * holds a logged-in user.
 */
package eu.dralania.tca.offer.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import eu.dralania.core.model.Place;
import com.garrolix.utility.Logcat;
import eu.dralania.core.utility.Preferences;
import eu.dralania.core.widget.ChangeSourceAfterTimeImageView;
import eu.dralania.tca.R;
import eu.dralania.tca.TwincityApplication;
import eu.dralania.tca.account.model.User;
import eu.dralania.tca.offer.model.Offer;
import eu.dralania.tca.offer.utility.OfferUtility;
import eu.dralania.tca.restaurant.model.Restaurant;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NonNls;

/**
 * Pager of full offer detail pages. Each page keeps its own countdown timer as the page view's
 * tag; the voucher view fields hold those of the page bound last.
 */
public class OfferViewPagerAdapter extends PagerAdapter {
    /**
     * Formats a bare integer, for example 7 becomes "7".
     */
    @NonNls
    private static final String FORMAT_NUMBER = "%d";
    private List<Offer> mOfferList;
    private OnItemClickListener mListener;
    private Context mContext;
    /**
     * Holds only the timer created most recently. Timers of other pages are reached through their
     * page view's tag.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Only bindViewVoucher writes these fields. The timer's onFinish looks up its own page's views
     * instead, because these fields may belong to another page.
     */
    private TextView mVoucherExpiration;
    private TextView mVoucherRedeem;
    private ImageView mVoucherBackground;
    private ImageView mVoucherBackgroundRotated;

    public OfferViewPagerAdapter(Context context, List<Offer> offerList, OnItemClickListener listener) {
        mContext = context;
        mOfferList = offerList;
        mListener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key object, because instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and added before binding, so the page is in the container even
        // if binding throws.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_offer_detail_content, null);
        container.addView(view);
        try {
            bindView(view, position);
        } catch (Exception e) {
            // A failure while binding is only printed. The page stays in the container, filled
            // only as far as binding got.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Replaces the context and the list. getItemPosition answers POSITION_NONE, so pages already
     * instantiated are destroyed and bound again from the new list.
     */
    public void refill(List<Offer> offerList, Context context) {
        mContext = context;
        mOfferList = offerList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Because this answers POSITION_NONE for every page, each notifyDataSetChanged also
        // cancels every page timer through destroyItem and starts new timers when the pages are
        // bound again.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Cancels the timer of the page that is destroyed.
        ((CountDownTimer) ((View) object).getTag()).cancel();
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mOfferList != null ? mOfferList.size() : 0;
    }

    private void bindView(View view, final int position) {
        // position indexes mOfferList directly, so it must lie within the current list.
        final Offer offer = mOfferList.get(position);

        Logcat.i(offer.toString());

        // Select and bind:
        // TITLE and IMAGE
        final TextView title = (TextView) view.findViewById(R.id.fragment_offer_detail_title);
        final ChangeSourceAfterTimeImageView image = (ChangeSourceAfterTimeImageView) view.findViewById(R.id.fragment_offer_detail_image);

        // Bind title
        title.setText(OfferUtility.getOfferName(offer));

        // Start image loading
        image.start(offer.getGalleryList());

        // Bind image
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the offer captured for this page, not whichever offer is bound
                // later.
                mListener.startPhotoGalleryActivity(offer);
            }
        });

        // Bind time
        bindViewTime(view, offer);

        // Bind about
        bindViewAbout(view, offer);

        // Bind restaurant
        bindViewRestaurant(view, offer);

        // Bind place
        bindViewPlace(view, offer);

        // Bind voucher
        bindViewVoucher(view, offer);
    }

    private void bindViewTime(final View view, final Offer offer) {
        // Select and bind:
        // TIME left
        final TextView days = (TextView) view.findViewById(R.id.fragment_offer_detail_time_days);
        final TextView hours = (TextView) view.findViewById(R.id.fragment_offer_detail_time_hours);
        final TextView minutes = (TextView) view.findViewById(R.id.fragment_offer_detail_time_minutes);
        final TextView seconds = (TextView) view.findViewById(R.id.fragment_offer_detail_time_seconds);

        // Countdown timer to refresh the time values
        mCountDownTimer = new CountDownTimer(OfferUtility.getCountdownLength(offer), OfferUtility.ONE_SECOND) {
            @Override
            public void onTick(long millisUntilFinished) {
                Date end = OfferUtility.getOfferEndDate(offer);

                Calendar current = Calendar.getInstance();
                Calendar endD = Calendar.getInstance();
                endD.setTime(end);

                int dayI = OfferUtility.getRemainingDays(endD, current);
                int hourI = OfferUtility.getRemainingHours(endD, current);
                int minuteI = OfferUtility.getRemainingMinutes(endD, current);
                int secondI = OfferUtility.getRemainingSeconds(endD, current);

                Logcat.i("days:hours:minutes:seconds = " + dayI + ":" + hourI + ":" + minuteI + ":" + secondI);

                // If the layout lacks any of the four time views, that tick updates none of them.
                if (days != null && hours != null && minutes != null && seconds != null) {
                    days.setText(String.format(FORMAT_NUMBER, dayI));
                    hours.setText(String.format(FORMAT_NUMBER, hourI));
                    minutes.setText(String.format(FORMAT_NUMBER, minuteI));
                    seconds.setText(String.format(FORMAT_NUMBER, secondI));
                }
            }

            // Runs only if the countdown length passes before destroyItem cancels the timer.
            @Override
            public void onFinish() {
                Logcat.i(offer.toString());
                // Expires the voucher of this timer's own page.
                OfferUtility.setVoucherExpired(offer,
                        (ImageView) view.findViewById(R.id.fragment_offer_detail_voucher_right_bg),
                        (ImageView) view.findViewById(R.id.fragment_offer_detail_voucher_right_bg_rotated),
                        (TextView) view.findViewById(R.id.fragment_offer_detail_voucher_right_expiration),
                        (TextView) view.findViewById(R.id.fragment_offer_detail_voucher_right_redeem));

            }
        };
        // The tag is set before start, so destroyItem can find and cancel this timer for as long
        // as the page exists.
        view.setTag(mCountDownTimer);
        mCountDownTimer.start();
    }

    private void bindViewAbout(View view, Offer offer) {
         // Select and bind:
        // ABOUT text
        LinearLayout aboutLayout = (LinearLayout) view.findViewById(R.id.fragment_offer_detail_about_layout);
        TextView aboutText = (TextView) view.findViewById(R.id.fragment_offer_detail_about_text);

        // Bind about layout
        aboutLayout.setVisibility(OfferUtility.isAboutLayoutVisible(offer) ? View.VISIBLE : View.GONE);

        // Bind about text
        aboutText.setVisibility(OfferUtility.isAboutTextVisible(offer) ? View.VISIBLE : View.GONE);
        aboutText.setText(OfferUtility.getAboutText(offer));
    }

    private void bindViewRestaurant(View view, Offer offer) {
        // Select and bind:
        // Restaurant NAME and ICON
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.fragment_offer_detail_restaurant_layout);
        ImageView image = (ImageView) view.findViewById(R.id.fragment_offer_detail_restaurant_icon);
        TextView name = (TextView) view.findViewById(R.id.fragment_offer_detail_restaurant_name);

        // The listener is handed to the OfferUtility binder along with the restaurant, which may
        // be null.
        OfferUtility.bindViewOfferRestaurant(layout, image, name, offer.getRestaurant(), mListener);
    }

    private void bindViewPlace(View view, Offer offer) {
        // Select and bind:
        // Place NAME and ICON
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.fragment_offer_detail_restaurant_layout);
        ImageView image = (ImageView) view.findViewById(R.id.fragment_offer_detail_restaurant_icon);
        TextView name = (TextView) view.findViewById(R.id.fragment_offer_detail_restaurant_name);

        // Uses the same three views as bindViewRestaurant, so it binds only an offer without a
        // restaurant.
        if (offer.getRestaurant() == null)
            OfferUtility.bindViewOfferPlace(layout, image, name, offer.getPlace(), mListener);
    }

    private void bindViewVoucher(View view, final Offer offer) {
        // Select views
        final TextView voucherTitle = (TextView) view.findViewById(R.id.fragment_offer_detail_voucher_title);
        final TextView voucherDescription = (TextView) view.findViewById(R.id.fragment_offer_detail_voucher_description);
        final RelativeLayout voucherLayout = (RelativeLayout) view.findViewById(R.id.fragment_offer_detail_voucher_right_layout);
        // These fields are overwritten on each bind, so they end up pointing at the views of the
        // page bound last.
        mVoucherBackground = (ImageView) view.findViewById(R.id.fragment_offer_detail_voucher_right_bg);
        mVoucherBackgroundRotated = (ImageView) view.findViewById(R.id.fragment_offer_detail_voucher_right_bg_rotated);
        mVoucherExpiration = (TextView) view.findViewById(R.id.fragment_offer_detail_voucher_right_expiration);
        mVoucherRedeem = (TextView) view.findViewById(R.id.fragment_offer_detail_voucher_right_redeem);

        // Bind
        voucherTitle.setText(OfferUtility.getVoucherTitleText(offer));
        voucherDescription.setText(OfferUtility.getAboutTermsText(offer));
        mVoucherExpiration.setText(OfferUtility.getExpirationText(offer, false));

        // Check if logged and allow redeem after clicking on the right part of voucher
        voucherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the application context at tap time, so the toast and the preference reads
                // don't depend on mContext, which refill can replace.
                Context context = TwincityApplication.getContext();

                // The used flag is checked again at tap time. A used offer only shows a toast and
                // never opens a dialog.
                if (offer.isUsed()) {
                    // Offer has once been used
                    Toast.makeText(
                            context,
                            context.getResources().getString(R.string.fragment_offer_detail_voucher_once_used_toast_text),
                            Toast.LENGTH_LONG)
                            .show();
                } else {
                    boolean isLoginUser = Preferences.isLoginUser(context);
                    User user = Preferences.getLastLoggedUser(context);

                    // Both the login flag and a stored user are required; if either is missing,
                    // the not-logged dialog opens instead of the redeem dialog.
                    if (isLoginUser && user != null) {
                        // User is logged in
                        mListener.startOfferVoucherRedeemDialog(offer.getOfferId());
                    } else {
                        mListener.startUserNotLoggedDialog();
                    }
                }
            }
        });

        // A used offer is shown as expired as soon as it is bound, without waiting for the timer's
        // onFinish.
        if (offer.isUsed()) {
            // Offer has once been used
            OfferUtility.setVoucherExpired(offer, mVoucherBackground, mVoucherBackgroundRotated, mVoucherExpiration, mVoucherRedeem);
        }
    }

    /**
     * Receives the taps from the pages. This listener is also passed to the OfferUtility
     * restaurant and place binders.
     */
    public interface OnItemClickListener {
        void startPhotoGalleryActivity(Offer offer);
        void startRestaurantDetailActivity(Restaurant restaurant);
        void startPlaceDetailActivity(Place place);
        void startUserNotLoggedDialog();
        void startOfferVoucherRedeemDialog(int offerId);
    }
}
