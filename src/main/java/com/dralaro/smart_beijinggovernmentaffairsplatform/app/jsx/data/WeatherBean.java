/*
 * Weather record of eight string fields, covering air, current, high and low temperature, date,
 * weather text, weather code and an id, each with a plain getter and setter. No value is parsed or
 * checked, so every field keeps the text form it was set with, and unset fields read as null.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data;

/**
 * 天气bean
 */
public class WeatherBean {

    private String fdAir;
    /**
     * Held as a String, so numeric comparison of temperatures needs parsing by the caller.
     */
    private String fdTemperatureNow;
    private String fdDate;
    private String fdTemperatureHigh;
    private String fdTemperatureLow;
    private String fdWeather;
    /**
     * Stored separately from fdWeather, and nothing here keeps the two consistent.
     */
    private String fdWeatherCode;
    private String id;

    public String getFdAir() {
        return fdAir;
    }

    public void setFdAir(String fdAir) {
        this.fdAir = fdAir;
    }

    public String getFdTemperatureNow() {
        return fdTemperatureNow;
    }

    public void setFdTemperatureNow(String fdTemperatureNow) {
        this.fdTemperatureNow = fdTemperatureNow;
    }

    public String getFdDate() {
        return fdDate;
    }

    public void setFdDate(String fdDate) {
        this.fdDate = fdDate;
    }

    public String getFdTemperatureHigh() {
        return fdTemperatureHigh;
    }

    public void setFdTemperatureHigh(String fdTemperatureHigh) {
        this.fdTemperatureHigh = fdTemperatureHigh;
    }

    public String getFdTemperatureLow() {
        return fdTemperatureLow;
    }

    public void setFdTemperatureLow(String fdTemperatureLow) {
        this.fdTemperatureLow = fdTemperatureLow;
    }

    public String getFdWeather() {
        return fdWeather;
    }

    public void setFdWeather(String fdWeather) {
        this.fdWeather = fdWeather;
    }

    public String getFdWeatherCode() {
        return fdWeatherCode;
    }

    public void setFdWeatherCode(String fdWeatherCode) {
        this.fdWeatherCode = fdWeatherCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
