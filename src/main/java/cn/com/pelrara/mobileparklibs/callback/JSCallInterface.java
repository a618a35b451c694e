package cn.com.pelrara.mobileparklibs.callback;

/**
 * 宿主 APP 实现的回调：组件把结果交给宿主
 */
public interface JSCallInterface {

    /**
     * 初始化结果：1 成功，-1 失败
     */
    void callJSFunction(int result);

    /**
     * H5 页面发起的宿主动作（页面地址为 scheme://app?action=..&param=..）
     */
    void callJSFunction(String action, String param);
}
