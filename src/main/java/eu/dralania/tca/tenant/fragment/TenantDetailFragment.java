/*
 * Shows one tenant's name, place, call and web actions and a rendered floor plan, and lets the
 * user e-mail the tenant's details. newInstance stores the Tenant in the arguments. loadData binds
 * the views, reads the Tenant back and fills the views, in that order because bindView needs both.
 * onViewClicked handles clicks: call and web start activities, the share button swaps itself for
 * an e-mail field, and the send icon starts TenantShareService. The reply arrives in onNewResult,
 * which ends the progress state and either resets the share form or shows an error.
 */
package eu.dralania.tca.tenant.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.tca.R;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.tenant.model.Tenant;
import eu.dralania.tca.tenant.services.TenantShareService;

import java.io.IOException;
import java.util.ArrayList;

import org.jetbrains.annotations.NonNls;

public class TenantDetailFragment extends BaseFragment implements BaseService.UpdateServiceListener {

    public static final String TAG = "TenantDetailFragment";

    /**
     * The first %s takes the building name, the second the tenant's sections string.
     */
    private static final String FORMAT_PLACE = "Twin City, Building %s, %s";

    @NonNls private static final String BUNDLE_TENANT = "BUNDLE_TENANT";

    @NonNls private static final String URL_HTTP = "http://";
    @NonNls private static final String ULR_HTTPS = "https://";

    private Unbinder mUnbinder;
    /**
     * Set from the arguments in handleArguments; the binding and click code all read it without a
     * null check.
     */
    private Tenant mTenant;

    @BindView(R.id.fragment_tenant_detail_name) TextView mName;
    @BindView(R.id.fragment_tenant_detail_place) TextView mPlace;

    @BindView(R.id.tenant_detail_flor) ImageView mFlor;

    @BindView(R.id.fragment_tenant_detail_action_layout) LinearLayout tenantDetailBottomContainer;

    @BindView(R.id.fragment_tenant_detail_share_label) TextView tenantDetailShareEmailLabel;
    @BindView(R.id.fragment_tenant_detail_share_email) EditText tenantDetailShareEmail;
    @BindView(R.id.fragment_tenant_detail_share_action) ImageView tenantDetailShareEmailBtn;
    @BindView(R.id.fragment_tenant_detail_share_email_layout) LinearLayout tenantDetailShareEmailLayout;
    @BindView(R.id.tenant_detail_share_btn) AppCompatButton tenantDetailShareBtn;

    @BindView(R.id.view_action_call_layout) LinearLayout mActionCallLayout;
    @BindView(R.id.view_action_web_layout) LinearLayout mActionWebLayout;

    public static TenantDetailFragment newInstance(Tenant tenant) {
        TenantDetailFragment fragment = new TenantDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(BUNDLE_TENANT, tenant);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // mUnbinder stays null if loadData never ran, hence the check below; unbinding nulls every
        // bound view field.
        super.onDestroyView();

        // Unbind views
        if (mUnbinder != null)
            mUnbinder.unbind();

        // Keeps a keyboard opened for the e-mail field from staying up after the view is gone.
        hideKeyboard(getContext());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tenant_detail;
    }

    @Override
    public void loadData() {
        // ButterKnife.bind builds a TenantDetailFragment_ViewBinding that fills the @BindView
        // fields and wires the clicks. This must happen before bindView reads those fields.
        mUnbinder = ButterKnife.bind(this, mRootView);

        // Deal with arguments
        handleArguments(getArguments());

        bindView();
    }

    @Override
    protected void bindView() {
        mName.setText(mTenant.getName());
        // Requires a non-null building. A building named "B" with sections "2, 3" gives "Twin
        // City, Building B, 2, 3".
        mPlace.setText(String.format(FORMAT_PLACE, mTenant.getBuilding().getName(), mTenant.getSectionsString()));

        // Action layouts
        mActionCallLayout.setVisibility(TextUtils.isEmpty(mTenant.getPhone()) ? View.GONE : View.VISIBLE);
        // Hiding empty actions means onViewClicked's own empty checks act only as a second guard.
        mActionWebLayout.setVisibility(TextUtils.isEmpty(mTenant.getUrl()) ? View.GONE : View.VISIBLE);

        // A floor-plan parse or read failure is only printed. The rest of the screen and
        // super.bindView still run, and mFlor gets no rendered plan.
        try {
            prepareTenantBuildingFloor();
        } catch (SVGParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        super.bindView();
    }

    @Override
    protected CharSequence getTitle() {
        return getResources().getString(R.string.ab_title_fragment_tenant_detail);
    }

    @Override
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        return this;
    }


