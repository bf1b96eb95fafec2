/*
 * Builds the category screen for apps or games, following MainActivity.appMode. Each category from
 * the matching AppUtils enum becomes a CategoryItem. Primary items go to a four-column grid and
 * the rest to a two-column grid, and an empty group hides its grid. App mode hides the native ad
 * container and loads an AdMob banner, while game mode shows the container and loads a Facebook
 * native ad into it. A tap on a category is passed to MainActivity to open that category.
 */
package app.market.mobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

import magic.movement.adapter.CategoryAdapter;
import magic.movement.model.CategoryItem;
import magic.movement.util.AppUtils;

public class CategoryFragment extends Fragment implements CategoryAdapter.CategoryClickListener {
    RecyclerView topRecycler, bottomRecycler;
    LinearLayoutManager layoutManager;
    /**
     * Reused for both grids, so it ends up holding the bottom grid's adapter; gridManager works
     * the same way.
     */
    CategoryAdapter adapter;
    ArrayList<CategoryItem> topApps, bottomApps;
    GridLayoutManager gridManager;
    LinearLayout adContainer, adLayout;
    NativeAd facebookAd;
    private NativeExpressAdView adView;

    public CategoryFragment() {
    }

    /**
     * The ad loads asynchronously and only onAdLoaded changes the views, so a failed load leaves
     * the container empty. Errors, clicks and impressions are ignored.
     */
    private void loadFacebookAd() {
        facebookAd = new NativeAd(getActivity(), getString(R.string.native_fb));
        facebookAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Inflated with attachToRoot false and then added by hand, so each loaded ad adds
                // one ad_unit layout to the container.
                adLayout = (LinearLayout) inflater.inflate(R.layout.ad_unit, adContainer, false);
                adContainer.addView(adLayout);

                ImageView ad_icon = (ImageView) adLayout.findViewById(R.id.native_ad_icon);
                TextView ad_title = (TextView) adLayout.findViewById(R.id.native_ad_title);
                MediaView ad_media = (MediaView) adLayout.findViewById(R.id.native_ad_media);
                TextView ad_social = (TextView) adLayout.findViewById(R.id.native_ad_social_context);
                TextView ad_body = (TextView) adLayout.findViewById(R.id.native_ad_body);
                Button ad_call_to_action = (Button) adLayout.findViewById(R.id.native_ad_call_to_action);

                ad_title.setText(facebookAd.getAdTitle());
                ad_social.setText(facebookAd.getAdSocialContext());
                ad_body.setText(facebookAd.getAdBody());
                ad_call_to_action.setText(facebookAd.getAdCallToAction());

                // The ad library fetches and sets the icon, while the media view takes the whole
                // ad.
                NativeAd.downloadAndDisplayImage(facebookAd.getAdIcon(), ad_icon);
                ad_media.setNativeAd(facebookAd);

                LinearLayout adChoicesContainer = (LinearLayout) adLayout.findViewById(R.id.ad_choices_container);
                // The AdChoices view is built from the loaded ad and placed in its own container
                // inside the unit.
                AdChoicesView adOptionsView = new AdChoicesView(getActivity(), facebookAd, true);
                adChoicesContainer.addView(adOptionsView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(ad_title);
                clickableViews.add(ad_call_to_action);
                // Registers the whole container, with the title and call-to-action as the views
                // that respond to taps.
                facebookAd.registerViewForInteraction(adContainer, clickableViews);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        facebookAd.loadAd();
    }

    /**
     * Without a network the banner is hidden rather than left as an empty slot. With one it is
     * shown and a default request is sent.
     */
    private void loadAdMobBanner() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);

        topApps = new ArrayList<>();
        bottomApps = new ArrayList<>();
        topRecycler = (RecyclerView) view.findViewById(R.id.rvCategoryApp);
        bottomRecycler = (RecyclerView) view.findViewById(R.id.rvCategoryApp1);
        layoutManager = new LinearLayoutManager(getActivity());
        adContainer = (LinearLayout) view.findViewById(R.id.native_ad_container);
        adView = (NativeExpressAdView) view.findViewById(R.id.adView1);

        if (MainActivity.appMode) {
            // Enum indexes 0 to length-1 serve as the ids for the lookup methods, so each constant
            // yields one item with its index as sort order.
            for (int i = 0; i < AppUtils.AppCategory.values().length; i++) {
                CategoryItem categoryItem = new CategoryItem();
                categoryItem.setTitle(AppUtils.AppCategory.getTitleById(i));
                categoryItem.setIconRes(AppUtils.AppCategory.getIconResById(i));
                categoryItem.setKey(AppUtils.AppCategory.getKeyById(i));
                categoryItem.setSortOrder(i);
                categoryItem.setPrimary(AppUtils.AppCategory.isPrimaryById(i));
                if (categoryItem.isPrimary())
                    topApps.add(categoryItem);
                else
                    bottomApps.add(categoryItem);
            }

            // App mode uses the AdMob banner, so the Facebook container is hidden.
            adContainer.setVisibility(View.GONE);
            loadAdMobBanner();
        } else {

            for (int i = 0; i < AppUtils.GameCategory.values().length; i++) {
                CategoryItem categoryItem = new CategoryItem();
                categoryItem.setTitle(AppUtils.GameCategory.getTitleById(i));
                categoryItem.setIconRes(AppUtils.GameCategory.getIconResById(i));
                categoryItem.setKey(AppUtils.GameCategory.getKeyById(i));
                categoryItem.setSortOrder(i);
                categoryItem.setPrimary(AppUtils.GameCategory.isPrimaryById(i));
                if (categoryItem.isPrimary())
                    topApps.add(categoryItem);
                else
                    bottomApps.add(categoryItem);
            }

            // Game mode shows the Facebook container and never loads the banner, so the banner
            // keeps its layout visibility.
            adContainer.setVisibility(View.VISIBLE);
            loadFacebookAd();
        }

        // Primary categories go in a four-column grid.
        if (topApps != null && topApps.size() > 0) {
            topRecycler.setVisibility(View.VISIBLE);
            adapter = new CategoryAdapter(getActivity(), topApps, true, this);
            gridManager = new GridLayoutManager(getActivity(), 4);
            gridManager.setOrientation(LinearLayoutManager.VERTICAL);
            topRecycler.setAdapter(adapter);
            topRecycler.setLayoutManager(gridManager);
        } else {
            topRecycler.setVisibility(View.GONE);
        }

        // The remaining categories go in a two-column grid below.
        if (bottomApps != null && bottomApps.size() > 0) {
            bottomRecycler.setVisibility(View.VISIBLE);
            adapter = new CategoryAdapter(getActivity(), bottomApps, false, this);
            gridManager = new GridLayoutManager(getActivity(), 2);
            gridManager.setOrientation(LinearLayoutManager.VERTICAL);
            bottomRecycler.setAdapter(adapter);
            bottomRecycler.setLayoutManager(gridManager);
        } else {
            bottomRecycler.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onCategoryClick(String name, String key) {
        // Only a MainActivity host can open the category screen; under any other host the tap does
        // nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openCategoryFragment(name, key);
        }
    }
}
