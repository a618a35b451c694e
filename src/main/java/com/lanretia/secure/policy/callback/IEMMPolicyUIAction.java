/*
 * UI hook told whether screenshots are allowed and whether to show this.
 */
package com.lanretia.secure.policy.callback;

public interface IEMMPolicyUIAction {
	/**
	 * 是否可以截屏
	 */
	public void isScreenshots(boolean result,boolean isShow);
	
	
}
