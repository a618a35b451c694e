package com.lanretia.appstore.response;

import com.lanretia.base.entity.App;
import com.lanretia.https.entity.EMMBaseResponse;

import java.util.List;

/**
 * 应用商店报文：应用列表
 */
public class AppStoreListResponse extends EMMBaseResponse {
    public List<App> datas;
}
