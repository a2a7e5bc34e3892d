package com.minelin.treepiccollagemaker;

import android.content.Intent;
import android.os.Looper;

import com.minelin.treepiccollagemaker.helpers.AppConfig;
import com.minelin.treepiccollagemaker.helpers.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import configserver.ConfigServer;

/**
 * Shared by the tests and the start: the config server stand-in, reached through the JVM's
 * HTTP proxy setting, a wait that runs the main looper while background work finishes, and the
 * launch from the splash screen.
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

    /**
     * Starts the splash screen with the config server up and waits until it has loaded the
     * promoted apps and started the next screen; returns the intent of that screen.
     */
    public static Intent launchFromSplash() throws Exception {
        startConfigServer();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                if (next[0] == null) {
                    next[0] = Shadows.shadowOf(splash).getNextStartedActivity();
                }
                return next[0] != null && splash.isFinishing() && !AppConfig.appInfoList.isEmpty();
            }
        });
        final long settle = System.currentTimeMillis() + 300;
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > settle;
            }
        });
        return next[0];
    }
}
