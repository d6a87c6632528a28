package com.google.android.datatransport.cct.internal;

/**
 * The quality-of-service tier of a log request (LogRequest.getQosTier); no value of it is named here.
 */
public enum QosTier {
}
