// Stand-in for RxHttp's RxHttpPlugins (the real RxHttp library is not served): holds the shared OkHttpClient.
package rxhttp;

import okhttp3.OkHttpClient;

public final class RxHttpPlugins {

    private static final RxHttpPlugins INSTANCE = new RxHttpPlugins();
    private static volatile OkHttpClient client;

    private RxHttpPlugins() {
    }

    /** Stores the client every request will use; returns the plugin instance as the real one does. */
    public static RxHttpPlugins init(OkHttpClient okHttpClient) {
        client = okHttpClient;
        return INSTANCE;
    }

    /** The client given to init, or a default one when init was never called. */
    public static OkHttpClient getOkHttpClient() {
        OkHttpClient c = client;
        if (c == null) {
            synchronized (RxHttpPlugins.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
                c = client;
            }
        }
        return c;
    }
}
