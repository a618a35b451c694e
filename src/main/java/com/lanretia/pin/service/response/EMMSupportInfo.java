/*
 * Plain holder for one support setting: a string value named by a parameter within a section. The
 * setters store their arguments as given with no checks, so each field stays null until it is set.
 */
package com.lanretia.pin.service.response;

public class EMMSupportInfo {
    private String strparamname;
    private String strsectionname;
    private String strvalue;

    public String getStrparamname() {
        return strparamname;
    }

    public void setStrparamname(String strparamname) {
        this.strparamname = strparamname;
    }

    public String getStrsectionname() {
        return strsectionname;
    }

    public void setStrsectionname(String strsectionname) {
        this.strsectionname = strsectionname;
    }

    public String getStrvalue() {
        return strvalue;
    }

    public void setStrvalue(String strvalue) {
        this.strvalue = strvalue;
    }
}
