// Stand-in for RxHttp's class that rxhttp-compiler generates (RxHttp is not served by any
// registry). asObject sends the request through the served OkHttp 3 when subscribed, on an RxJava 2
// io() thread (subscribers get the result there, not on the main thread), and parses the body with
// Gson into the given class; a non-2xx answer or a network error goes to onError.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class RxHttp<R extends RxHttp<R>> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String method;
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();

    RxHttp(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam("GET", url);
    }

    public static RxHttpJsonParam postJson(String url) {
        return new RxHttpJsonParam("POST", url);
    }

    public static RxHttpFormParam putForm(String url) {
        return new RxHttpFormParam("PUT", url);
    }

    @SuppressWarnings("unchecked")
    public R addHeader(String key, String value) {
        headers.add(key, value);
        return (R) this;
    }

    /** The request body, or null for none. */
    abstract RequestBody body();

    public <T> Observable<T> asObject(Class<T> type) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(url).headers(headers.build()).method(method, body()).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + url);
                return new Gson().fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
