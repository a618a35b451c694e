// Stand-in for JPush's tag/alias operation result (not served by any registry); the code only
// passes it on.
package cn.jpush.android.api;

public class JPushMessage {
}
