/*
 * Connects OfferDetailFragment's bound view fields to the views under a given root, and clears
 * them again. The constructor looks up each id in source and stores the typed view in the matching
 * field; ButterKnife's findRequiredViewAsType throws when a view is missing or has another type,
 * naming the field in the message. unbind nulls every field and drops the target, which is why the
 * fragment null-checks its views before using them.
 */
package eu.dralania.tca.offer.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.dralania.core.widget.ChangeSourceAfterTimeImageView;
import eu.dralania.tca.R;

public class OfferDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  private OfferDetailFragment target;

  @UiThread
  public OfferDetailFragment_ViewBinding(OfferDetailFragment target, View source) {
    this.target = target;

    // The description string appears only in the exception message when the id is missing or has
    // the wrong type.
    target.mOfferTitle = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_title, "field 'mOfferTitle'", TextView.class);
    // The view under this id must be the custom image view; a plain ImageView would fail the type
    // check.
    target.mOfferImage = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_image, "field 'mOfferImage'", ChangeSourceAfterTimeImageView.class);
    target.mTimeDays = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_time_days, "field 'mTimeDays'", TextView.class);
    target.mTimeHours = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_time_hours, "field 'mTimeHours'", TextView.class);
    target.mTimeMinutes = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_time_minutes, "field 'mTimeMinutes'", TextView.class);
    target.mTimeSeconds = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_time_seconds, "field 'mTimeSeconds'", TextView.class);
    target.mAboutLayout = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_about_layout, "field 'mAboutLayout'", LinearLayout.class);
    target.mAboutText = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_about_text, "field 'mAboutText'", TextView.class);
    target.mRestaurantLayout = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_restaurant_layout, "field 'mRestaurantLayout'", LinearLayout.class);
    target.mRestaurantIcon = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_restaurant_icon, "field 'mRestaurantIcon'", ImageView.class);
    target.mRestaurantName = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_restaurant_name, "field 'mRestaurantName'", TextView.class);
    target.mVoucherTitle = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_voucher_title, "field 'mVoucherTitle'", TextView.class);
    target.mVoucherDescription = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_voucher_description, "field 'mVoucherDescription'", TextView.class);
    // Needs a RelativeLayout, matching the field type the fragment declares for the voucher's
    // right part.
    target.mVoucherRightLayout = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_voucher_right_layout, "field 'mVoucherRightLayout'", RelativeLayout.class);
    target.mVoucherBackground = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_voucher_right_bg, "field 'mVoucherBackground'", ImageView.class);
    target.mVoucherBackgroundRotated = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_voucher_right_bg_rotated, "field 'mVoucherBackgroundRotated'", ImageView.class);
    target.mVoucherExpiration = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_voucher_right_expiration, "field 'mVoucherExpiration'", TextView.class);
    target.mVoucherRedeem = Utils.findRequiredViewAsType(source, R.id.fragment_offer_detail_voucher_right_redeem, "field 'mVoucherRedeem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfferDetailFragment target = this.target;
    // A second unbind on the same instance fails here instead of silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding can never act on the fragment again.
    this.target = null;

    // After these assignments the fragment's null checks skip view work; onDestroyView stops
    // mOfferImage before calling unbind because the field is null afterwards.
    target.mOfferTitle = null;
    target.mOfferImage = null;
    target.mTimeDays = null;
    target.mTimeHours = null;
    target.mTimeMinutes = null;
    target.mTimeSeconds = null;
    target.mAboutLayout = null;
    target.mAboutText = null;
    target.mRestaurantLayout = null;
    target.mRestaurantIcon = null;
    target.mRestaurantName = null;
    target.mVoucherTitle = null;
    target.mVoucherDescription = null;
    target.mVoucherRightLayout = null;
    target.mVoucherBackground = null;
    target.mVoucherBackgroundRotated = null;
    target.mVoucherExpiration = null;
    target.mVoucherRedeem = null;
  }
}
