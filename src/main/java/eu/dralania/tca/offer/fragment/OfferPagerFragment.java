/*
 * Shows offers one per page in a ViewPager with a circle indicator and lets the user redeem a
 * voucher. Offers load through GetOfferListService, and redeeming starts PostUseOfferService. When
 * the use result comes back, successful or not, the list is loaded again and bindView returns the
 * pager to the redeemed offer. mOffer carries the offer chosen in startOfferVoucherRedeemDialog
 * through the dialog callback to the use request and then to the page restore. Taps inside a page
 * open the restaurant, place, gallery or login flow, and the menu asks MainActivity to switch to
 * the list view.
 */
package eu.dralania.tca.offer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import eu.dralania.core.activity.PhotoGalleryActivity;
import eu.dralania.core.model.Place;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.FirebaseUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.account.activity.LoginActivity;
import eu.dralania.tca.account.dialog.UserNotLoggedDialog;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.offer.adapter.OfferViewPagerAdapter;
import eu.dralania.tca.offer.dialog.OfferVoucherRedeemDialog;
import eu.dralania.tca.offer.model.Offer;
import eu.dralania.tca.offer.rest.ApiGetOfferListResult;
import eu.dralania.tca.offer.service.GetOfferListService;
import eu.dralania.tca.offer.service.PostUseOfferService;
import eu.dralania.tca.place.activity.PlaceDetailActivity;
import eu.dralania.tca.restaurant.activity.RestaurantDetailActivity;
import eu.dralania.tca.restaurant.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class OfferPagerFragment extends BaseFragment implements BaseService.UpdateServiceListener, OfferViewPagerAdapter.OnItemClickListener, OfferVoucherRedeemDialog.DialogOnClickListener, UserNotLoggedDialog.DialogOnClickListener {
    public static final String TAG = "OfferPagerFragment";

    /**
     * Keeps up to 10 pages on each side of the current one alive while swiping.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 10;

    private List<Offer> mOfferList;

    /**
     * Set while searching for the tapped offer and kept afterwards, so it decides both which offer
     * the use request names and which page is shown after a reload.
     */
    private Offer mOffer = null;

    public OfferPagerFragment() {
        super();
    }

    public static OfferPagerFragment newInstance(){
        return new OfferPagerFragment();
    }

    /*
        LIFECYCLE MANAGEMENT
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseUtility.logScreenView(getActivity(), "Special_offers_carousel");
    }

    /*
        REST MANAGEMENT
     */

    @Override
    public void loadData() {
        // Cleared before the online check, so an offline reload leaves no stale offers for the
        // next bind.
        mOfferList = new ArrayList<>();
        if (isOnline(this)) {
            showProgress();
            GetOfferListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_OFFER_LIST);
        }
    }

    @Override
    public void onNewResult(ApiResult apiResult) {
        // Results can arrive after the fragment is detached, and the resource and view work below
        // needs an attached activity.
        if (getActivity() == null) return;

        if (apiResult != null) {
            long requestId = apiResult.getRequestId();
            // After an offer is used, the list is reloaded; a failed use is reported first. The
            // progress that loadData shows stays until the 3002 result arrives.
            if (requestId == ApiServer.REQUEST_ID_POST_USE_OFFER) {
                Logcat.i("REQUEST_ID_POST_USE_OFFER done");
                if (!apiResult.isValidResponse())
                    makeErrorSnackbar(getResources().getString(R.string.global_network_unknown_error));
                loadData();
                return;
            } else if (apiResult.isValidResponse() && requestId == ApiServer.REQUEST_ID_GET_OFFER_LIST) {
                Logcat.i("offerList size: " + ((ApiGetOfferListResult) apiResult.getResult()).getOfferList().size());
                mOfferList = ((ApiGetOfferListResult) apiResult.getResult()).getOfferList();
            }
            else makeErrorSnackbar(getResources().getString(R.string.global_network_unknown_error));
        }
        else makeErrorSnackbar(getResources().getString(R.string.global_network_unknown_error));

        // Reached for list results and for errors, but not for the use result, which returns early
        // after starting a reload.
        bindView();
    }

    /*
        MENU EVENT MANAGEMENT
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_fragment_offer_pager, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;

            case R.id.menu_list:
                changeOfferFragment();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
        FRAGMENT EVENT MANAGEMENT
     */

    @Override
    public void startOfferVoucherRedeemDialog(int offerId) {
        // mOffer is assigned on every pass, so once the id matches it holds the chosen offer,
        // which the redeem callback and bindView read later.
        for (int i = 0; i < mOfferList.size(); i++) {
            mOffer = mOfferList.get(i);
            if (mOffer.getOfferId() == offerId) {
                // Example: type "once" gives true, while "multiply" or a null type gives false;
                // the flag is passed to the dialog.
                boolean offerUsedOnce = (mOffer.getType() != null && mOffer.getType().equals("once"));
                DialogFragment dialogFragment = OfferVoucherRedeemDialog.newInstance(offerUsedOnce);
                // Registers this fragment, which implements the dialog's click listener, as the
                // dialog's target.
                dialogFragment.setTargetFragment(this, 0);
                dialogFragment.show(getFragmentManager(), OfferVoucherRedeemDialog.TAG);
                break;
            }
        }
    }

    @Override
    public void startUserNotLoggedDialog() {
        DialogFragment dialogFragment = UserNotLoggedDialog.newInstance();
        dialogFragment.setTargetFragment(this, 0);
        dialogFragment.show(getFragmentManager(), UserNotLoggedDialog.TAG);
    }

    @Override
    public void startRestaurantDetailActivity(Restaurant restaurant) {
        // The host activity is needed both as the context and as the starter, so nothing is
        // launched once the fragment is detached.
        if (getActivity() != null) {
            Context activity = getActivity();
            activity.startActivity(RestaurantDetailActivity.newIntent(activity, restaurant));
        }
    }

    @Override
    public void startPlaceDetailActivity(Place place) {
        if (getActivity() != null) {
            Context activity = getActivity();
            activity.startActivity(PlaceDetailActivity.newIntent(activity, place));
        }
    }

    @Override
    public void startPhotoGalleryActivity(Offer offer) {
        if (getActivity() != null){
            Context activity = getActivity();
            ArrayList<String> galleryList = new ArrayList<>();
            // Copies the offer's gallery into the ArrayList type that
            // PhotoGalleryActivity.newIntent takes here.
            galleryList.addAll(offer.getGalleryList());
            activity.startActivity(PhotoGalleryActivity.newIntent(activity, galleryList));
        }
    }

    @Override
    public void onOfferVoucherRedeemPositiveButtonClick() {
        if (mOffer != null) {
            String offerType = mOffer.getType();

            // The constant is compared first, so a null type shows no toast. Any type other than
            // the two named ones also skips the toast, but the use request is still sent.
            if ("once".equals(offerType))
                Toast.makeText(getContext(), R.string.fragment_offer_detail_voucher_once_used_toast_text, Toast.LENGTH_LONG).show();
            else if ("multiply".equals(offerType))
                Toast.makeText(getContext(), R.string.fragment_offer_detail_voucher_multiply_used_toast_text, Toast.LENGTH_LONG).show();

            startPostUseOfferService();
        }
    }

    @Override
    public void onUserNotLoggedPositiveButtonClick() {
        startLoginActivity();
    }

    /*
        LIST SERVICE MANAGEMENT
     */

    @Override
    protected ArrayList<Class<?>> getServiceClass() {
        // Covers both request types that onNewResult handles: the list load and the voucher use.
        ArrayList<Class<?>> serviceList = new ArrayList<>();
        serviceList.add(GetOfferListService.class);
        serviceList.add(PostUseOfferService.class);

        return serviceList;
    }

    /*
        UI MANAGEMENT
     */

    @Override
    protected CharSequence getTitle() {
        return getResources().getString(R.string.ab_title_special_offers);
    }


    @Override
    protected void bindView() {
        boolean isOfferListAvailable = (mOfferList != null && mOfferList.size() > 0);

        if (isOfferListAvailable) {
            // The swipe hint appears only when there is a second page to swipe to, that is two or
            // more offers.
            if(mOfferList.size()>1)
                Toast.makeText(getContext(), getString(R.string.fragment_offer_pager_swipe), Toast.LENGTH_LONG).show();
            ViewPager viewPager = (ViewPager) mRootView.findViewById(R.id.fragment_offer_pager_viewpager);
            CircleIndicator indicator = (CircleIndicator) mRootView.findViewById(R.id.fragment_offer_pager_indicator);

            // A new adapter is built from the current list on every bind, so the pages reflect the
            // latest result.
            viewPager.setAdapter(new OfferViewPagerAdapter(getContext(), mOfferList, this));
            viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);

            // Example: after redeeming offer id 7, found at index 2 of the reloaded list,
            // setCurrentItem(2) shows that page again; if no offer has that id, no page is chosen
            // here.
            if (mOffer != null && mOfferList != null && mOfferList.size() > 0)
                for (int i = 0; i < mOfferList.size(); i++)
                    if (mOfferList.get(i).getOfferId() == mOffer.getOfferId()) {
                        viewPager.setCurrentItem(i);
                        break;
                    }

            indicator.setViewPager(viewPager);
            showContent();
        } else showEmpty();

        super.bindView();
    }

    private void startPostUseOfferService() {
        // Reads mOffer without its own null check; its only caller checks it first.
        PostUseOfferService.startForRequest(getActivity(), ApiServer.REQUEST_ID_POST_USE_OFFER, mOffer.getOfferId());
    }

    /*
        INTENT MANAGEMENT
     */

    private void changeOfferFragment() {
        // Switches only when hosted by MainActivity; under any other host this menu item does
        // nothing.
        if (getActivity() != null && getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).changeOfferFragment();
    }

    private void startLoginActivity() {
        Intent intent = LoginActivity.newIntent(getContext(), true);
        startActivity(intent);
    }

    /*
        BASE METHOD
     */

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_offer_pager;
    }

    @Override
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        return this;
    }

    @Override
    protected void handleArguments(Bundle arguments) {

    }
}
