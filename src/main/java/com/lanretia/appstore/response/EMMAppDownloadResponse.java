/*
 * Download response whose payload is one string, resData, held in a public field with plain
 * accessors.
 */
package com.lanretia.appstore.response;

import com.lanretia.https.entity.EMMBaseResponse;

/**
 * App 应用下载返回数据
 * 
 */
public class EMMAppDownloadResponse extends EMMBaseResponse{

	public String resData;

	public String getResData() {
		return resData;
	}

	public void setResData(String resData) {
		this.resData = resData;
	}
}
