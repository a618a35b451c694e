/*
 * Turns the policy's watermark entries into Watermark objects and stores the whole list. With
 * entries present, it sets the first as current and draws it on the top activity; otherwise it
 * clears the stored data and removes the view. Nothing is reported, and check always returns
 * false.
 */
package com.lanretia.secure.policy.task;

import android.app.Activity;
import android.content.Context;

import com.lanretia.base.util.EMMActivityManagerUtil;
import com.lanretia.secure.policy.EMMPolicyTaskManager;
import com.lanretia.secure.policy.entity.BasicPolicyTask;
import com.lanretia.secure.policy.entity.SecpolicyBean;
import com.lanretia.watermark.EMMWatermarkDataUtil;
import com.lanretia.watermark.EMMWatermarkUtil;
import com.lanretia.watermark.entity.Watermark;

import java.util.ArrayList;
import java.util.List;

/**
 * 水印策略：保存生效的水印（第一条为当前水印）并更新当前页面；没有生效的水印时清除
 */
public class WatermarkTask extends BasicPolicyTask {
    /**
     * May be null, which is handled the same as an empty list.
     */
    private final List<SecpolicyBean.SecpolicylistEntity.WatermarkEntity> entities;

    public WatermarkTask(Context context, EMMPolicyTaskManager manager, SecpolicyBean.SecpolicylistEntity.MobilesecuritycheckitemEntity data,
                         List<SecpolicyBean.SecpolicylistEntity.WatermarkEntity> entities) {
        super(context, manager, data);
        this.entities = entities;
    }

    @Override
    public boolean check() {
        List<Watermark> watermarks = new ArrayList<>();
        for (int i = 0; entities != null && i < entities.size(); i++) {
            watermarks.add(toWatermark(entities.get(i)));
        }
        EMMWatermarkDataUtil data = EMMWatermarkDataUtil.getInstance(mContext);
        // The list is stored even when empty, before clear runs in the empty case.
        data.setWatermarkList(watermarks);
        // Only the top activity is updated here; with no activity in front, only the stored data
        // changes.
        Activity top = EMMActivityManagerUtil.getInstance().getTopActivity();
        if (watermarks.isEmpty()) {
            data.clear();
            if (top != null) {
                EMMWatermarkUtil.getInstance().cleanWaterView(top);
            }
        } else {
            // List order decides which watermark is current: the first entry wins.
            data.setWatermark(watermarks.get(0));
            if (top != null) {
                EMMWatermarkUtil.getInstance().createWatermark(top);
            }
        }
        return false;
    }

    private static Watermark toWatermark(SecpolicyBean.SecpolicylistEntity.WatermarkEntity e) {
        Watermark w = new Watermark();
        w.setUidsecpolicyid(e.uidsecpolicyid);
        w.setStrContentPattern(e.strcontentpattern);
        w.setStrColor(e.strcolor);
        w.setStrFontFaceName(e.strfontfacename);
        // Numeric fields arrive as strings and are each parsed, so "35" gives 35.
        w.setiWatermarkTransparent(toInt(e.iwatermarktransparent));
        w.setiShowMode(toInt(e.ishowmode));
        w.setiXStart(toInt(e.ixstart));
        w.setiYStart(toInt(e.iystart));
        w.setiWidth(toInt(e.iwidth));
        w.setiHeight(toInt(e.iheight));
        w.setiFontStyle(toInt(e.ifontstyle));
        w.setiFontSize(toInt(e.ifontsize));
        w.setiLineSpacing(toInt(e.ilinespacing));
        w.setiColumnSpacing(toInt(e.icolumnspacing));
        return w;
    }

    /**
     * Null, blank or non-numeric input such as "12px" gives 0 instead of failing the whole
     * conversion.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
