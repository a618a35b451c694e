package com.lanretia.base.entity;

import java.io.Serializable;

/**
 * 项目策略里面的Web网关的配置信息的实体類
 *
 */
public class WebGatewaySet implements Serializable {
	/**
	 * All eight fields are Strings stored exactly as set, and no setter parses or checks its
	 * input. The last five share names with SocketGatewaySet, but neither class extends the other,
	 * so one cannot stand in for the other.
	 */
	private String iforwardauth;
	private String iforwardkeyword;
	private String iprotocoltype;
	private String iserverport;
	private String stridentitykey;
	private String strserverip;
	private String uidappid;
	private String uidrecordid;
	/**
	 * @return the iforwardauth
	 */
	public String getIforwardauth() {
		return iforwardauth;
	}
	/**
	 * @param iforwardauth the iforwardauth to set
	 */
	public void setIforwardauth(String iforwardauth) {
		this.iforwardauth = iforwardauth;
	}
	/**
	 * @return the iforwardkeyword
	 */
	public String getIforwardkeyword() {
		return iforwardkeyword;
	}
	/**
	 * @param iforwardkeyword the iforwardkeyword to set
	 */
	public void setIforwardkeyword(String iforwardkeyword) {
		this.iforwardkeyword = iforwardkeyword;
	}
	/**
	 * @return the iprotocoltype
	 */
	public String getIprotocoltype() {
		return iprotocoltype;
	}
	/**
	 * @param iprotocoltype the iprotocoltype to set
	 */
	public void setIprotocoltype(String iprotocoltype) {
		// Held as a String like the rest, so compare it as text.
		this.iprotocoltype = iprotocoltype;
	}
	/**
	 * @return the iserverport
	 */
	public String getIserverport() {
		return iserverport;
	}
	/**
	 * @param iserverport the iserverport to set
	 */
	public void setIserverport(String iserverport) {
		// Any string is accepted, including null, empty or non-numeric text; callers parse it
		// themselves.
		this.iserverport = iserverport;
	}
	/**
	 * @return the stridentitykey
	 */
	public String getStridentitykey() {
		return stridentitykey;
	}
	/**
	 * @param stridentitykey the stridentitykey to set
	 */
	public void setStridentitykey(String stridentitykey) {
		this.stridentitykey = stridentitykey;
	}
	/**
	 * @return the strserverip
	 */
	public String getStrserverip() {
		return strserverip;
	}
	/**
	 * @param strserverip the strserverip to set
	 */
	public void setStrserverip(String strserverip) {
		this.strserverip = strserverip;
	}
	/**
	 * @return the uidappid
	 */
	public String getUidappid() {
		return uidappid;
	}
	/**
	 * @param uidappid the uidappid to set
	 */
	public void setUidappid(String uidappid) {
		this.uidappid = uidappid;
	}
	/**
	 * @return the uidrecordid
	 */
	public String getUidrecordid() {
		return uidrecordid;
	}
	/**
	 * @param uidrecordid the uidrecordid to set
	 */
	public void setUidrecordid(String uidrecordid) {
		this.uidrecordid = uidrecordid;
	}

}
