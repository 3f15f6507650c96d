package com.braderio.m9ikandian;

import backend.BackendServer;

import java.net.BindException;
import java.net.URI;

/**
 * Starts the stand-ins that runs and tests use, on the addresses the app's settings point at.
 */
public class StandIns {

    public static void start() {
        try {
            BackendServer.start(URI.create(System.getProperty("m9i.web.url")).getPort());
        } catch (IllegalStateException e) {
            // a BindException: started by an earlier test class in this run
            if (!(e.getCause() instanceof BindException)) throw e;
        }
    }

    /** Runs the main looper until done() holds, as the app's callbacks arrive there. */
    public static void await(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
