/*
 * Pairs a road name with its list of congestion sections in a Serializable holder. Both fields are
 * null until set, and the getter returns the stored list itself.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;
import java.util.List;

public class Road_traffic implements Serializable {

    private String road_name;
    private List<Congestion_sections> congestion_sections;

    public void setRoad_name(String road_name) {
        this.road_name = road_name;
    }

    public void setCongestion_sections(List<Congestion_sections> congestion_sections) {
        this.congestion_sections = congestion_sections;
    }

    public String getRoad_name() {
        return road_name;
    }

    public List<Congestion_sections> getCongestion_sections() {
        return congestion_sections;
    }
}
