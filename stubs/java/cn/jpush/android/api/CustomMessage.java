// Stand-in for JPush's custom (in-app) message (not served by any registry): its extras as JSON.
package cn.jpush.android.api;

public class CustomMessage {

    public String extra;

    public CustomMessage(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "CustomMessage{extra=" + extra + "}";
    }
}
