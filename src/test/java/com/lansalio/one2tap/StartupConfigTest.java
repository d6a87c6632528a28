/*
 * Checks that start-up configuration ends up in One2TapApplication: the read limit the user host
 * gives, the raw user_read_limit preference, and the main sync interval and timeline top-notes
 * amount read from the remote config defaults.
 */
package com.lansalio.one2tap;

import static org.junit.Assert.assertEquals;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J19: application start-up reads its configuration; the reading limits come from the user host.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupConfigTest {

    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void startUpStoresTheReadLimitsFromTheServerAndReadsTheRemoteConfigDefaults() {
        One2TapApplication app = One2TapApplication.getInstance();
        Host.runUntil(() -> app.getReadLimit() == 3);
        // The stored preference is 6 while getReadLimit gives 3, so the getter is not simply this
        // preference read back.
        assertEquals(Integer.valueOf(6), app.getPreferences().get("user_read_limit", Integer.class, 0));
        assertEquals(300_000L, app.getMainSyncInterval());
        assertEquals(2L, app.getTimelineTopNotesAmount());
    }
}
