package com.lanretia.base.entity;

import java.io.Serializable;

/**
 * 项目策略里面的Socket网关的配置信息的实体類
 *
 */
public class SocketGatewaySet implements Serializable {
	/**
	 * Every field, the port included, is kept as a String exactly as set. No setter parses or
	 * checks its input, so callers must parse iserverport themselves.
	 */
	private String iserverport;
	private String stridentitykey;
	private String strserverip;
	private String uidappid;
	private String uidrecordid;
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
		// Any string is accepted, including null, empty or non-numeric text.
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
		// Stored as given, with no format check.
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
