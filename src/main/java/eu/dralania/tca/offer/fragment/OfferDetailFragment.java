/*
 * Shows one offer's detail screen: title, rotating gallery image, a live countdown to the offer's
 * end, about text, a restaurant or place link, and a voucher to redeem. On each resume, loadData
 * binds the layout views through ButterKnife, reads the offer from the arguments and, when one is
 * present, bindView fills every section and starts a one-second CountDownTimer; onPause and
 * onDestroyView cancel that timer. A tap on the voucher checks the offer's used flag and the
 * stored login, then opens either the redeem dialog or the not-logged dialog, both with this
 * fragment as target. A confirmed redeem updates the voucher views and, when online, starts
 * PostUseOfferService, whose result comes back through onNewResult.
 */
package eu.dralania.tca.offer.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import eu.dralania.core.activity.PhotoGalleryActivity;
import eu.dralania.core.model.Place;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.AnimationHelper;
import com.garrolix.utility.Logcat;
import eu.dralania.core.utility.Preferences;
import eu.dralania.core.widget.ChangeSourceAfterTimeImageView;
import eu.dralania.tca.R;
import eu.dralania.tca.account.activity.LoginActivity;
import eu.dralania.tca.account.dialog.UserNotLoggedDialog;
import eu.dralania.tca.account.model.User;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.offer.adapter.OfferViewPagerAdapter;
import eu.dralania.tca.offer.dialog.OfferVoucherRedeemDialog;
import eu.dralania.tca.offer.model.Offer;
import eu.dralania.tca.offer.service.PostUseOfferService;
import eu.dralania.tca.offer.utility.OfferUtility;
import eu.dralania.tca.place.activity.PlaceDetailActivity;
import eu.dralania.tca.restaurant.activity.RestaurantDetailActivity;
import eu.dralania.tca.restaurant.model.Restaurant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NonNls;

/**
 * Acts as listener for service results, for both dialogs' positive buttons and for the adapter's
 * item callbacks, some of which are empty here because this screen never triggers them.
 */
