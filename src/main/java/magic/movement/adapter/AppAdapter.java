/*
 * Feeds a RecyclerView list of AppItem rows, each inflated from row_apps into an AppViewHolder. On
 * bind, an item whose isInstalled() is true hides the app layout and shows and loads a native ad
 * in its place. Any other item fills in name, author, rating and a Glide-loaded icon, and its
 * button reads Open or Download by whether the package is on the device. The button reads the item
 * at its current adapter position and launches the app if the package manager gives a launch
 * intent; otherwise it opens the store page, trying the market scheme and then a web link.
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
import android.widget.LinearLayout;

import app.market.mobile.MainActivity;
import app.market.mobile.R;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.rey.material.widget.Button;
import com.rey.material.widget.TextView;

import java.util.ArrayList;

import magic.movement.model.AppItem;
import magic.movement.util.AppUtils;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder>
{
    /**
     * The constructor replaces this with the caller's list, so the adapter holds that same list,
     * and addApps appends to it.
     */
    ArrayList<AppItem> apps = new ArrayList<AppItem>();
    LayoutInflater inflater;
    Context context;
    /**
     * Holds the most recently inflated row; each holder keeps its own view, so binding never reads
     * this field.
     */
    View rowView;
    public AppAdapter(Context context, ArrayList<AppItem>apps) {
        this.context = context;
        this.apps = apps;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppHolder(parent,viewType);
    }
    /**
     * Every branch sets the visibility of all three areas because a recycled holder may carry the
     * state of a row of the other kind. For example, a holder first bound to an installed item has
     * appLayout GONE, and rebinding it to an uninstalled item must set it VISIBLE again.
     */
    public void bindAppHolder(AppViewHolder holder, int position){
        if(apps.get(position).isInstalled())
        {
            holder.appLayout.setVisibility(View.GONE);
            if(apps.get(position).isFree())
            {
                holder.adView.setVisibility(View.VISIBLE);
                holder.adContainer.setVisibility(View.GONE);
                // A fresh AdRequest is built and loaded on each bind, so scrolling the same row
                // back into view requests a new ad.
                holder.adView.loadAd(new AdRequest.Builder().build());
            }
            else
            {
                holder.adView.setVisibility(View.VISIBLE);
                holder.adContainer.setVisibility(View.GONE);
                holder.adView.loadAd(new AdRequest.Builder().build());
            }
        }
        else
        {
            holder.appLayout.setVisibility(View.VISIBLE);
            holder.adView.setVisibility(View.GONE);
            holder.adContainer.setVisibility(View.GONE);

            holder.nameView.setText(apps.get(position).getTitle());
            holder.authorView.setText(apps.get(position).getAuthor());
            // String concatenation with a leading space turns the rating into text whatever its
            // type, so a rating of 4.5 shows as " 4.5".
            holder.ratingView.setText(" "+apps.get(position).getRating());
            // skipMemoryCache(true) makes Glide bypass its in-memory cache, so the icon is fetched
            // again on each bind, with app_logo shown until the load finishes.
            Glide.with(context).load(apps.get(position).getIconUrl()).centerCrop().dontAnimate().skipMemoryCache(true).placeholder(R.drawable.app_logo)
                    .into(holder.logoView);
            // The label follows the device's installed packages at bind time, not the item's
            // isInstalled flag. A package installed after binding keeps the old label until the
            // row is bound again.
            if(AppUtils.isPackageInstalled(context,apps.get(position).getPackageName()))
                holder.downloadButton.setText("Open");
            else
                holder.downloadButton.setText("Download");
        }
    }
    public AppViewHolder createAppHolder(ViewGroup parent, int viewType){
        rowView = inflater.inflate(R.layout.row_apps,parent,false);
        return new AppViewHolder(rowView);
    }
    /**
     * Appends rather than replaces. notifyDataSetChanged rebinds every visible row, not only the
     * new ones.
     */
    public void addApps(ArrayList<AppItem> apps)
    {
        this.apps.addAll(apps);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        bindAppHolder(holder,position);
    }

    /**
     * Looks up all row widgets once per inflated view. The click listener set here stays with the
     * holder across rebinds, so it reads the item by position at tap time.
     */
    class AppViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameView,ratingView,authorView;
        ImageView logoView;
        Button downloadButton;
        CardView cardView;
        LinearLayout appLayout;
        LinearLayout adContainer;
        NativeExpressAdView adView;
        public AppViewHolder(View itemView)
        {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txtAppName);
            ratingView = (TextView) itemView.findViewById(R.id.txtRating);
            authorView = (TextView) itemView.findViewById(R.id.txtAuthor);
            logoView = (ImageView) itemView.findViewById(R.id.ivApp);
            downloadButton = (Button) itemView.findViewById(R.id.btnDownload);
            cardView = (CardView) itemView.findViewById(R.id.cvApp);
            appLayout = (LinearLayout) itemView.findViewById(R.id.llApp);
            adContainer = (LinearLayout) itemView.findViewById(R.id.adViewContainer_Banner);
            adView = (NativeExpressAdView) itemView.findViewById(R.id.adView);
                downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder with no position yet, while a layout is pending, ignores the tap.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity, and the tap then goes to the store branch.
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(apps.get(getAdapterPosition()).getPackageName());
                    if (launchIntent != null) {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's
                        // context is not an Activity.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launchIntent);//null pointer check in case package name was not found
                    }
                    else {
                        Uri uri = Uri.parse("market://details?id=" + apps.get(getAdapterPosition()).getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // Only an ActivityNotFoundException, raised when nothing handles the
                        // market scheme, leads to the web link for the same package id; a failure
                        // there is not caught.
                        try {
                            context.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + apps.get(getAdapterPosition()).getPackageName())));
                        }
                    }
                    // Runs after either the launch path or the store path.
                    MainActivity.showFbInterstitial();
                }
            });
        }
    }

}
