/*
 * A Serializable dictionary entry with a label, a value, a type and a description, all strings
 * with plain getters and setters.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * 字典项: label 显示文字, value 取值, description 字典说明(作选择框标题)
 */
public class DictionaryBean implements Serializable {

    private String label;
    private String value;
    /**
     * type is only carried along; nothing in this class reads or checks it.
     */
    private String type;
    private String description;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
