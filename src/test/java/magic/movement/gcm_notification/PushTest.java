/*
 * Tests push registration, token refresh and incoming push messages against the store server that
 * WithStoreServer provides, whose pushTokens list records every token sent as a pair of client id
 * and token. Robolectric records started services without running them, so each test takes the
 * started intent and runs the service by hand, idling the main looper where posted work must run.
 * The tests also share state outside the server: the default SharedPreferences keys device_token
 * and sentTokenToServer, the static fields of AppUtils, and
 * GCMNotificationIntentService.notificationId.
 */
package magic.movement.gcm_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.market.mobile.MainActivity;
import app.market.mobile.R;
import app.market.mobile.Screen;
import app.market.mobile.WithStoreServer;
import magic.movement.util.AppUtils;
import storeserver.StoreServer;

/** Push registration and push notifications, with the push stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends WithStoreServer {
    @Before
    public void forgetSentTokens() {
        // The tests read pushTokens.get(0) or the last entry, so tokens sent before a test must
        // not remain; server is the field inherited from WithStoreServer.
        server.pushTokens.clear();
    }

    @Test
    public void registrationSendsTheTokenOnceAndTellsTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting up MainActivity starts the registration service, and that recorded intent is
        // what gets run below.
        Intent start = shadowOf(main).getNextStartedService();
        // A known value that cannot equal a token, so the wait below can tell when registration
        // has overwritten deviceIdKey with the token.
        AppUtils.deviceIdKey = "DEVICE_ID";

        Robolectric.buildIntentService(RegistrationIntentService.class, start).create().handleIntent();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        String token = prefs.getString("device_token", null);
        assertTrue(token.startsWith(app.getString(R.string.gcm_defaultSenderId) + ":"));
        assertTrue(prefs.getBoolean("sentTokenToServer", false));
        // The send may finish after handleIntent returns, so the test polls until exactly one
        // token has arrived and deviceIdKey holds that token.
        Screen.waitFor(() -> server.pushTokens.size() == 1 && token.equals(AppUtils.deviceIdKey));
        // Element 0 of each recorded entry is the client id and element 1 is the token.
        assertEquals(AppUtils.clientId, server.pushTokens.get(0)[0]);
        assertEquals(token, server.pushTokens.get(0)[1]);

        // A second registration with the same intent must neither send again nor change the stored
        // token.
        Robolectric.buildIntentService(RegistrationIntentService.class, start).create().handleIntent();
        // The sleep and the idle give a stray second send time to arrive and any posted work a
        // chance to run; without them a late duplicate could be missed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.pushTokens.size());
        assertEquals(token, prefs.getString("device_token", null));
    }

    @Test
    public void aFailedSendIsNotMarkedAsSentAndIsTriedAgain() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RegistrationIntentService.class);
        // With the server stopped, the send fails. Because the read defaults to true, the
        // assertion passes only if false was actually stored, not merely left unset.
        server.stop();
        try {
            Robolectric.buildIntentService(RegistrationIntentService.class, start).create().handleIntent();
            assertFalse(prefs.getBoolean("sentTokenToServer", true));
        } finally {
            // Restarting in finally leaves the field holding a running server even when the
            // assertion fails.
            server = StoreServer.start();
        }
        // The same intent run again must now succeed. The server's first token equals the stored
        // one, which shows the retry sends rather than skips.
        Robolectric.buildIntentService(RegistrationIntentService.class, start).create().handleIntent();
        assertTrue(prefs.getBoolean("sentTokenToServer", false));
        assertEquals(prefs.getString("device_token", null), server.pushTokens.get(0)[1]);
    }

    @Test
    public void aTokenRefreshRegistersAndSendsTheNewToken() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        Intent start = new Intent(app, RegistrationIntentService.class);
        Robolectric.buildIntentService(RegistrationIntentService.class, start).create().handleIntent();
        String old = prefs.getString("device_token", null);

        // The refresh arrives through the listener service with the instance-id action. That
        // service must start RegistrationIntentService rather than do the work itself, and the
        // started intent is then run by hand.
        Robolectric.buildService(InstanceIdListenerService.class, new Intent("com.google.android.gms.iid.InstanceID"))
                .create().startCommand(0, 1);
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), again.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, again).create().handleIntent();
        String renewed = prefs.getString("device_token", null);
        // A differing token shows that the refresh obtained a new one rather than reusing the
        // stored value, and the newest server entry must be that token.
        assertNotEquals(old, renewed);
        assertEquals(renewed, server.pushTokens.get(server.pushTokens.size() - 1)[1]);
    }

    /**
     * Broadcasts a push with the four extras the notification uses. It idles the main looper so
     * the receiver runs, then returns the service intent the receiver started.
     */
    private static Intent receivedMessage() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("play_link", "market://details?id=com.example.notes")
                .putExtra("icon", "http://store.example/icons/com.example.notes.png")
                .putExtra("app_name", "Note Nook")
                .putExtra("message", "Try our new notes app"), null);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensThePlayLink() {
        Context context = RuntimeEnvironment.getApplication();
        Intent work = receivedMessage();
        assertEquals(GCMNotificationIntentService.class.getName(), work.getComponent().getClassName());
        // The notification is looked up under this id below, so posting must use the current
        // value; afterwards the field must read 1.
        GCMNotificationIntentService.notificationId = 20;
        Robolectric.buildIntentService(GCMNotificationIntentService.class, work).create().handleIntent();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(20);
        assertNotNull(notification);
        assertEquals(1, GCMNotificationIntentService.notificationId);
        // contentView is the notification's custom RemoteViews; applying it inflates real views
        // whose text and image can be inspected.
        View shown = notification.contentView.apply(context, new FrameLayout(context));
        assertEquals("Note Nook", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals("Try our new notes app", ((TextView) shown.findViewById(R.id.text)).getText().toString());
        assertTrue(((ImageView) shown.findViewById(R.id.imagenotileft)).getDrawable() instanceof BitmapDrawable);
        assertEquals("market://details?id=com.example.notes",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void aMessageWithoutItsKeysPostsNothing() {
        // Only message is present, without play_link, icon or app_name, and the service must post
        // no notification at all.
        Intent work = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "hello");
        Robolectric.buildIntentService(GCMNotificationIntentService.class, work).create().handleIntent();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }
}
