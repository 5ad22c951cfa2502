package com.chinamobile.cmss.pa.run;

import android.content.Intent;
import android.os.Bundle;

import com.chinamobile.cmss.pa.cache.AppHelper;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start command (see README): the server stand-in on 127.0.0.1, then the app as Android starts
 * it under Robolectric. Options (-D): username, password, theme=dark, extras=k=v,k=v (launch
 * extras), actions=a;b;c (see AppDriver.act), example (the first screen is the analytics SDK's
 * library example instead of the launcher).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLaunch {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        // The analytics SDK's collection server: the stand-in's /dc (read when the app starts),
        // unless a value is given with -D.
        if (System.getProperty("wt_dc_collection_url_base") == null) {
            System.setProperty("wt_dc_collection_url_base", server.base() + "/dc");
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() {
        if ("dark".equals(System.getProperty("theme"))) {
            RuntimeEnvironment.setQualifiers("+night");
        }
        AppHelper preferences = AppHelper.getInstance(RuntimeEnvironment.getApplication());
        if (System.getProperty("username") != null) {
            preferences.setStringPreference("username", System.getProperty("username"));
            preferences.setStringPreference("password", System.getProperty("password", ""));
        }
        Bundle extras = new Bundle();
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                extras.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        AppDriver driver = new AppDriver(server);
        if (System.getProperty("example") != null) {
            driver.open(new Intent(RuntimeEnvironment.getApplication(), AppDriver.OptimizeExample.class));
        } else {
            driver.launch(extras);
        }
        for (String action : System.getProperty("actions", "").split(";")) {
            if (!action.trim().isEmpty()) {
                driver.act(action.trim());
            }
        }
        for (JsonObject event : server.collection.events()) {
            System.out.println("collection server received: " + event);
        }
    }
}
