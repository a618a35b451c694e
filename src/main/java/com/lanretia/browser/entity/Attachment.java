/*
 * Serializable record of one attachment download: source URL, file name, local path, identifier,
 * timing, expected and current size, status, and request data such as cookie, headers and app
 * code. It has no logic; fields are set and read through plain accessors, and toString prints some
 * of them.
 */
package com.lanretia.browser.entity;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java derives the serialization id from the class itself, so
 * adding or changing members changes that id.
 */
public class Attachment implements Serializable {

	/**
	 * 附件名称
	 */
	private String fileName;

	/**
	 * 附件url
	 */
	private String url;

	/**
	 * 附件本机地址
	 */
	private String path;

	private String uuid;

    /**
     * 当前下载的时间
     */
	private long timestamp;

    /**
     * 附件规定size
     */
	private long size;

	/**
	 * Nothing here ties curSize to size; setters accept any long.
	 */
	private long curSize;

	/**
	 * Plain int; this class defines no constants and checks no range.
	 */
	private int status;
	
	private boolean isFile;

	private String cookie;
	
	private EMMSerializableMap headerMap;
	
	private String appCode;
	
	private boolean isDisableSandbox;

	public String getAppCode() {
		return appCode;
	}

	public String getCookie() {
		return cookie;
	}

	public long getCurSize() {
		return curSize;
	}

	public String getFileName() {
		return fileName;
	}

	public EMMSerializableMap getHeaderMap() {
		return headerMap;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

	public int getStatus() {
		return status;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getUrl() {
		return url;
	}

	public String getUuid() {
		return uuid;
	}

	public boolean isDisableSandbox() {
		return isDisableSandbox;
	}

	public boolean isFile() {
		return isFile;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setCurSize(long curSize) {
		this.curSize = curSize;
	}

	public void setDisableSandbox(boolean isDisableSandbox) {
		this.isDisableSandbox = isDisableSandbox;
	}

	public void setFile(boolean isFile) {
		this.isFile = isFile;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setHeaderMap(EMMSerializableMap headerMap) {
		this.headerMap = headerMap;
	}
	
	public void setPath(String path) {
		this.path = path;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Leaves out uuid, cookie, headerMap, appCode and isDisableSandbox, so none of them show up in
	 * this output.
	 */
	@Override
	public String toString() {
		return "Attachment [url=" + url + ", fileName=" + fileName + ", path=" + path + ", timestamp="
				+ timestamp + ", size=" + size + ", curSize=" + curSize + ", status=" + status 
				+ ", isFile"+isFile+"]";
	}
}
