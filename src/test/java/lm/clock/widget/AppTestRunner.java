/*
 * Makes Robolectric install the manifest's content providers before each test, so library start-up
 * that hangs off those providers has run by Application.onCreate.
 */
package lm.clock.widget;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Runs tests under Robolectric, creating the manifest's content providers before Application.onCreate
 * as a device does (androidx.startup's InitializationProvider starts WorkManager, the lifecycle one
 * ProcessLifecycleOwner).
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // The test environment lives in the sandbox's class loader, so it is reached by reflection.
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // Called by name because the environment's class comes from the sandbox loader. It must
        // come before super.beforeTest, which sets up the application; set later, the providers
        // would miss onCreate.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
