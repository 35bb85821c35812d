// Stand-in for RxHttp's RxHttpJsonParam: a POST whose params form a JSON object body.
package rxhttp.wrapper.param;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class RxHttpJsonParam extends RxHttpParam<RxHttpJsonParam> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final Map<String, Object> fields = new LinkedHashMap<>();

    RxHttpJsonParam(String url) {
        super(url);
    }

    /** Numbers and booleans stay JSON numbers/booleans; any CharSequence becomes a JSON string. */
    @Override
    public RxHttpJsonParam add(String key, Object value) {
        fields.put(key, value instanceof CharSequence ? value.toString() : value);
        return this;
    }

    @Override
    Request.Builder newRequest() {
        RequestBody body = RequestBody.create(GSON.toJson(fields), JSON);
        return new Request.Builder().url(url).post(body);
    }
}
