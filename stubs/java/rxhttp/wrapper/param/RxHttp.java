// Stand-in for RxHttp's generated RxHttp entry class (the real RxHttp library is not served).
package rxhttp.wrapper.param;

public final class RxHttp {

    private RxHttp() {
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    public static RxHttpJsonParam postJson(String url) {
        return new RxHttpJsonParam(url);
    }
}