public class OfferDetailFragment extends BaseFragment implements
        BaseService.UpdateServiceListener,
        UserNotLoggedDialog.DialogOnClickListener,
        OfferVoucherRedeemDialog.DialogOnClickListener,
        OfferViewPagerAdapter.OnItemClickListener {

    /**
     * Argument key for the parcelable offer, written by the offer factory and read back in
     * handleArguments.
     */
    @NonNls
    private static final String BUNDLE_OFFER_KEY = "BUNDLE_OFFER_KEY";
    @NonNls
    private static final String KEY_POSITION = "position";
    /**
     * Compared with Offer.getType() on redeem: "once" turns the voucher into its expired look,
     * "multiply" only shows a toast, and any other type gets no toast but is still reported when
     * online.
     */
    @NonNls
    public static final String OFFER_TYPE_ONCE = "once";
    @NonNls
    public static final String OFFER_TYPE_MULTIPLY = "multiply";
    /**
     * Plain integer format for the four countdown fields, applied with the default locale.
     */
    @NonNls
    private static final String FORMAT_NUMBER = "%d";

    public static final String TAG = OfferDetailFragment.class.getSimpleName();

    @BindView(R.id.fragment_offer_detail_title)
    TextView mOfferTitle;
    @BindView(R.id.fragment_offer_detail_image)
    ChangeSourceAfterTimeImageView mOfferImage;
    @BindView(R.id.fragment_offer_detail_time_days)
    TextView mTimeDays;
    @BindView(R.id.fragment_offer_detail_time_hours)
    TextView mTimeHours;
    @BindView(R.id.fragment_offer_detail_time_minutes)
    TextView mTimeMinutes;
    @BindView(R.id.fragment_offer_detail_time_seconds)
    TextView mTimeSeconds;
    @BindView(R.id.fragment_offer_detail_about_layout)
    LinearLayout mAboutLayout;
    @BindView(R.id.fragment_offer_detail_about_text)
    TextView mAboutText;
    @BindView(R.id.fragment_offer_detail_restaurant_layout)
    LinearLayout mRestaurantLayout;
    @BindView(R.id.fragment_offer_detail_restaurant_icon)
    ImageView mRestaurantIcon;
    @BindView(R.id.fragment_offer_detail_restaurant_name)
    TextView mRestaurantName;
    @BindView(R.id.fragment_offer_detail_voucher_title)
    TextView mVoucherTitle;
    @BindView(R.id.fragment_offer_detail_voucher_description)
    TextView mVoucherDescription;
    @BindView(R.id.fragment_offer_detail_voucher_right_layout)
    RelativeLayout mVoucherRightLayout;
    @BindView(R.id.fragment_offer_detail_voucher_right_bg)
    ImageView mVoucherBackground;
    @BindView(R.id.fragment_offer_detail_voucher_right_bg_rotated)
    ImageView mVoucherBackgroundRotated;
    @BindView(R.id.fragment_offer_detail_voucher_right_expiration)
    TextView mVoucherExpiration;
    @BindView(R.id.fragment_offer_detail_voucher_right_redeem)
    TextView mVoucherRedeem;

    private LinearLayout mOfferItemLayout;
    /**
     * Set from the arguments in handleArguments; every bind method and voucher callback reads it,
     * and a "once" redeem flips its used flag in place.
     */
    private Offer mOffer;
    /**
     * At most one live timer per fragment: bindViewTime replaces it, and onPause and onDestroyView
     * cancel it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Unbinder from the latest ButterKnife.bind in loadData; onDestroyView calls it to null out
     * every bound view field.
     */
    private Unbinder mUnbinder;

    public static OfferDetailFragment newInstance() {
        return new OfferDetailFragment();
    }

    /**
     * The only factory that stores an offer, and so the only one that gives this screen content.
     */
    public static OfferDetailFragment newInstance(Offer offer) {
        Bundle args = new Bundle();
        OfferDetailFragment fragment = newInstance();

        // pass data to this fragment
        args.putParcelable(BUNDLE_OFFER_KEY, offer);
        fragment.setArguments(args);
        return fragment;
    }

    public static OfferDetailFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        OfferDetailFragment fragment = new OfferDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume because onPause cancelled the countdown; loadData rebinds and
        // bindView builds a fresh timer from the current end date.
        loadData();
    }

    @Override
    public void onPause() {
        // Stops the one-second ticks while the fragment is not visible; the next onResume
        // recreates the timer.
        super.onPause();
        // cancel the countdown
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopped before unbind, which clears mOfferImage.
        if (mOfferImage != null) {
            mOfferImage.stop();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // Cancelled after unbind; onTick already tolerates null time views, so a tick landing in
        // between does nothing visible.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Nullable
    public LinearLayout getOfferItemLayout() {
        // Returns the layout only while an activity is attached and AnimationHelper reports it
        // inside the window's decor view; otherwise callers get null.
        if ((getActivity() != null) &&
                AnimationHelper.isViewInBounds(getActivity().getWindow().getDecorView(), mOfferItemLayout)) {
            return mOfferItemLayout;
        } else {
            return null;
        }
    }

    @Override
    public void loadData() {
        // Binding happens here rather than at view creation, so the view fields are filled again
        // on each resume before bindView touches them.
        mUnbinder = ButterKnife.bind(this, mRootView);
        handleArguments(getArguments());
        // Only the offer factory stores an offer; without one there is nothing to bind.
        if (mOffer != null) {
            bindView();
        }
    }

    @Override
    public void onNewResult(ApiResult result) {
        // A result can arrive after detach, and getResources() on a fragment without an activity
        // throws, so it is dropped.
        if (getActivity() == null) {
            return;
        }

        // get result to our request data
        if (result != null) {

            // Only the voucher-use request is handled; a valid response needs no UI, and other
            // request ids are ignored.
            if (result.getRequestId() == ApiServer.REQUEST_ID_POST_USE_OFFER) {
                Logcat.i("REQUEST_ID_POST_USE_OFFER done");
                if (!result.isValidResponse()) {
                    // An invalid response and a null result both end in the same generic network
                    // error snackbar.
                    makeErrorSnackbar(
                            getResources().getString(R.string.global_network_unknown_error));
                }
            }

        } else {

            // display error message
            makeErrorSnackbar(
                    getResources().getString(R.string.global_network_unknown_error));
        }
    }

    @Override
    public void onUserNotLoggedPositiveButtonClick() {
        // start LoginActivity
        startLoginActivity();
    }

    @Override
    public void onOfferVoucherRedeemPositiveButtonClick() {
        // Needs mOffer set: the redeem dialog is opened only from the voucher click listener,
        // which bindView installs only after an offer was loaded.
        String offerType = mOffer.getType();
        if (OFFER_TYPE_ONCE.equals(offerType)) {
            // the voucher can be used only one time, change the voucher layout to "voucher expired"
            OfferUtility.setVoucherExpired(mOffer,
                    mVoucherBackground,
                    mVoucherBackgroundRotated,
                    mVoucherExpiration,
                    mVoucherRedeem);

            // The used flag makes a later bindViewVoucher redraw the expired look and makes taps
            // show the "already used" toast; clearing the listener stops taps right now.
            mOffer.setUsed(true);
            mVoucherRightLayout.setOnClickListener(null);
            Toast.makeText(getContext(),
                    R.string.fragment_offer_detail_voucher_once_used_toast_text,
                    Toast.LENGTH_LONG).show();
        } else if (OFFER_TYPE_MULTIPLY.equals(offerType)) {
            // the voucher can be used multiply times
            Toast.makeText(getContext(),
                    R.string.fragment_offer_detail_voucher_multiply_used_toast_text,
                    Toast.LENGTH_LONG).show();
        }

        // report the voucher use
        if (isOnline(this)) {
            // The use is reported only when isOnline(this) is true; offline, no request is sent
            // and onNewResult is not called for it.
            PostUseOfferService.startForRequest(getActivity(),
                    ApiServer.REQUEST_ID_POST_USE_OFFER, mOffer.getOfferId());
        }
    }

    @Override
    public void startUserNotLoggedDialog() {
        // user not logged and click on voucher
        DialogFragment dialog = UserNotLoggedDialog.newInstance();
        // Makes this fragment the dialog's target so the dialog can reach
        // onUserNotLoggedPositiveButtonClick.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), UserNotLoggedDialog.TAG);
    }

    @Override
    public void startOfferVoucherRedeemDialog(int offerId) {
        // not used in this fragment
    }

    @Override
    public void startRestaurantDetailActivity(Restaurant restaurant) {
        // Called by the listener OfferUtility installs when bindView passes this fragment to
        // bindViewOfferRestaurant.
        startActivity(RestaurantDetailActivity.newIntent(getContext(), restaurant));
    }

    @Override
    public void startPlaceDetailActivity(Place place) {
        // Same path as the restaurant case, reached through bindViewOfferPlace when the offer has
        // no restaurant.
        startActivity(PlaceDetailActivity.newIntent(getContext(), place));
    }

    @Override
    public void startPhotoGalleryActivity(Offer offer) {
        // not used in this fragment
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_offer_detail;
    }

    @Override
    protected ArrayList<Class<?>> getServiceClass() {
        // Tells BaseFragment which services this screen starts; here only the voucher-use report.
        ArrayList<Class<?>> serviceList = new ArrayList<>();
        serviceList.add(PostUseOfferService.class);
        return serviceList;
    }

    @Override
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        return this;
    }

    @Override
    protected CharSequence getTitle() {
        return getResources().getString(R.string.ab_title_special_offers);
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        // Null arguments, as from the no-argument factory, leave mOffer unchanged.
        if (arguments == null) {
            return;
        }
        // get the offer passed to this fragment
        if (arguments.containsKey(BUNDLE_OFFER_KEY)) {
            // The containsKey check means a position-only bundle leaves mOffer unchanged, and
            // loadData then skips bindView.
            mOffer = arguments.getParcelable(BUNDLE_OFFER_KEY);
        }
    }

    @Override
    protected void bindView() {
        // check if the views are bound (unbinding sets them to null)
        if ((mOfferTitle != null) &&
                (mOfferImage != null)) {
            mOfferTitle.setText(OfferUtility.getOfferName(mOffer));
            // Starts the image rotation that onDestroyView stops before the fields are unbound.
            mOfferImage.start(mOffer.getGalleryList());

            // OnClick - start PhotoGalleryActivity
            mOfferImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes to the private overload that opens the gallery, not the empty adapter
                    // callback of the same name.
                    startPhotoGalleryActivity();
                }
            });
        }
        // Countdown first, then about, restaurant or place, and voucher; super.bindView runs last,
        // after this fragment's views are filled.
        bindViewTime();
        bindViewAbout();
        // The restaurant and place calls fill the same three views; the place is bound only for an
        // offer without a restaurant.
        OfferUtility.bindViewOfferRestaurant(mRestaurantLayout, mRestaurantIcon, mRestaurantName,
                mOffer.getRestaurant(), this);
        if (mOffer.getRestaurant() == null)
            OfferUtility.bindViewOfferPlace(mRestaurantLayout, mRestaurantIcon, mRestaurantName,
                    mOffer.getPlace(), this);
        bindViewVoucher();
        super.bindView();
    }

    private void bindViewTime() {
        // cancel the countdown if already exists
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // bind time
        mCountDownTimer = new CountDownTimer(
                OfferUtility.getCountdownLength(mOffer),
                OfferUtility.ONE_SECOND) {
            public void onTick(long millisUntilFinished) {

                // extract date
                Date dateSource = OfferUtility.getOfferEndDate(mOffer);

                // calculate remaining time
                Calendar today = Calendar.getInstance();
                Calendar date = Calendar.getInstance();
                date.setTime(dateSource);

                int days = OfferUtility.getRemainingDays(date, today);
                int hours = OfferUtility.getRemainingHours(date, today);
                int minutes = OfferUtility.getRemainingMinutes(date, today);
                int seconds = OfferUtility.getRemainingSeconds(date, today);

                Logcat.i("days:hours:minutes:seconds = " + days + ":" + hours + ":" + minutes + ":" + seconds);
                // update views values
                if ((mTimeDays != null) &&
                        (mTimeHours != null) &&
                        (mTimeMinutes != null) &&
                        (mTimeSeconds != null)) {
                    mTimeDays.setText(String.format(FORMAT_NUMBER, days));
                    mTimeHours.setText(String.format(FORMAT_NUMBER, hours));
                    mTimeMinutes.setText(String.format(FORMAT_NUMBER, minutes));
                    mTimeSeconds.setText(String.format(FORMAT_NUMBER, seconds));
                }
            }

            // Switches the voucher to its expired look once the countdown runs out; Android's
            // CountDownTimer calls onFinish at once from start() when the length is zero or
            // negative.
            public void onFinish() {
                Logcat.i("offer finished");
                // change the voucher layout
                OfferUtility.setVoucherExpired(mOffer,
                        mVoucherBackground,
                        mVoucherBackgroundRotated,
                        mVoucherExpiration,
                        mVoucherRedeem);
            }
        };
        mCountDownTimer.start();
    }

    private void bindViewAbout() {
        // check if the views are bound (unbinding sets them to null)
        if ((mAboutLayout != null) && (mAboutText != null)) {
            // Layout and text visibility are decided separately, so the section can stay visible
            // while its text is hidden.
            mAboutLayout.setVisibility(OfferUtility.isAboutLayoutVisible(mOffer) ?
                    View.VISIBLE : View.GONE);
            mAboutText.setVisibility(OfferUtility.isAboutTextVisible(mOffer) ?
                    View.VISIBLE : View.GONE);
            mAboutText.setText(OfferUtility.getAboutText(mOffer));
        }
    }

    private void bindViewVoucher() {
        // check if the views are bound (unbinding sets them to null)
        if ((mVoucherTitle != null) &&
                (mVoucherDescription != null) &&
                (mVoucherExpiration != null) &&
                (mVoucherRightLayout != null)) {
            mVoucherTitle.setText(OfferUtility.getVoucherTitleText(mOffer));
            mVoucherDescription.setText(OfferUtility.getAboutTermsText(mOffer));
            mVoucherExpiration.setText(OfferUtility.getExpirationText(mOffer, false));
            mVoucherRightLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // if the voucher was already used display toast message, else start
                            // the redeem voucher dialog if the user is logged
                            // or display user not logged dialog if user is not logged
                            if (mOffer.isUsed()) {
                                Toast.makeText(getContext(),
                                        getResources().getString(
                                                R.string.fragment_offer_detail_voucher_once_used_toast_text),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                // Both the login flag and a stored last user are required; if
                                // either is missing, the not-logged dialog opens instead.
                                boolean isUserLogged = Preferences.isLoginUser(getActivity());
                                User lastLoggedUser = Preferences.getLastLoggedUser(getActivity());
                                if (isUserLogged && (lastLoggedUser != null)) {
                                    startOfferVoucherRedeemDialog();
                                } else {
                                    startUserNotLoggedDialog();
                                }
                            }
                        }
                    });

            // Runs after the texts are set, so setVoucherExpired's changes to the expiration and
            // redeem views come last.
            if (mOffer.isUsed()) {
                OfferUtility.setVoucherExpired(mOffer,
                        mVoucherBackground,
                        mVoucherBackgroundRotated,
                        mVoucherExpiration,
                        mVoucherRedeem);
            }
        }
    }

    private void startOfferVoucherRedeemDialog() {
        // user logged and click on voucher
        DialogFragment dialog =
                OfferVoucherRedeemDialog.newInstance(
                        (mOffer.getType() != null) && (mOffer.getType().equals(OFFER_TYPE_ONCE)));
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), OfferVoucherRedeemDialog.TAG);
    }

    private void startLoginActivity() {
        startActivity(LoginActivity.newIntent(getContext(), true));
    }

    private void startPhotoGalleryActivity() {
        // Copies the offer's gallery into a fresh ArrayList, the list type
        // PhotoGalleryActivity.newIntent takes.
        ArrayList<String> galleryList = new ArrayList<>();
        galleryList.addAll(mOffer.getGalleryList());
        startActivity(PhotoGalleryActivity.newIntent(
                getContext(), galleryList));
    }

}
