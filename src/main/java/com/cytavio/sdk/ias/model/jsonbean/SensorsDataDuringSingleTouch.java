/*
 * Sensor snapshot for a single touch that declares its own touchData, hiding the inherited field.
 * The overridden accessors use this field, and clear resets it before super.clear runs the
 * reflective clear over the inherited fields.
 */
package com.cytavio.sdk.ias.model.jsonbean;

import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.TouchData;

public class SensorsDataDuringSingleTouch extends RawSensorsData {
    public TouchData touchData = new TouchData();

    @Override
    public TouchData getTouchData() {
        return touchData;
    }

    @Override
    public void setTouchData(TouchData touchData) {
        this.touchData = touchData;
    }

    @Override
    public void clear() {
        touchData.clear();
        super.clear();
    }
}
