package com.google.android.datatransport.cct.b;

/**
 * The client info of a log request (LogRequest.getClientInfo); no member of it is called here.
 */
public abstract class k_2 {
}
