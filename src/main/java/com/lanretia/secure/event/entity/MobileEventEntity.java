/*
 * Holds one mobile security event record as a plain bean: identifiers, status and alarm text, two
 * lists of MobileEventAppInfo, and threshold and switch settings, all held as strings.
 * EMMSecureEventDataUtil writes and reads lists of these records as Gson JSON, so each field name
 * becomes a key in the stored data. Renaming, retyping or removing a field changes how previously
 * saved JSON maps back onto it; Gson skips keys it cannot match and leaves unmatched fields null.
 */
package com.lanretia.secure.event.entity;

import java.io.Serializable;
import java.util.List;

public class MobileEventEntity implements Serializable {
	/**
	 * Null until setMobileEventIniList is called; the setter keeps the caller's list reference, so
	 * later changes to that list show through this record.
	 */
	private List<MobileEventIni> mobileEventIniList;
	private String uideventid; //事件编号
    private String ieventtype; //事件类型
    private String ialarmlevel;//报警级别
    private String istatus; // 状态
    private String uidalarmschemano; //报警编号
    private String stralarminfo; //报警信息
    private String strresumeinfo; //处理建议
	private String ieventactiontype ; //事件行为
	
	/**
	 * Gson uses these capitalized field names as JSON keys exactly as written, for example
	 * "NotInstallSpecifiedApp", so the getter and setter names have no effect on the stored form.
	 */
	private List<MobileEventAppInfo> NotInstallSpecifiedApp;  //未安装指定应用
	private List<MobileEventAppInfo> IllegeInstallApp;  //违规应用
	/**
	 * Thresholds and switches are held as text, not numbers or booleans; any comparison against
	 * traffic values needs the caller to parse them and deal with null or non-numeric text.
	 */
	private String iCellularThresholdValue;  //蜂窝值
	private String iCellularThreshold;  //开关
	private String iSingleAppThreshold;  
	private String iSingleAppThresholdValue;
	private String iWifiThreshold;  
	private String iWifiThresholdValue;
	private String iMonitorBehavior; //开关
	
	/**
	 * Reflective readers such as Gson can build instances through this no-argument constructor,
	 * which leaves every field null.
	 */
	public MobileEventEntity() {
		super();
	}
	
	public void setMobileEventIniList(List<MobileEventIni> mobileEventIniList) {
		this.mobileEventIniList = mobileEventIniList;
	}
	
	public List<MobileEventIni> getMobileEventIniList() {
		return mobileEventIniList;
	}

	public String getUideventid() {
		return uideventid;
	}
	public void setUideventid(String uideventid) {
		this.uideventid = uideventid;
	}
	public String getIeventtype() {
		return ieventtype;
	}
	public void setIeventtype(String ieventtype) {
		this.ieventtype = ieventtype;
	}
	public String getIalarmlevel() {
		return ialarmlevel;
	}
	public void setIalarmlevel(String ialarmlevel) {
		this.ialarmlevel = ialarmlevel;
	}
	public String getIstatus() {
		return istatus;
	}
	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}
	public String getUidalarmschemano() {
		return uidalarmschemano;
	}
	public void setUidalarmschemano(String uidalarmschemano) {
		this.uidalarmschemano = uidalarmschemano;
	}
	public String getStralarminfo() {
		return stralarminfo;
	}
	public void setStralarminfo(String stralarminfo) {
		this.stralarminfo = stralarminfo;
	}
	public String getStrresumeinfo() {
		return strresumeinfo;
	}
	public void setStrresumeinfo(String strresumeinfo) {
		this.strresumeinfo = strresumeinfo;
	}

	public String getIeventactiontype() {
		return ieventactiontype;
	}

	public void setIeventactiontype(String ieventactiontype) {
		this.ieventactiontype = ieventactiontype;
	}

	public List<MobileEventAppInfo> getNotInstallSpecifiedApp() {
		return NotInstallSpecifiedApp;
	}

	public void setNotInstallSpecifiedApp(List<MobileEventAppInfo> notInstallSpecifiedApp) {
		// Stores the given list reference as is, including null; no copy is made.
		NotInstallSpecifiedApp = notInstallSpecifiedApp;
	}

	public List<MobileEventAppInfo> getIllegeInstallApp() {
		return IllegeInstallApp;
	}

	public void setIllegeInstallApp(List<MobileEventAppInfo> illegeInstallApp) {
		IllegeInstallApp = illegeInstallApp;
	}

	public String getiCellularThresholdValue() {
		return iCellularThresholdValue;
	}

	public void setiCellularThresholdValue(String iCellularThresholdValue) {
		this.iCellularThresholdValue = iCellularThresholdValue;
	}

	public String getiCellularThreshold() {
		return iCellularThreshold;
	}

	public void setiCellularThreshold(String iCellularThreshold) {
		this.iCellularThreshold = iCellularThreshold;
	}

	public String getiSingleAppThreshold() {
		return iSingleAppThreshold;
	}

	public void setiSingleAppThreshold(String iSingleAppThreshold) {
		this.iSingleAppThreshold = iSingleAppThreshold;
	}

	public String getiSingleAppThresholdValue() {
		return iSingleAppThresholdValue;
	}

	public void setiSingleAppThresholdValue(String iSingleAppThresholdValue) {
		this.iSingleAppThresholdValue = iSingleAppThresholdValue;
	}

	public String getiWifiThreshold() {
		return iWifiThreshold;
	}

	public void setiWifiThreshold(String iWifiThreshold) {
		this.iWifiThreshold = iWifiThreshold;
	}

	public String getiWifiThresholdValue() {
		return iWifiThresholdValue;
	}

	public void setiWifiThresholdValue(String iWifiThresholdValue) {
		this.iWifiThresholdValue = iWifiThresholdValue;
	}

	/**
	 * Like the other setters, accepts null and any text; this class does no validation.
	 */
	public void setiMonitorBehavior(String iMonitorBehavior) {
		this.iMonitorBehavior = iMonitorBehavior;
	}

	public String getiMonitorBehavior() {
		return iMonitorBehavior;
	}
	
	
    
}
