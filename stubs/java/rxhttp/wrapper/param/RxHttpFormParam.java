// Stand-in for RxHttp's RxHttpFormParam: a POST with a url-encoded form body.
package rxhttp.wrapper.param;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

public final class RxHttpFormParam extends RxHttpParam<RxHttpFormParam> {

    private final List<String[]> fields = new ArrayList<>();

    RxHttpFormParam(String url) {
        super(url);
    }

    @Override
    public RxHttpFormParam add(String key, Object value) {
        fields.add(new String[]{key, String.valueOf(value)});
        return this;
    }

    @Override
    Request.Builder newRequest() {
        // Always a url-encoded body: unlike RxHttp, this stub never builds a multipart form for
        // files.
        FormBody.Builder form = new FormBody.Builder();
        for (String[] kv : fields) {
            form.add(kv[0], kv[1]);
        }
        return new Request.Builder().url(url).post(form.build());
    }
}
