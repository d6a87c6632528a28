/*
 * Callback for a boxed Boolean result, which may be null, or for a failure.
 */
package com.lansalio.one2tap.sync;

public interface BooleanResultListener {

    public void onResult(Boolean result);

    public void onError();
}
