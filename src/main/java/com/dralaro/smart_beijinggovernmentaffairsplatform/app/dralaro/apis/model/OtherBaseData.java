/*
 * A paging envelope holding a total count, the page index and page size, and the page's items in
 * data.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 其他平台数据集合
 */
public class OtherBaseData<T> implements Serializable {

    public int total;
    public int pageIndex;
    public int pageSize;

    public List<T> data;
}
