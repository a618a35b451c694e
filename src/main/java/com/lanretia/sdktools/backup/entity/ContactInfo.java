/*
 * Aggregate for one contact, used in backup and restore: scalar fields plus one list per kind of
 * detail (phones, emails, addresses, events, IM and websites). The name is fixed at construction
 * and everything else is set afterwards. Each list stays null until its setter is called. Getters
 * and setters pass list references straight through, so changing a returned list changes this
 * contact.
 */
package com.lanretia.sdktools.backup.entity;

import java.util.List;

/**
 * 一位联系人（备份与恢复）
 */
public class ContactInfo {
    /**
     * Independent of name; stays null if never set.
     */
    private String id;
    private String name;
    private List<PhoneInfo> phoneList;
    private List<EmailInfo> email;
    private String orgName;
    private String jobName;
    private String note;
    private String nickName;
    private List<ContactAddr> contactAddrList;
    private List<ContactEvent> contactEventList;
    private List<ContactIM> contactIMList;
    private List<ContactWebsite> contactWebsiteList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public List<PhoneInfo> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<PhoneInfo> phoneList) {
        this.phoneList = phoneList;
    }

    public List<EmailInfo> getEmail() {
        return email;
    }

    public void setEmail(List<EmailInfo> email) {
        this.email = email;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public List<ContactAddr> getContactAddrList() {
        return contactAddrList;
    }

    public void setContactAddrList(List<ContactAddr> contactAddrList) {
        this.contactAddrList = contactAddrList;
    }

    public List<ContactEvent> getContactEventList() {
        return contactEventList;
    }

    public void setContactEventList(List<ContactEvent> contactEventList) {
        this.contactEventList = contactEventList;
    }

    public List<ContactIM> getContactIMList() {
        return contactIMList;
    }

    public void setContactIMList(List<ContactIM> contactIMList) {
        this.contactIMList = contactIMList;
    }

    public List<ContactWebsite> getContactWebsiteList() {
        return contactWebsiteList;
    }

    public void setContactWebsiteList(List<ContactWebsite> contactWebsiteList) {
        this.contactWebsiteList = contactWebsiteList;
    }

    /**
     * The only constructor, and the only way to set name, which has no setter.
     */
    public ContactInfo(String name) {
        this.name = name;
    }

    /**
     * Mutable public-field holder. type is a raw int with no mapping defined here, and number is
     * free text.
     */
    public static class PhoneInfo {
        public int type;
        public String number;
    }

    /**
     * Same shape as PhoneInfo, pairing a raw int type with the address string.
     */
    public static class EmailInfo {
        public int type;
        public String email;
    }
}
