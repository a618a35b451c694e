/*
 * Category query response; the apps arrive in the public apptype list, which has no accessors.
 */
package com.lanretia.appstore.response;

import com.lanretia.base.entity.App;
import com.lanretia.https.entity.EMMBaseResponse;

import java.util.List;

/**
 * 应用商店分类查询返回列表
 * 
 */
public class EMMAppStoreSortLisrResponse extends EMMBaseResponse{

	public List<App> apptype;
}
