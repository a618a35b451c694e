package cn.com.pelrara.mobileparklibs.h5;

/**
 * 传给 H5 页面的参数（以 JSON 放在页面地址的 options 参数中）
 */
public class JsArgsOptions {
    /**
     * 页面回调宿主时使用的 URL scheme
     */
    public String schemeHeader;
    public String sdkVersion = "1.0.0";
    public String token;
}
