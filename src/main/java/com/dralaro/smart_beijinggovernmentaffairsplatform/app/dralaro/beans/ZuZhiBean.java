/*
 * Serializable tree node for an organisation: id, short and full name, its department list and a
 * list of further organisations of the same type.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 当前用户所在的组织(单位)及其部门, others 为其他组织
 */
public class ZuZhiBean implements Serializable {

    private String id;
    private String name;
    private String fullName;
    private List<BuMenBean> departments;
    /**
     * Same type as this class, so each entry can carry its own departments and others, nesting to
     * any depth the data gives.
     */
    private List<ZuZhiBean> others;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public List<BuMenBean> getDepartments() {
        return departments;
    }

    public void setDepartments(List<BuMenBean> departments) {
        this.departments = departments;
    }

    public List<ZuZhiBean> getOthers() {
        return others;
    }

    public void setOthers(List<ZuZhiBean> others) {
        this.others = others;
    }
}
