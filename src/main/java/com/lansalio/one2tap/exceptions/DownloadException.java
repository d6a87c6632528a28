/*
 * Checked exception with a message, raised when the init zip download fails.
 */
package com.lansalio.one2tap.exceptions;

public class DownloadException extends Exception {

    public DownloadException(String msg) {
        super(msg);
    }

}
