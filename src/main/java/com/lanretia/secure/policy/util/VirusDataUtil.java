/*
 * Persists virus scan data as JSON strings and timestamps in one sandbox data container, and keeps
 * the decoded virus info list cached in a static field. Every method that reaches the container is
 * static synchronized and goes through getContainer, which rebuilds the container and drops the
 * cached list once the stored container no longer exists. Insert and update change the cached list
 * and then write the whole list back. Feature codes and scan times are read from storage on each
 * call. The scan time checks compare a saved time with now in whole calendar days through
 * getGapCount.
 */
package com.lanretia.secure.policy.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.DataContainer;
import com.lanretia.secure.policy.entity.VirusBaseInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 病毒数据存储工具类
 */
public class VirusDataUtil {
    private static final String SCAN_CONTAINER = "virus_container";

    private static final String SCAN_CONTAINER_KEY = "all_software_list";

    private static final String SCAN_CONTAINER_KEY_SCANVIRUS = "virus_code_list";

    private static final String SCAN_DAY_TIME = "scan_day_time";

    private static final String SCAN_MONTH_TIME = "scan_month_time";

    /**
     * Null or empty makes the next read parse the stored JSON again.
     */
    private static List<VirusBaseInfo> baseInfoList = null;

    private static DataContainer container = null;

    /**
     * Not synchronized itself; it is only reached from the synchronized methods. When the cached
     * container is gone, both caches are reset and the recursive call takes the creation branch,
     * so the recursion goes one level deep.
     */
    private static DataContainer getContainer(Context context) {
        if (container == null) {
            container = EMMSandboxUtil.getDataContainer(context.getApplicationContext(), SCAN_CONTAINER);
        } else if (!container.isExists()) {
            container = null;
            baseInfoList = null;
            return getContainer(context);
        }
        return container;
    }

    public static synchronized List<VirusBaseInfo> getVirusBaseInfoList(Context context) {
        // An empty cache is treated like a missing one and parsed again from the stored JSON.
        if (baseInfoList == null || baseInfoList.isEmpty()) {
            DataContainer container = getContainer(context);
            if (container != null) {
                String jsonStr = container.getString(SCAN_CONTAINER_KEY, "");
                if (!TextUtils.isEmpty(jsonStr)) {
                    Gson gson = new Gson();
                    baseInfoList = gson.fromJson(jsonStr, new TypeToken<ArrayList<VirusBaseInfo>>() {
                    }.getType());
                }
            }
        }
        // Keeps the return non-null when nothing is stored or the container is missing.
        if (baseInfoList == null) {
            baseInfoList = new ArrayList<VirusBaseInfo>();
        }
        // The field itself is returned, not a copy, so callers that change it change the cache;
        // insert and update rely on this before saving.
        return baseInfoList;
    }

