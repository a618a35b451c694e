/*
 * Maps integer product codes to enum constants and back: each constant stores its code, getValue
 * reads it, and getProductType turns a code into a constant.
 */
package com.lanretia.base.entity;

/**
 * 定义EMM不同客户的产品类型
 */
public enum EMMProductType {
	/**
	 * Codes equal declaration positions; a new constant also needs a case in getProductType, or
	 * its code maps to APPIRON.
	 */
	APPIRON(0),BRCB(1),CYDEVIO(2),KLB(3),ABC(4),GUOSEN(5),SD_TOBACCO(6),NFFUND(7),ZGCBANK(8),
		CN_TAIPING(9),SHUYUAN(10),APPIRON_SIMPLIFY(11),ANTON(12),HBMOBILE(13), SZ_SLFH(14);
	private int mValue;
	EMMProductType(int value) {
		this.mValue = value;
	}
    public int getValue(){
    	return this.mValue;
    }
    
    /**
     * 1 to 14 are mapped here. 0 and any unknown value return APPIRON.
     */
    public static EMMProductType getProductType(int productType){
    	EMMProductType type;
    	// For example, 13 yields HBMOBILE, while 15 or -1 reach the default.
    	switch(productType){
			case 1:
				type = BRCB;
				break;
			case 2:
				type = CYDEVIO;
				break;
			case 3:
				type = KLB;
				break;
			case 4:
				type = ABC;
				break;
			case 5:
				type = GUOSEN;
				break;
			case 6:
				type = SD_TOBACCO;
				break;
			case 7:
				type = NFFUND;
				break;
			case 8:
				type = ZGCBANK;
				break;
			case 9:
				type = CN_TAIPING;
				break;
			case 10:
				type = SHUYUAN;
				break;
			case 11:
				type = APPIRON_SIMPLIFY;
				break;
			case 12:
				type = ANTON;
				break;
			case 13:
				type = HBMOBILE;
				break;
			case 14:
				type = SZ_SLFH;
				break;
			default:
				type = APPIRON;
				break;
    	}
    	return type;
	}
}
