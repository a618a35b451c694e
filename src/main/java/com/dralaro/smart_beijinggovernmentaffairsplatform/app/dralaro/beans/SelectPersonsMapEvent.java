/*
 * Carries a map of string keys to string lists. It starts as an empty HashMap, and the setter
 * replaces it outright, null included.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.util.HashMap;
import java.util.List;

public class SelectPersonsMapEvent {
    private HashMap<String, List<String>> stringListMap = new HashMap<>();

    public HashMap<String, List<String>> getStringListMap() {
        return stringListMap;
    }

    public void setStringListMap(HashMap<String, List<String>> stringListMap) {
        this.stringListMap = stringListMap;
    }
}
