/*
 * Builds a vertical feed of CategoryGroup sections, each row from row_category_app. A section
 * whose isEnabled() is true shows a native ad instead of its content. Any other section shows its
 * name over a coloured header and, when it has items, a horizontal RecyclerView backed by a new
 * AppGridAdapter. The header colour comes from an index stored in the item and advanced on each
 * bind, so it depends on how often that item has been bound. Taps on a section's more area pass
 * its name to the MoreClickListener, and addCategories appends to the shared list.
 */
package magic.movement.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.market.mobile.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import magic.movement.model.CategoryGroup;

public class CategoryAppsAdapter extends RecyclerView.Adapter<CategoryAppsAdapter.CategoryAppsViewHolder>
{
    /**
     * Holds the caller's list itself, so addCategories also changes the list the caller passed in.
     */
    ArrayList<CategoryGroup> categories;
    LayoutInflater inflater;
    Context context;
    View rowView;
    MoreClickListener listener;
    /**
     * Both are overwritten on each bind that shows apps. Each section's RecyclerView keeps its own
     * adapter, so these fields hold only the last ones built.
     */
    AppGridAdapter appsAdapter;
    LinearLayoutManager layoutManager;
    public CategoryAppsAdapter(Context context, ArrayList<CategoryGroup>categories, MoreClickListener listener) {
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public CategoryAppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryHolder(parent,viewType);
    }
    public void bindCategoryHolder(CategoryAppsViewHolder holder, int position){
        // The name is set before the branch, so ad rows get it too even though their category
        // layout is hidden.
        holder.categoryName.setText(categories.get(position).getName());
        if(categories.get(position).isEnabled())
        {
            holder.categoryLayout.setVisibility(View.GONE);
            holder.adView.setVisibility(View.VISIBLE);
            // A new ad request is loaded on every bind of an ad row.
            holder.adView.loadAd(new AdRequest.Builder().build());
        }
        else
        {
            holder.categoryLayout.setVisibility(View.VISIBLE);
            holder.adView.setVisibility(View.GONE);
            // cycle the header background through red, blue and amber
            if(categories.get(position).getColorIndex() == 0)
            {
                // The index is written back into the item, so the colour advances each time the
                // same item is bound, not by position. An item bound three times shows red, blue
                // and amber, then red again.
                holder.categoryName.setBackground(context.getResources().getDrawable(R.drawable.category_red));
                categories.get(position).setColorIndex(1);
            }
            else if(categories.get(position).getColorIndex() == 1)
            {
                holder.categoryName.setBackground(context.getResources().getDrawable(R.drawable.category_blue));
                categories.get(position).setColorIndex(2);
            }
            else
            {
                holder.categoryName.setBackground(context.getResources().getDrawable(R.drawable.category_amber));
                categories.get(position).setColorIndex(0);
            }
            // A null or empty item list hides the inner list, so no adapter is built for it.
            if(categories.get(position).getItems()==null||categories.get(position).getItems().size()==0)
                holder.appsList.setVisibility(View.GONE);
            else
            {
                holder.appsList.setVisibility(View.VISIBLE);
                // A new adapter and layout manager are created on every bind, so scrolling back to
                // a section rebuilds its horizontal list starting from the first item.
                appsAdapter = new AppGridAdapter(context,categories.get(position).getItems());
                layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
                holder.appsList.setLayoutManager(layoutManager);
                holder.appsList.setAdapter(appsAdapter);
            }
        }
    }
    public CategoryAppsViewHolder createCategoryHolder(ViewGroup parent, int viewType){
        rowView = inflater.inflate(R.layout.row_category_app,parent,false);
        return new CategoryAppsViewHolder(rowView);
    }
    /**
     * Appends and rebinds every visible row. Since binding advances colour indexes, a call also
     * changes the header colours of rows already shown.
     */
    public void addCategories(ArrayList<CategoryGroup>categories)
    {
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryAppsViewHolder holder, int position) {
        bindCategoryHolder(holder,position);
    }

    /**
     * The more-area listener is attached once per holder and resolves its section at tap time.
     */
    class CategoryAppsViewHolder extends RecyclerView.ViewHolder
    {
        CardView cardView;
        LinearLayout moreLayout,categoryLayout;
        NativeExpressAdView adView;
        ImageView moreIcon;
        TextView categoryName;
        RecyclerView appsList;
        TextView moreText;
        public CategoryAppsViewHolder(View itemView)
        {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cvCategory);
            categoryLayout = (LinearLayout) itemView.findViewById(R.id.llMainCategory);
            moreText = (TextView) itemView.findViewById(R.id.txtMore);
            categoryName = (TextView) itemView.findViewById(R.id.txtCategory);
            moreIcon = (ImageView) itemView.findViewById(R.id.ivMore);
            appsList = (RecyclerView) itemView.findViewById(R.id.rvApps);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.llMore);
            adView = (NativeExpressAdView) itemView.findViewById(R.id.adView);
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The section is looked up at click time, and the listener receives its name.
                    // A holder with no position yet, while a layout is pending, ignores the tap.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        listener.onMoreClick(categories.get(getAdapterPosition()).getName());
                }
            });
        }
    }
    /**
     * Receives the section name when a section's more area is tapped.
     */
    public interface MoreClickListener
    {
        void onMoreClick(String categoryName);
    }

}
