/*
 * Throwable that carries a plain log message, whose stack trace is trimmed when it is captured so
 * that it begins at the code that called Timber instead of inside the logging machinery.
 */
package com.lansalio.one2tap.logging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

class LogStackException extends Throwable {

    public LogStackException(String message) {
        super(message);
    }

    private boolean isLoggerFrame(StackTraceElement frame) {
        // Matches only the outer Timber class name, so frames of nested classes such as
        // Timber$Tree do not count as logger frames.
        return frame.getClassName().equals(Timber.class.getName());
    }

    /**
     * Throwable's constructor calls this, so the trimming happens as soon as the exception is
     * created.
     */
    @Override
    public Throwable fillInStackTrace() {
        super.fillInStackTrace();

        Iterator<StackTraceElement> iter = Arrays.asList(getStackTrace()).iterator();
        List<StackTraceElement> stackTrace = new ArrayList<StackTraceElement>();

        // Skip everything up to and including the first logger frame.
        while (iter.hasNext()) {
            StackTraceElement frame = iter.next();
            if (isLoggerFrame(frame)) {
                break;
            }
        }

        // Skip the logger frames directly after it, then keep the rest.
        boolean nonLoggerFrameFound = false;
        // Only the leading run of Timber frames is skipped; once a non-Timber frame is seen, later
        // Timber frames are kept.
        while (iter.hasNext()) {
            StackTraceElement frame = iter.next();

            if (!nonLoggerFrameFound && isLoggerFrame(frame)) {
                continue;
            }
            else {
                nonLoggerFrameFound = true;
            }

            stackTrace.add(frame);
        }

        // If no frame matched Timber, the first loop consumed everything and the trace is set
        // empty.
        setStackTrace(stackTrace.toArray(new StackTraceElement[stackTrace.size()]));

        return this;
    }

}
