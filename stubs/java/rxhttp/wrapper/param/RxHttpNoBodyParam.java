// Stand-in for RxHttp's generated request without a body (RxHttp is not served by any registry).
package rxhttp.wrapper.param;

import okhttp3.RequestBody;

public class RxHttpNoBodyParam extends RxHttp<RxHttpNoBodyParam> {

    RxHttpNoBodyParam(String method, String url) {
        super(method, url);
    }

    @Override
    RequestBody body() {
        return null;
    }
}
