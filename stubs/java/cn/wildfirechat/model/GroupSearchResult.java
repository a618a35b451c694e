// Stand-in for the IM client SDK (cn.wildfirechat, not served): a group found by a search.
package cn.wildfirechat.model;

public class GroupSearchResult {
    public GroupInfo groupInfo;
}
