package app.market.mobile;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import storeserver.StoreServer;

/**
 * Starts the app as its launcher does, with the store stand-in, and prints what the main screen
 * shows once the store has answered. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StoreServer server = StoreServer.start();
        try {
            final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screen.waitFor(() -> !MainActivity.appList.isEmpty()
                    && Screen.texts(activity.findViewById(R.id.vpType)).size() > 5);
            System.out.println("=== Main screen ===");
            for (String text : Screen.texts(activity.getWindow().getDecorView())) {
                System.out.println(text);
            }
        } finally {
            server.stop();
        }
    }
}
