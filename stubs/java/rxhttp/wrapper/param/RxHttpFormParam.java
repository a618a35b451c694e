// Stand-in for RxHttp's generated request with a form body (RxHttp is not served by any registry);
// the code adds no fields, so the form is empty.
package rxhttp.wrapper.param;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class RxHttpFormParam extends RxHttp<RxHttpFormParam> {

    RxHttpFormParam(String method, String url) {
        super(method, url);
    }

    @Override
    RequestBody body() {
        return new FormBody.Builder().build();
    }
}
