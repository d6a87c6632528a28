package com.google.android.datatransport.cct.internal;

/**
 * The network connection info of a log event (LogEvent.getNetworkConnectionInfo); no member of it
 * is called here.
 */
public abstract class NetworkConnectionInfo {
}
