/*
 * Holds a card's forecast and plate-restriction lists, read through getters; both stay null until
 * set from outside.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data;

import java.util.List;

/**
 * 工作台天气卡片：今天起的天气预报和尾号限行。
 */
public class WeatherModel {
    private List<WeatherBean> weather;
    private List<LimitBean> limit;

    public List<WeatherBean> getWeather() {
        return weather;
    }

    public List<LimitBean> getLimit() {
        return limit;
    }
}
