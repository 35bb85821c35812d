// Stand-in for Pump's entry class (the Pump library is not served).
package com.huxq17.download;

import com.huxq17.download.core.DownloadRequest;

public final class Pump {

    private Pump() {
    }

    public static DownloadRequest.DownloadGenerator newRequest(String url, String filePath) {
        return new DownloadRequest.DownloadGenerator(url, filePath);
    }
}
