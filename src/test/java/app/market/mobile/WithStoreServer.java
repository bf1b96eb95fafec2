package app.market.mobile;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import storeserver.StoreServer;

/** Runs the store stand-in while a test class runs. */
public abstract class WithStoreServer {
    protected static StoreServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StoreServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
