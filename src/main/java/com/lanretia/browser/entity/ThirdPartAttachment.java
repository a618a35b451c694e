/*
 * Serializable record of one file's name, size, path, creation time and modification time, all
 * kept as strings, with plain accessors and no parsing or checks.
 */
package com.lanretia.browser.entity;

import java.io.Serializable;

public class ThirdPartAttachment implements Serializable {
    /**
     * 文件名称
     */
    private String FileName;
    /**
     * 文件大小
     */
    private String FileSize;
    /**
     * 文件路径
     */
    private String FilePath;
    /**
     * 文件创建时间
     */
    private String FileCreationDate;
    /**
     * 文件修改时间
     */
    private String FileModificationDate;


    /**
     * Dates are stored in whatever string form the setter received; no format is enforced.
     */
    public String getFileCreationDate() {
        return FileCreationDate;
    }

    public String getFileModificationDate() {
        return FileModificationDate;
    }

    public String getFileName() {
        return FileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    /**
     * Size comes back as the stored string, so callers that need a number must parse it and handle
     * bad text.
     */
    public String getFileSize() {
        return FileSize;
    }

    public void setFileCreationDate(String fileCreationDate) {
        FileCreationDate = fileCreationDate;
    }

    public void setFileModificationDate(String fileModificationDate) {
        FileModificationDate = fileModificationDate;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }
}
