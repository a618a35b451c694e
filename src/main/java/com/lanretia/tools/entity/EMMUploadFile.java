/*
 * Holds one upload file's metadata as public strings, with sizes and times kept as text, plus
 * extra fields for a call record. Identity rests on filePath alone: equals and hashCode both use
 * it. Hash sets and maps therefore treat two objects with the same path as a single entry, even
 * when their other fields differ.
 */
package com.lanretia.tools.entity;

import java.io.Serializable;

/**
 * 电话录音上传文件类
 */

public class EMMUploadFile implements Serializable {

    public String id;

    public String fileName;

    public String fileSize;

    public String uploadSize;

    public String createTime;

    public String uploadTime;

    public String filePath;

    //电话录音参数
    public String uidrecordid;
    public String localphone;
    public String remotephone;
    public String remotename;
    public String startphonetime;
    public String duration;
    public String calltype;
    public String callLogId;

    @Override
    public boolean equals(Object pObj) {
        if (this == pObj)
            return true;
        // Uses a getClass match rather than instanceof, so an instance of a subclass never equals
        // an EMMUploadFile.
        if (pObj == null || getClass() != pObj.getClass())
            return false;

        EMMUploadFile uploadFile = (EMMUploadFile) pObj;

        // This object's filePath must be non-null because it is dereferenced; a null path on the
        // other object simply compares unequal.
        return this.filePath.equals(uploadFile.filePath);
    }

    @Override
    public int hashCode() {
        return this.filePath.hashCode();
    }

    /**
     * Prints every field in declaration order, and unset fields appear as null.
     */
    @Override
    public String toString() {
        return "EMMUploadFile{" +
                "id='" + id + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", uploadSize='" + uploadSize + '\'' +
                ", createTime='" + createTime + '\'' +
                ", uploadTime='" + uploadTime + '\'' +
                ", filePath='" + filePath + '\'' +
                ", uidrecordid='" + uidrecordid + '\'' +
                ", localphone='" + localphone + '\'' +
                ", remotephone='" + remotephone + '\'' +
                ", remotename='" + remotename + '\'' +
                ", startphonetime='" + startphonetime + '\'' +
                ", duration='" + duration + '\'' +
                ", calltype='" + calltype + '\'' +
                ", callLogId='" + callLogId + '\'' +
                '}';
    }
}
