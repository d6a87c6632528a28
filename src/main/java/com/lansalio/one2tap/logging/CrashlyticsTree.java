/*
 * Sends Timber logs at or above a minimum priority to Crashlytics as recorded non-fatal
 * exceptions. An exclusion strategy can drop entries first. Throwables are recorded as they are,
 * while plain messages are formatted and wrapped in a LogStackException so they carry a trace that
 * points at the logging call.
 */
package com.lansalio.one2tap.logging;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.ypresto.timbertreeutils.LogExclusionStrategy;
import timber.log.Timber;

/**
 * A logging tree that reports to Crashlytics.
 */
public class CrashlyticsTree extends Timber.Tree {

    private final int minPriority;

    private final LogExclusionStrategy filter;

    /**
     * Defaults to recording only errors and asserts, since ASSERT ranks above ERROR.
     */
    public CrashlyticsTree() {
        this(Log.ERROR);
    }

    public CrashlyticsTree(int priority) {
        this(priority, null);
    }

    public CrashlyticsTree(int priority, LogExclusionStrategy filter) {
        super();

        this.minPriority = priority;
        // Using the no-op filter in place of null lets log() call the filter without a null check.
        this.filter = filter == null ? NullLogFilter.INSTANCE : filter;
    }

    @Override
    protected boolean isLoggable(int priority) {
        return priority >= minPriority;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable throwable) {
        // The filter may hold back the message.
        if (this.filter.shouldSkipLog(priority, tag, message, throwable)) {
            return;
        }

        // When a throwable is given, only it is recorded; the tag and message are not attached.
        if (throwable != null) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
        else {
            String msg = LogFormatter.format(priority, tag, message);

            // Wrap the message in a Throwable so that it can be recorded.
            FirebaseCrashlytics.getInstance().recordException(new LogStackException(msg));
        }
    }

}
