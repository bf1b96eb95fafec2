/*
 * Builds MainActivity and RateActivity under Robolectric, without the store server, and checks
 * only what each sets up on create: the main screen's five pages, tabs and labels plus the
 * registration service it starts, and the rate screen's store intent.
 */
package app.market.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import magic.movement.gcm_notification.RegistrationIntentService;

/** Each screen opens as the app opens it and shows what its code sets. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        // Apps mode is a static flag that other tests switch off, so it is set before each build.
        MainActivity.appMode = true;
    }

    @Test
    public void mainScreenOpensWithItsPagesAndStartsRegistration() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(5, activity.viewPager.getAdapter().getCount());
        assertEquals(5, activity.tabLayout.getChildCount());
        // containsAll is used because the collected texts also hold other visible labels besides
        // these six.
        assertTrue(Screen.texts(activity.mainLayout).containsAll(java.util.Arrays.asList("Apps", "Games", "Top", "New", "Category", "Must Have")));
        assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
        assertEquals(View.GONE, activity.navigationView.getVisibility());
        // The registration service is started while the activity is being created.
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void rateScreenSendsToTheStoreAndCloses() {
        // No activity check is on, so the market intent starts without the web fallback, and the
        // screen finishes at once.
        RateActivity activity = Robolectric.buildActivity(RateActivity.class).setup().get();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=app.market.mobile", intent.getDataString());
        assertTrue(activity.isFinishing());
    }
}
