/*
 * Drives MainActivity's navigation drawer, options menu and retry button under Robolectric, with
 * the store server that WithStoreServer starts once for the class answering the network calls.
 * Each test builds a fresh resumed activity in setUp, taps drawer entries by their shown text
 * through Screen.click, and reads what the tap launched through started(). Tests that need server
 * data first poll with Screen.waitFor, which idles the main looper between checks, until the
 * static fields the activity fills are set: the category name lists and
 * AppUtils.privacyPolicyLink.
 */
package app.market.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import magic.movement.util.AppUtils;

/** The drawer and its items, the options menu, and the retry button. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends WithStoreServer {
    private MainActivity activity;

    @Before
    public void setUp() {
        // These static fields are not tied to one activity, so they are reset before each build:
        // apps mode rather than games mode, and no privacy link until the server's answer arrives.
        MainActivity.appMode = true;
        AppUtils.privacyPolicyLink = null;
        // setup() runs the activity through create, start and resume, so its views are laid out
        // and clickable.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Each call removes the intent it returns from the shadow's queue, so a later call sees the
     * next start, or null when nothing else was started.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void hamburgerOpensTheDrawerAndBackClosesItThenLeaves() {
        // The hamburger is taken as the first ImageButton in a depth-first walk of the app bar.
        Screen.views(activity.findViewById(R.id.app_bar), ImageButton.class).get(0).performClick();
        assertEquals(View.VISIBLE, activity.navigationView.getVisibility());
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));

        // The first back press only closes the drawer and hides the navigation view; the second
        // one finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.navigationView.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateAndLikeUsOpenTheStoreWithWebFallback() {
        Screen.click(activity.navigationView, "Like us");
        assertEquals("market://details?id=app.market.mobile", started().getDataString());

        // From here startActivity throws ActivityNotFoundException for any intent no registered
        // activity resolves; the market intent is not registered, so Rate falls back to the web
        // intent, which the next two lines register so that it can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=app.market.mobile"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        Screen.click(activity.navigationView, "Rate");
        assertEquals(web.getDataString(), started().getDataString());
    }

    @Test
    public void inviteSharesTheStoreLink() {
        Screen.click(activity.navigationView, "Invite");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT, and that intent's text is
        // the https store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=app.market.mobile", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutOpensTheAboutScreenWhichHomeCloses() {
        Screen.click(activity.navigationView, "About");
        Intent intent = started();
        assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());
        // The about screen is built from the captured intent, as the system would start it.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        assertEquals("About Us", about.getActionBar().getTitle());
        assertEquals("V 1.0", ((TextView) about.findViewById(R.id.txtversion)).getText().toString());
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void privacyPolicyOpensTheStoredLinkOnceLoaded() {
        // The entry can only open the page once the server has answered and the link is stored.
        Screen.waitFor(() -> AppUtils.privacyPolicyLink != null);
        Screen.click(activity.navigationView, "Privacy Policy");
        Intent intent = started();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("Privacy Policy", web.getActionBar().getTitle());
        WebView view = web.findViewById(R.id.wvPrivacyPolicy);
        assertEquals("http://store.example/privacy.html", shadowOf(view).getLastLoadedUrl());

        // Web links load inside the view (false) while a mailto link is handed to another activity
        // (true); an unknown scheme also returns true although nothing resolves it, and the page
        // stays open.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://store.example/terms"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:privacy@store.example"));
        assertEquals("mailto:privacy@store.example", shadowOf(web).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "unknown-scheme:page"));
        assertFalse(web.isFinishing());
        // A load error shows its description as a toast.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", "http://store.example/x");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());

        // With no link stored, the entry starts nothing and only shows a toast.
        AppUtils.privacyPolicyLink = null;
        Screen.click(activity.navigationView, "Privacy Policy");
        assertNull(started());
        assertEquals("No internet connnection...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateMenuItemOpensTheRateScreen() {
        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals(RateActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void retryRequestsTheCategoryNamesAndAppLinkAgain() {
        // Waits for the first load, empties both results, then checks that the retry button alone
        // brings both back.
        Screen.waitFor(() -> !MainActivity.appList.isEmpty() && AppUtils.privacyPolicyLink != null);
        MainActivity.appList = new ArrayList<>();
        AppUtils.privacyPolicyLink = null;
        activity.findViewById(R.id.btnRetry).performClick();
        Screen.waitFor(() -> !MainActivity.appList.isEmpty() && AppUtils.privacyPolicyLink != null);
    }
}
