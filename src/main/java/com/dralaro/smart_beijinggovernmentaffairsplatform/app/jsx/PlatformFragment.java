/*
 * Shows the workbench of apps for the user's selected tenant (corp), grouped into sections, and
 * opens an app when it is tapped. onCreateView starts a chain of requests. getUserSettingCorp
 * restores the saved tenant, then getCorp fetches the tenant list and picks the saved or main
 * tenant. initAllData then loads that tenant's apps, and getLoctionData filters them by the user's
 * cached selection. appType then fills appTypeModels and appTypes, which PlatformAdapter renders
 * as one five-column grid per section. A tap logs an analytics event and requests the app URL,
 * then starts an installed app, the web view or a WeChat mini program. Switching tenant or
 * receiving a ConfigInfo event on EventBus rebuilds the list.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.wildfirechat.remote.ChatManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetCorprationListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.UserSettingGetAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.UserSettingSaveAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.CorpBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.UserSettingInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.SelectListDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ACache;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.AppChannelUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.LinearLayoutBaseAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.MyLinearLayoutForListView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.ConfigInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.http.GetAppUrlAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.http.GetApplicationsAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.views.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 平台
 */
public class PlatformFragment extends Fragment implements OnRefreshListener, View.OnClickListener {
    /**
     * Holds one child view per entry of appTypes, each built by PlatformAdapter.getView.
     */
    private MyLinearLayoutForListView ll_content;
    private PlatformAdapter adapter;
    private TextView tv_title;
    private LinearLayout ll_title;
    private SelectListDialog selectListDialog;
    private ImageView iv_arrow;
    /**
     * The arrow rotates one way when the tenant dialog opens (onClick) and back when it closes
     * (selectIF.onDismissListener).
     */
    private Animation down2upRotate, up2downRotate;
    private View view_bg;
    private SmartRefreshLayout refreshLayout;
    /**
     * The current tenant. It is first parsed from the saved user setting, then confirmed or
     * replaced in getCorp and selectIF.item. Its corpId keys the app request and the local
     * selection cache.
     */
    private CorpBean corpBean;
    /**
     * Read once from the "config" preferences. It is sent with a "Bearer " prefix to the
     * user-setting and tenant APIs, and passed as is to the app APIs.
     */
    private String access_token;
    private String userId;
    /**
     * Full app list for the current tenant. An empty list is the signal for initAllData to fetch
     * again rather than reuse it.
     */
    private List<FunctionItem> allData;
    /**
     * Names of every entry in allData; delApp uses it to drop cached selections whose app no
     * longer exists.
     */
    private List<String> allAppNames;

