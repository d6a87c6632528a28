/*
 * Checks under Robolectric that the application object built from the manifest is a
 * One2TapApplication, and that it is the same instance One2TapApplication.getInstance returns.
 */
package com.lansalio.one2tap;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class One2TapApplicationTest {

    @Test
    public void applicationBootsFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof One2TapApplication);
        assertSame(RuntimeEnvironment.getApplication(), One2TapApplication.getInstance());
    }
}
