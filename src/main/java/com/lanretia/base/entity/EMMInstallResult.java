/*
 * Parcelable result of an app install, holding success and update flags, a package name and an
 * error message. writeToParcel and the Parcel constructor must keep the same order, two bytes then
 * two strings, because reading follows writing position by position.
 */
package com.lanretia.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EMMInstallResult implements Parcelable {


    public boolean isSuccess;
    public boolean isUpdate;
    public String packageName;
    public String error;

    public EMMInstallResult(boolean isSuccess, boolean isUpdate, String packageName, String error) {
        this.isSuccess = isSuccess;
        this.isUpdate = isUpdate;
        this.packageName = packageName;
        this.error = error;
    }

    public EMMInstallResult() {
    }


    protected EMMInstallResult(Parcel in) {
        isSuccess = in.readByte() != 0;
        isUpdate = in.readByte() != 0;
        packageName = in.readString();
        error = in.readString();
    }

    /**
     * Builds a failed result in which only error is set; both flags stay false and packageName
     * stays null.
     */
    public static EMMInstallResult makeFailure(String error) {
        EMMInstallResult result = new EMMInstallResult();
        result.error = error;
        return result;
    }

    public static final Creator<EMMInstallResult> CREATOR = new Creator<EMMInstallResult>() {
        @Override
        public EMMInstallResult createFromParcel(Parcel in) {
            return new EMMInstallResult(in);
        }

        @Override
        public EMMInstallResult[] newArray(int size) {
            return new EMMInstallResult[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean travels as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (isSuccess ? 1 : 0));
        dest.writeByte((byte) (isUpdate ? 1 : 0));
        dest.writeString(packageName);
        dest.writeString(error);
    }
}
