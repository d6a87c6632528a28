package com.lansalio.one2tap.logging;

import android.util.Log;

/**
 * Formats log messages.
 */
class LogFormatter {

    /**
     * Example: Log.WARN, tag "Net", message "down" gives "[WARN] [Net] down". A null tag leaves
     * out the tag brackets.
     */
    public static String format(int priority, String tag, String message) {
        // Firstly tag the message for the logger.
        if (tag != null) {
            message = "[" + tag + "] " + message;
        }

        // Add the prefix indicating the log level.
        return priorityPrefix(priority) + message;
    }

    /**
     * Formats the level of the message to its text representation with brackets.
     *
     * @param priority
     *            priority of the log message
     * @return the text representation of the log level
     */
    public static String priorityPrefix(int priority) {
        switch (priority) {
            case Log.ASSERT:
                return "[ASSERT] ";
            case Log.DEBUG:
                return "[DEBUG] ";
            case Log.ERROR:
                return "[ERROR] ";
            case Log.INFO:
                return "[INFO] ";
            case Log.VERBOSE:
                return "[VERBOSE] ";
            case Log.WARN:
                return "[WARN] ";
            // Values outside the Log constants still format. For example, 12 gives "[UNKNOWN(12)]
            // ".
            default:
                return "[UNKNOWN(" + priority + ")] ";
        }
    }

}
