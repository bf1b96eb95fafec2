/*
 * Hosts a five-page tab pager of listing fragments, a search box, a navigation drawer and two
 * interstitial ad providers. onCreate binds the views, starts the token registration service,
 * loads both ads, builds the pager and, when a network is available, requests app and game
 * category names and a policy link. The names come back through onCategoryNamesLoaded into the
 * static appList and gameList, and a random entry for the current appMode is written into the
 * search box. Search and category-list fragments are added over llFragmentLayout with named
 * back-stack entries, and onBackPressed reads the top entry's name to undo the matching layout
 * swap. The token receiver is registered in onResume and unregistered in onPause, so it listens
 * only while the activity is resumed.
 */
package app.market.mobile;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import magic.movement.gcm_notification.RegistrationIntentService;
import magic.movement.model.CategoryGroup;
import magic.movement.network.CategoryLoader;
import magic.movement.network.PolicyLinkLoader;
import magic.movement.util.AppUtils;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, CategoryLoader.CategoryCallback {

    /**
     * Built by registerTokenReceiver during onCreate, which runs before onResume, so it is
     * non-null when onResume registers it with LocalBroadcastManager and when onPause removes it.
     */
    private BroadcastReceiver tokenReceiver;
    /**
     * Created once in onCreate. Its listener requests a new ad after every close.
     */
    private InterstitialAd adMobInterstitial;

    //LinearLayout declaration
    LinearLayout mainLayout, errorLayout, internetLayout, homeLayout, fragmentLayout;
    /**
     * These layouts act as buttons and all route to onClick. The five tab buttons map to pager
     * positions 0 to 4 in the order appsButton, topButton, newAppsButton, categoryButton,
     * mustHaveButton.
     */
    LinearLayout appsButton, topButton, newAppsButton, categoryButton, mustHaveButton, appsHeaderButton, gameHeaderButton, searchButton;
    //NavigationView and DrawableLayout declaration
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    //TabLayout and ViewPager declaration
    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Replaced with a new adapter on every setupViewPager call.
     */
    MainPagerAdapter pagerAdapter;
    Typeface typeface;
    TextView mainAppText, mainNewAppText, mainTopAppText, mainCategoryAppText, mainMustAppText, mainAppsText, mainGameText;
    ImageView searchIcon, headerImage;
    EditText searchEditText;
    /**
     * Holds the last non-blank query text, set by performSearch before a SearchFragment is added
     * or updated; it is stored untrimmed.
     */
    public static String searchQuery;

    SearchFragment searchFragment;
    AppsFragment appsFragment;
    TopAppsFragment topFragment;
    NewAppsFragment newAppsFragment;
    CategoryFragment categoryFragment;
    MustHaveFragment mustHaveFragment;
    CategoryListFragment categoryListFragment;

    /**
     * true selects the app list and false the game list. setRandomHint and the llSearch click read
     * it. Being static, it outlives an activity instance within the same process, which is why
     * onCreate reads it to choose the header underline.
     */
    public static boolean appMode = true;
    /**
     * Replaced wholesale by onCategoryNamesLoaded and reset to empty lists in onCreate.
     */
    public static ArrayList<String> appList = new ArrayList<String>();
    public static ArrayList<String> gameList = new ArrayList<String>();
    /**
     * Static so showFbInterstitial can be called without an activity reference; assigned anew on
     * each loadFbInterstitial call.
     */
    public static com.facebook.ads.InterstitialAd fbInterstitial;

    /**
     * Does nothing until an ad has finished loading, so early calls are silently dropped.
     */
    public static void showFbInterstitial() {
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        }
    }

    @SuppressWarnings("deprecation")
    private void setupViewPager() {
        // Saves the current page so the rebuilt pager reopens on the same tab; for example,
        // switching from apps to games while on page 3 stays on page 3. On the first call from
        // onCreate the pager has no adapter yet, so this is 0.
        int index = viewPager.getCurrentItem();
        appsFragment = new AppsFragment();
        topFragment = new TopAppsFragment();
        newAppsFragment = new NewAppsFragment();
        categoryFragment = new CategoryFragment();
        mustHaveFragment = new MustHaveFragment();
        // The addFragment order fixes the page positions that onClick and the tab listener use by
        // number: 0 Apps, 1 Top, 2 New, 3 CategoryApp, 4 Must Have.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(appsFragment, "Apps");
        pagerAdapter.addFragment(topFragment, "Top");
        pagerAdapter.addFragment(newAppsFragment, "New");
        pagerAdapter.addFragment(categoryFragment, "CategoryApp");
        pagerAdapter.addFragment(mustHaveFragment, "Must Have");

        // With five pages, a limit of 5 keeps every page within reach of any other, so all five
        // stay loaded instead of being destroyed as the user swipes.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);
        // Tabs are created from the adapter's getPageTitle values, so the titles above become the
        // tab labels.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(index);
    }

    /**
     * Keeps two parallel lists in which index i of fragments pairs with index i of fragmentTitles.
     * addFragment is their only writer and appends to both, so the lists always have equal length
     * and getCount can use either one.
     */
    static class MainPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> fragmentTitles = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to getCount()-1 throw IndexOutOfBoundsException from the list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            fragmentTitles.add(title);
        }
    }

    /**
     * If a category list is on top of the back stack, it is popped first so the search result
     * takes its place. A non-blank query then either goes to the SearchFragment already showing or
     * is shown in a newly added one. A blank query changes nothing beyond that pop.
     */
    private void performSearch() {
        // The null check on the entry name guards the equals call, since back-stack entries added
        // without a name return null.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0
                && getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName() != null
                && getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals("CategoryList")) {
            getSupportFragmentManager().popBackStack("CategoryList", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // Whitespace-only text such as "   " trims to "" and is ignored.
        if (searchEditText.getText().toString() != null && !searchEditText.getText().toString().trim().equals("")) {
            searchQuery = searchEditText.getText().toString();
            searchFragment = new SearchFragment();
            // findFragmentById returns the fragment most recently added to this container. If that
            // fragment is already a SearchFragment, it gets the new query instead of another being
            // stacked on top.
            Fragment existingFragment = getSupportFragmentManager().findFragmentById(R.id.llFragmentLayout);
            if (existingFragment != null && existingFragment instanceof SearchFragment) {
                ((SearchFragment) existingFragment).setQuery(searchQuery);
            } else {
                // The fragment is added rather than replaced, under the back-stack name "Search",
                // which onBackPressed matches to restore the main layout.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.llFragmentLayout, searchFragment, "Search");
                ft.addToBackStack("Search");
                ft.commit();
            }
            // Hides the tabbed home content and shows the container holding the search fragment.
            mainLayout.setVisibility(View.GONE);
            fragmentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends two independent requests, keyed "app" and "game". Each result arrives in
     * onCategoryNamesLoaded carrying that key as its category, and no order of arrival is assumed.
     */
    private void fetchData() {
        CategoryLoader categoryLoader = new CategoryLoader();
        categoryLoader.loadCategoryNames(this, null, "app");
        categoryLoader.loadCategoryNames(this, null, "game");

    }

    @Override
    public void onCategoriesLoaded(ArrayList<CategoryGroup> categoryList) {
        //do nothing
    }

    /**
     * A null or empty list leaves the previous list and the search text unchanged. Each non-empty
     * result refreshes the search text, so at startup it can change twice, once per category that
     * loads.
     */
    @Override
    public void onCategoryNamesLoaded(ArrayList<String> nameList, String category) {
        if (nameList != null && nameList.size() > 0) {
            if (category.equals("app")) {
                appList = nameList;
            } else if (category.equals("game")) {
                gameList = nameList;
            }
            setRandomHint();
        }
    }

    /**
     * Writes real text, not a hint attribute, so the chosen name becomes what performSearch would
     * submit. nextDouble lies in [0,1), so the cast truncates into range; for example, with 7
     * names, 0.93 × 7 = 6.51 gives index 6. When the current mode's list is empty, nothing is
     * written.
     */
    private void setRandomHint() {
        if (appMode && appList != null && appList.size() > 0) {
            Random random = new Random();
            int index = (int) (random.nextDouble() * appList.size());
            searchEditText.setText(appList.get(index));
        } else if (!appMode && gameList != null && gameList.size() > 0) {
            Random random = new Random();
            int index = (int) (random.nextDouble() * gameList.size());
            searchEditText.setText(gameList.get(index));
        }
    }

    /**
     * Binds the ad to this activity with the unit id from resources but does not request an ad;
     * loadAdMobInterstitial must follow.
     */
    private InterstitialAd createAdMobInterstitial() {
        InterstitialAd adMobInstance = new InterstitialAd(this);
        adMobInstance.setAdUnitId(getString(R.string.interstitial_full_screen));
        adMobInstance.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
                //do nothing
            }

            @Override
            public void onAdClosed() {
                // Requests the next ad after each close, so a later showAdMobInterstitial call has
                // one ready.
                loadAdMobInterstitial();
            }
        });

        return adMobInstance;
    }

    /**
     * Depends on adMobInterstitial having been assigned first. onCreate calls it right after
     * createAdMobInterstitial, and the close listener calls it again.
     */
    private void loadAdMobInterstitial() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adMobInterstitial.loadAd(adRequestBuilder.build());
    }

    /**
     * Taps that arrive before an ad has loaded show nothing.
     */
    private void showAdMobInterstitial() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * Each call replaces the static fbInterstitial. The context argument only supplies the
     * placement id string, while the ad itself is bound to this activity.
     */
    public void loadFbInterstitial(Context context) {
        // Instantiate an InterstitialAd object.
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, context.getResources().getString(R.string.fb_interstitial));
        // Set a listener to get notified on changes or when the user interact with the ad.
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            // Reloads through the static field, which points at whichever instance
            // loadFbInterstitial created last.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Load the next ad.
                MainActivity.fbInterstitial.loadAd();
            }
        });

        fbInterstitial.loadAd();
    }

    /**
     * Only builds the receiver, since registration waits until onResume, and starts
     * RegistrationIntentService. When a broadcast arrives, the device token is copied into
     * AppUtils.deviceIdKey only if the sentTokenToServer flag is true; otherwise deviceIdKey keeps
     * its previous value.
     */
    private void registerTokenReceiver() {
        tokenReceiver = new BroadcastReceiver() {
            @SuppressLint("LongLogTag")
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                // The default of false means a missing flag counts as not sent.
                boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    AppUtils.deviceIdKey = sharedPreferences.getString("device_token", null);
                }
            }
        };

        // Start the registration service.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

    /**
     * Handling of the result lives in PolicyLinkLoader. The privacy-policy drawer item opens its
     * page only when AppUtils.privacyPolicyLink is non-empty.
     */
    private void fetchAppLink() {
        String linkName = "/app_link/spalsh1_jsk_studio";
        PolicyLinkLoader policyLinkLoader = new PolicyLinkLoader();
        policyLinkLoader.loadPolicyLinks(this, linkName);
    }

    /**
     * Starts FragmentActivity with fragmentName "More" and the search key as extras; no other data
     * is passed.
     */
    public void openMoreFragment(String searchKey) {
        Intent intent = new Intent(this, FragmentActivity.class);
        intent.putExtra("fragmentName", "More");
        intent.putExtra("searchKey", searchKey);
        startActivity(intent);
    }

    /**
     * Starts FragmentActivity with fragmentName "Category" and both names as extras.
     */
    public void openCategoryFragment(String categoryName, String playCategory) {
        Intent intent = new Intent(this, FragmentActivity.class);
        intent.putExtra("fragmentName", "Category");
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("playCategory", playCategory);
        startActivity(intent);
    }

    /**
     * Sets the text first because performSearch reads the query from searchEditText rather than
     * taking a parameter.
     */
    public void setSearchTextAndSearch(String query) {
        searchEditText.setText(query);
        performSearch();
    }

    /**
     * Dispatches on the name of the top back-stack entry. Search and CategoryList restore the main
     * layout and clear the container before popping, while Category and More only pop. If the top
     * entry has any other name or none, the back press has no effect. With an empty stack, an open
     * drawer is closed first, and otherwise the default back action runs.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName() != null && getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals("Search")) {
                mainLayout.setVisibility(View.VISIBLE);
                fragmentLayout.setVisibility(View.GONE);
                // Removes the fragment views at once, because popBackStack is asynchronous and the
                // pop is carried out later.
                fragmentLayout.removeAllViews();
                // Only leaving a search picks a new random text, which replaces the query the user
                // typed.
                setRandomHint();
                getSupportFragmentManager().popBackStack("Search", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName() != null && getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals("CategoryList")) {
                mainLayout.setVisibility(View.VISIBLE);
                fragmentLayout.setVisibility(View.GONE);
                fragmentLayout.removeAllViews();
                getSupportFragmentManager().popBackStack("CategoryList", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName() != null && getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals("Category")) {
                getSupportFragmentManager().popBackStack("Category", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName() != null && getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals("More")) {
                getSupportFragmentManager().popBackStack("More", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } else {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(navigationView);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * One handler serves every registered view, dispatched by id. Retry fetches again only when a
     * network is available. The Top and New buttons also try to show an interstitial. Each header
     * button sets appMode, swaps the underline, rebuilds the pager and picks a new search text.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRetry) {
            if (AppUtils.isNetworkAvailable(this)) {
                fetchData();
                fetchAppLink();
            }
        } else if (v.getId() == R.id.llApps) {
            // These positions match the addFragment order in setupViewPager.
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.llTop) {
            viewPager.setCurrentItem(1);
            showAdMobInterstitial();
        } else if (v.getId() == R.id.llNewApps) {
            viewPager.setCurrentItem(2);
            showAdMobInterstitial();
        } else if (v.getId() == R.id.llCategory) {
            viewPager.setCurrentItem(3);
        } else if (v.getId() == R.id.llMustHave) {
            viewPager.setCurrentItem(4);
        } else if (v.getId() == R.id.llAppsHeader) {
            appMode = true;
            appsHeaderButton.setBackground(getResources().getDrawable(R.drawable.underline_select));
            gameHeaderButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // appMode is set before setupViewPager and setRandomHint run, so setRandomHint picks
            // from the newly chosen list.
            setupViewPager();
            setRandomHint();
        } else if (v.getId() == R.id.llGame) {
            appMode = false;
            gameHeaderButton.setBackground(getResources().getDrawable(R.drawable.underline_select));
            appsHeaderButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            setupViewPager();
            setRandomHint();
        } else if (v.getId() == R.id.ivSearch) {
            performSearch();
        } else if (v.getId() == R.id.llSearch) {

            // The category list opens only when the current mode's names have loaded; before that,
            // tapping does nothing.
            if (appMode) {
                if (appList != null && appList.size() > 0) {
                    categoryListFragment = new CategoryListFragment();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // Added under the tag and back-stack name "CategoryList", which performSearch
                    // and onBackPressed both match.
                    ft.add(R.id.llFragmentLayout, categoryListFragment, "CategoryList");
                    ft.addToBackStack("CategoryList");
                    ft.commit();
                    mainLayout.setVisibility(View.GONE);
                    fragmentLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (gameList != null && gameList.size() > 0) {
                    categoryListFragment = new CategoryListFragment();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.llFragmentLayout, categoryListFragment, "CategoryList");
                    ft.addToBackStack("CategoryList");
                    ft.commit();
                    mainLayout.setVisibility(View.GONE);
                    fragmentLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The order of steps matters: the receiver exists before onResume registers it, views are
     * found before setupViewPager and the listeners use them, and the AdMob instance is created
     * before it is loaded.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        registerTokenReceiver();
        // Resets the static lists on every creation, so names from an earlier instance do not
        // linger and the search box stays unfilled until a fetch returns.
        appList = new ArrayList<>();
        gameList = new ArrayList<>();
        searchIcon = (ImageView) findViewById(R.id.ivSearch);
        searchEditText = (EditText) findViewById(R.id.etSearch);
        errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
        internetLayout = (LinearLayout) findViewById(R.id.internetLayout);
        homeLayout = (LinearLayout) findViewById(R.id.homeLayout);
        // The retry button is looked up inside internetLayout rather than the whole content view.
        Button retryButton = (Button) internetLayout.findViewById(R.id.btnRetry);

        mainLayout = (LinearLayout) findViewById(R.id.llMainLayout);
        fragmentLayout = (LinearLayout) findViewById(R.id.llFragmentLayout);

        searchButton = (LinearLayout) findViewById(R.id.llSearch);

        appsButton = (LinearLayout) findViewById(R.id.llApps);
        topButton = (LinearLayout) findViewById(R.id.llTop);
        newAppsButton = (LinearLayout) findViewById(R.id.llNewApps);
        categoryButton = (LinearLayout) findViewById(R.id.llCategory);
        mustHaveButton = (LinearLayout) findViewById(R.id.llMustHave);

        appsHeaderButton = (LinearLayout) findViewById(R.id.llAppsHeader);
        gameHeaderButton = (LinearLayout) findViewById(R.id.llGame);

        tabLayout = (TabLayout) findViewById(R.id.tabType);
        viewPager = (ViewPager) findViewById(R.id.vpType);
        mainAppText = (TextView) findViewById(R.id.txtMainApp);
        mainNewAppText = (TextView) findViewById(R.id.txtMainNewApp);
        mainTopAppText = (TextView) findViewById(R.id.txtMainTopApp);
        mainCategoryAppText = (TextView) findViewById(R.id.txtMainCategoryApp);
        mainMustAppText = (TextView) findViewById(R.id.txtMainMustApp);
        mainAppsText = (TextView) findViewById(R.id.txtMainApps);
        mainGameText = (TextView) findViewById(R.id.txtMainGame);

        // Created before loading because loadAdMobInterstitial uses the field.
        adMobInterstitial = createAdMobInterstitial();
        loadAdMobInterstitial();
        loadFbInterstitial(this);

        //drawableToggle show part
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, then attached through addHeaderView below.
        View view = inflater.inflate(R.layout.navigation_header, null);

        headerImage = (ImageView) view.findViewById(R.id.imageView);
        navigationView = (NavigationView) findViewById(R.id.naviViewHome);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.addHeaderView(view);
        // A null tint list keeps the menu icons in their own colors.
        navigationView.setItemIconTintList(null);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Opening the drawer also tries to show an interstitial.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                showAdMobInterstitial();
            }
        };

        // On Lollipop and later, the default drawer indicator is replaced by a custom icon. With
        // the drawer indicator disabled, a toolbar navigation click goes to the listener set
        // below, which opens the drawer itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawerToggle.setDrawerIndicatorEnabled(false);
            drawerToggle.setHomeAsUpIndicator(R.drawable.ic_hamburger);
        }

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(navigationView);
            }
        });

        // First build of the pager; it starts on page 0.
        setupViewPager();
        // Without a network, both lists stay empty and no policy link is requested; the retry
        // button in onClick repeats both fetches.
        if (AppUtils.isNetworkAvailable(this)) {
            fetchData();
            fetchAppLink();
        }

        typeface = Typeface.createFromAsset(getAssets(), "fonts/LATO-SEMIBOLD.TTF");
        mainAppText.setTypeface(typeface);
        mainCategoryAppText.setTypeface(typeface);
        mainMustAppText.setTypeface(typeface);
        mainNewAppText.setTypeface(typeface);
        mainTopAppText.setTypeface(typeface);

        mainAppsText.setTypeface(typeface);
        mainGameText.setTypeface(typeface);

        searchIcon.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        appsButton.setOnClickListener(this);
        appsHeaderButton.setOnClickListener(this);
        topButton.setOnClickListener(this);
        newAppsButton.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        mustHaveButton.setOnClickListener(this);
        gameHeaderButton.setOnClickListener(this);

        retryButton.setOnClickListener(this);
        // Because appMode is static, it may be false from an earlier instance, so the underline
        // follows the stored mode rather than always the apps header.
        if (appMode) {
            appsHeaderButton.setBackground(getResources().getDrawable(R.drawable.underline_select));
            gameHeaderButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } else {
            gameHeaderButton.setBackground(getResources().getDrawable(R.drawable.underline_select));
            appsHeaderButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        // Runs on the Search or Done action, or on an Enter key-down; && binds tighter than ||,
        // and event can be null for IME actions, hence its null check. Searching needs a network,
        // but the action is reported as handled either way, so the keyboard action is consumed
        // even offline.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                        performSearch();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                    @Override
                                                    public void onFocusChange(View v, boolean hasFocus) {
                                                        if (hasFocus) {
                                                            // Moves the cursor to the end of the prefilled
                                                            // random text so typing continues after it.
                                                            searchEditText.setSelection(searchEditText.getText().length());
                                                        }
                                                    }
                                                }
        );

        // Highlights the Apps button to match page 0, which the pager shows first.
        appsButton.setBackground(getResources().getDrawable(R.drawable.click_background));
        // Keeps the five tab buttons in step with the selected tab: the selected button gets
        // click_background and the other four are made transparent. Position 3 also moves the
        // pager to that page.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    appsButton.setBackground(getResources().getDrawable(R.drawable.click_background));
                    topButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    newAppsButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    categoryButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    mustHaveButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                } else if (tab.getPosition() == 1) {
                    topButton.setBackground(getResources().getDrawable(R.drawable.click_background));
                    appsButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    newAppsButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    categoryButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    mustHaveButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                } else if (tab.getPosition() == 2) {
                    newAppsButton.setBackground(getResources().getDrawable(R.drawable.click_background));
                    topButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    appsButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    categoryButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    mustHaveButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                } else if (tab.getPosition() == 3) {
                    viewPager.setCurrentItem(tab.getPosition());
                    categoryButton.setBackground(getResources().getDrawable(R.drawable.click_background));
                    topButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    newAppsButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    appsButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    mustHaveButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                } else if (tab.getPosition() == 4) {
                    mustHaveButton.setBackground(getResources().getDrawable(R.drawable.click_background));
                    topButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    newAppsButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    categoryButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    appsButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Rate and Like Us both open the store page through a market: URI and fall back to the web URL
     * when no activity handles that scheme. Invite shares the web URL through a chooser. Unlike
     * the other items, the privacy branch does not close the drawer.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.nav_rate) {
            Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
            }
            drawerLayout.closeDrawer(navigationView);
        } else if (item.getItemId() == R.id.nav_like_us) {
            Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
            }
            drawerLayout.closeDrawer(navigationView);
        } else if (item.getItemId() == R.id.nav_invite) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Share Image using"));
            drawerLayout.closeDrawer(navigationView);
        } else if (item.getItemId() == R.id.nav_about) {
            startActivity(new Intent(this, AboutUsActivity.class));
            drawerLayout.closeDrawer(navigationView);
        } else if (item.getItemId() == R.id.nav_privacy_policy) {
            // The policy page opens only with a network and a non-empty AppUtils.privacyPolicyLink.
            // Otherwise the same toast is shown in both cases.
            if(AppUtils.isNetworkAvailable(this) && AppUtils.privacyPolicyLink != null && !AppUtils.privacyPolicyLink.equals("")) {
                startActivity(new Intent(this, WebActivity.class));
            } else {
                Toast.makeText(this, "No internet connnection...", Toast.LENGTH_SHORT).show();
            }
        }
        // Returning false tells NavigationView not to display the item as selected.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is still passed to super afterwards, so the home and up handling of the base
        // class runs as usual.
        if (item.getItemId() == R.id.rate) {
            startActivity(new Intent(this, RateActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume, so the receiver is registered only between
        // resume and pause.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver,
                new IntentFilter("registrationComplete"));
    }
}
