/*
 * Persists policy JSON for the virtual space as plain files in one directory, and later picks the
 * watermark that applies to a package. Each save method overwrites one fixed file, and the
 * matching get method reads it back, rejoining its lines with "\r\n". getWatermark combines the
 * stored policy list with the stored watermark list. It narrows the policies by group id, level,
 * schedule and package, prefers a non-"1" group, and then picks the watermark carrying that
 * policy's id. getWatermarkStr serialises the result to JSON.
 */
package com.lanretia.secure.policy.util;

import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.util.VirtualAppContants;
import com.lanretia.log.DebugLogger;
import com.lanretia.secure.policy.entity.SecpolicyBean.SecpolicylistEntity;
import com.lanretia.watermark.EMMWatermark;
import com.lanretia.watermark.entity.Watermark;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟空间安全策略信息工具类
 */
public class EMMVAPolicyUtil {

    /**
     * Shared by every save and get method: each file name is resolved against this directory, and
     * the save methods create it when it is missing.
     */
    public static final String sDirPath = VirtualAppContants.VP_STORAGE_ROOT_PATH + File.separator + "policy";

    /**
     * 存储水印策略信息
     */
    public static void saveWatermarkPolicy(String json) {
        // Empty input returns early, so an existing file is left untouched rather than truncated.
        if(TextUtils.isEmpty(json)){
            return;
        }
        String filename = "watermarkPolicy.txt";
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            File file = new File(sDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String filePath = sDirPath + File.separator + filename;
            // append=false truncates the file, so each save replaces the whole previous content.
            fw = new FileWriter(filePath, false);
            bw = new BufferedWriter(fw);
            bw.write(json);
            // This explicit close flushes the buffered text. The finally block closes both again
            // through closeQuietly, which also covers the case where write threw before reaching
            // here.
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
            DebugLogger.log(Log.DEBUG, "EMMVAPolicyUtil", "存储虚拟空间策略失败：" + e.toString());
        } finally {
            closeQuietly(bw);
            closeQuietly(fw);
        }
    }

    /**
     * 存储水印列表信息
     */
    public static void saveWatermarkList(String json) {
        if(TextUtils.isEmpty(json)){
            return;
        }
        // Same overwrite scheme as saveWatermarkPolicy; getWatermarkList reads this file back.
        String filename = "watermarkList.txt";
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            File file = new File(sDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String filePath = sDirPath + File.separator + filename;
            fw = new FileWriter(filePath, false);
            bw = new BufferedWriter(fw);
            bw.write(json);
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
            DebugLogger.log(Log.DEBUG, "EMMVAPolicyUtil", "存储虚拟空间策略失败：" + e.toString());
        } finally {
            closeQuietly(bw);
            closeQuietly(fw);
        }
    }

    /**
     * 存储剪贴板信息
     */
    public static void saveCopy(String json) {
        if(TextUtils.isEmpty(json)){
            return;
        }
        // Same overwrite scheme, written to copy.txt under sDirPath.
        String filename = "copy.txt";
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            File file = new File(sDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String filePath = sDirPath + File.separator + filename;
            fw = new FileWriter(filePath, false);
            bw = new BufferedWriter(fw);
            bw.write(json);
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
            DebugLogger.log(Log.DEBUG, "EMMVAPolicyUtil", "存储虚拟空间策略失败：" + e.toString());
        } finally {
            closeQuietly(bw);
            closeQuietly(fw);
        }
    }

    /**
     * 存储控制信息
     */
    public static void saveControl(String json) {
        if(TextUtils.isEmpty(json)){
            return;
        }
        // Same overwrite scheme; getControl returns this file's text unparsed.
        String filename = "control.txt";
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            File file = new File(sDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String filePath = sDirPath + File.separator + filename;
            fw = new FileWriter(filePath, false);
            bw = new BufferedWriter(fw);
            bw.write(json);
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
            DebugLogger.log(Log.DEBUG, "EMMVAPolicyUtil", "存储虚拟空间策略失败：" + e.toString());
        } finally {
            closeQuietly(bw);
            closeQuietly(fw);
        }
    }

