/*
 * Holds one user's profile in public fields and carries it between Android components as a Parcel.
 * writeToParcel and the Parcel constructor handle the same sixteen values in the same order, and
 * CREATOR is the entry Android calls to rebuild an instance from those bytes. The check flag lives
 * only in memory and does not travel with the parcel.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import android.os.Parcel;
import android.os.Parcelable;

import cn.wildfirechat.model.UserInfo;

public class RecommendUserInfo implements Parcelable, Comparable<UserInfo>{
    public RecommendUserInfo() {
    }

    public String uid;

    /**
     * user的名字
     */
    public String name;
    /**
     * user的呈现在界面上名称，用于显示
     */
    public String displayName;
    public String groupAlias;
    public String friendAlias;
    /**
     * 头像
     */
    public String portrait;
    /**
     * 性别
     */
    public int gender;
    /**
     * 电话号码
     */
    public String mobile;
    /**
     * 邮件地址
     */
    public String email;
    /**
     * 地址
     */
    public String address;
    /**
     * 所在公司
     */
    public String company;
    /**
     * 社交账号，比如微信/微博等等
     */
    public String social;
    /**
     * 扩展信息
     */
    public String extra;

    public long updateDt;

    public int type;

    public int friendStatus;

    /**
     * Not written to or read from the parcel, so an instance rebuilt through CREATOR always starts
     * unchecked (false).
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Orders by display name with String.compareTo, which compares UTF-16 code units, so "Bob"
     * sorts before "ann" because 'B' (66) is below 'a' (97). This instance's displayName must be
     * non-null or a NullPointerException is thrown.
     */
    @Override
    public int compareTo(UserInfo another) {
        return displayName.compareTo(another.displayName);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor: a field added, removed or
        // moved here must change there in the same way, or every later value is read from the
        // wrong position.
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.displayName);
        dest.writeString(this.groupAlias);
        dest.writeString(this.friendAlias);
        dest.writeString(this.portrait);
        dest.writeInt(this.gender);
        dest.writeString(this.mobile);
        dest.writeString(this.email);
        dest.writeString(this.address);
        dest.writeString(this.company);
        dest.writeString(this.social);
        dest.writeString(this.extra);
        dest.writeLong(this.updateDt);
        dest.writeInt(this.type);
        dest.writeInt(this.friendStatus);
    }

    protected RecommendUserInfo(Parcel in) {
        this.uid = in.readString();
        this.name = in.readString();
        this.displayName = in.readString();
        this.groupAlias = in.readString();
        this.friendAlias = in.readString();
        this.portrait = in.readString();
        this.gender = in.readInt();
        this.mobile = in.readString();
        this.email = in.readString();
        this.address = in.readString();
        this.company = in.readString();
        this.social = in.readString();
        this.extra = in.readString();
        this.updateDt = in.readLong();
        this.type = in.readInt();
        this.friendStatus = in.readInt();
    }

    public static final Parcelable.Creator<RecommendUserInfo> CREATOR = new Parcelable.Creator<RecommendUserInfo>() {
        @Override
        public RecommendUserInfo createFromParcel(Parcel source) {
            return new RecommendUserInfo(source);
        }

        @Override
        public RecommendUserInfo[] newArray(int size) {
            return new RecommendUserInfo[size];
        }
    };
}
