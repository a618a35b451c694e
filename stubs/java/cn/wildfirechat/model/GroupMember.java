// Stand-in for the IM client SDK (cn.wildfirechat, not served): a member of a group and its role.
package cn.wildfirechat.model;

public class GroupMember {

    public enum GroupMemberType {
        Normal, Manager, Owner
    }

    public String memberId;
    public GroupMemberType type = GroupMemberType.Normal;

    public GroupMember() {
    }

    public GroupMember(String memberId, GroupMemberType type) {
        this.memberId = memberId;
        this.type = type;
    }
}
