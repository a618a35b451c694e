/*
 * Holds one set of raw readings on top of OuterBean's device header, with one field per sensor or
 * touch data type. The constructor fills every BaseData-typed field declared in this class with a
 * fresh instance by reflection. clear walks the same fields by reflection and calls each one's
 * clear method, so adding a BaseData field here needs no change to either method. Setters replace
 * instances, and clear then empties whatever instance a field holds at that moment.
 */
package com.cytavio.sdk.ias.model.jsonbean;

import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.AccelerationData;
import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.AltitudeData;
import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.AngularVelocityData;
import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.BaseData;
import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.BatteryData;
import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.ForeGroundStateData;
import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.LightData;
import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.OrientationData;
import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.ProximityData;
import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.TouchData;
import com.cytavio.sdk.ias.model.jsonbean.eventlistbean.TouchedViewData;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class RawSensorsData extends OuterBean implements Clearable{

    public AccelerationData accelerationData;
    public AltitudeData altitudeData ;
    public AngularVelocityData angularVelocityData;
    public BatteryData batteryData;
    public ForeGroundStateData foreGroundStateData;
    public LightData lightData;
    public OrientationData orientationData;
    public ProximityData proximityData;
    //    触摸时的app内View的状态变量
    public TouchedViewData touchedViewData;
    public TouchData touchData;

    /**
     * Runs after OuterBean's constructor, so the header fields are already set when the data
     * objects are created.
     */
    public RawSensorsData(){
        batchInitMemberFields();
    }

    @Override
    public void clear() {
        batchClear();
    }

    public AccelerationData getAccelerationData() {
        return accelerationData;
    }

    public void setAccelerationData(AccelerationData accelerationData) {
        this.accelerationData = accelerationData;
    }

    public AltitudeData getAltitudeData() {
        return altitudeData;
    }

    public void setAltitudeData(AltitudeData altitudeData) {
        this.altitudeData = altitudeData;
    }

    public AngularVelocityData getAngularVelocityData() {
        return angularVelocityData;
    }

    public void setAngularVelocityData(AngularVelocityData angularVelocityData) {
        this.angularVelocityData = angularVelocityData;
    }

    public BatteryData getBatteryData() {
        return batteryData;
    }

    public void setBatteryData(BatteryData batteryData) {
        this.batteryData = batteryData;
    }

    public ForeGroundStateData getForeGroundStateData() {
        return foreGroundStateData;
    }

    public void setForeGroundStateData(ForeGroundStateData foreGroundStateData) {
        this.foreGroundStateData = foreGroundStateData;
    }

    public LightData getLightData() {
        return lightData;
    }

    public void setLightData(LightData lightData) {
        this.lightData = lightData;
    }

    public OrientationData getOrientationData() {
        return orientationData;
    }

    public void setOrientationData(OrientationData orientationData) {
        this.orientationData = orientationData;
    }

    public ProximityData getProximityData() {
        return proximityData;
    }

    public void setProximityData(ProximityData proximityData) {
        this.proximityData = proximityData;
    }

    public TouchedViewData getTouchedViewData() {
        return touchedViewData;
    }

    public void setTouchedViewData(TouchedViewData touchedViewData) {
        this.touchedViewData = touchedViewData;
    }

    public TouchData getTouchData() {
        return touchData;
    }

    public void setTouchData(TouchData touchData) {
        this.touchData = touchData;
    }

    // 通过反射为所有 BaseData 类型的字段创建实例
    private void batchInitMemberFields(){
        try {
            // The fields declared here, also when this is a subclass such as
            // SensorsDataDuringSingleTouch.
            Field[] declaredFields = RawSensorsData.class.getDeclaredFields();
            // Fields are matched by declared type, so only fields typed as BaseData or a subtype
            // get instances. The header fields inherited from OuterBean are not returned by this
            // class's getDeclaredFields.
            for(Field field : declaredFields){
                Class<BaseData> baseDataClass = BaseData.class;
                if(baseDataClass.isAssignableFrom(field.getType())){
                    // newInstance needs an accessible no-argument constructor on each data type;
                    // the fields are public, so set works without setAccessible. If any step
                    // throws, the catch ends the loop and the fields not yet reached stay null;
                    // which ones those are depends on the unspecified order of getDeclaredFields.
                    field.set(this,field.getType().newInstance());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通过反射调用所有 BaseData 类型字段的 clear 方法
    private void batchClear(){
        try {
            Field[] fields = RawSensorsData.class.getDeclaredFields();
            Field field = null;
            Object o = null;
            for(Field f : fields){
                field = f;
                o = field.get(this);
                if(BaseData.class.isAssignableFrom(field.getType())){
                    // getMethod finds the public clear method on the field's declared type. Every
                    // such field must hold a non-null value, since a null target makes invoke
                    // throw and the catch then stops clearing the remaining fields.
                    Method clear = field.getType().getMethod("clear");
                    clear.invoke(o);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
