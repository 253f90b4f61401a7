/*
 * Shows a pinch-zoomable image with a button that opens the tenant list activity, and logs a
 * screen view when created. loadData binds the button field and its click handler. It then calls
 * bindView, which attaches a zoom touch handler to the image and calls showContent before the base
 * bindView. Unlike the list fragment, it requests no data and registers no service listener.
 */
package eu.dralania.tca.tenant.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;

import eu.dralania.core.utility.FirebaseUtility;
import eu.dralania.tca.R;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.tenant.activity.TenantListActivity;

public class TenantMapFragment extends BaseFragment {

    public static final String TAG = TenantMapFragment.class.getSimpleName();
    /**
     * Kept so onDestroyView can release the button field and its click listener.
     */
    Unbinder mUnbinder;

    @BindView(R.id.tenant_map_list_of_tenants)
    AppCompatButton mShowList;

    /**
     * The arguments bundle is empty, and handleArguments ignores it.
     */
    public static TenantMapFragment newInstance() {
        Bundle args = new Bundle();
        TenantMapFragment fragment = new TenantMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseUtility.logScreenView(getActivity(), "AboutTwinCity");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void loadData() {
        mUnbinder = ButterKnife.bind(this, mRootView);
        bindView();
    }

    @OnClick(R.id.tenant_map_list_of_tenants)
    public void onViewClicked() {
        startActivity(TenantListActivity.newIntent(getContext()));
    }

    @Override
    protected void bindView() {
        // The image is looked up directly rather than through a bound field, and the pinch-to-zoom
        // handler then receives its touch events.
        ImageView image = (ImageView) mRootView.findViewById(R.id.fragment_tenant_map_image);
        image.setOnTouchListener(new ImageMatrixTouchHandler(image.getContext()));

        // The content is shown at once, since nothing is fetched first.
        showContent();
        super.bindView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tenant_map;
    }

    @Override
    protected CharSequence getTitle() {
        return getResources().getString(R.string.ab_title_fragment_tenant_map);
    }

    @Override
    protected void handleArguments(Bundle args) {

    }
}
