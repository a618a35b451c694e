/*
 * Serializable holder of three public string fields, scope, displayname and customer, whose
 * toString prints all three.
 */
package com.lanretia.base.entity;

import java.io.Serializable;

public class EMMLicense implements Serializable {

    /**
     * scope : 1
     * displayname : 员工
     * customer : 1
     */

    public String scope;
    public String displayname;
    public String customer;

    @Override
    public String toString() {
        return "EMMLicense{" +
                "scope='" + scope + '\'' +
                ", displayname='" + displayname + '\'' +
                ", customer='" + customer + '\'' +
                '}';
    }
}
