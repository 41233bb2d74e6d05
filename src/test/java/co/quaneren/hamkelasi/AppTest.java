package co.quaneren.hamkelasi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import backend.Server;

/**
 * Base of the app's tests: runs the app under Robolectric against the server stand-in, which
 * starts once on this machine and is what MyApplication's address setting points at.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

    protected static final Server server = Server.start();

    static {
        System.setProperty("hamkelasi.server", server.url());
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

    /**
     * Robolectric creates MyApplication, which reads the server's address once, before it makes
     * the test instance; this runner sets the address up first, for the first test of a JVM too.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            Class.forName(AppTest.class.getName(), true, bootstrappedMethod.getDeclaringClass().getClassLoader());
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }
}
