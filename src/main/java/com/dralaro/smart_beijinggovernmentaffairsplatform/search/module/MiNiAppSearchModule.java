/*
 * Filters a caller-supplied list of mini-app FunctionItems by name and launches the chosen one.
 * search scans the list on every call and matches on appName. A tap marks the item as opened from
 * search, reads the access token from the "config" preferences and hands both to
 * StartSmallprogramUtil.dealApp.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.search.SearchableModule;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.utils.StartSmallprogramUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder.MiniAppViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MiNiAppSearchModule extends SearchableModule<FunctionItem, MiniAppViewHolder> {

    /**
     * Kept as the reference passed in and scanned again on every search, so changes the caller
     * makes to the list appear in later results.
     */
    private List<FunctionItem> apps;
    private boolean expandable;

    public MiNiAppSearchModule(List<FunctionItem> apps, boolean expandable) {
        this.apps = apps;
        this.expandable = expandable;
    }

    @Override
    public MiniAppViewHolder onCreateViewHolder(Fragment fragment, ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.contact_item_miniapp, parent, false);
        return new MiniAppViewHolder(fragment, itemView);
    }

    @Override
    public void onBind(Fragment fragment, MiniAppViewHolder holder, FunctionItem app) {
        holder.onBind(app);
    }

    @Override
    public void onClick(Fragment fragment, MiniAppViewHolder holder, View itemView, FunctionItem miniAppInfo) {
        SharedPreferences sp = fragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        // Null when no token is stored; it is passed to dealApp as it is.
        String token = sp.getString("access_token", null);

        // Sets the launch entrance on the same FunctionItem object that is held in apps.
        miniAppInfo.operationEntrance="搜索";
        StartSmallprogramUtil.getInstance().dealApp(fragment.getActivity(),token,null, miniAppInfo);

    }

    @Override
    public boolean expandable() {
        return expandable;
    }

    @Override
    public List<FunctionItem> search(String text) {
        List<FunctionItem> functionItems = new ArrayList<>();
        for (FunctionItem app : apps) {
            // Case-sensitive substring match on the name. For example, "Map" matches "Maps" but
            // not "map". Empty text returns every app in list order.
            if (app.appName.contains(text)) {
                functionItems.add(app);
            }
        }
        return functionItems;
    }

    @Override
    public String category() {
        return "小程序";
    }

    @Override
    public int priority() {
        return 80;
    }

    @Override
    public int getViewType(FunctionItem appInfo) {
        return R.layout.contact_item_miniapp;
    }
}
