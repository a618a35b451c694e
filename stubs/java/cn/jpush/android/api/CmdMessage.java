// Stand-in for JPush's command result (not served by any registry); the code only passes it on.
package cn.jpush.android.api;

public class CmdMessage {
}
