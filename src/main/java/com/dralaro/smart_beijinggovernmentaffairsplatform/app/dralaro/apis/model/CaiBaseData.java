package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 分页数据集合
 */
public class CaiBaseData<T> implements Serializable {

    public int count;//总数
    public int pageNo;//当前页码
    public int pageSize;//当前页数量
    public int totalPage;//总页码

    /**
     * list holds the current page's items only, while count is the total across all pages.
     */
    public List<T> list;//内容数据
}
