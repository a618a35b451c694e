/*
 * Header bean holding a list of per-touch sensor snapshots. The instance initializer creates an
 * empty LinkedList right after OuterBean's constructor runs.
 */
package com.cytavio.sdk.ias.model.jsonbean;

import java.util.LinkedList;
import java.util.List;

public class SensorDataDuringTouchList extends OuterBean implements Clearable {

    List<SensorsDataDuringSingleTouch> sensorsDataDuringSingleTouchList;

    {
        sensorsDataDuringSingleTouchList = new LinkedList<>();
    }

    public List<SensorsDataDuringSingleTouch> getSensorsDataDuringSingleTouchList() {
        return sensorsDataDuringSingleTouchList;
    }

    public void setSensorsDataDuringSingleTouchList(List<SensorsDataDuringSingleTouch> sensorsDataDuringSingleTouchList) {
        this.sensorsDataDuringSingleTouchList = sensorsDataDuringSingleTouchList;
    }

    @Override
    public void clear() {
        // Empties the list in place, so a list handed to the setter is emptied too.
        sensorsDataDuringSingleTouchList.clear();
    }
}
