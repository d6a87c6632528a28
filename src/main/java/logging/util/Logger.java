package logging.util;

import timber.log.Timber;

/**
 * Debug log line, handed to Timber like the rest of the app's logging.
 */
public final class Logger {

    public static void log(String message) {
        Timber.d(message);
    }
}
