package com.vallarex.start;

import com.vallarex.general.ui.MainHome;
import com.vallarex.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void startServer() throws Exception {
        ApiServer.start();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void launcherActivityReachesHomeWithItsFirstPage() throws Exception {
        MainHome home = AppStart.launch().get();
        assertTrue(!home.isFinishing());
        assertNotNull(AppStart.firstPage(home));
    }
}