    /**
     * One handler serves four views and dispatches on view id.
     */
    @OnClick({R.id.view_action_call_layout, R.id.view_action_web_layout, R.id.fragment_tenant_detail_share_action, R.id.tenant_detail_share_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // Activate call
            case R.id.view_action_call_layout: {
                String phone = mTenant.getPhone();
                if (!TextUtils.isEmpty(phone))
                    startCallActivity(phone);
                break;
            }

            case R.id.view_action_web_layout: {
                String url = mTenant.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (!(url.startsWith(ULR_HTTPS) || url.startsWith(URL_HTTP)))
                        url = URL_HTTP + url;
                    startWebActivity(url);
                }
                break;
            }

            // Activate email share request
            case R.id.fragment_tenant_detail_share_action: {
                if (!TextUtils.isEmpty(tenantDetailShareEmail.getText())) {
                    // Progress is shown before the service starts and ended in onNewResult by
                    // showContent.
                    showProgress();
                    TenantShareService.startForRequest(getContext(), ApiServer.REQUEST_ID_TENANT_SHARE, mTenant.getId(), tenantDetailShareEmail.getText().toString());
                }
                break;
            }

            // Show sub-menu for sharing
            case R.id.tenant_detail_share_btn: {
                // false shows the e-mail field and label and hides this share button.
                tenantShareViewGroupVisibility(false);
                break;
            }
        }
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        // mTenant is left unchanged when the arguments or the key are missing.
        if (arguments != null && arguments.containsKey(BUNDLE_TENANT))
            mTenant = arguments.getParcelable(BUNDLE_TENANT);
    }


    @Override
    protected ArrayList<Class<?>> getServiceClass() {
        // Only TenantShareService is listed, matching the single request id onNewResult handles.
        ArrayList<Class<?>> services = new ArrayList<>();
        services.add(TenantShareService.class);
        return services;
    }

    @Override
    public void onNewResult(ApiResult result) {
        // The result can arrive after the fragment has left its activity, and the toasts and
        // keyboard call below need its context.
        if (getActivity() == null)
            return;

        // Results carrying other request ids are ignored.
        if (result.getRequestId() == ApiServer.REQUEST_ID_TENANT_SHARE) {

            // Show content
            showContent();

            if (result.isValidResponse()) {

                // Close keyboard
                hideKeyboard(getContext());

                // Reset share form
                tenantShareViewGroupVisibility(true);
                tenantDetailShareEmail.setText(null);

                Toast.makeText(getContext(), R.string.fragment_tenant_detail_share_email_success, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getContext(), R.string.fragment_tenant_list_error_comunication, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void prepareTenantBuildingFloor() throws SVGParseException, IOException {
        // Parses the building_floors raw resource, passing along the tenant's floor ID list.
        SVG svg = SVG.getFromResource(getContext(), R.raw.building_floors, mTenant.getBuildingFloorIDList());
        // -1 means the document gives no usable width; nothing is rendered then, and mFlor keeps
        // its previous image.
        if (svg.getDocumentWidth() != -1){
            // Sizes are rounded up so the bitmap covers the whole drawing, e.g. 120.2 × 80.5
            // becomes 121 × 81 pixels.
            Bitmap  bmp = Bitmap.createBitmap((int) Math.ceil(svg.getDocumentWidth()), (int) Math.ceil(svg.getDocumentHeight()), Bitmap.Config.ARGB_8888);
            Canvas cvs = new Canvas(bmp);
            // A new ARGB_8888 bitmap starts transparent, so it is filled white before the SVG is
            // drawn over it.
            cvs.drawRGB(255, 255, 255);
            svg.renderToCanvas(cvs);
            mFlor.setImageBitmap(bmp);
        }
    }

    /**
     * Keeps the share button and the e-mail form in opposite states: one visible, the other gone.
     */
    private void tenantShareViewGroupVisibility(boolean showShareButton) {
        tenantDetailShareBtn.setVisibility(showShareButton ? View.VISIBLE : View.GONE);
        tenantDetailShareEmailLayout.setVisibility(showShareButton ? View.GONE : View.VISIBLE);
        tenantDetailShareEmailLabel.setVisibility(showShareButton ? View.GONE : View.VISIBLE);
    }

    public LinearLayout getTenantItemLayout() {
        return null;
    }
}
