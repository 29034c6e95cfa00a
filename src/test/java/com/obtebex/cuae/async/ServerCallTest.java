/*
 * Base class for tests of server calls: it starts the servers once per test class, resets them
 * before each test, and provides the application, its component and PluginWebService. Tasks hand
 * back their result through a shared field that await() polls.
 */
package com.obtebex.cuae.async;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obtebex.cuae.dagger.ApplicationComponent;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.stubs.StandInServers;
import com.obtebex.cuae.webservice.PluginWebService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs against the stand-in servers: tasks run as the app runs them and hand their result to
 * {@link #result} from onPostExecute; {@link #await()} idles the main looper until it arrives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCallTest {

    protected Application app;
    protected ApplicationComponent component;
    protected PluginWebService service;
    /**
     * onPostExecute writes this field and await() reads it; volatile makes a write from another
     * thread visible to the polling loop.
     */
    protected volatile RestMethodResult<?> result;

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @AfterClass
    public static void stopServers() {
        StandInServers.stop();
    }

    @Before
    public void setUp() {
        StandInServers.reset();
        app = RuntimeEnvironment.getApplication();
        component = ComponentHolder.getInstance().getApplicationComponent();
        service = component.pluginWebService();
    }

    @SuppressWarnings("unchecked")
    protected <T> RestMethodResult<T> await() throws InterruptedException {
        // The loop polls at most 1000 times with 10 ms sleeps, about ten seconds, and idles the
        // main looper each time so posted onPostExecute calls run. If nothing arrives it returns
        // null, so callers fail on the null instead of hanging.
        for (int i = 0; i < 1000 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RestMethodResult<T> done = (RestMethodResult<T>) result;
        // The field is cleared so the next await() waits for a new result instead of returning
        // this one.
        result = null;
        return done;
    }
}
