package com.lanretia.sdktools.backup.entity;

/**
 * Value holder pairing a protocol number with a data string. Both fields are mutable.
 */
public class ContactIM {
	private int protocal;
	private String data;

	public int getProtocal() {
		return protocal;
	}
	public void setProtocal(int protocal) {
		this.protocal = protocal;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public ContactIM(int protocal, String data) {
		super();
		this.protocal = protocal;
		this.data = data;
	}




}
