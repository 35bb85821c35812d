// Stand-in for RxHttp's shared request-param base (the real RxHttp library is not served).
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.RxHttpPlugins;

public abstract class RxHttpParam<P extends RxHttpParam<P>> {

    static final Gson GSON = new Gson();

    protected final String url;
    private final Headers.Builder headers = new Headers.Builder();

    RxHttpParam(String url) {
        this.url = url;
    }

    public abstract P add(String key, Object value);

    /** Builds the request (URL, method and body) without headers. */
    abstract Request.Builder newRequest();

    @SuppressWarnings("unchecked")
    public P addHeader(String name, String value) {
        headers.add(name, value);
        return (P) this;
    }

    /**
     * Runs the request with RxHttpPlugins.getOkHttpClient() on the io scheduler; a non-2xx
     * answer or an empty body fails with an IOException, otherwise the body is parsed with Gson.
     * Disposing cancels the call; an error after disposal is dropped.
     */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.<T>create(emitter -> {
            Request request = newRequest().headers(headers.build()).build();
            Call call = RxHttpPlugins.getOkHttpClient().newCall(request);
            emitter.setCancellable(call::cancel);
            T result;
            try {
                result = execute(call, type);
            } catch (Throwable e) {
                emitter.tryOnError(e);
                return;
            }
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    private static <T> T execute(Call call, Class<T> type) throws IOException {
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + call.request().url());
            }
            ResponseBody body = response.body();
            T result = GSON.fromJson(body == null ? "" : body.string(), type);
            if (result == null) {
                throw new IOException("empty body from " + call.request().url());
            }
            return result;
        }
    }
}
