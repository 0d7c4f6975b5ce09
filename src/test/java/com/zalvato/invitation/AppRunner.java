/*
 * Runs each test class in a Robolectric sandbox whose Android environment installs the manifest's
 * content providers, with ContentServer started when the runner is built, before any sandbox or
 * Application exists. For each test, beforeTest sets the environment's flag by reflection before
 * handing over to the superclass. It then draws a tiny Bitmap into a ByteBuffer on the test
 * thread.
 */
package com.zalvato.invitation;

import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;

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
        // Called in the constructor, so the server is up before Robolectric builds an Application
        // for any of this class's tests.
        ContentServer.start();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The environment is only typed as Object here, so the setter is found on its runtime
        // class; it must be set before super.beforeTest sets up the Application.
        Method set = environment.getClass().getMethod("setInstallContentProviders", boolean.class);
        set.setAccessible(true);
        set.invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // Robolectric's native runtime looks up its java.nio buffer classes on first use, and aborts the JVM when that
        // first use is on a background thread (a PDF tile's AsyncTask, a Glide decode): make the first use here.
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        Class<?> bitmap = loader.loadClass("android.graphics.Bitmap");
        Class<?> config = loader.loadClass("android.graphics.Bitmap$Config");
        // A 2x2 ARGB_8888 bitmap holds 2 * 2 * 4 = 16 bytes, exactly the capacity of the
        // ByteBuffer below, so copyPixelsToBuffer gets room for every pixel.
        Object pixels = bitmap.getMethod("createBitmap", int.class, int.class, config)
                .invoke(null, 2, 2, config.getField("ARGB_8888").get(null));
        bitmap.getMethod("copyPixelsToBuffer", Buffer.class).invoke(pixels, ByteBuffer.allocate(16));
    }
}
