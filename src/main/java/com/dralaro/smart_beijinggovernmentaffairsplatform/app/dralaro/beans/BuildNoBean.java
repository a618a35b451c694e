/*
 * The outer class only groups the nested Data type, which holds one building entry as a dictionary
 * id, code and name.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * 办公区域内的楼号
 */
public class BuildNoBean implements Serializable {

    /**
     * 楼号
     */
    public static class Data implements Serializable {

        /**
         * These are the same three string fields as in OfficeAreaBean.Data and RankBean.Data, but
         * the types are separate and cannot be used in place of each other.
         */
        private String id;
        private String dictionaryCode;
        private String dictionaryName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDictionaryCode() {
            return dictionaryCode;
        }

        public void setDictionaryCode(String dictionaryCode) {
            this.dictionaryCode = dictionaryCode;
        }

        public String getDictionaryName() {
            return dictionaryName;
        }

        public void setDictionaryName(String dictionaryName) {
            this.dictionaryName = dictionaryName;
        }
    }
}
