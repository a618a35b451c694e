// Stand-in for the IM client SDK (cn.wildfirechat, not served): whether a message was sent from
// this device's user or received by them.
package cn.wildfirechat.message.core;

public enum MessageDirection {
    Send, Receive
}
