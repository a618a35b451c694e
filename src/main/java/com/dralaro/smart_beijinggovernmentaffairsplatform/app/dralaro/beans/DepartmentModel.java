/*
 * A Serializable address-book department with id, name and parentId. It stores only ids and keeps
 * no reference to other department objects.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * 通讯录中的部门
 */
public class DepartmentModel implements Serializable {

    private String id;
    private String name;
    /**
     * parentId is another department's id as plain text, so any hierarchy has to be rebuilt by
     * matching ids.
     */
    private String parentId;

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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