    /**
     * 获取水印策略信息
     */
    public static List<SecpolicylistEntity> getWatermarkPolicy() {
        StringBuffer sb = new StringBuffer();
        String filename = "watermarkPolicy.txt";
        File file = new File(sDirPath + File.separator + filename);
        if (file.exists()) {
            // 读取数据
            FileInputStream fis = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            String str = null;
            int i = 0;
            try {
                fis = new FileInputStream(file);
                isr = new InputStreamReader(fis);
                br = new BufferedReader(isr);
                // Lines are rejoined with "\r\n" between them, so a file holding "a\nb\n" reads as
                // "a\r\nb", and the trailing line break is dropped.
                while ((str = br.readLine()) != null) {
                    if (i != 0) {
                        sb.append("\r\n" + str);
                    } else {
                        sb.append(str);
                    }
                    i++;
                }
                br.close();
                fis.close();

            } catch (IOException e) {
                // A read error keeps whatever lines were gathered so far, which may then fail to
                // parse below.
                e.printStackTrace();
            } finally {
                closeQuietly(br);
                closeQuietly(fis);
            }
        }
        String json = sb.toString();
        // 格式化json，分发策略
        List<SecpolicylistEntity> mList = new ArrayList<>();
        // A missing, empty or unreadable file yields an empty, non-null list.
        if(TextUtils.isEmpty(json)){
            return mList;
        }
        Gson gson = new Gson();
        try {
            // The text is first parsed as a JSON array of policies, which
            // EMMPolicyDataUtil.filterPolicy then filters.
            mList = gson.fromJson(json, new TypeToken<List<SecpolicylistEntity>>() {
            }.getType());
            mList = EMMPolicyDataUtil.filterPolicy(mList);
        } catch (Exception e) {
            e.printStackTrace();
            // If the array parse or the filter throws, for example when the file holds a single
            // JSON object, the text is parsed as one policy and wrapped in a one-element list. If
            // that also throws, mList stays the empty list created just before.
            try {
                DebugLogger.log(Log.DEBUG,"EMMPolicyDataUtil",e.getMessage() + "json:" + json);
                mList  = new ArrayList<>();
                SecpolicylistEntity policy = gson.fromJson(json, new TypeToken<SecpolicylistEntity>() {
                }.getType());
                mList.add(policy);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return mList;
    }

    /**
     * 获取水印列表信息
     */
    public static List<Watermark> getWatermarkList() {
        StringBuffer sb = new StringBuffer();
        String filename = "watermarkList.txt";
        File file = new File(sDirPath + File.separator + filename);
        if (file.exists()) {
            // 读取数据
            FileInputStream fis = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            String str = null;
            int i = 0;
            try {
                fis = new FileInputStream(file);
                isr = new InputStreamReader(fis);
                br = new BufferedReader(isr);
                while ((str = br.readLine()) != null) {
                    if (i != 0) {
                        sb.append("\r\n" + str);
                    } else {
                        sb.append(str);
                    }
                    i++;
                }
                br.close();
                fis.close();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(br);
                closeQuietly(fis);
            }
        }
        // 格式化json
        String json = sb.toString();
        Log.i("emmplugin", "getWatermarkList json:" + json);
        List<Watermark> mList = null;
        if(!TextUtils.isEmpty(json)){
            // EMMWatermark.formaterWatermarkList does the parsing. A null result from it is
            // replaced below, as is a missing file, so this method always returns a non-null list.
            mList = EMMWatermark.formaterWatermarkList(json);
        }
        if(mList == null){
            mList = new ArrayList<>();
        }
        return mList;
    }

    /**
     * 获取控制信息
     */
    public static String getControl() {
        StringBuffer sb = new StringBuffer();
        String filename = "control.txt";
        File file = new File(sDirPath + File.separator + filename);
        if (file.exists()) {
            // 读取数据
            FileInputStream fis = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            String str = null;
            int i = 0;
            try {
                fis = new FileInputStream(file);
                isr = new InputStreamReader(fis);
                br = new BufferedReader(isr);
                while ((str = br.readLine()) != null) {
                    if (i != 0) {
                        sb.append("\r\n" + str);
                    } else {
                        sb.append(str);
                    }
                    i++;
                }
                br.close();
                fis.close();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(br);
                closeQuietly(fis);
            }
        }
        // Returns "" when the file is missing; otherwise it returns the raw joined text.
        return sb.toString();
    }

    /**
     * 获取当前应用水印信息
     */
    public static Watermark getWatermark(String packageName){
        if(TextUtils.isEmpty(packageName)){
            return null;
        }
        // Both files are read from disk on every call; if either list is empty, no watermark
        // applies.
        List<SecpolicylistEntity> securityPolicy = getWatermarkPolicy();
        List<Watermark> watermarkList = getWatermarkList();
        if(watermarkList == null || watermarkList.isEmpty() || securityPolicy == null || securityPolicy.isEmpty()){
            return null;
        }
        // tempList collects candidate policies in file order. policyTemp is the last accepted
        // candidate, and each new entry is compared only with it, not with all earlier ones.
        List<SecpolicylistEntity> tempList = new ArrayList<>();
        SecpolicylistEntity policyTemp = null;
        for (SecpolicylistEntity temp : securityPolicy) {
            if(policyTemp != null){
                // When the last accepted policy has group "1", a later group-"1" policy is skipped
                // if its level is higher, or if the levels tie and the schedule test fails. A
                // policy outside group "1" bypasses this test and goes straight to the matching
                // below.
                if(TextUtils.equals("1",policyTemp.uidappgroupid)){
                    if(TextUtils.equals("1",temp.uidappgroupid)){
                        int level1 = Integer.valueOf(policyTemp.isecpolicylevel);// 原始策略等级
                        int newPolicylevel = Integer.valueOf(temp.isecpolicylevel);// 在去判断的新策略等级
                        if(newPolicylevel > level1){
                            continue;
                        }else if(newPolicylevel == level1){//策略等级一样，判断时间计划
                            // A null or empty secpolicyinfo throws inside the try and leaves the
                            // default "1".
                            String scheduleid1 = "1";
                            try {
                                scheduleid1 = policyTemp.secpolicyinfo.get(0).uidscheduleid;
                            }catch (Exception e){

                            }
                            String scheduleid2 = "1";
                            try {
                                scheduleid2 = temp.secpolicyinfo.get(0).uidscheduleid;
                            }catch (Exception e){

                            }
                            // Worked examples with equal levels: earlier "1" and new "s2" keeps
                            // the new policy. Earlier "s1" skips it whatever the new schedule is.
                            // Earlier "1" and new "1" also skips it.
                            if(!"1".equals(scheduleid1) || "1".equals(scheduleid2)){
                                continue;
                            }
                        }
                    }
                }else{
                    // Once a policy outside group "1" has been accepted, every later group-"1"
                    // policy is skipped. Other policies face the same level and schedule test,
                    // with null-checked defaults of "1".
                    if(TextUtils.equals("1",temp.uidappgroupid)){
                        continue;
                    }
                    int level1 = Integer.valueOf(policyTemp.isecpolicylevel);// 原始策略等级
                    int newPolicylevel = Integer.valueOf(temp.isecpolicylevel);// 在去判断的新策略等级
                    Log.e("EMMVAPolicyUtil", "getWatermark: 415 " + newPolicylevel + "   " + level1);
                    // Lower level numbers win: with an accepted level of 2, a new level 3 is
                    // skipped, while a new level 1 goes on to the package matching.
                    if(newPolicylevel > level1){
                        continue;
                    }else if(newPolicylevel == level1){//策略等级一样，判断时间计划
                        String groupid1 = (policyTemp.secpolicyinfo != null && !policyTemp.secpolicyinfo.isEmpty()) ? policyTemp.secpolicyinfo.get(0).uidscheduleid : "1";
                        String groupid2 = (temp.secpolicyinfo != null && !temp.secpolicyinfo.isEmpty()) ? temp.secpolicyinfo.get(0).uidscheduleid : "1";
                        if(!"1".equals(groupid1) || "1".equals(groupid2)){
                            continue;
                        }
                    }
                }
            }
            // A group-"1" policy is always a candidate. A policy without a package list is a
            // candidate only when its group id is empty. Otherwise appsPackagename must contain
            // packageName.
            if(TextUtils.equals("1",temp.uidappgroupid)){
                tempList.add(temp);
            }else if(temp.appsPackagename == null || temp.appsPackagename.isEmpty()){
                if(!TextUtils.isEmpty(temp.uidappgroupid)){
                    continue;
                }
                tempList.add(temp);
            }else{
                if(!temp.appsPackagename.contains(packageName)){
                    continue;
                }
                tempList.add(temp);
            }
            // Only accepted candidates become the reference for the next comparison; skipped ones
            // leave policyTemp unchanged.
            policyTemp = temp;
        }
        boolean isAllNoPolicyid = true;
        boolean isNeedWatermark = false;
        SecpolicylistEntity policy = null;
        if(tempList.size() > 0) {
            isNeedWatermark = true;
            // The first candidate in list order whose group id is not "1" wins. If every candidate
            // is in group "1", the first candidate is used.
            for (SecpolicylistEntity temp : tempList) {
                if(!TextUtils.equals("1",temp.uidappgroupid)){// 选择分组策略
                    policy = temp;
                    break;
                }
            }
            if(policy == null){
                policy = tempList.get(0);
            }
        }
        Log.i("emmplugin", "getWatermark tempList size:" + tempList.size() + ",isNeedWatermark:" + isNeedWatermark + ",uidsecpolicyid:" + (policy != null?policy.uidsecpolicyid:""));
        if(isNeedWatermark){
            Watermark watermarkInfo = null;
            // The chosen watermark is the one whose policy id equals policy.uidsecpolicyid, and a
            // watermark with a null id is compared as "". When none matches, the first watermark
            // in the list is returned instead.
            for (Watermark  temp: watermarkList) {
                if(temp != null && policy != null && policy.uidsecpolicyid.equals(temp.getUidsecpolicyid() != null ? temp.getUidsecpolicyid() : "")){
                    isAllNoPolicyid = false;
                    watermarkInfo = temp;
                    break;
                }
            }
            Log.i("emmplugin", "getWatermark isAllNoPolicyid:" + isAllNoPolicyid);
            if(isAllNoPolicyid){
                watermarkInfo = watermarkList.get(0);
            }
            return watermarkInfo;
        }else{
            return null;
        }
    }

    /**
     * 获取当前应用水印信息
     */
    public static String getWatermarkStr(String packageName){
        // Returns "" when no watermark applies or Gson serialisation throws; otherwise it returns
        // the watermark as JSON.
        Watermark watermarkInfo = getWatermark(packageName);
        if(watermarkInfo != null) {
            try {
                return new Gson().toJson(watermarkInfo);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Accepts null and logs an IOException instead of rethrowing it, so the finally blocks above
     * do not throw from closing.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
