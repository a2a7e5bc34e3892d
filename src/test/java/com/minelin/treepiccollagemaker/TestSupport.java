package com.minelin.treepiccollagemaker;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import configserver.ConfigServer;

/**
 * Shared by the tests and the start: the config server stand-in, reached through the JVM's
 * HTTP proxy setting, and a wait that runs the main looper while background work finishes.
 */
public class TestSupport {
    private static HttpServer server;

    public static void startConfigServer() throws Exception {
        if (server == null) {
            server = ConfigServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public static void runUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
