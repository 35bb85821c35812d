// Stand-in for Pump's DownloadListener (the Pump library is not served): callbacks run on the main thread.
package com.huxq17.download.core;

public abstract class DownloadListener {

    public DownloadListener() {
    }

    public void onSuccess() {
    }

    public void onFailed() {
    }
}
