/*
 * Read-only model of a reply listing other organizations, each with an id, a name and its
 * departments, nested as data.others, then departments.
 */
package cn.brimetec.chat.kit.bean;

import java.util.List;

/**
 * 其他组织及其部门。
 */
public class DepartmentInfoBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Nothing here creates the lists, so others and departments stay null unless the parser
         * sets them.
         */
        private List<OthersBean> others;

        public List<OthersBean> getOthers() {
            return others;
        }

        public static class OthersBean {
            private String id;
            private String name;
            private List<DepartmentsBeanX> departments;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<DepartmentsBeanX> getDepartments() {
                return departments;
            }

            /**
             * Holds only id and name; departments do not nest further here.
             */
            public static class DepartmentsBeanX {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
