/*
 * Serializable bean pairing a user name with a contact number, each read and written through a
 * plain getter and setter; both start as null.
 */
package com.lanretia.base.entity;

import java.io.Serializable;

public class EMMEmailAddress implements Serializable {

    private String strusername;

    public String getStrusername() {
        return strusername;
    }

    public void setStrusername(String strusername) {
        this.strusername = strusername;
    }

    public String getStrcontactnumber() {
        return strcontactnumber;
    }

    public void setStrcontactnumber(String strcontactnumber) {
        this.strcontactnumber = strcontactnumber;
    }

    private String strcontactnumber;
}
