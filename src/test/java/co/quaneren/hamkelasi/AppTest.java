package co.quaneren.hamkelasi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Server;

/**
 * Base of the app's tests: runs the app under Robolectric against the server stand-in, which
 * starts once on this machine and is what MyApplication's address setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Server server;

    /** Runs before Robolectric makes the Application, which reads the address. */
    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = Server.start();
            System.setProperty("hamkelasi.server", server.url());
        }
    }

    /** Runs the main looper until the condition holds, as server answers arrive on it. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
