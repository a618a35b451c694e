// Stand-in for the IM client SDK (cn.wildfirechat, not served): a desktop session of the same user.
// The stand-in has no desktop clients, so there are none.
package cn.wildfirechat.model;

public class PCOnlineInfo {
}
