/*
 * Response for an app introduction, extending the shared base response with a list of photos and a
 * list of table entries. The fields are public and also reachable through getters and setters, and
 * either list stays null until set.
 */
package com.lanretia.appstore.response;

import com.lanretia.appstore.entity.Photo;
import com.lanretia.appstore.entity.TabIeTitleInfo;
import com.lanretia.https.entity.EMMBaseResponse;

import java.util.List;

/**
 * app应用介绍图片
 */
public class ADPhotoResponse extends EMMBaseResponse
{
    public List<Photo> datas;
    
    public List<TabIeTitleInfo> tableTitleInfo;
    
    public List<Photo> getDatas()
    {
        return datas;
    }
    
    public void setDatas(List<Photo> datas)
    {
        this.datas = datas;
    }
    
    public List<TabIeTitleInfo> getTableTitleInfo()
    {
        return tableTitleInfo;
    }
    
    public void setTableTitleInfo(List<TabIeTitleInfo> tableTitleInfo)
    {
        this.tableTitleInfo = tableTitleInfo;
    }
}
