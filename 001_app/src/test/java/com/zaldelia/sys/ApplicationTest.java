package com.zaldelia.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zaldelia.nsg.LauncherActivity;
import java.util.Date;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    static final String CONFIG = "<config><subscriber><activate>false</activate><expire>2030-01-02T03:04:05</expire>"
            + "<uid>a1b2</uid></subscriber></config>";

    /** The engine's application object, as the launcher makes it. */
    static Application start() throws Exception {
        Application.current = new Application(Robolectric.buildActivity(LauncherActivity.class).get());
        return Application.current;
    }

    @After
    public void stop() {
        Application.current = null;
    }

    @Test
    public void keysAndTheSubscriptionComeFromTheStoreAndTheConfiguration() throws Exception {
        Application app = start();
        app.setString("application.flavor", "full");
        assertTrue(app.has("application.flavor"));
        assertEquals("full", app.getString("application.flavor"));
        assertEquals(RuntimeEnvironment.getApplication().getCacheDir().toString(), app.getString("application.tempDir"));
        assertFalse(Application.hasConfig());
        assertFalse(Application.isSubscriptionActive());
        assertNull(Application.getSubscriberUid());

        Application.setConfig(CONFIG);
        assertTrue(Application.hasConfig());
        assertFalse(Application.isSubscriptionActive());
        assertEquals("a1b2", Application.getSubscriberUid());
        assertEquals(new Date(1893553445000L), Application.getSubscriptionExpiry());
    }

    @Test
    public void missingKeysAndBadConfigurationsGiveNothing() throws Exception {
        assertFalse(Application.isSubscriptionActive());
        assertNull(Application.getSubscriptionExpiry());
        assertThrows(NullPointerException.class, () -> Application.setConfig(CONFIG));

        Application app = start();
        assertNull(app.getString("application.polqa"));
        assertFalse(app.getBoolean("application.polqa"));
        Application.setConfig(CONFIG.replace("2030-01-02T03:04:05", "soon"));
        assertNull(Application.getSubscriptionExpiry());
        Application.setConfig("not a configuration");
        assertTrue(Application.hasConfig());
        assertNull(Application.getSubscriberUid());
    }
}
