// Stand-in for Pump's DownloadRequest (the Pump library is not served): a single-threaded
// download with retries. It uses rxhttp.RxHttpPlugins.getOkHttpClient(): the stand-ins share one client.
package com.huxq17.download.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.RxHttpPlugins;

public final class DownloadRequest {

    private DownloadRequest() {
    }

    public static final class DownloadGenerator {

        private final String url;
        private final String filePath;
        private DownloadListener listener;
        private int retryCount;
        private int retryDelayMillis;

        public DownloadGenerator(String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
        }

        public DownloadGenerator listener(DownloadListener l) {
            this.listener = l;
            return this;
        }

        /** Ignored: the stand-in downloads on one thread. */
        public DownloadGenerator threadNum(int n) {
            return this;
        }

        public DownloadGenerator setRetry(int retryCount, int retryDelayMillis) {
            this.retryCount = Math.max(0, retryCount);
            this.retryDelayMillis = Math.max(0, retryDelayMillis);
            return this;
        }

        /** Downloads on a background thread, then posts onSuccess/onFailed to the main thread. */
        public void submit() {
            Thread worker = new Thread(this::run, "pump-download");
            worker.setDaemon(true);
            worker.start();
        }

        private void run() {
            boolean ok = false;
            for (int attempt = 0; attempt <= retryCount && !ok; attempt++) {
                if (attempt > 0 && retryDelayMillis > 0) {
                    try {
                        Thread.sleep(retryDelayMillis);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                try {
                    download();
                    ok = true;
                } catch (IOException | RuntimeException e) {
                    ok = false;
                }
            }
            final boolean success = ok;
            final DownloadListener l = listener;
            if (l != null) {
                // Only the final outcome is reported, once, after every attempt has run; this stub
                // never calls a progress callback, which Pump's own listener receives while a
                // download runs.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (success) {
                        l.onSuccess();
                    } else {
                        l.onFailed();
                    }
                });
            }
        }

        private void download() throws IOException {
            File target = new File(filePath);
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs() && !parent.isDirectory()) {
                throw new IOException("cannot create " + parent);
            }
            File part = new File(target.getPath() + ".part");
            Request request = new Request.Builder().url(url).get().build();
            try (Response response = RxHttpPlugins.getOkHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                }
                if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
                    throw new IOException("cannot move download to " + target);
                }
            } finally {
                // The .part file is removed after every attempt, so a retry starts again from byte
                // zero; unlike Pump, this stub does not resume an interrupted download.
                part.delete();
            }
        }
    }
}
