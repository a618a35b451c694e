/*
 * Holds one traffic response as a Serializable bean: an Evaluation object, a list of Road_traffic
 * entries, a description, a user type, a message and an integer status, each read and written
 * through a plain getter and setter. Java serialization of an instance succeeds only if the nested
 * Evaluation and Road_traffic objects it holds, when non-null, are themselves serializable.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;
import java.util.List;

public class TrafficBean implements Serializable {
    private Evaluation evaluation;
    private List<Road_traffic> road_traffic;
    private String description;
    private String userType;
    private String message;
    /**
     * A primitive int, so status reads 0 until set, while the String and object fields read null.
     */
    private int status;

    public void setEvaluation(Evaluation evaluation) {
        this.evaluation = evaluation;
    }

    public Evaluation getEvaluation() {
        return evaluation;
    }

    public void setRoad_traffic(List<Road_traffic> road_traffic) {
        this.road_traffic = road_traffic;
    }

    public List<Road_traffic> getRoad_traffic() {
        return road_traffic;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserType() {
        return userType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
