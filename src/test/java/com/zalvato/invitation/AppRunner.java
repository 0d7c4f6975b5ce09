package com.zalvato.invitation;

import java.lang.reflect.Method;

import contentserver.ContentServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric runner that creates the manifest's content providers before Application.onCreate(), as a device does,
 * and starts the content server stand-in first, so app.util.Constants reads its address.
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        ContentServer.start();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        Method set = environment.getClass().getMethod("setInstallContentProviders", boolean.class);
        set.setAccessible(true);
        set.invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
