package com.briterex.video;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/**
 * A test of the app under Robolectric, with the stand-in API server up before the application is
 * created, and the app's singletons dropped after each test as at the end of a process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ApiServer server;

    @BeforeClass
    public static void startHost() {
        server = TestHost.start();
    }

    @After
    public void endProcess() {
        TestHost.endProcess();
    }
}
