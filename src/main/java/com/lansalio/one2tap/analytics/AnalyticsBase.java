/*
 * Shared base for event logging: subclasses build event names and parameter bundles, shorten long
 * string values with truncate, and send them to Firebase Analytics through the application's
 * instance.
 */
package com.lansalio.one2tap.analytics;

import android.os.Bundle;

import com.lansalio.one2tap.One2TapApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsBase {
	protected AnalyticsBase() {
		FirebaseAnalytics.getInstance(One2TapApplication.getInstance());
	}

    /**
     * A null argument throws NullPointerException from length(), so every caller must pass a
     * non-null string; a 40-character title comes back as its first 36 characters.
     */
    protected String truncate(String fullString) {
        // cut values to at most 36 characters
        if (fullString.length() <= 36) {
            return fullString;
        }

        return fullString.substring(0, 36);
    }

    protected void logEvent(String eventName) {
        FirebaseAnalytics.getInstance(One2TapApplication.getInstance()).logEvent(eventName, null);
    }

    /**
     * A null bundle goes straight to Firebase, so logEvent is the same call with no parameters.
     */
    protected void logEventWithParams(String eventName, Bundle params) {
        FirebaseAnalytics.getInstance(One2TapApplication.getInstance()).logEvent(eventName, params);
    }
}
