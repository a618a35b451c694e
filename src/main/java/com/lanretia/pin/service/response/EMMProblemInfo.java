/*
 * Plain holder for one help entry, with a time, content, title and record id all kept as strings;
 * HelpInfoResponse carries a list of these.
 */
package com.lanretia.pin.service.response;

public class EMMProblemInfo {
    /**
     * Kept as a raw string, so no date parsing or format check happens in this class.
     */
    private String dttime;
    private String strcontent;
    private String strtitle;
    private String uidrecordid;

    public String getDttime() {
        return dttime;
    }

    public void setDttime(String dttime) {
        this.dttime = dttime;
    }

    public String getStrcontent() {
        return strcontent;
    }

    public void setStrcontent(String strcontent) {
        this.strcontent = strcontent;
    }

    public String getStrtitle() {
        return strtitle;
    }

    public void setStrtitle(String strtitle) {
        this.strtitle = strtitle;
    }

    public String getUidrecordid() {
        return uidrecordid;
    }

    public void setUidrecordid(String uidrecordid) {
        this.uidrecordid = uidrecordid;
    }
}
