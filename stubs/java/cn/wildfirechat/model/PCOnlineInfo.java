// Stand-in for the IM client SDK (cn.wildfirechat, not served): a desktop session of the same user
// (ChatManager.getPCOnlineInfos); the kit reads none of its fields.
package cn.wildfirechat.model;

public class PCOnlineInfo {
}
