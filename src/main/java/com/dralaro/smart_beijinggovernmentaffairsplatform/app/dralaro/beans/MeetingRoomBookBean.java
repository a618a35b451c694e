/*
 * A Serializable meeting-room booking with booking and room ids, room and meeting names, a
 * contact, start and finish dates, an int status and an optional earlier version of itself. Every
 * field is a plain property with a getter and setter.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * 会议室预订消息的内容; oldContent 为修改前的预订
 */
public class MeetingRoomBookBean implements Serializable {

    private String id;
    private String roomId;
    private String roomName;
    private String meetingName;
    private String contactPerson;
    /**
     * Start and finish are unparsed strings. Comparing or formatting them needs parsing first, and
     * compareTo on the text orders them correctly only if both use the same fixed-width format.
     */
    private String meetingStartDate;
    private String meetingFinishDate;
    /**
     * A plain int with no named values here. A status field missing from the JSON also yields 0,
     * so 0 cannot be told apart from absent.
     */
    private int status;
    /**
     * This has the same type as the enclosing object, so the value can nest further. It is null
     * when no earlier booking was sent.
     */
    private MeetingRoomBookBean oldContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getMeetingStartDate() {
        return meetingStartDate;
    }

    public void setMeetingStartDate(String meetingStartDate) {
        this.meetingStartDate = meetingStartDate;
    }

    public String getMeetingFinishDate() {
        return meetingFinishDate;
    }

    public void setMeetingFinishDate(String meetingFinishDate) {
        this.meetingFinishDate = meetingFinishDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public MeetingRoomBookBean getOldContent() {
        return oldContent;
    }

    public void setOldContent(MeetingRoomBookBean oldContent) {
        this.oldContent = oldContent;
    }
}
