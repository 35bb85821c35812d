// Stand-in for RxHttp's RxHttpNoBodyParam: a GET whose params become URL query parameters.
package rxhttp.wrapper.param;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class RxHttpNoBodyParam extends RxHttpParam<RxHttpNoBodyParam> {

    private final List<String[]> query = new ArrayList<>();

    RxHttpNoBodyParam(String url) {
        super(url);
    }

    @Override
    public RxHttpNoBodyParam add(String key, Object value) {
        query.add(new String[]{key, String.valueOf(value)});
        return this;
    }

    @Override
    Request.Builder newRequest() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (String[] kv : query) {
            builder.addQueryParameter(kv[0], kv[1]);
        }
        return new Request.Builder().url(builder.build()).get();
    }
}
