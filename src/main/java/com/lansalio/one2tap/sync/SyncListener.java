/*
 * Receives a SyncResult when a sync run ends, or onError on failure.
 */
package com.lansalio.one2tap.sync;

public interface SyncListener {

    public void onResult(SyncResult result);

    public void onError();
}
