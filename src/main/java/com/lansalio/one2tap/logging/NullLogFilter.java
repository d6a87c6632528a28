package com.lansalio.one2tap.logging;

/**
 * A filter that never holds back any log messages.
 */
class NullLogFilter implements k.a.a.a {

    /**
     * Single shared instance, since the constructor is private.
     */
    static final NullLogFilter INSTANCE = new NullLogFilter();

    private NullLogFilter() {}

    @Override
    public boolean a(int priority, String tag, String message, Throwable throwable) {
        // Returning false lets every message through.
        return false;
    }

}
