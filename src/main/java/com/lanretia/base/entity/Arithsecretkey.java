/*
 * Serializable holder pairing an index held as a numeric string with a key string and a record id,
 * ordered so that sorting puts larger index values first.
 */
package com.lanretia.base.entity;

import java.io.Serializable;

public class Arithsecretkey implements Serializable,Comparable<Arithsecretkey> {

    private String inumber;
    private String strsecretkey;

    public String getInumber() {
        return inumber;
    }

    public void setInumber(String inumber) {
        this.inumber = inumber;
    }

    public String getStrsecretkey() {
        return strsecretkey;
    }

    public void setStrsecretkey(String strsecretkey) {
        this.strsecretkey = strsecretkey;
    }

    private String uidrecordid;

    public String getUidrecordid() {
        return uidrecordid;
    }

    public void setUidrecordid(String uidrecordid) {
        this.uidrecordid = uidrecordid;
    }


    @Override
    public int compareTo(Arithsecretkey arg) {
        // Sorts descending by parsed inumber: with this "3" and arg "5", 5-3=2 is positive, so
        // this sorts after arg. A null or non-numeric inumber throws NumberFormatException.
        return Integer.valueOf(arg.getInumber())-Integer.valueOf(this.getInumber());
    }
}
