/*
 * Response body for help data that adds a list of problem entries and one support block to the
 * shared base response. Both fields stay null until set and are stored by reference, not copied.
 */
package com.lanretia.pin.service.response;

import com.lanretia.https.entity.EMMBaseResponse;

import java.util.List;

public class HelpInfoResponse extends EMMBaseResponse {
    private List<EMMProblemInfo> problemguid;
    private EMMSupportInfo support;

    public List<EMMProblemInfo> getProblemguid() {
        return problemguid;
    }

    public void setProblemguid(List<EMMProblemInfo> problemguid) {
        this.problemguid = problemguid;
    }

    public EMMSupportInfo getSupport() {
        return support;
    }

    public void setSupport(EMMSupportInfo support) {
        this.support = support;
    }
}
