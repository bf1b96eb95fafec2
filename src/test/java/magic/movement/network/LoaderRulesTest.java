/*
 * Runs AppListLoader and CategoryLoader against a local HttpServer that answers every request with
 * whatever JSON the current test stored in answer, to check how results are trimmed, paged and
 * rejected. Before each test AppUtils.baseUrl is pointed at that server, and after each test it is
 * restored. A Receiver serves as both the Context and the callback: a test starts a load, then
 * calls await(), which polls until any callback has fired.
 */
package magic.movement.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.market.mobile.Screen;
import magic.movement.model.AppItem;
import magic.movement.model.CategoryGroup;
import magic.movement.util.AppUtils;

/** The loaders' parsing rules, on answers that the store stand-in never gives. */
@RunWith(RobolectricTestRunner.class)
public class LoaderRulesTest {
    /**
     * One server for the whole class, bound on loopback to a port the system picks because 0 is
     * given.
     */
    private static HttpServer server;
    /**
     * volatile because the server's handler thread reads it while the test thread writes it.
     */
    private static volatile String answer;
    private String baseUrl;

    /** Receives what a loader delivers. */
    static class Receiver extends ContextWrapper implements AppListLoader.AppListCallback, CategoryLoader.CategoryCallback {
        /**
         * Set by each of the three callbacks, even when the result is null, which is what lets
         * tests assert a null result after await().
         */
        boolean answered;
        ArrayList<AppItem> apps;
        ArrayList<CategoryGroup> groups;
        ArrayList<String> names;

        Receiver() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onAppsLoaded(ArrayList<AppItem> result) {
            apps = result;
            answered = true;
        }

        @Override
        public void onCategoryNamesLoaded(ArrayList<String> result, String type) {
            names = result;
            answered = true;
        }

        @Override
        public void onCategoriesLoaded(ArrayList<CategoryGroup> result) {
            groups = result;
            answered = true;
        }

        void await() {
            Screen.waitFor(() -> answered);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same body, so the loaders' URLs and query strings go unchecked here.
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length is the UTF-8 byte count, which matches what is written.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void pointAtServer() {
        baseUrl = AppUtils.baseUrl;
        // The loaders build their URLs from baseUrl, so this sends every load to the local
        // server's actual port.
        AppUtils.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void restore() {
        AppUtils.baseUrl = baseUrl;
    }

    /**
     * Builds a JSON array of count apps: title "App i", id com.example.ai, an empty url, image set
     * to the text "null", and rating 4.26. For example, items(2) yields two objects, the second
     * titled "App 1" with id com.example.a1.
     */
    private static String items(int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            json.append(i == 0 ? "" : ",").append("{\"title\":\"App ").append(i)
                    .append("\",\"id\":\"com.example.a").append(i)
                    .append("\",\"url\":\"\",\"image\":\"null\",\"author\":\"Maker\",\"rating\":4.26}");
        }
        return json.append("]").toString();
    }

    @Test
    public void listsKeepTenAppsWhileSearchKeepsAll() throws Exception {
        answer = "{\"success\":\"1\",\"data\":" + items(12) + "}";
        Receiver list = new Receiver();
        new AppListLoader().loadCollection(list, null, 1, null, "topselling_free");
        list.await();
        // Twelve apps are sent, but a collection page keeps only the first ten.
        assertEquals(10, list.apps.size());
        assertEquals("com.example.a0", list.apps.get(0).getPackageName());
        assertEquals("App 0", list.apps.get(0).getTitle());
        // Neither the empty url nor the text "null" may turn into an icon URL.
        assertNull(list.apps.get(0).getIconUrl());
        // With zero tolerance, 4.26 must arrive as 4.3, so the rating is rounded to one decimal.
        assertEquals(4.3, list.apps.get(0).getRating(), 0);

        Receiver search = new Receiver();
        new AppListLoader().searchApps(search, null, "app");
        search.await();
        assertEquals(12, search.apps.size());
    }

    /**
     * Counts live threads whose class is Volley's NetworkDispatcher, so each extra request queue
     * shows up as more threads.
     */
    private static long networkDispatchers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    @Test
    public void loadsShareOneRequestQueue() {
        answer = "{\"success\":\"1\",\"data\":[]}";
        long before = networkDispatchers();
        for (int i = 0; i < 3; i++) {
            Receiver search = new Receiver();
            new AppListLoader().searchApps(search, null, "app");
            search.await();
        }
        // One queue runs 4 dispatchers, and it may have started already.
        assertTrue(networkDispatchers() - before <= 4);
    }

    @Test
    public void groupsKeepSixAppsAndLaterPagesStartWithAPlaceholder() throws Exception {
        // One group named Tools holding eight apps.
        answer = "{\"success\":\"1\",\"response\":[{\"category\":\"Tools\",\"data\":" + items(8) + "}]}";
        Receiver first = new Receiver();
        new CategoryLoader().loadCategories(first, null, 1, "app");
        first.await();
        assertEquals(1, first.groups.size());
        // Eight apps were sent, and the group keeps six.
        assertEquals(6, first.groups.get(0).getItems().size());

        Receiver second = new Receiver();
        new CategoryLoader().loadCategories(second, null, 2, "app");
        second.await();
        // Page 2 yields the same Tools group preceded by an enabled, nameless placeholder group.
        assertEquals(2, second.groups.size());
        assertTrue(second.groups.get(0).isEnabled());
        assertNull(second.groups.get(0).getName());
        assertEquals("Tools", second.groups.get(1).getName());
    }

    @Test
    public void anAnswerWithoutSuccessOneOrWithABadEntryGivesNull() throws Exception {
        // The data and response are otherwise usable, but success is "0", so both loaders must
        // deliver null.
        answer = "{\"success\":\"0\",\"data\":" + items(3) + ",\"response\":[\"Tools\"]}";
        Receiver apps = new Receiver();
        new AppListLoader().loadCollection(apps, null, 1, null, "topselling_free");
        apps.await();
        assertNull(apps.apps);
        Receiver names = new Receiver();
        new CategoryLoader().loadCategoryNames(names, null, "app");
        names.await();
        assertNull(names.names);

        // success is "1", yet the only entry has no title or other fields; the whole list comes
        // back null rather than skipping that entry.
        answer = "{\"success\":\"1\",\"response\":[{\"id\":\"com.example.untitled\"}]}";
        Receiver bad = new Receiver();
        new AppListLoader().loadMustHave(bad, null, 1, "mapp");
        bad.await();
        assertNull(bad.apps);
    }
}
