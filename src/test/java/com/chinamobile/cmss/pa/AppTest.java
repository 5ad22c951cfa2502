package com.chinamobile.cmss.pa;

import com.calnenix.mobile.analytics.WTApplication;
import com.chinamobile.cmss.pa.run.AppDriver;
import com.chinamobile.cmss.pa.ui.config.SubjConfigActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Base of the app's tests: one server stand-in per test JVM sandbox, the app pointed at it, and the
 * process-wide state that Robolectric keeps between tests (it makes a new Application for each
 * test, a real device one per process) cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;
    protected AppDriver driver;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start();
            System.setProperty("wt_dc_collection_url_base", server.base() + "/dc");
        }
        WTApplication.setCurrentActivity(null);
    }

    @Before
    public void pointAtServer() throws Exception {
        clear("com.chinamobile.cmss.pa.cache.AppHelper", "instance");
        clear("com.chinamobile.cmss.pa.application.ExitApplication", "instance");
        clear("com.chinamobile.cmss.pa.cache.RequestManager", "instance");
        SubjConfigActivity.reloadPending = false;
        driver = new AppDriver(server);
    }

    @After
    public void forgetActivity() {
        WTApplication.setCurrentActivity(null);
    }

    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }
}
