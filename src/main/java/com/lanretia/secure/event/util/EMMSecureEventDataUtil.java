/*
 * Persists security event data in one sandbox DataContainer by turning each object into Gson JSON
 * under a fixed key and parsing it back on read. Every public method is synchronized static, so
 * reads, writes and the lazy lookup in getDataContainer all run under one class-wide lock. Saves
 * return false for null input or a missing container, and otherwise the result of
 * DataContainer.put. Getters return null when there is no container or nothing stored, so callers
 * must check for null rather than expect empty collections.
 */
package com.lanretia.secure.event.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.DataContainer;
import com.lanretia.secure.event.entity.MobileEventEntity;
import com.lanretia.secure.event.entity.MobileEventFlow;
import com.lanretia.secure.event.entity.MobileSecureEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class EMMSecureEventDataUtil {
    /**
     * The container name and the keys below locate data already written on the device; changing
     * any of them makes the getters find nothing and return null or false for existing data.
     */
    private static final String EVENT_CONTAINER = "event_contatiner";

    private static final String ALL_EVENT = "all_event";

    private static final String EVENT_STATE = "event_state";

    private static final String SIM_INFO = "sim_info";

    private static final String TRAFFIC_MONITOR_CELLULAR = "traffic_monitor_cellular";

    private static final String TRAFFIC_MONITOR_WIFI = "traffic_monitor_wifi";

    private static final String TRAFFIC_MONITOR_APP = "traffic_monitor_app";

    private static final String SDCARD_RECORD = "sdcard_record";

    private static final String TRAFFIC_MONITOR_APP_MAP = "traffic_monitor_app_map";

    /**
     * Cached across calls and shared by every method; it is only reached from synchronized
     * callers, which keeps the check-then-assign in getDataContainer from racing.
     */
    private static DataContainer container;

    private static DataContainer getDataContainer(Context context) {
        // Fetches the container again when none is cached or the cached one reports it no longer
        // exists, so a removed container is replaced on the next call; the result can still be
        // null, which every caller checks.
        if (container == null || !container.isExists()) {
            container = EMMSandboxUtil.getDataContainer(context.getApplicationContext(), EVENT_CONTAINER);
        }
        return container;
    }


    public synchronized static boolean saveAllEventList(Context context, List<MobileEventEntity> eventEntityList) {
        if (null != eventEntityList) {
            DataContainer container = getDataContainer(context);
            if (null != container) {
                // Writes the whole list as one JSON array, replacing any earlier list; nothing is
                // merged with previously saved events.
                return container.put(ALL_EVENT, new Gson().toJson(eventEntityList));
            }
        }
        return false;
    }

    public synchronized static List<MobileEventEntity> getAllEventList(Context context) {
        List<MobileEventEntity> eventList = null;
        DataContainer dataContainer = getDataContainer(context);
        if (null != dataContainer) {
            String allJson = dataContainer.getString(ALL_EVENT, "");
            // With the "" default, a missing key and an empty value both give null; saving an
            // empty list stores "[]", which is non-empty, so reading it back gives an empty list
            // instead of null.
            if (!TextUtils.isEmpty(allJson)) {
                // The anonymous TypeToken subclass carries the generic element type past erasure;
                // with a raw List class Gson would produce map objects instead of
                // MobileEventEntity.
                eventList = new Gson().fromJson(allJson, new TypeToken<List<MobileEventEntity>>(){}.getType());
            }
        }
        return eventList;
    }

    public synchronized static boolean saveEventStateMap(Context context, Map<String, MobileSecureEvent> map) {
        if (null != map) {
            DataContainer container = getDataContainer(context);
            if (null != container) {
                return container.put(EVENT_STATE, new Gson().toJson(map));
            }
        }
        return false;
    }

    public synchronized static Map<String, MobileSecureEvent> getEventStateMap(Context context) {
        Map<String, MobileSecureEvent> mobileEventCodeMap = null;
        DataContainer dataContainer = getDataContainer(context);
        if (null != dataContainer) {
            String allJson = dataContainer.getString(EVENT_STATE, "");
            if (!TextUtils.isEmpty(allJson)) {
                // As in getAllEventList, keys and values round-trip through JSON, so the returned
                // map and its MobileSecureEvent values are new objects, not the instances given to
                // saveEventStateMap.
                mobileEventCodeMap = new Gson().fromJson(allJson, new TypeToken<Map<String, MobileSecureEvent>>(){}.getType());
            }
        }
        return mobileEventCodeMap;
    }

    public synchronized static String getSim(Context context) {
        DataContainer dataContainer = getDataContainer(context);
        if (null != dataContainer) {
            // Uses the one-argument getString, so the result when no SIM value was ever stored
            // comes from DataContainer's own default.
            return dataContainer.getString(SIM_INFO);
        }
        return null;
    }

    public synchronized static void setSim(Context context, String sim) {
        DataContainer dataContainer = getDataContainer(context);
        if (null != dataContainer) {
            // The boolean from put is discarded, so a failed write here is not reported to the
            // caller.
            dataContainer.put(SIM_INFO, sim);
        }
    }

    public synchronized static boolean saveCellularFlow(Context context, MobileEventFlow eventFlow) {
        if (null != eventFlow) {
            DataContainer dataContainer = getDataContainer(context);
            if (null != dataContainer) {
                // Holds a single cellular snapshot that each save overwrites, so any comparison
                // with the older reading has to happen before the new one is saved.
                return dataContainer.put(TRAFFIC_MONITOR_CELLULAR, new Gson().toJson(eventFlow));
            }
        }
        return false;
    }

    public synchronized static MobileEventFlow getCellularFlow(Context context) {
        MobileEventFlow mobileEventFlow = null;
        DataContainer dataContainer = getDataContainer(context);
        if (null != dataContainer) {
            String flowJson = dataContainer.getString(TRAFFIC_MONITOR_CELLULAR, "");
            if (!TextUtils.isEmpty(flowJson)){
                mobileEventFlow = new Gson().fromJson(flowJson, MobileEventFlow.class);
            }
        }
        return mobileEventFlow;
    }

    public synchronized static boolean saveWifiFlow(Context context, MobileEventFlow eventFlow) {
        if (null != eventFlow) {
            DataContainer dataContainer = getDataContainer(context);
            if (null != dataContainer) {
                return dataContainer.put(TRAFFIC_MONITOR_WIFI, new Gson().toJson(eventFlow));
            }
        }
        return false;
    }

    public synchronized static MobileEventFlow getWifiFlow(Context context) {
        MobileEventFlow mobileEventFlow = null;
        DataContainer dataContainer = getDataContainer(context);
        if (null != dataContainer) {
            String flowJson = dataContainer.getString(TRAFFIC_MONITOR_WIFI, "");
            if (!TextUtils.isEmpty(flowJson)){
                mobileEventFlow = new Gson().fromJson(flowJson, MobileEventFlow.class);
            }
        }
        return mobileEventFlow;
    }

    public synchronized static boolean saveAppFlow(Context context, MobileEventFlow eventFlow) {
        if (null != eventFlow) {
            DataContainer dataContainer = getDataContainer(context);
            if (null != dataContainer) {
                // The single app snapshot under TRAFFIC_MONITOR_APP is separate from the keyed map
                // under TRAFFIC_MONITOR_APP_MAP; writing one leaves the other unchanged.
                return dataContainer.put(TRAFFIC_MONITOR_APP, new Gson().toJson(eventFlow));
            }
        }
        return false;
    }

    public synchronized static MobileEventFlow getAppFlow(Context context) {
        MobileEventFlow mobileEventFlow = null;
        DataContainer dataContainer = getDataContainer(context);
        if (null != dataContainer) {
            String flowJson = dataContainer.getString(TRAFFIC_MONITOR_APP, "");
            if (!TextUtils.isEmpty(flowJson)){
                mobileEventFlow = new Gson().fromJson(flowJson, MobileEventFlow.class);
            }
        }
        return mobileEventFlow;
    }

    public synchronized static boolean isSdCardRecord(Context context) {
        DataContainer dataContainer = getDataContainer(context);
        if (null != dataContainer) {
            // Returns false both when the flag was never set and when the container is missing.
            return dataContainer.getBoolean(SDCARD_RECORD, false);
        }
        return false;
    }

    public synchronized static void setSdCardRecord(Context context, boolean isRecord) {
        DataContainer dataContainer = getDataContainer(context);
        if (null != dataContainer) {
            dataContainer.put(SDCARD_RECORD, isRecord);
        }
    }

    public synchronized static boolean saveAppFlowMap(Context context, Map<String, MobileEventFlow> map) {
        if (null != map) {
            DataContainer container = getDataContainer(context);
            if (null != container) {
                return container.put(TRAFFIC_MONITOR_APP_MAP, new Gson().toJson(map));
            }
        }
        return false;
    }

    public synchronized static Map<String, MobileEventFlow> getAppFlowMap(Context context) {
        Map<String, MobileEventFlow> mobileEventFlowMap = null;
        DataContainer dataContainer = getDataContainer(context);
        if (null != dataContainer) {
            String flowMapJson = dataContainer.getString(TRAFFIC_MONITOR_APP_MAP, "");
            if (!TextUtils.isEmpty(flowMapJson)) {
                // Map keys come back as the strings that were saved; values are new
                // MobileEventFlow objects, with 0 or false for any field the JSON lacks.
                mobileEventFlowMap = new Gson().fromJson(flowMapJson, new TypeToken<Map<String, MobileEventFlow>>(){}.getType());
            }
        }
        return mobileEventFlowMap;
    }
}
