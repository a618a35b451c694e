/*
 * Response for a download address: the base response plus a resData payload of type AppUrlEntity.
 * That payload groups the package download URL with the token, login name, device, version and app
 * code strings sent alongside it. Every field is a plain string property with no checks on what is
 * stored.
 */
package com.lanretia.appstore.response;

import com.lanretia.https.entity.EMMBaseResponse;

import java.io.Serializable;

/**
 * app下载
 */
public class EMMAppUrlResponse extends EMMBaseResponse {
	public AppUrlEntity resData;

	public AppUrlEntity getResData() {
		return resData;
	}

	public void setResData(AppUrlEntity resData) {
		this.resData = resData;
	}

	/**
	 * Non-static inner class: every instance holds a reference to its enclosing EMMAppUrlResponse,
	 * so it cannot be created without one.
	 */
	public class AppUrlEntity implements Serializable {
		private String tokenid;
		private String installProgressUrl;
		private String loginname;
		private String appversion;
		private String appcode;
		private String appDownloadUrl;
		private String uidmobiledevid;
		private String devicetype;

		public String getTokenid() {
			return tokenid;
		}

		public void setTokenid(String tokenid) {
			this.tokenid = tokenid;
		}

		public String getInstallProgressUrl() {
			return installProgressUrl;
		}

		public void setInstallProgressUrl(String installProgressUrl) {
			this.installProgressUrl = installProgressUrl;
		}

		public String getLoginname() {
			return loginname;
		}

		public void setLoginname(String loginname) {
			this.loginname = loginname;
		}

		public String getAppversion() {
			return appversion;
		}

		public void setAppversion(String appversion) {
			this.appversion = appversion;
		}

		public String getAppcode() {
			return appcode;
		}

		public void setAppcode(String appcode) {
			this.appcode = appcode;
		}

		/**
		 * Returns null when the field was never set.
		 */
		public String getAppDownloadUrl() {
			return appDownloadUrl;
		}

		public void setAppDownloadUrl(String appDownloadUrl) {
			this.appDownloadUrl = appDownloadUrl;
		}

		public String getUidmobiledevid() {
			return uidmobiledevid;
		}

		public void setUidmobiledevid(String uidmobiledevid) {
			this.uidmobiledevid = uidmobiledevid;
		}

		public String getDevicetype() {
			return devicetype;
		}

		public void setDevicetype(String devicetype) {
			this.devicetype = devicetype;
		}
	}
}
