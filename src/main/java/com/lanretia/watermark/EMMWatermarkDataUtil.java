/*
 * Stores watermark settings in one shared container under two keys, one serialized watermark and
 * one serialized list, converting each through EMMWatermark's formaterWatermark and
 * formaterWatermarkList helpers. getInstance creates one shared instance and reopens the container
 * if it was not obtained earlier. Every accessor checks the container first and returns false,
 * null or an empty list without it. getWatermarkList falls back to the single-watermark key, and
 * clearById edits both keys.
 */
package com.lanretia.watermark;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.container.SharedPreFile;
import com.lanretia.watermark.entity.Watermark;

import java.util.ArrayList;
import java.util.List;

public class EMMWatermarkDataUtil {

    private static final String CONTAINER = "watermark_container";
    private static final String WATERMARK = "watermark";
    private static final String WATERMARK_LIST ="watermark_list";
    private static volatile EMMWatermarkDataUtil mInstance;
    /**
     * Static and shared by the one instance; it stays null if the container could not be obtained,
     * so each method tests it before use.
     */
    private static volatile SharedPreFile mSharePreFile;

    private EMMWatermarkDataUtil(Context context) {
        mSharePreFile = EMMInternalUtil.getShareFileContainer(context.getApplicationContext(), CONTAINER);
    }

    /**
     * Double-checked creation: the volatile field lets a thread that sees a non-null instance skip
     * the lock, and the second check inside the lock keeps two racing callers from both
     * constructing.
     */
    public static EMMWatermarkDataUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (EMMWatermarkUtil.class) {
                if (mInstance == null) {
                    mInstance = new EMMWatermarkDataUtil(context);
                }
            }
        }else {
            // The instance exists but the container could not be opened before; try again
            if (mSharePreFile == null){
                mSharePreFile = EMMInternalUtil.getShareFileContainer(context.getApplicationContext(),
                        CONTAINER);
            }
        }
        return mInstance;
    }

    public  Watermark getWatermark() {
        if (mSharePreFile != null){
            String watermarkString = mSharePreFile.getString(WATERMARK,"");
            Log.i("emmplugin", "getWatermark: watermark :"+watermarkString);
            if (!TextUtils.isEmpty(watermarkString)){
                return EMMWatermark.formaterWatermark(watermarkString);
            }
        }
        return null;
    }

    public  boolean setWatermark(Watermark watermark) {
        if (mSharePreFile != null) {
            if(watermark == null){
                // A null watermark is stored as the empty string, which getWatermark then reads
                // back as null.
                return mSharePreFile.edit().putString(WATERMARK, "");
            }else{
                return mSharePreFile.edit().putString(WATERMARK, EMMWatermark.formaterWatermark(watermark));
            }
        }
        return false;
    }

    public boolean setWatermarkList(List<Watermark> watermarkList){
        if (mSharePreFile != null) {
            // A null or empty list is written as the empty string, which makes getWatermarkList
            // fall back to the single-watermark key.
            if(watermarkList != null && !watermarkList.isEmpty()){
                return mSharePreFile.edit().putString(WATERMARK_LIST, EMMWatermark.formaterWatermarkList(watermarkList));
            }else{
                return mSharePreFile.edit().putString(WATERMARK_LIST, "");
            }
        }
        return false;
    }

    public List<Watermark> getWatermarkList(){
        List<Watermark> watermarkList = null;
        if (mSharePreFile != null) {
            String watermarkListJson = mSharePreFile.getString(WATERMARK_LIST,"");
            Log.i("emmplugin", "getWatermarkList json:"+watermarkListJson);
            if (!TextUtils.isEmpty(watermarkListJson)) {
                watermarkList = EMMWatermark.formaterWatermarkList(watermarkListJson);
            }else {
                // No stored list: fall back to the single stored watermark
                String watermarkString = mSharePreFile.getString(WATERMARK, "");
                Log.i("emmplugin", "getWatermarkList WATERMARK json:"+watermarkString);
                if (!TextUtils.isEmpty(watermarkString)) {
                    Watermark watermark = EMMWatermark.formaterWatermark(watermarkString);
                    if(watermark != null){
                        watermarkList = new ArrayList<>();
                        watermarkList.add(watermark);
                    }
                }
            }
        }
        // Never returns null; callers get an empty list when the container is missing or nothing
        // parses.
        if(watermarkList == null){
            watermarkList = new ArrayList<>();
        }
        return watermarkList;
    }

    public boolean clear(){
        if(mSharePreFile != null){
            return mSharePreFile.edit().clear();
        }
        return false;
    }

    public boolean clearById(String watermarkId) {
        if(mSharePreFile != null){
            List<Watermark> watermarkList = getWatermarkList();
            Watermark watermark = getWatermark();
            // TextUtils.equals treats two nulls as equal, so a null id clears a stored watermark
            // whose id is also null.
            if(watermark != null && TextUtils.equals(watermark.getUidsecpolicyid(),watermarkId)){
                mSharePreFile.edit().putString(WATERMARK, "");
            }
            // This may be the fallback list built from the single key. For example, a stored list
            // is empty, the single watermark has id "A", and clearById("A") is called: the single
            // key is blanked, "A" is removed, and the now empty list is written as "". If the list
            // is empty, the method returns false even when the single key was cleared.
            if(watermarkList != null && !watermarkList.isEmpty() && !TextUtils.isEmpty(watermarkId)){
                for (int i = 0, size = watermarkList.size(); i < size; i++) {
                    // Only the first match is removed; the break also stops the loop, whose bound
                    // was fixed at the original size, from indexing past the shortened list.
                    if(watermarkId.equals(watermarkList.get(i).getUidsecpolicyid())){
                        watermarkList.remove(i);
                        break;
                    }
                }
                return setWatermarkList(watermarkList);
            }
        }
        return false;
    }

}
