/*
 * Holds a parsed work plan reply: the base response fields plus the workPlanInfo list, which is
 * exposed only through a getter.
 */
package com.lanretia.secure.policy.response;

import com.lanretia.https.entity.EMMBaseResponse;
import com.lanretia.secure.policy.entity.WorkplanInfo;

import java.util.List;

/**
 * 工作计划报文
 */
public class WorkplanResponse extends EMMBaseResponse {
    private List<WorkplanInfo> workPlanInfo;

    public List<WorkplanInfo> getWorkPlanInfo() {
        return workPlanInfo;
    }
}