    /**
     * key 应用类型名称(办公服务、生活服务、社区服务)
     * values 应用数据
     */
    private Map<String, List<FunctionItem>> appTypeModels;
    /**
     * Section names in display order. The adapter holds this same list object, so it is cleared
     * and refilled in place, never reassigned.
     */
    private List<String> appTypes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_platform, container, false);
        // onCreateView can run again for the same fragment while the earlier registration lasts
        // until onDestroy, and EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ll_title = view.findViewById(R.id.ll_title);
        ll_title.setOnClickListener(this);
        tv_title = view.findViewById(R.id.tv_title);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        //这是LinearLayout地队上的一个view，popwindow消失的时候消失
        view_bg = view.findViewById(R.id.view_bg);

        refreshLayout = view.findViewById(R.id.smart_refresh);
        refreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is used; all apps arrive in a single request, so there is nothing
        // to page in.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setOnRefreshListener(this);

        ll_content = view.findViewById(R.id.ll_content);

        view.findViewById(R.id.tv_bianJi).setOnClickListener(bianJiOnClick);
        view.findViewById(R.id.iv_hot).setOnClickListener(hot);

        //0-私有；1-只读；2-读写
        access_token = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getString("access_token", null);

        allData = new ArrayList<>();

        appTypes = new ArrayList<>();
        appTypeModels = new HashMap<>();
        // The adapter keeps a reference to appTypes, so later clear/add calls followed by
        // notifyDataSetChanged are enough to redraw.
        adapter = new PlatformAdapter(getContext(), appTypes);
        ll_content.setAdapter(adapter);

        //旋转动画
        down2upRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_down2up);
        down2upRotate.setInterpolator(new LinearInterpolator());
        // Inverts whatever fillAfter value the animation resource set, which decides whether the
        // arrow holds its rotated position after the animation ends.
        down2upRotate.setFillAfter(!down2upRotate.getFillAfter());
        //旋转动画
        up2downRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_up2down);
        up2downRotate.setInterpolator(new LinearInterpolator());
        up2downRotate.setFillAfter(!up2downRotate.getFillAfter());

        // selectIF is a field initializer, so it is already assigned when this runs.
        selectListDialog = new SelectListDialog(getContext(), selectIF);

        userId = ChatManager.Instance().getUserId();

        // Entry point of the chain: saved setting, then tenant list, then apps.
        getUserSettingCorp();

        return view;
    }

    /**
     * 获取保存的默认设置
     */
    private void getUserSettingCorp() {
        // Reads setting "corp" of the "org" scope, the same id setUserSettingCorp writes.
        new UserSettingGetAPI(this, "Bearer " + access_token, "org", "corp", new MyInterface.ResultIF<UserSettingInfo>() {
            @Override
            public void onResult(boolean isSuccess, String msg, UserSettingInfo userSettingInfo) {
                if (isSuccess && userSettingInfo != null) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                    corpBean = gson.fromJson(userSettingInfo.getSetting(), new TypeToken<CorpBean>() {
                    }.getType());
                }
                // Runs on success and on failure, so a missing or failed saved setting only leaves
                // corpBean as it was and getCorp falls back to the main tenant.
                getCorp();
            }
        }).request();
    }

    /**
     * 保存默认设置
     *
     * @param bean
     */
    private void setUserSettingCorp(CorpBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("settingId", "corp");
        // The whole bean is stored as JSON, so the next launch can restore this tenant with
        // getUserSettingCorp.
        map.put("setting", new Gson().toJson(bean));
        new UserSettingSaveAPI(this, "Bearer " + access_token, "org", map, new MyInterface.ResultIF<String>() {
            @Override
            public void onResult(boolean isSuccess, String msg, String s) {
                // A failed save is ignored; the switch still applies for this session, but the
                // next launch restores the previous tenant.
                if (isSuccess) {
                    Mlog.d("多租户切换保存成功");
                }
            }
        }).request();
    }

    /**
     * 获取租户信息
     */
    private void getCorp() {
        new GetCorprationListAPI(this, "Bearer " + access_token, new GetCorprationListAPI.GorpIF() {
            @Override
            public void onResult(boolean isSuccess, String msg, List<CorpBean> list) {
                // On failure nothing follows: the dialog gets no list and no apps are requested.
                if (isSuccess) {
                    //判断保存的默认租户对象是否在最新获取到的租户列表中，如果不在，取主体单位
                    boolean isInList = false;
                    // Matching is by corpId only. corpBean keeps the saved object rather than the
                    // list element, so the title shows the saved name.
                    if (corpBean != null) {
                        for (CorpBean bean : list) {
                            if (TextUtils.equals(corpBean.getCorpId(), bean.getCorpId())) {
                                isInList = true;
                                bean.setSelect(true);
                                ll_title.setVisibility(View.VISIBLE);
                                tv_title.setText(corpBean.getCorpName());
                            }
                        }
                    }

                    // Example: saved tenant C, list [A isMainCorp "0", B isMainCorp "1"]. Nothing
                    // matches C, so B is marked, shown and becomes corpBean. With several "1"
                    // entries the last one wins. With none, corpBean keeps its earlier value,
                    // which may be null or the unmatched saved bean.
                    if (!isInList) {
                        for (CorpBean bean : list) {
                            if (TextUtils.equals("1", bean.getIsMainCorp())) {
                                ll_title.setVisibility(View.VISIBLE);
                                tv_title.setText(bean.getCorpName());
                                bean.setSelect(true);
                                corpBean = bean;
                            }
                        }
                    }
                    // The list carries the select flags set above, so the dialog can mark the
                    // current tenant.
                    selectListDialog.setPopupData(list);
                    initAllData();
                }
            }
        }).request();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_title) {
            // view_bg is shown here and hidden again in selectIF.onDismissListener.
            iv_arrow.startAnimation(down2upRotate);
            selectListDialog.showPopuWindow(ll_title);
            view_bg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Emptying allData makes initAllData request the apps again instead of reusing the cached
        // list.
        allData.clear();
        initAllData();
    }

    /**
     * 平台适配器（存放app列表）
     */
    private class PlatformAdapter extends LinearLayoutBaseAdapter {

        public PlatformAdapter(Context context, List<?> listDatas) {
            super(context, listDatas);
        }

        @Override
        public View getView(int position) {
            // A new row is inflated for every position, so the item decoration below is added once
            // per RecyclerView and does not pile up.
            View view = getLayoutInflater().inflate(R.layout.item_platform, null);
            TextView tv_app_type = view.findViewById(R.id.tv_app_type);
            RecyclerView rv_app = view.findViewById(R.id.rv_app);

            tv_app_type.setText(appTypes.get(position));
            GridLayoutManager manager = new GridLayoutManager(PlatformFragment.this.getContext(), 5);
            rv_app.addItemDecoration(new SpaceItemDecoration(5, 15));
            rv_app.setLayoutManager(manager);
            // The grid gets the apps grouped under this section's name by appType.
            rv_app.setAdapter(new AppRVAdapter(PlatformFragment.this.getContext(), appTypeModels.get(appTypes.get(position)), new PlatformAppItemIF() {
                @Override
                public void onItem(FunctionItem item) {
                    Mlog.d("corpBean===getCorpId==" + corpBean.getCorpId());
                    // Stamps the tenant selected at click time on the item, so the launch paths
                    // below carry that corpId.
                    item.corpId = corpBean.getCorpId();
                    jcolletion(item);
                    dealApp(item);
                }
            }));
            return view;
        }
    }

    /**
     * 推荐App点击
     */
    public interface PlatformAppItemIF {
        /**
         * Called by AppRVAdapter with the tapped app.
         */
        public void onItem(FunctionItem functionItem);
    }

    //定制公交 对应参数appId 为 dzgj
    //会议预约 对应参数appId 为 hysyy
    //外卖预约 对应参数appId 为 wmyy
    private void jcolletion(FunctionItem item) {
        CountEvent countEvent = new CountEvent();
        // Only the listed appIds add a key/value pair. Any other id still sends an event, but
        // without attributes.
        switch (item.appId) {
            case "worksqtz":
                countEvent.addKeyValue("worksqtz", "工作台社区通知使用人数");
                break;
            case "worksqbx":
                countEvent.addKeyValue("worksqbx", "工作台社区报修使用人数");
                break;
            case "worksqjy":
                countEvent.addKeyValue("worksqjy", "工作台社区建议使用人数");
                break;
            case "workyybanj":
                countEvent.addKeyValue("workyybanj", "工作台预约搬家使用人数");
                break;
            case "workyybaoj":
                countEvent.addKeyValue("workyybaoj", "工作台预约保洁使用人数");
                break;
            case "workbmfw":
                countEvent.addKeyValue("workbmfw", "工作台便民服务使用人数");
                break;
            case "workjjzl":
                countEvent.addKeyValue("workjjzl", "工作台家具租赁使用人数");
                break;
            case "hysyy":
                countEvent.addKeyValue("hysyy", "会议预约使用人数");
                break;
            case "dzgj":
                countEvent.addKeyValue("dzgj", "定制公交使用人数");
                break;
            case "wmyy":
                countEvent.addKeyValue("wmyy", "外卖预约使用人数");
                break;
            default:
                break;
        }
        // Sent on every tap, before the app is opened.
        JAnalyticsInterface.onEvent(getActivity(), countEvent);
    }

    /**
     * 处理热门app如何打开，1如果是旧版h5的，打开h5，旧版H5又分两种，根据isWx判断区别，isWx =0的用webview打开，isWx =1的用微信小程序打开消息，
     * 如果是新版h5 直接调用getAppUrl方法 重新获取url，运行即可
     *
     * @param app
     */
    private void dealApp(FunctionItem app) {
        // Only items with both isOld and isWx equal to "1" go to the mini program; everything else
        // goes to startAPP. Both paths launch only when the URL request succeeds, and show nothing
        // on failure.
        if (TextUtils.equals(app.isOld, "1") && TextUtils.equals(app.isWx, "1")) {  //旧版h5的，直接用微信小程序打开
            new GetAppUrlAPI(access_token, app, new GetAppUrlAPI.AppUrlIF() {
                @Override
                public void onResult(boolean isSuccess, String msg, FunctionItem item) {
                    if (isSuccess) {
                        //微信小程序指定跳转
                        startminichatProgress(app);
                    }
                }
            }).request();
        } else {
            new GetAppUrlAPI(access_token, app, new GetAppUrlAPI.AppUrlIF() {
                @Override
                public void onResult(boolean isSuccess, String msg, FunctionItem item) {
                    if (isSuccess) {
                        startAPP(app);
                    }
                }
            }).request();
        }
    }

    /**
     * 判断app是安卓应用是否安装再启动,如果没有安装就走原先的逻辑
     */
    private void startAPP(FunctionItem app) {
        // The native path needs keys isopen and package in app.url, and that package installed.
        // Otherwise the web view is used.
        Map<String, String> stringStringMap = Utils.splitStr(app.url);
        if (stringStringMap.containsKey("isopen") && stringStringMap.containsKey("package") && isInstallApp(getActivity(), stringStringMap.get("package"))) {
            String url = stringStringMap.get("url");
            if (stringStringMap.containsKey("code")) {
                url = url + "?code=" + stringStringMap.get("code");
            }
            if (stringStringMap.containsKey("corpId")) {
                url = url + (stringStringMap.containsKey("code") ? "&corpId=" : "?corpId=") + stringStringMap.get("corpId");
            }
            Mlog.d("手机的App---url" + url);
            Uri uri = Uri.parse(url);
            String systemScheme = uri.getHost();
            String scheme = uri.getScheme();
            // An intent is sent only when the built URI has both a scheme and a host; otherwise
            // the tap does nothing.
            if (!TextUtils.isEmpty(systemScheme) && !TextUtils.isEmpty(scheme)) {
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        } else {
            Intent intent = new Intent(getContext(), DWebViewActivity.class);
            app.corpId = corpBean.getCorpId();
            // Both addresses are blanked before the item is handed over, so the web view receives
            // only the item's other fields plus the current corpId.
            app.url = "";
            app.appUrl = "";
            intent.putExtra("app", app);
            startActivity(intent);
        }
    }


    /**
     * 测试
     *
     * @param app
     */
    private void test(FunctionItem app) {
        Map<String, String> moudles = new HashMap<>();
        // Each template takes the app's code as the first %s and the tenant's corpId as the
        // second.
        moudles.put("智能填报", "http://203.0.113.1:9003/form?code=%s&appType=cap&codeType=0&corpId=%s");
        moudles.put("智能审批", "http://203.0.113.1:9003/approval?appType=cap&code=%s&codeType=1&corpId=%s");
        moudles.put("填报管理", "http://203.0.113.1:9003/statistics?code=%s&appType=cap&codeType=2&corpId=%s");
        Map<String, String> data = Utils.splitStr(app.url);
        if (moudles.containsKey(app.appName)) {
            Intent intent = new Intent(getContext(), DWebViewActivity.class);
            app.corpId = corpBean.getCorpId();
            // The code comes from the key/value split of the original app.url, read before app.url
            // is overwritten here.
            app.url = String.format(moudles.get(app.appName), data.get("code"), corpBean.getCorpId());
            app.appUrl = "";
            intent.putExtra("app", app);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), DWebViewActivity.class);
            app.corpId = corpBean.getCorpId();
            app.url = "";
            app.appUrl = "";
            intent.putExtra("app", app);
            startActivity(intent);
        }
    }

    /**
     * 判断一个App是否安装
     *
     * @param context
     * @param pkgName 包名
     * @return
     */
    private boolean isInstallApp(Context context, String pkgName) {
        // Flag 0 requests no extra package details. The loop returns at the first exact
        // package-name match and returns false when the list is null.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 指定的微信小程序
     */
    private void startminichatProgress(FunctionItem app) {
        Mlog.d("---定制公交 微信小程序----");
        // The WeChat app id comes from the manifest meta-data key MINICHAT_ID.
        String MINI_PROGRAM_APPID = AppChannelUtil.getMetaDataStr("MINICHAT_ID");
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), MINI_PROGRAM_APPID);
        // The mini program target is read from appUrl, not url, using keys reqUserName (required)
        // and reqPath (optional).
        Map<String, String> stringStringMap = Utils.splitStr(app.appUrl);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        String path = stringStringMap.get("reqPath");

        String usercode = stringStringMap.get("reqUserName");
        // Without reqUserName no request is sent and the tap has no visible effect.
        if (!Utils.isEmpty(usercode)) {
            req.userName = usercode;
            if (!Utils.isEmpty(path)) {
                req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页。（注意 Path参数中的字符需要做转译。）
            }
            // Always opens the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }
    }


    /**
     * 获取所有App
     */
    private void initAllData() {
        // Without a tenant there is no corpId to request by, so the spinner is stopped and the
        // user is told to contact an administrator.
        if (corpBean == null) {
            Utils.showToast(getContext().getApplicationContext(), "未能获取到用户的主体单位，请联系管理员");
            refreshLayout.finishRefresh();
            return;
        }
        // appType only appends, so the previous sections must go first or they would appear twice.
        appTypes.clear();
        appTypeModels.clear();

        // A tenant switch reaches here through onRefresh with allData emptied and so fetches
        // again. A ConfigInfo event keeps allData and only regroups it.
        if (allData.size() == 0) {
            new GetApplicationsAPI(access_token, corpBean.getCorpId(), new GetApplicationsAPI.AppListIF() {
                @Override
                public void onResult(boolean isSuccess, String msg, List<FunctionItem> list) {
                    // The spinner is stopped whatever the outcome. getActivity() is checked
                    // because the fragment may have been detached before the response arrived.
                    refreshLayout.finishRefresh();
                    if (getActivity() == null) {
                        return;
                    }
                    if (isSuccess) {
                        allData = list;
                        // Rebuilt on every fetch so the names match the new allData.
                        allAppNames = new ArrayList<>();
                        for (FunctionItem item : allData) {
                            allAppNames.add(item.appName);
                        }
                        getLoctionData();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }).request();
        } else {
            getLoctionData();
        }
    }

    /**
     * 获取保存的本地数据
     */
    private void getLoctionData() {
        ACache aCache = ACache.get(getActivity().getApplicationContext(), "ConfigInfo");
        // The key combines user and tenant, e.g. userId "u1" and corpId "c9" give
        // "fuwuConfigu1c9", so each pair keeps its own selection.
        ConfigInfo con = (ConfigInfo) aCache.getAsObject("fuwuConfig" + userId + corpBean.getCorpId());
        if (con == null) {
            // With no saved selection every app is shown.
            appType(allData);
            adapter.notifyDataSetChanged();
        } else {
            // With a saved selection only those apps are shown, after stale entries are pruned and
            // the flags on allData are updated.
            List<FunctionItem> selData = con.getSelData();
            //剔除allData中不存在的app
            delApp(selData);
            //设置isSelect  是否需要加号
            selectApps(selData);
            //生成显示列表数据
            appType(selData);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据appType分组
     *
     * @param lists
     */
    private void appType(List<FunctionItem> lists) {
        for (FunctionItem item : lists) {
            // Codes other than "00", "01" and "02" keep the item's existing appTypeName. They are
            // grouped under it, but they never appear because appTypes only receives the three
            // names below.
            switch (item.appType) {
                case "00":
                    item.appTypeName = "办公服务";
                    break;
                case "01":
                    item.appTypeName = "生活服务";
                    break;
                case "02":
                    item.appTypeName = "社区服务";
                    break;
            }
            if (appTypeModels.get(item.appTypeName) == null) {
                List<FunctionItem> list = new ArrayList<>();
                list.add(item);
                appTypeModels.put(item.appTypeName, list);
            } else {
                appTypeModels.get(item.appTypeName).add(item);
            }
        }
        // Sections are added in this fixed order whatever the input order, and only when the group
        // has at least one app.
        if (appTypeModels.get("办公服务") != null) {
            appTypes.add("办公服务");
        }
        if (appTypeModels.get("生活服务") != null) {
            appTypes.add("生活服务");
        }
        if (appTypeModels.get("社区服务") != null) {
            appTypes.add("社区服务");
        }
    }

    /**
     * 从全部app中删除指定名称的app
     *
     * @param name
     */
    private void testDelData(String name) {
        // Removes every entry with this name from both lists. Going through the iterator avoids a
        // ConcurrentModificationException while looping.
        Iterator<String> iterator = allAppNames.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (TextUtils.equals(name, next)) {
                iterator.remove();
            }
        }
        Iterator<FunctionItem> iterator1 = allData.iterator();
        while (iterator1.hasNext()) {
            FunctionItem next = iterator1.next();
            if (TextUtils.equals(name, next.appName)) {
                iterator1.remove();
            }
        }
    }

    /**
     * 剔除不在全部app中的已选app，有改变时更新本地缓存
     *
     * @param selData
     */
    private void delApp(List<FunctionItem> selData) {
        boolean isChange = false;
        Iterator<FunctionItem> iterator = selData.iterator();
        while (iterator.hasNext()) {
            FunctionItem next = iterator.next();
            // Apps are compared by appName, so a renamed app counts as removed.
            if (!allAppNames.contains(next.appName)) {
                //判断当前的app名称是否在全部app中,如果不在移除 标记改变
                iterator.remove();
                isChange = true;
            }
        }
        // The cache is rewritten only when something was dropped, so the next load starts from the
        // pruned list.
        if (isChange) {
            ConfigInfo configInfo = new ConfigInfo(selData);
            ACache aCache = ACache.get(getActivity().getApplicationContext(), "ConfigInfo");
            aCache.put("fuwuConfig" + userId + corpBean.getCorpId(), configInfo);
        }
    }

    /**
     * 根据已选列表设置全部app的isSelect
     *
     * @param selData
     */
    private void selectApps(List<FunctionItem> selData) {
        for (FunctionItem datum : allData) {
            // The flag is reset first so an app that has left the selection does not keep it from
            // an earlier run.
            datum.isSelect = false;
            for (FunctionItem item : selData) {
                if (TextUtils.equals(datum.appName, item.appName)) {
                    datum.isSelect = true;
                    break;
                }
            }
        }
    }

    /**
     * 收到 ConfigInfo 改变  触发刷新界面
     *
     * @param con
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ConfigInfo con) {
        // The event content is ignored; the list is rebuilt from the cache and the current
        // allData.
        initAllData();
    }

    /**
     * 租户选择监听
     */
    private SelectListDialog.PopupIF selectIF = new SelectListDialog.PopupIF() {
        @Override
        public void onDismissListener() {
            iv_arrow.startAnimation(up2downRotate);
            view_bg.setVisibility(View.GONE);
        }

        @Override
        public void item(CorpBean corpBean, int whichone) {
            // The parameter shadows the field, which is why the field is assigned through
            // PlatformFragment.this. autoRefresh then runs onRefresh, which empties allData and
            // loads the new tenant's apps.
            setUserSettingCorp(corpBean);
            tv_title.setText(corpBean.getCorpName());
            PlatformFragment.this.corpBean = corpBean;
            refreshLayout.autoRefresh();
        }
    };

    /**
     * 编辑点击监听
     */
    View.OnClickListener bianJiOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(getContext(), WodeEditMenuActivity.class);
            // Passes the full app list and the current tenant id to the edit screen.
            intent.putExtra("allData", (Serializable) allData);
            intent.putExtra("corpId", corpBean.getCorpId());
            startActivity(intent);
        }
    };

    /**
     * 应用热线h5地址
     */
    View.OnClickListener hot = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The %s receives the access token; the logged copy puts "***" there instead, so the
            // token does not reach the log.
            String hotUa = "http://203.0.113.2:80/api/v1/h5/?t=%s#/hotline";
            Mlog.d("---热线url-" + String.format(hotUa, "***"));
            hotUa = String.format(hotUa, access_token);
            Intent intent = new Intent(getContext(), DWebViewActivity.class);
            // Unlike the grid items, this item is built locally, and only url, isOld and appName
            // are set.
            FunctionItem app = new FunctionItem();
            app.url = hotUa;
            app.isOld = "1";
            app.appName = "机关事务热线";
            intent.putExtra("app", app);
            startActivity(intent);
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, so the destroyed fragment no longer
        // receives ConfigInfo events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
