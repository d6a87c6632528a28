package com.google.android.datatransport.cct.b;

/**
 * The network connection info of a log event (LogEvent.getNetworkConnectionInfo); no member of it
 * is called here.
 */
public abstract class o_2 {
}
