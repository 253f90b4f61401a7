/*
 * Backs a RecyclerView of tenants with sticky headers by first letter and a case-insensitive name
 * filter. The adapter keeps the full list as given plus a separate filtered list, and count,
 * binding, headers and clicks all read the filtered one, so positions match what is on screen.
 * flushFilter copies the full list back and setFilter rebuilds it from matches, both ending with
 * notifyDataSetChanged. A row click resolves the tenant at the holder's adapter position and hands
 * it to the OnTenantItemClickListener.
 */
package eu.dralania.tca.tenant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import eu.dralania.core.utility.ImageUtility;
import eu.dralania.tca.R;
import eu.dralania.tca.tenant.model.Tenant;

import java.util.ArrayList;
import java.util.List;

public class TenantListAdapter extends RecyclerView.Adapter<TenantListAdapter.TenantViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    public static final String TAG = "TenantListAdapter";

    private final OnTenantItemClickListener mOnTenantItemClickListener;

    /**
     * The caller's list is kept by reference; filtering only ever reads it.
     */
    private List<Tenant> mTenantList;
    /**
     * Replaced by a new ArrayList on every flushFilter or setFilter call, so it never aliases
     * mTenantList.
     */
    private List<Tenant> mFilteredTenantList;

    public TenantListAdapter(Context context, List<Tenant> tenantList, OnTenantItemClickListener onTenantItemClickListener) {
        mTenantList = tenantList;
        mOnTenantItemClickListener = onTenantItemClickListener;
        // Fills the filtered list before first use, so getItemCount has something to count even if
        // no filter is ever set.
        flushFilter();
    }

    /**
     * Groups rows by the first character of the name, returned as its char code. "Apple" and
     * "Avocado" both give 65 and share one header, while "apple" gives 97 and gets its own. Names
     * must be non-empty, and an empty list yields -1.
     */
    @Override
    public long getHeaderId(int position) {
        if (getFilteredTenantList() != null && !getFilteredTenantList().isEmpty())
            return getFilteredTenantList().get(position).getName().charAt(0);
        else
            return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_tenant_list_item_header, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the header
        // view.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        TextView textView = viewholder.itemView.findViewById(R.id.sticky_header_view);
        // Shows the same first character that getHeaderId grouped on, so header text and grouping
        // agree.
        textView.setText(String.valueOf(getFilteredTenantList().get(position).getName().charAt(0)));
    }

    @Override
    public int getItemCount() {
        return mFilteredTenantList.size();
    }

    public void flushFilter() {

        // Prepare the list for the first load
        mFilteredTenantList = new ArrayList<>();
        mFilteredTenantList.addAll(mTenantList);
        notifyDataSetChanged();
    }

    /**
     * The filter must be non-null. Both sides are lowercased and compared as substrings, so "Ca"
     * matches "Cafe Bar" and also "Arcade", and an empty filter matches every tenant. Returns true
     * when at least one tenant matched.
     */
    public boolean setFilter(String filter) {

        // Init list
        mFilteredTenantList = new ArrayList<>();

        // Convert chars to lowercase
        filter = filter.toLowerCase();

        // Start filter
        for (Tenant tenant : mTenantList) {
            if (tenant.getName().toLowerCase().contains(filter))
                mFilteredTenantList.add(tenant);
        }

        // Notify refresh
        notifyDataSetChanged();

        // Return flag if we have found something
        return mFilteredTenantList.size() > 0;
    }

    @Override
    public void onBindViewHolder(TenantViewHolder holder, int position) {
        holder.bindView(mFilteredTenantList.get(position));
    }

    @Override
    public TenantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_tenant_list_item, parent, false);
        return new TenantViewHolder(view);
    }

    private List<Tenant> getFilteredTenantList() {
        return mFilteredTenantList;
    }

    class TenantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mName;
        private TextView mBuilding;
        private TextView mType;

        private ImageView mIcon;

        TenantViewHolder(final View itemView) {
            super(itemView);

            mName = itemView.findViewById(R.id.tenant_item_name);
            mBuilding = itemView.findViewById(R.id.tenant_item_building);
            mType = itemView.findViewById(R.id.tenant_item_type);
            mIcon = itemView.findViewById(R.id.tenant_item_icon);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Indexes the filtered list, the same list onBindViewHolder used, so the tenant passed
            // on is the one shown in the row.
            mOnTenantItemClickListener.onTenantClick(getFilteredTenantList().get(getAdapterPosition()));
        }

        public void bindView(final Tenant tenant) {
            Context context = mName.getContext();

            if (tenant != null) {

                String buildingStr;
                // Falls back to "A" when the building or its name is missing or empty. Only the
                // first character is shown, e.g. building "Beta" appears as the block title
                // followed by "B".
                if (tenant.getBuilding() != null && tenant.getBuilding().getName() != null && tenant.getBuilding().getName().length() > 0)
                    buildingStr = tenant.getBuilding().getName();
                else
                    buildingStr = "A";

                mName.setText(tenant.getName());
                mBuilding.setText(String.format("%s %s", context.getResources().getString(R.string.global_block_title_text), buildingStr.substring(0, 1)));

                String logo = tenant.getLogo();
                // A non-empty logo is loaded with test_tenant_icon as placeholder. Otherwise the
                // icon is set explicitly, so a recycled row does not keep another tenant's logo.
                if (!TextUtils.isEmpty(logo))
                    ImageUtility.loadPhotoPreview(context, mIcon, R.drawable.test_tenant_icon, logo);
                else
                    mIcon.setImageResource(R.drawable.test_tenant_icon);

                // Requires the tenant to have a non-null type.
                mType.setText(tenant.getType().getName());
            }
        }
    }

    public interface OnTenantItemClickListener {
        void onTenantClick(Tenant tenant);
    }
}
