// Stand-in for RxHttp's generated request with a JSON object body (RxHttp is not served by any
// registry).
package rxhttp.wrapper.param;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RxHttpJsonParam extends RxHttp<RxHttpJsonParam> {

    private final JsonObject json = new JsonObject();

    RxHttpJsonParam(String method, String url) {
        super(method, url);
    }

    public RxHttpJsonParam addAll(JsonObject object) {
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            json.add(e.getKey(), e.getValue());
        }
        return this;
    }

    @Override
    RequestBody body() {
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString());
    }
}
