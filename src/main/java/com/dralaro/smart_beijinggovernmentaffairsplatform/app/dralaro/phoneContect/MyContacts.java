/*
 * Holds one contact's phone number in a public field that also has a getter and setter.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.phoneContect;

public class MyContacts {
    public String phone;

    @Override
    public String toString() {
        return "MyContacts{" +
                ", phone='" + phone + '\'' +
                '}';
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
