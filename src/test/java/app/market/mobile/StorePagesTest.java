/*
 * Runs MainActivity's five store pages, search, category list, row buttons and the More and
 * Category screens against the store server that WithStoreServer keeps running for the class. Each
 * test builds the activity, uses start() to wait for the category name lists the server fills,
 * then polls with Screen.waitFor until a list shows an expected number of rows, since every load
 * answers asynchronously. Network loss is simulated by clearing the shadow's active network and
 * restoring it afterwards, so later steps and tests run online. Screens that MainActivity opens in
 * a separate activity are built from the intent it queued, through openStarted.
 */
package app.market.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Supplier;

/** The store pages, search, the More and Category screens and the row button, run from MainActivity
 * against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StorePagesTest extends WithStoreServer {
    @Before
    public void setUp() {
        // Switching to games changes this static flag, so each test starts back in apps mode.
        MainActivity.appMode = true;
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both static name lists are empty until the server answers, and several pages and the
        // search text depend on them.
        Screen.waitFor(() -> !MainActivity.appList.isEmpty() && !MainActivity.gameList.isEmpty());
        return activity;
    }

    /**
     * For a list field that is already created and never replaced during the wait.
     */
    private static void waitForRows(RecyclerView list, int rows) {
        waitForRows(() -> list, rows);
    }

    /** Waits for a list that a page may still have to create. */
    private static RecyclerView waitForRows(Supplier<RecyclerView> list, int rows) {
        // The supplier is read on every poll because switching between apps and games replaces the
        // fragments, so the field may point to a new page whose list is still null; getChildCount
        // counts the row views the list has laid out, not the adapter's items.
        Screen.waitFor(() -> list.get() != null && list.get().getChildCount() == rows);
        return list.get();
    }

    private static String rowName(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txtAppName)).getText().toString();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * A press at y 10 and a release at y 600 on the swipe layout, a 590 px downward drag.
     */
    private static void pull(View swipe) {
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    /**
     * Pops the next intent MainActivity started and builds that screen from it, as the system
     * would.
     */
    private static FragmentActivity openStarted(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
    }

    @Test
    public void searchBoxTakesACategoryNameAsHint() {
        MainActivity activity = start();
        assertTrue(MainActivity.appList.contains("Tools"));
        assertTrue(MainActivity.gameList.contains("Action"));
        // The search box starts with the text of one of the apps category names.
        assertTrue(MainActivity.appList.contains(activity.searchEditText.getText().toString()));
    }

    @Test
    public void appsPageShowsGroupsPagesOnScrollAndRefreshes() {
        MainActivity activity = start();
        RecyclerView groups = activity.appsFragment.recyclerView;
        // The first page shows six groups, and the first group, Tools, shows six apps in its own
        // inner list.
        waitForRows(groups, 6);
        View tools = groups.getChildAt(0);
        assertEquals("Tools", ((TextView) tools.findViewById(R.id.txtCategory)).getText().toString());
        assertEquals(6, ((RecyclerView) tools.findViewById(R.id.rvApps)).getChildCount());

        // A small scroll asks for the next page; 13 rows come back, and the row at index 6, right
        // after the first page's six, hides its category block.
        groups.scrollBy(0, 50);
        waitForRows(groups, 13);
        View placeholder = groups.getChildAt(6);
        assertEquals(View.GONE, placeholder.findViewById(R.id.llMainCategory).getVisibility());

        // A refresh goes back to the first page of six groups and stops the spinner.
        pull(activity.appsFragment.swipeRefresh);
        waitForRows(groups, 6);
        assertFalse(activity.appsFragment.swipeRefresh.isRefreshing());

        // Offline a pull loads nothing and the spinner stops.
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        // With no active network, a pull loads nothing and still stops the spinner; the saved
        // network is then put back.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        pull(activity.appsFragment.swipeRefresh);
        assertFalse(activity.appsFragment.swipeRefresh.isRefreshing());
        shadowOf(connectivity()).setActiveNetworkInfo(network);

        // The refresh may have rebound the rows, so row 0 is read again before tapping its More
        // link.
        tools = groups.getChildAt(0);
        tools.findViewById(R.id.llMore).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        // The More intent names the screen to show and the group to search for.
        assertEquals("More", more.getStringExtra("fragmentName"));
        assertEquals("Tools", more.getStringExtra("searchKey"));
    }

    @Test
    public void offlinePagesShowNoInternetAndRetryLoadsThem() {
        ConnectivityManager connectivity = connectivity();
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Going offline before the activity is built makes the first load fail, so the page shows
        // its error layout.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View error = activity.appsFragment.errorLayout;
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No internet connection", ((TextView) error.findViewById(R.id.txtMsg)).getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Once the network is back, the refresh icon loads the first six groups and hides the
        // error.
        error.findViewById(R.id.ivRefreshIcon).performClick();
        waitForRows(activity.appsFragment.recyclerView, 6);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void topPageListsTopFreeAppsOrGamesAndPagesOnScroll() {
        MainActivity activity = start();
        RecyclerView top = activity.topFragment.recyclerView;
        // Top pages come in tens: 10 rows at first and 20 after a scroll.
        waitForRows(top, 10);
        assertEquals("Pocket Flashlight", rowName(top, 0));
        top.scrollBy(0, 50);
        waitForRows(top, 20);

        // The games switch rebuilds the page, so its new list is awaited through the supplier.
        activity.findViewById(R.id.llGame).performClick();
        top = waitForRows(() -> activity.topFragment.recyclerView, 10);
        assertEquals("Shadow Runner", rowName(top, 0));
    }

    @Test
    public void newPageListsOurAppsOrNewGames() {
        MainActivity activity = start();
        // The New page shows four apps in apps mode and nine games after the switch.
        waitForRows(activity.newAppsFragment.recyclerView, 4);
        assertEquals("File Pilot", rowName(activity.newAppsFragment.recyclerView, 0));

        activity.findViewById(R.id.llGame).performClick();
        waitForRows(() -> activity.newAppsFragment.recyclerView, 9);
        assertEquals("Robot Rumble", rowName(activity.newAppsFragment.recyclerView, 0));
    }

    @Test
    public void categoryPageShowsTheCategoryGridsAndATapOpensOne() {
        MainActivity activity = start();
        RecyclerView primary = activity.categoryFragment.topRecycler;
        // The primary grid has two rows and the lower grid twelve; the first cell of the first
        // primary row is Social.
        assertEquals(2, primary.getChildCount());
        assertEquals(12, activity.categoryFragment.bottomRecycler.getChildCount());
        View social = ((ViewGroup) primary.getChildAt(0)).getChildAt(0);
        assertEquals("Social", ((TextView) social.findViewById(R.id.txtCategoryName)).getText().toString());
        social.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Category", intent.getStringExtra("fragmentName"));
        // The Category intent passes the screen name and the category key for the store.
        assertEquals("SOCIAL", intent.getStringExtra("playCategory"));

        activity.findViewById(R.id.llGame).performClick();
        // In games mode the lower grid shrinks to five rows, and the first primary cell shows its
        // image.
        Screen.waitFor(() -> activity.categoryFragment.bottomRecycler.getChildCount() == 5);
        View action = ((ViewGroup) activity.categoryFragment.topRecycler.getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, action.findViewById(R.id.ivCategoryImage1).getVisibility());
    }

    @Test
    public void mustHavePageListsMustHaveAppsOrGames() {
        MainActivity activity = start();
        waitForRows(activity.mustHaveFragment.recyclerView, 10);
        activity.findViewById(R.id.llGame).performClick();
        // Games mode has three must-have rows, fewer than the ten in apps mode.
        RecyclerView games = waitForRows(() -> activity.mustHaveFragment.recyclerView, 3);
        assertEquals("Shadow Runner", rowName(games, 0));
        // Under 6 rows on the first page there is no page to load on scroll.
        games.scrollBy(0, 50);
        // A condition that is already true runs the looper just once, so any load queued by the
        // scroll would have run before the checks.
        Screen.waitFor(() -> true);
        assertEquals(View.GONE, activity.mustHaveFragment.loadingText.getVisibility());
        assertEquals(3, games.getChildCount());
    }

    @Test
    public void headerButtonsAndTabsShowTheirPageHighlighted() {
        MainActivity activity = start();
        // The header button moves the pager to page 1, and only the selected button gets a bitmap
        // background while the others keep a plain color.
        activity.topButton.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(activity.topButton.getBackground() instanceof BitmapDrawable);
        assertTrue(activity.appsButton.getBackground() instanceof ColorDrawable);
        assertEquals(View.VISIBLE, activity.viewPager.getChildAt(1).getVisibility());
        assertEquals(View.GONE, activity.viewPager.getChildAt(0).getVisibility());

        // Tapping tab 4 moves the pager and the header highlight to the Must Have page.
        activity.tabLayout.getChildAt(4).performClick();
        assertEquals(4, activity.viewPager.getCurrentItem());
        assertTrue(activity.mustHaveButton.getBackground() instanceof BitmapDrawable);
        assertTrue(activity.topButton.getBackground() instanceof ColorDrawable);
    }

    @Test
    public void gamesSwitchRebuildsPagesMovesUnderlineAndTakesGameHint() {
        MainActivity activity = start();
        activity.topButton.performClick();
        AppsFragment appsBefore = activity.appsFragment;
        // The switch clears appMode, builds new page fragments, keeps the current page index,
        // highlights the games header and takes the search text from the games names.
        activity.gameHeaderButton.performClick();
        assertFalse(MainActivity.appMode);
        assertTrue(activity.appsFragment != appsBefore);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(activity.gameHeaderButton.getBackground() instanceof BitmapDrawable);
        assertTrue(activity.appsHeaderButton.getBackground() instanceof ColorDrawable);
        assertTrue(MainActivity.gameList.contains(activity.searchEditText.getText().toString()));
        // The rebuilt apps page lists game groups, starting with Action.
        waitForRows(() -> activity.appsFragment.recyclerView, 6);
        assertEquals("Action", ((TextView) activity.appsFragment.recyclerView.getChildAt(0)
                .findViewById(R.id.txtCategory)).getText().toString());
    }

    @Test
    public void searchShowsResultsUpdatesInPlaceAndBackReturns() {
        MainActivity activity = start();
        activity.searchEditText.setText("puzzle");
        // The keyboard search action hides the main layout and shows four results for this query.
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screen.waitFor(() -> activity.searchFragment.recyclerView != null
                && activity.searchFragment.recyclerView.getChildCount() == 4);
        assertEquals(View.GONE, activity.mainLayout.getVisibility());
        SearchFragment results = activity.searchFragment;

        activity.searchEditText.setText("pebble");
        activity.searchIcon.performClick();
        // A second search from the icon updates the same fragment in place, so it still holds the
        // content area and the back stack keeps one entry.
        waitForRows(results.recyclerView, 8);
        assertEquals(results, activity.getSupportFragmentManager().findFragmentById(R.id.llFragmentLayout));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Search answers with every match at once, so a scroll loads nothing more.
        results.recyclerView.scrollBy(0, 50);
        assertEquals(View.GONE, results.progressView.getVisibility());
        Screen.waitFor(() -> true);
        assertEquals(8, results.recyclerView.getChildCount());

        // A query with no matches shows the fragment's error layout with the no-record message.
        activity.searchEditText.setText("zzzz");
        activity.searchIcon.performClick();
        Screen.waitFor(() -> results.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals("No record found", ((TextView) results.errorLayout.findViewById(R.id.txtMsg)).getText().toString());

        // A blank query changes nothing; the back stack still holds one entry.
        activity.searchEditText.setText("   ");
        activity.searchIcon.performClick();
        Screen.waitFor(() -> true);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Back pops the search, shows the main layout again and hides the fragment area.
        activity.onBackPressed();
        Screen.waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
        assertEquals(View.GONE, activity.fragmentLayout.getVisibility());
    }

    @Test
    public void categoryNamesListSearchesForATappedName() {
        MainActivity activity = start();
        activity.searchButton.performClick();
        Screen.waitFor(() -> activity.categoryListFragment.listView != null);
        // The list shows exactly the static apps names, in the same order.
        List<String> names = Screen.texts(activity.categoryListFragment.listView);
        assertEquals(MainActivity.appList, names);

        // Tapping a name puts it in the search box and searches for it; only one back stack entry
        // remains, named Search.
        Screen.click(activity.categoryListFragment.listView, "Tools");
        Screen.waitFor(() -> activity.searchFragment != null && activity.searchFragment.recyclerView != null
                && activity.searchFragment.recyclerView.getChildCount() == 13);
        assertEquals("Tools", activity.searchEditText.getText().toString());
        assertEquals("Search", activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // After back and the games switch, the same button lists the games names instead.
        activity.onBackPressed();
        activity.gameHeaderButton.performClick();
        activity.searchButton.performClick();
        Screen.waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 1 && activity.categoryListFragment.listView != null);
        assertEquals(MainActivity.gameList, Screen.texts(activity.categoryListFragment.listView));
    }

    @Test
    public void moreScreenShowsResultsForTheGroupAndClosesOnHomeAndBack() {
        MainActivity main = start();
        // The More screen runs in its own activity, titled with the group, and lists its 13
        // results.
        main.openMoreFragment("Tools");
        FragmentActivity more = openStarted(main);
        assertEquals("Tools", more.getActionBar().getTitle());
        RecyclerView list = more.findViewById(R.id.rvMoreApps);
        waitForRows(list, 13);
        // Both the home button and back finish the screen.
        shadowOf(more).clickMenuItem(android.R.id.home);
        assertTrue(more.isFinishing());

        main.openMoreFragment("Tools");
        FragmentActivity again = openStarted(main);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void categoryScreenListsTheCategoryAndPagesOnScroll() {
        MainActivity main = start();
        // The Category screen is titled with the name and pages from 10 rows to 13 on a scroll.
        main.openCategoryFragment("Tools", "TOOLS");
        FragmentActivity category = openStarted(main);
        assertEquals("Tools", category.getActionBar().getTitle());
        RecyclerView list = category.findViewById(R.id.rvApps);
        waitForRows(list, 10);
        list.scrollBy(0, 50);
        waitForRows(list, 13);
        shadowOf(category).clickMenuItem(android.R.id.home);
        assertTrue(category.isFinishing());

        main.openCategoryFragment("Tools", "TOOLS");
        FragmentActivity again = openStarted(main);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void rowButtonOpensTheStoreWithWebFallbackOrAnInstalledApp() {
        // Registering a launcher activity for this package makes the app count as installed, so
        // its row shows Open instead of Download.
        ComponentName launcher = new ComponentName("com.example.calculator", "com.example.calculator.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        MainActivity activity = start();
        RecyclerView top = activity.topFragment.recyclerView;
        waitForRows(top, 10);

        TextView download = top.getChildAt(0).findViewById(R.id.btnDownload);
        assertEquals("Download", download.getText().toString());
        // An app that is not installed opens its store page through the market scheme.
        download.performClick();
        assertEquals("market://details?id=com.example.flashlight",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With activity checks on, the market intent cannot resolve, so the same button falls back
        // to the registered web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=com.example.flashlight"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        download.performClick();
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());

        TextView open = top.getChildAt(1).findViewById(R.id.btnDownload);
        assertEquals("Open", open.getText().toString());
        // Open launches the installed app's registered launcher activity.
        open.performClick();
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertNotNull(launched);
        assertEquals(launcher, launched.getComponent());
    }
}
