/*
 * Gets the current time from the Date header of an HTTPS response and passes it to a TimeCallback.
 * Requests are posted to one HandlerThread created on first use, so they run one after another,
 * off the caller's thread. If the request throws, the callback gets the device clock instead, so a
 * non-null callback is called once per request.
 */
package app.billing;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

// 网络时间客户端
public class NetworkTimeClient {

    /**
     *  网络请求回调
     */
    public interface TimeCallback {
        void onTimeReceived(long timeInMillis);
    }

    public static final String TAG = "m";
    public Handler handler;
    public HandlerThread handlerThread;


    // 网络获取时间，失败时回调本地时间
    public void fetchNetworkTime(TimeCallback timeCallback) {
        if (handler == null) {
            // Handler and thread are set together, so this branch only clears a leftover thread,
            // quitting it before a new one is started.
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
                handler = null;
            }
            handlerThread = new HandlerThread("tt");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url;
                        // The host depends only on the default locale's country code: CN picks one
                        // host and every other country the other.
                        if ("CN".equals(Locale.getDefault().getCountry())) {
                            url = new URL("https://www.baidu.com");
                        } else {
                            url = new URL("https://www.google.com");
                        }
                        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.connect();
                        // getDate returns 0 when the response has no Date header, and
                        // ExpiryTimeCallback treats 0 or less as no time.
                        long value = httpURLConnection.getDate();
                        httpURLConnection.disconnect();

                        if (BillingManager.getInstance().debug) {
                            Log.w(TAG, "获得网络时间:" + value);
                        }

                        if (timeCallback != null) {
                            timeCallback.onTimeReceived(value);
                        }
                    } catch (Exception error) {
                        if (timeCallback != null) {
                            timeCallback.onTimeReceived(System.currentTimeMillis());
                        }
                    }
                }
            });
        }
    }



    // 单例的实现逻辑，简单的双重锁
    public static NetworkTimeClient instance;
    public static NetworkTimeClient getInstance() {
        if (instance == null) {
            synchronized (NetworkTimeClient.class) {
                if (instance == null) {
                    instance = new NetworkTimeClient();
                }
            }
        }
        return instance;
    }
}
