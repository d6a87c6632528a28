package com.lansalio.one2tap.logging;

import net.ypresto.timbertreeutils.LogExclusionStrategy;

/**
 * A filter that never holds back any log messages.
 */
class NullLogFilter implements LogExclusionStrategy {

    /**
     * Single shared instance, since the constructor is private.
     */
    static final NullLogFilter INSTANCE = new NullLogFilter();

    private NullLogFilter() {}

    @Override
    public boolean shouldSkipLog(int priority, String tag, String message, Throwable throwable) {
        // Returning false lets every message through.
        return false;
    }

}
