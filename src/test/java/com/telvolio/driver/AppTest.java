package com.telvolio.driver;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.DispatchServer;

/** A test from the app's start against a fresh stand-in server, in a fresh app process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected DispatchServer server;

    @Before
    public void startServer() throws Exception {
        AppHost.freshProcess();
        server = AppHost.startServer();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }
}
