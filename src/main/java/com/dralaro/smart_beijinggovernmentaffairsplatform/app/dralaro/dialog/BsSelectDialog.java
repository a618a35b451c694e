/*
 * Single-choice list dialogs built on AlertDialog. Each public method turns a list of one bean
 * type into display names and hands them to show. When a row is tapped, show reports the caller's
 * groupPosition together with that row's index. The index matches the source list because names
 * are added in list order.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.BuildNoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DictionaryBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.OfficeAreaBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RankBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表: 显示各项名称, 选中后回调 onBsSelect(分组, 选中项的下标)
 */
public class BsSelectDialog {

    /**
     * groupPosition is passed through untouched so one callback can tell which field a choice
     * belongs to; childPosition is the tapped row's index.
     */
    public interface BsSelectIF {
        void onBsSelect(int groupPosition, int childPosition);
    }

    /**
     * Fixed at construction and used by every dialog this object shows.
     */
    private final BsSelectIF bsSelectIF;

    public BsSelectDialog(BsSelectIF bsSelectIF) {
        this.bsSelectIF = bsSelectIF;
    }

    /**
     * Must run on a thread with a looper and a context that can show a window, as AlertDialog
     * requires.
     */
    private void show(Context context, int groupPosition, String title, List<String> names) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names.toArray(new String[0]), (dialog, which) -> bsSelectIF.onBsSelect(groupPosition, which))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Rows show getLabel(); the other three methods differ only in which getter supplies the row
     * text.
     */
    public void showPopuWindow_DictListData(Context context, int groupPosition, String title, List<DictionaryBean> list) {
        List<String> names = new ArrayList<>();
        for (DictionaryBean b : list) names.add(b.getLabel());
        show(context, groupPosition, title, names);
    }

    /**
     * Uses getDictionaryName() per entry, in list order; an empty list shows a dialog with only
     * the title and the cancel button.
     */
    public void showPopuWindow_OfficeAreaList(Context context, int groupPosition, String title, List<OfficeAreaBean.Data> list) {
        List<String> names = new ArrayList<>();
        for (OfficeAreaBean.Data b : list) names.add(b.getDictionaryName());
        show(context, groupPosition, title, names);
    }

    public void showPopuWindow_BuildNoList(Context context, int groupPosition, String title, List<BuildNoBean.Data> list) {
        List<String> names = new ArrayList<>();
        for (BuildNoBean.Data b : list) names.add(b.getDictionaryName());
        show(context, groupPosition, title, names);
    }

    public void showPopuWindow_RankList(Context context, int groupPosition, String title, List<RankBean.Data> list) {
        List<String> names = new ArrayList<>();
        for (RankBean.Data b : list) names.add(b.getDictionaryName());
        show(context, groupPosition, title, names);
    }
}
