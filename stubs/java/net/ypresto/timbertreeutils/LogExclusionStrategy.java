package net.ypresto.timbertreeutils;

/**
 * Stand-in for TimberTreeUtils' LogExclusionStrategy (the library is not served here).
 */
public interface LogExclusionStrategy {

    /**
     * True drops the message.
     */
    boolean shouldSkipLog(int priority, String tag, String message, Throwable t);
}
