/*
 * An event object carrying, for each department id, the list of selected user ids.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各部门已选人员: 部门 id 对应所选用户 id(保存设置时的一份拷贝)
 */
public class SelectDepartmentPersonMapEvent {

    private HashMap<String, List<String>> stringListMap;

    public HashMap<String, List<String>> getStringListMap() {
        return stringListMap;
    }

    public void setStringListMap(Map<String, List<String>> stringListMap) {
        // The outer map is copied, so later puts and removes on the caller's map do not show here.
        // The inner lists are still shared.
        this.stringListMap = new HashMap<>(stringListMap);
    }
}
