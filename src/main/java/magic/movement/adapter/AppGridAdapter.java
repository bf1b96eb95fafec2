/*
 * Binds AppItem entries to compact grid cells inflated from row_apps_grid, showing title, rating
 * and a Glide-loaded icon, with no author and no ad slot. The button reads Open or Download by
 * whether the package is installed on the device at bind time. Its click handler looks up the item
 * at the holder's current adapter position and starts the app's launch intent when the package
 * manager has one. Otherwise it opens the store listing, falling back from the market scheme to a
 * web link. CategoryAppsAdapter builds one of these for each section's horizontal list.
 */
package magic.movement.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.market.mobile.MainActivity;
import app.market.mobile.R;

import com.bumptech.glide.Glide;
import com.rey.material.widget.Button;
import com.rey.material.widget.TextView;

import java.util.ArrayList;

import magic.movement.model.AppItem;
import magic.movement.util.AppUtils;

public class AppGridAdapter extends RecyclerView.Adapter<AppGridAdapter.AppGridViewHolder>
{
    /**
     * The constructor replaces this with the caller's list, and the adapter keeps that reference.
     */
    ArrayList<AppItem> apps = new ArrayList<AppItem>();
    LayoutInflater inflater;
    Context context;
    View rowView;
    public AppGridAdapter(Context context, ArrayList<AppItem>apps) {
        this.context = context;
        this.apps = apps;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AppGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppGridHolder(parent,viewType);
    }
    /**
     * Every shown field is set on each bind, so a recycled cell never keeps another item's text or
     * button label. The icon shows the placeholder until Glide finishes.
     */
    public void bindAppGridHolder(AppGridViewHolder holder, int position){
        holder.nameView.setText(apps.get(position).getTitle());
        // Concatenation with a leading space turns any rating value into text, so 4.2 shows as "
        // 4.2".
        holder.ratingView.setText(" "+apps.get(position).getRating());
        // Glide ties the load to context, and skipMemoryCache(true) makes each bind reload the
        // icon instead of using the memory cache.
        Glide.with(context).load(apps.get(position).getIconUrl()).centerCrop().dontAnimate().placeholder(R.drawable.app_logo).skipMemoryCache(true)
                .into(holder.logoView);
        if(AppUtils.isPackageInstalled(context,apps.get(position).getPackageName()))
        {
            holder.downloadButton.setText("Open");
        }
        else
        {
            holder.downloadButton.setText("Download");
        }
    }
    public AppGridViewHolder createAppGridHolder(ViewGroup parent, int viewType){
        rowView = inflater.inflate(R.layout.row_apps_grid,parent,false);
        return new AppGridViewHolder(rowView);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(AppGridViewHolder holder, int position) {
        bindAppGridHolder(holder,position);
    }

    /**
     * The listener is attached once per holder and reads the position on each tap, so it follows
     * whatever item the holder is rebound to.
     */
    class AppGridViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameView,ratingView;
        ImageView logoView;
        Button downloadButton;
        CardView cardView;

        public AppGridViewHolder(View itemView)
        {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txtAppName);
            ratingView = (TextView) itemView.findViewById(R.id.txtRating);
            logoView = (ImageView) itemView.findViewById(R.id.ivApp);
            downloadButton = (Button) itemView.findViewById(R.id.btnDownload);
            cardView = (CardView) itemView.findViewById(R.id.cvApp);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null launch intent means the package has no launchable activity, which
                    // leads to the store branch.
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(apps.get(getAdapterPosition()).getPackageName());
                    if (launchIntent != null) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launchIntent);//null pointer check in case package name was not found
                    }
                    else {
                        Uri uri = Uri.parse("market://details?id=" + apps.get(getAdapterPosition()).getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // The web link is tried only when no activity handles the market scheme.
                        try {
                            context.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + apps.get(getAdapterPosition()).getPackageName())));
                        }
                    }
                    // Called after either the launch path or the store path.
                    MainActivity.showFbInterstitial();
                }
            });
        }
    }

}
