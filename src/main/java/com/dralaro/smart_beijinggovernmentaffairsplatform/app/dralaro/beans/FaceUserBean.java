/*
 * A Serializable record returned by a face lookup, with four string fields: empno, empname,
 * workOffice and areaName. Each has a plain getter and setter, and nothing is checked or derived.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * 人脸识别查到的员工
 */
public class FaceUserBean implements Serializable {

    private String empno;
    private String empname;
    private String workOffice;
    private String areaName;

    public String getEmpno() {
        return empno;
    }

    public void setEmpno(String empno) {
        this.empno = empno;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getWorkOffice() {
        return workOffice;
    }

    public void setWorkOffice(String workOffice) {
        this.workOffice = workOffice;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
