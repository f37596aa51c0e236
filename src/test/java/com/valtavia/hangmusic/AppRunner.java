package com.valtavia.hangmusic;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric's runner, with the backend stand-in (stubs/server) started once per JVM on a free loopback
 * port and the setting {@code app.server} pointed at it before any app class loads (the runner is built
 * before the sandbox exists). The server lives in the plain class loader, outside the sandbox: tests
 * reach it over HTTP only.
 */
public class AppRunner extends RobolectricTestRunner {
    public static final String SERVER;

    static {
        // the sandbox loads its own copy of this class: it keeps to the server the runner started
        if (System.getProperty("app.server") != null) SERVER = System.getProperty("app.server");
        else try {
            SERVER = server.Main.start(0);
            // the SMS stand-in's outbox, reachable from the sandbox (a java.* type crosses class loaders)
            System.getProperties().put("server.sms", (java.util.function.Function<String, String>) server.Main::sms);
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        System.setProperty("app.server", SERVER);
    }
}