    /**
     * Returns at most one item, the first whose package and feature code both match; code and pck
     * must not be null because equals is called on them.
     */
    public static synchronized List<VirusBaseInfo> selectVirusBaseInfoList(Context context, String code, String pck) {
        List<VirusBaseInfo> list = new ArrayList<>();
        if (baseInfoList == null || baseInfoList.isEmpty()) {
            DataContainer container = getContainer(context);
            if (container != null) {
                String jsonStr = container.getString(SCAN_CONTAINER_KEY, "");
                if (!TextUtils.isEmpty(jsonStr)) {
                    Gson gson = new Gson();
                    baseInfoList = gson.fromJson(jsonStr, new TypeToken<ArrayList<VirusBaseInfo>>() {
                    }.getType());
                }
            }
        }
        if (baseInfoList == null) {
            return list;
        } else {
            for (VirusBaseInfo mVirusBaseInfo : baseInfoList) {
                if (pck.equals(mVirusBaseInfo.getStrAppPackage()) && code.equals(mVirusBaseInfo.getStrFeatureCode())) {
                    list.add(mVirusBaseInfo);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * No duplicate check is made, so the same info added twice is stored twice. Returns false for
     * null input or when saving fails.
     */
    public static synchronized boolean insertVirusBaseInfoList(Context context, VirusBaseInfo virusBaseInfo) {
        boolean flag = false;
        if (virusBaseInfo != null) {
            baseInfoList = getVirusBaseInfoList(context);
            baseInfoList.add(virusBaseInfo);
            flag = saveVirusBaseInfoList(context, baseInfoList);
        }
        return flag;
    }

    public static synchronized boolean updateVirusBaseInfoList(Context context, VirusBaseInfo virusBaseInfo) {
        if (virusBaseInfo != null) {
            baseInfoList = getVirusBaseInfoList(context);
            for (int i = 0; i < baseInfoList.size(); i++) {
                VirusBaseInfo mVirusBaseInfo = baseInfoList.get(i);
                // Matching is by feature code alone, only the first match changes, and only its
                // virus type is copied over.
                if (mVirusBaseInfo.getStrFeatureCode().equals(virusBaseInfo.getStrFeatureCode())) {
                    mVirusBaseInfo.setiVirusType(virusBaseInfo.getiVirusType());
                    baseInfoList.set(i, mVirusBaseInfo);
                    break;
                }
            }

            // The list is saved even when no entry matched.
            return saveVirusBaseInfoList(context, baseInfoList);
        }
        return false;
    }

    /**
     * 保存病毒库数据
     *
     * @param context
     * @param baseInfoList
     * @return
     */
    public static synchronized boolean saveVirusBaseInfoList(Context context, List<VirusBaseInfo> baseInfoList) {
        if (baseInfoList != null) {
            // The cache is replaced before the write, so it holds the new list even if the
            // container is missing or the put fails.
            VirusDataUtil.baseInfoList = baseInfoList;
            DataContainer container = getContainer(context);
            if (container != null) {
                Gson gson = new Gson();
                return container.put(SCAN_CONTAINER_KEY, gson.toJson(baseInfoList));
            }
        }
        return false;
    }

    /**
     * 保存病毒特征码列表
     *
     * @param context
     * @return
     */
    public static synchronized boolean saveVirusCodeList(Context context, List<String> list) {
        DataContainer container = getContainer(context);
        if (container != null) {
            Gson gson = new Gson();
            return container.put(SCAN_CONTAINER_KEY_SCANVIRUS, gson.toJson(list));
        }
        return false;
    }

    /**
     * Unlike the virus info list this is not cached; each call parses a new list, which is empty
     * when nothing is stored.
     */
    public static synchronized List<String> getVirusCodeList(Context context) {
        List<String> list = null;
        DataContainer container = getContainer(context);
        if (container != null) {
            String str = container.getString(SCAN_CONTAINER_KEY_SCANVIRUS, "");
            if (!TextUtils.isEmpty(str)) {
                Gson gson = new Gson();
                list = gson.fromJson(str, new TypeToken<ArrayList<String>>() {
                }.getType());
            }
        }
        if (list == null) {
            list = new ArrayList<String>();
        }
        return list;
    }

    /**
     * 保存最后一次扫描时间
     *
     * @param context
     * @param time
     * @return
     */
    public static synchronized boolean saveScanDayTime(Context context, long time) {
        DataContainer container = getContainer(context);
        if (container != null) {
            return container.put(SCAN_DAY_TIME, time);
        }
        return false;
    }

    /**
     * Defaults to 0 when never saved, which isPassLimitDay reads as the epoch, so the first check
     * passes.
     */
    public static synchronized Long getScanDayTime(Context context) {
        DataContainer container = getContainer(context);
        if (container != null) {
            return container.getLong(SCAN_DAY_TIME, 0L);
        }
        return 0L;
    }

    /**
     * 保存最后一次扫描时间
     *
     * @param context
     * @param time
     * @return
     */
    public static synchronized boolean saveScanMonthTime(Context context, long time) {
        DataContainer container = getContainer(context);
        if (container != null) {
            return container.put(SCAN_MONTH_TIME, time);
        }
        return false;
    }

    public static synchronized Long getScanMonthTime(Context context) {
        DataContainer container = getContainer(context);
        if (container != null) {
            return container.getLong(SCAN_MONTH_TIME, 0L);
        }
        return 0L;
    }

    /**
     * 距上次按天扫描是否已满一天
     *
     * @param context
     * @return
     */
    public static synchronized boolean isPassLimitDay(Context context) {
        // Counts calendar days, not 24-hour spans: a scan saved at 23:50 and checked at 00:10 the
        // next day truncates both times to midnight, the gap is 1, and this returns true.
        long day = getScanDayTime(context);
        Date end = new Date(day);
        Date start = new Date();
        int resultDay = getGapCount(end, start);
        return resultDay >= 1 ? true : false;
    }

    /**
     * 距上次按月扫描是否已满30天
     *
     * @param context
     * @return
     */
    public static synchronized boolean isPassLimitMonth(Context context) {
        // Uses the same day counting with a 30-day threshold; a time that was never saved reads as
        // 0 and so counts as passed.
        long day = getScanMonthTime(context);
        Date end = new Date(day);
        Date start = new Date();
        int resultDay = getGapCount(end, start);
        return resultDay >= 30 ? true : false;
    }

    /**
     * Both dates are truncated to local midnight, then the difference is divided by one day in
     * milliseconds and rounded, so a 23-hour or 25-hour day around a daylight saving change still
     * counts as 1. The result is negative when startDate is later than endDate.
     */
    public static int getGapCount(Date startDate, Date endDate) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);
        return (int) Math.round((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000D

                * 60 * 60 * 24));
    }

    /**
     * 清空数据
     *
     * @param context
     */
    public static synchronized void clearAll(Context context) {
        // If the container cannot be obtained, the cached list is left as it is.
        DataContainer container = getContainer(context);
        if (container != null) {
            container.clear();
            baseInfoList = null;
        }
    }
}
