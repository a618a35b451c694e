/*
 * Wraps a chat ChannelInfo with the state a sorted, grouped, checkable list needs: a sort key, a
 * one-character category header, a show-header flag and checked/checkable flags. fromChanneInfo
 * derives the sort key and category from the pinyin of the channel name. fromChanneInfos converts
 * a whole list, sorts it by that key and flags the first item of each category run, so a list view
 * can draw one header per run.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import android.text.TextUtils;

import cn.brimetec.chat.kit.utils.PinyinUtils;
import cn.wildfirechat.model.ChannelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UIChanneInfo {
    /**
     * Starts as "" so an item built from an empty name still has a non-null category.
     */
    private String category = "";
    private String sortName;
    private boolean showCategory;
    private boolean isChecked;
    /**
     * Items can be checked unless a caller turns this off.
     */
    private boolean isCheckable = true;

    private ChannelInfo channelInfo;

    public UIChanneInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setShowCategory(boolean showCategory) {
        this.showCategory = showCategory;
    }

    public String getCategory() {
        return category;
    }

    public boolean isShowCategory() {
        return showCategory;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isCheckable() {
        return isCheckable;
    }

    public void setCheckable(boolean checkable) {
        isCheckable = checkable;
    }

    public static UIChanneInfo fromChanneInfo(ChannelInfo channelInfo) {
        UIChanneInfo uiChanneInfo = new UIChanneInfo(channelInfo);
        // A null or empty name gets sort key "", which sorts ahead of every non-empty key, and
        // keeps the default "" category.
        if (TextUtils.isEmpty(channelInfo.name)) {
            uiChanneInfo.setSortName("");
            return uiChanneInfo;
        }

        String name = PinyinUtils.getPinyin(channelInfo.name);
        String category;
        // Only the upper-cased first pinyin character decides the category, so "beijing" files
        // under "B".
        char c = name.toUpperCase().charAt(0);
        if (c >= 'A' && c <= 'Z') {
            category = c + "";
            uiChanneInfo.setSortName(name);
        } else {
            // '{' comes right after 'z' in char order, so non-letter names sort after all lettered
            // ones even when compared ignoring case; pinyin "3hao" becomes "{3hao" under "#".
            uiChanneInfo.setSortName("{" + name);
            category = "#";
        }
        uiChanneInfo.setCategory(category);
        return uiChanneInfo;
    }

    public static List<UIChanneInfo> fromChanneInfos(List<ChannelInfo> channelInfos) {
        if (channelInfos != null) {
            List<UIChanneInfo> uiChanneInfos = new ArrayList<>(channelInfos.size());
            for (ChannelInfo channelInfo : channelInfos) {
                uiChanneInfos.add(UIChanneInfo.fromChanneInfo(channelInfo));
            }
            Collections.sort(uiChanneInfos, (o1, o2) -> o1.getSortName().compareToIgnoreCase(o2.getSortName()));
            String lastCategory = null;
            for (UIChanneInfo uiChanneInfo : uiChanneInfos) {
                String category = uiChanneInfo.getCategory();
                // Marks a header only where the category changes; sorted categories A, A, B give
                // flags true, false, true.
                if (lastCategory == null || !lastCategory.equals(category)) {
                    uiChanneInfo.setShowCategory(true);
                }
                lastCategory = category;
            }
            return uiChanneInfos;
        }
        // A null input list yields null, not an empty list.
        return null;
    }
}
