/*
 * Holds one employee's contact details, status, type and the apps that employee may use. The
 * appList entries are package-private AppList objects, so code outside this package cannot name
 * their type directly. toString prints every field, including the list through each AppList's
 * toString.
 */
package com.cydevio.security.sdk.bean;

import java.util.List;

public class UserAppPermission {
    public String employeenum;
    public String email;
    public String phone;
    public String employeeStatus;
    public String employeeType;
    public List<AppList> appList;
    @Override
    public String toString() {
        return "UserAppPermission{" +
                "employeenum='" + employeenum + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", employeeStatus='" + employeeStatus + '\'' +
                ", employeeType='" + employeeType + '\'' +
                ", appList=" + appList +
                '}';
    }
}
