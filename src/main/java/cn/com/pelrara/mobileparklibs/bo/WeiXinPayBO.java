/*
 * Read-only holder for the payment parameters returned by the server. It has no setters, so the
 * fields can only be filled by reflection-based deserialization, for example by Gson. Any field
 * missing from the reply reads as null.
 */
package cn.com.pelrara.mobileparklibs.bo;

import java.io.Serializable;

/**
 * 微信支付所需参数，由服务器下单后返回
 */
public class WeiXinPayBO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String appID;
	private String partnerID;
	private String prepayID;
	private String packageValue;
	private String nonceStr;
	private String timeStamp;
	private String sign;

	public String getAppID() {
		return appID;
	}

	public String getPartnerID() {
		return partnerID;
	}

	public String getPrepayID() {
		return prepayID;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getSign() {
		return sign;
	}
}
