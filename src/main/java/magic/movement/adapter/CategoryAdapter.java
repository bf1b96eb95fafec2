/*
 * Shows CategoryItem tiles, inflating row_category_1 when compactLayout is set and row_category_2
 * otherwise. Each bind puts the item's drawable resource into one of two icon views and sets the
 * title. Tapping a tile's card passes the item's title and key to the CategoryClickListener given
 * to the constructor. The layout choice and listener are fixed at construction.
 */
package magic.movement.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.market.mobile.MainActivity;
import app.market.mobile.R;

import com.rey.material.widget.TextView;

import java.util.ArrayList;

import magic.movement.model.CategoryItem;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>
{
    ArrayList<CategoryItem> categories = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    CategoryClickListener listener;
    /**
     * Set at the start of each bind to the item at that position; it carries no state from one
     * bind to the next.
     */
    CategoryItem currentCategory;
    View rowView;
    /**
     * Fixed at construction; it picks the row layout for every holder this adapter creates.
     */
    boolean compactLayout;
    Typeface typeface;
    public CategoryAdapter(Context context, ArrayList<CategoryItem>categories, boolean compactLayout, CategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(context);
        this.compactLayout = compactLayout;
        this.listener = listener;
        // Loaded from assets once per adapter; createFromAsset throws if the font file is absent.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/LATO-SEMIBOLD.TTF");
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryHolder(parent,viewType);
    }
    public void bindCategoryHolder(CategoryViewHolder holder, int position){
        currentCategory = categories.get(position);
        // The second icon marks a primary category only while MainActivity.appMode is false; in
        // app mode every tile shows the plain icon.
        if(!MainActivity.appMode&&currentCategory.isPrimary())
        {
            // Both icon views are set on each bind because holders are recycled between primary
            // and other items.
            holder.secondIconView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            // getIconRes() must name an existing drawable, or getDrawable throws.
            holder.secondIconView.setImageDrawable(context.getResources().getDrawable(currentCategory.getIconRes()));
        }
        else
        {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.secondIconView.setVisibility(View.GONE);
            holder.iconView.setImageDrawable(context.getResources().getDrawable(currentCategory.getIconRes()));
        }
        holder.titleView.setText(currentCategory.getTitle());
    }
    /**
     * viewType plays no part in the choice. Both layouts need every ID that CategoryViewHolder
     * looks up, cvCategory in particular, since the click listener is attached to it.
     */
    public CategoryViewHolder createCategoryHolder(ViewGroup parent, int viewType){
        if(compactLayout)
            rowView = inflater.inflate(R.layout.row_category_1,parent,false);
        else
            rowView = inflater.inflate(R.layout.row_category_2,parent,false);
        return new CategoryViewHolder(rowView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        bindCategoryHolder(holder,position);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        ImageView iconView,secondIconView;
        CardView cardView;
        public CategoryViewHolder(View itemView)
        {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txtCategoryName);
            iconView = (ImageView) itemView.findViewById(R.id.ivCategoryImage);
            secondIconView = (ImageView) itemView.findViewById(R.id.ivCategoryImage1);
            cardView = (CardView) itemView.findViewById(R.id.cvCategory);
            // The whole card is clickable. The item is looked up at click time, and the listener
            // receives its title and key.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCategoryClick(categories.get(getAdapterPosition()).getTitle(),
                            categories.get(getAdapterPosition()).getKey());
                }
            });
        }
    }
    /**
     * Implemented by the owner of the adapter. It receives the tile's displayed title and the
     * item's key.
     */
    public interface CategoryClickListener
    {
        void onCategoryClick(String category,String key);
    }
}
