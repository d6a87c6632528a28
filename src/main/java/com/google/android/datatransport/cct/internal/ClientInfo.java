package com.google.android.datatransport.cct.internal;

/**
 * The client info of a log request (LogRequest.getClientInfo); no member of it is called here.
 */
public abstract class ClientInfo {
}
