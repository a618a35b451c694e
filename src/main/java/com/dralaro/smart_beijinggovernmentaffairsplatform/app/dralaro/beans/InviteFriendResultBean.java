/*
 * Carries an error code and a boolean result as an Android Parcelable, writing and reading both
 * values in a fixed order.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description: 添加好友返回错误码
 */

public class InviteFriendResultBean implements Parcelable {

    public int errcode;
    public boolean result;

    public InviteFriendResultBean(int errcode, boolean result) {
        this.errcode = errcode;
        this.result = result;
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them: the int first, then the
     * byte. Reordering either side would scramble both values. Any nonzero byte reads as true.
     */
    protected InviteFriendResultBean(Parcel in) {
        errcode = in.readInt();
        result = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel. It delegates to the protected
     * Parcel constructor and creates empty arrays for bulk reads.
     */
    public static final Creator<InviteFriendResultBean> CREATOR = new Creator<InviteFriendResultBean>() {
        @Override
        public InviteFriendResultBean createFromParcel(Parcel in) {
            return new InviteFriendResultBean(in);
        }

        @Override
        public InviteFriendResultBean[] newArray(int size) {
            return new InviteFriendResultBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errcode);
        // The boolean is stored as the byte 1 for true or 0 for false, which the Parcel
        // constructor maps back with a nonzero test.
        dest.writeByte((byte) (result ? 1 : 0));
    }
}
