/*
 * Gets the bytes written so far, the body length or -1, and whether the transfer finished.
 */
package com.solmelio.gansu.common.net.transfer.download.callback;

public interface ProgressListener {

    void onProgress(long bytesRead, long contentLength, boolean done);
}
