package ke.co.zap.zap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.LenderServer;

/** Runs the server stand-in for a test class and follows the app from screen to screen. */
public abstract class AppTest {
    static LenderServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LenderServer(0, 5000, 4, 30);
        System.setProperty("zap.api", server.address());
        System.setProperty("zap.lender", server.address());
    }

    /** The app's helpers leave their databases open, as on a device; that warning is not shown. */
    @Before
    public void quietOpenDatabases() {
        dalvik.system.CloseGuard.setEnabled(false);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The latest toast, waiting for a network reply to show one. */
    static String toast() throws InterruptedException {
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen that the given one opens next, waiting for a network reply where there is one. */
    static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 500 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(10);
            }
        }
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
