package pl.tallarel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import pl.tallarel.model.BaseActivityView;
import pl.tallarel.stubserver.StubServer;

/** Runs a test class against the stand-in server; the app reads the setting when it's created, before each test. */
public abstract class StubServerTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
        System.setProperty("tallarel.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("tallarel.server.url");
    }

    @Before
    public void forgetEarlierClicks() {
        BaseActivityView.ClickThrottle.INSTANCE.setLastClick(0L); // clicks of the previous test don't count
    }
}
