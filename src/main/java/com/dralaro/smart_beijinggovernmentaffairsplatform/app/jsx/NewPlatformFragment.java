/*
 * Runs a workbench screen with four parts: a weather and driving-restriction panel, a grid of the
 * user's common apps, and tabbed pages of app groups for the selected tenant (corp). On creation
 * it registers on the EventBus, binds views, then starts three requests: the background image, the
 * weather, and the saved tenant setting. The tenant-setting reply leads to the tenant list, which
 * picks the saved tenant or falls back to the main one and then loads apps through initAllData.
 * The app reply fills commonApps from local storage, prunes it against the server groups, sets
 * isCommon flags and rebuilds the pager and indicator. Later bus events add, remove or replace
 * common apps and save them under the current user and tenant.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.brimetec.chat.kit.GlideApp;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetCorprationListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.UserSettingGetAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.UserSettingSaveAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.CorpBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.UserSettingInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.SelectListDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_DoubleClick_Menu4;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_RefreshPage;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.CCM_DateTime;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.adapter.AppCommonGridRVAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data.AppModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data.CommonData;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data.LimitBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data.WeatherBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data.WeatherModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.eventbus.EB_Platform_Common;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.http.GetApplicationsNewAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.http.GetPlatformImageAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.http.GetWeatherAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.utils.StartSmallprogramUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.views.indicator.ScaleTransitionPagerTitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewPlatformFragment extends Fragment implements OnRefreshListener, View.OnClickListener {
    private View view_bg;
    private TextView tv_title;
    private LinearLayout ll_title;
    private ImageView iv_arrow;
    private RecyclerView rv_common;
    private LinearLayout ll_common_add;
    private SmartRefreshLayout refreshLayout;
    private MagicIndicator indicator;
    private ViewPager vp_data;
    /**
     * Backing list of the common-app grid adapter. It is cleared and refilled in place and never
     * reassigned, so the adapter keeps reading the same list object.
     */
    private List<FunctionItem> commonApps = new ArrayList<>();
    /**
     * Created on the first initCommon call and reused afterwards. syncApp and commonChange call
     * notifyDataSetChanged on it, so they expect initCommon to have run already.
     */
    private AppCommonGridRVAdapter commonAdapter;
    private BasePagerAdapter adapter;

    private String userId;
    /**
     * Set only when an app request succeeds and stays null until then. The two places that open
     * the add screen check it before starting that screen.
     */
    private AppModel appModel;//我的应用数据

    /**
     * The current tenant. It comes from the saved setting, from the main-tenant fallback in
     * getCorp, or from a dropdown pick. Its corpId is the key for app requests, the local
     * common-app store and the pager pages.
     */
    private CorpBean corpBean; //当前选择的租户信息
    /**
     * Read once in init. Every later request uses this cached value, either bare or with a "Bearer
     * " prefix.
     */
    private String access_token;

    /**
     * The two rotations turn the title arrow. down2upRotate plays when the tenant dropdown opens
     * and up2downRotate plays when it closes.
     */
    private Animation down2upRotate;
    private Animation up2downRotate;
    private SelectListDialog selectListDialog;
    private ImageView bg_weather;
    //天气数据
    private LinearLayout ll_weather;
    private TextView tv_today_tem;
    private TextView tv_today_tianqi;
    private TextView tv_today_fangwei;
    private TextView tv_today_kongqi;
    private TextView tv_tab2_riqi;
    private TextView tv_tab3_riqi;
    private TextView tv_tab4_riqi;
    private TextView tv_tab2_fangwei;
    private TextView tv_tab3_fangwei;
    private TextView tv_tab4_fangwei;
    private TextView tv_tab2_tianqi;
    private TextView tv_tab3_tianqi;
    private TextView tv_tab4_tianqi;
    private TextView tv_tab2_kongqi;
    private TextView tv_tab3_kongqi;
    private TextView tv_tab4_kongqi;
    private TextView tv_tab3_week;
    private TextView tv_tab4_week;
    private TextView tv_xianhao_1;
    private TextView tv_xianhao_2;
    private TextView tv_xianhao_3;
    private TextView tv_xianhao_4;
    private TextView tv_xianhao_5;
    private TextView tv_xianhao_6;

    /**
     * Callbacks from the tenant dropdown. They undo the open-state visuals and apply a newly
     * picked tenant.
     */
    private SelectListDialog.PopupIF selectIF = new SelectListDialog.PopupIF() {
        @Override
        public void onDismissListener() {
            // Reverses what onClick did when it opened the dropdown: the arrow turns back and the
            // dim overlay is hidden.
            iv_arrow.startAnimation(up2downRotate);
            view_bg.setVisibility(View.GONE);
        }

        @Override
        public void item(CorpBean corpBean, int position) {
            //切换查询保存后 重新刷新页面
            setUserSettingCorp(corpBean);
            tv_title.setText(corpBean.getCorpName());
            NewPlatformFragment.this.corpBean = corpBean;
            refreshLayout.autoRefresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_platform_new, container, false);
        // Registers only if not already registered, so a second onCreateView call on the same
        // instance cannot register twice. Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Both binding steps must come before init, because the callbacks of the requests started
        // in init write into these views.
        findView(view);
        initWeatherView(view);
        init();
        return view;
    }

    View.OnClickListener bianJiOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Binds the header, refresh layout, common grid and pager. The fragment itself handles clicks
     * on the title and on the empty-grid placeholder.
     */
    private void findView(View view) {
        ll_title = view.findViewById(R.id.ll_title);
        ll_title.setOnClickListener(this);
        tv_title = view.findViewById(R.id.tv_title);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        view.findViewById(R.id.tv_bianJi).setOnClickListener(bianJiOnClick);
        view_bg = view.findViewById(R.id.view_bg);

        refreshLayout = view.findViewById(R.id.smart_refresh);
        // Only pull-down refresh is used. Load-more is turned off because every refresh reloads
        // the whole page.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setOnRefreshListener(this);

        rv_common = view.findViewById(R.id.rv_common);
        // The common apps are laid out five per row.
        GridLayoutManager grid = new GridLayoutManager(getContext(), 5);
        rv_common.setLayoutManager(grid);

        indicator = view.findViewById(R.id.indicator);
        vp_data = view.findViewById(R.id.vp_data);
        ll_common_add = view.findViewById(R.id.ll_common_add);
        ll_common_add.setOnClickListener(this);
    }

    private void initWeatherView(View view) {
        bg_weather = view.findViewById(R.id.bg_weather);
        ll_weather = view.findViewById(R.id.ll_weather);
        // tab_1
        tv_today_tem = view.findViewById(R.id.tv_today_tem);
        tv_today_tianqi = view.findViewById(R.id.tv_today_tianqi);
        tv_today_fangwei = view.findViewById(R.id.tv_today_fangwei);
        tv_today_kongqi = view.findViewById(R.id.tv_today_kongqi);
        // tab_2
        tv_tab2_riqi = view.findViewById(R.id.tv_tab2_riqi);
        tv_tab2_fangwei = view.findViewById(R.id.tv_tab2_fangwei);
        tv_tab2_tianqi = view.findViewById(R.id.tv_tab2_tianqi);
        tv_tab2_kongqi = view.findViewById(R.id.tv_tab2_kongqi);
        // tab_3
        tv_tab3_week = view.findViewById(R.id.tv_tab3_week);
        tv_tab3_riqi = view.findViewById(R.id.tv_tab3_riqi);
        tv_tab3_fangwei = view.findViewById(R.id.tv_tab3_fangwei);
        tv_tab3_tianqi = view.findViewById(R.id.tv_tab3_tianqi);
        tv_tab3_kongqi = view.findViewById(R.id.tv_tab3_kongqi);
        // tab_4
        tv_tab4_week = view.findViewById(R.id.tv_tab4_week);
        tv_tab4_riqi = view.findViewById(R.id.tv_tab4_riqi);
        tv_tab4_fangwei = view.findViewById(R.id.tv_tab4_fangwei);
        tv_tab4_tianqi = view.findViewById(R.id.tv_tab4_tianqi);
        tv_tab4_kongqi = view.findViewById(R.id.tv_tab4_kongqi);
        //限号信息
        tv_xianhao_1 = view.findViewById(R.id.tv_xianhao_1);
        tv_xianhao_2 = view.findViewById(R.id.tv_xianhao_2);
        tv_xianhao_3 = view.findViewById(R.id.tv_xianhao_3);
        tv_xianhao_4 = view.findViewById(R.id.tv_xianhao_4);
        tv_xianhao_5 = view.findViewById(R.id.tv_xianhao_5);
        tv_xianhao_6 = view.findViewById(R.id.tv_xianhao_6);
    }

    /**
     * Prepares the arrow animations, the token, the dropdown and the user id. It then starts the
     * three first-load requests.
     */
    private void init() {
        //下拉动画
        down2upRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_down2up);
        LinearInterpolator interpolator = new LinearInterpolator();
        down2upRotate.setInterpolator(interpolator);
        // Flips the fill-after flag read from the animation resource, so the arrow keeps the
        // opposite end state from the one the XML sets.
        down2upRotate.setFillAfter(!down2upRotate.getFillAfter());

        // 上拉动画
        up2downRotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_up2down);
        up2downRotate.setInterpolator(new LinearInterpolator());
        up2downRotate.setFillAfter(!up2downRotate.getFillAfter());

        access_token = CacheUserInfo.getInstance().getAccess_token();
        // One dialog instance is reused for the life of the fragment. getCorp later gives it the
        // tenant list.
        selectListDialog = new SelectListDialog(getContext(), selectIF);

        // The chat user id is combined with the corpId to key the local common-app store.
        userId = ChatManager.Instance().getUserId();
        getBg();
        getWeatherData();
        getUserSettingCorp();
    }

    //初始化获取背景图
    private void getBg() {
        // The image is loaded only when the call succeeds and returns a non-empty path, which is
        // appended to a fixed base address. The bundled weather background is shown while loading
        // and on any load error.
        new GetPlatformImageAPI(access_token, (success, msg, data) -> {
            if (success && !TextUtils.isEmpty(data)) {
                GlideApp.with(this).load("https://jgapp.example/" + data).placeholder(R.mipmap.bg_weather).error(R.mipmap.bg_weather).into(bg_weather);
            }
        }).request();
    }

    //获取天气数据
    private void getWeatherData() {
        new GetWeatherAPI(access_token, new MyInterface.ResultIF<WeatherModel>() {
            @Override
            public void onResult(boolean success, String msg, WeatherModel weatherModel) {
                // The panel is shown only with at least 2 restriction entries and 4 weather
                // entries, the exact indexes setWeatherView reads (limit 0–1, weather 0–3). For
                // example, 3 weather entries hide the whole panel instead of failing on get(3).
                if (success && weatherModel.getLimit() != null && weatherModel.getLimit().size() > 1 && weatherModel.getWeather() != null && weatherModel.getWeather().size() > 3) {
                    ll_weather.setVisibility(View.VISIBLE);
                    setWeatherView(weatherModel);
                } else {
                    ll_weather.setVisibility(View.GONE);
                }
            }
        }).request();
    }

    //设置获取到的天气的数据
    private void setWeatherView(WeatherModel weatherModel) {
        // tab-1
        WeatherBean weatherBean = weatherModel.getWeather().get(0);
        tv_today_tem.setText(weatherBean.getFdTemperatureNow());
        tv_today_tianqi.setText(weatherBean.getFdWeather());
        String week = CCM_DateTime.getWeekOfData(weatherBean.getFdDate());
        String date = CCM_DateTime.getDate2Chinese(weatherBean.getFdDate());
        // Builds "date weekday high℃/low℃". A high of 30 and a low of 20 give "… 30℃/20℃".
        tv_today_fangwei.setText(String.format("%s %s %s℃/%s℃", date, week, weatherBean.getFdTemperatureHigh(), weatherBean.getFdTemperatureLow()));
        tv_today_kongqi.setText(String.format("空气  %s", weatherBean.getFdAir()));
        // tab_2
        weatherBean = weatherModel.getWeather().get(1);
        tv_tab2_riqi.setText(CCM_DateTime.getDate2Chinese(weatherBean.getFdDate()));
        tv_tab2_fangwei.setText(String.format("%s℃/%s℃", weatherBean.getFdTemperatureHigh(), weatherBean.getFdTemperatureLow()));
        tv_tab2_tianqi.setText(weatherBean.getFdWeather());
        tv_tab2_kongqi.setText(String.format("空气  %s", weatherBean.getFdAir()));
        // tab_3
        weatherBean = weatherModel.getWeather().get(2);
        tv_tab3_week.setText(CCM_DateTime.getWeekOfData(weatherBean.getFdDate()));
        tv_tab3_riqi.setText(CCM_DateTime.getDate2Chinese(weatherBean.getFdDate()));
        tv_tab3_fangwei.setText(String.format("%s℃/%s℃", weatherBean.getFdTemperatureHigh(), weatherBean.getFdTemperatureLow()));
        tv_tab3_tianqi.setText(weatherBean.getFdWeather());
        tv_tab3_kongqi.setText(String.format("空气  %s", weatherBean.getFdAir()));
        // tab_4
        weatherBean = weatherModel.getWeather().get(3);
        tv_tab4_week.setText(CCM_DateTime.getWeekOfData(weatherBean.getFdDate()));
        tv_tab4_riqi.setText(CCM_DateTime.getDate2Chinese(weatherBean.getFdDate()));
        tv_tab4_fangwei.setText(String.format("%s℃/%s℃", weatherBean.getFdTemperatureHigh(), weatherBean.getFdTemperatureLow()));
        tv_tab4_tianqi.setText(weatherBean.getFdWeather());
        tv_tab4_kongqi.setText(String.format("空气  %s", weatherBean.getFdAir()));

        //限行
        LimitBean limitBean = weatherModel.getLimit().get(0);
        if (TextUtils.isEmpty(limitBean.getNextDayNum())) {
            tv_xianhao_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            tv_xianhao_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            tv_xianhao_1.setTypeface(Typeface.DEFAULT_BOLD);
            tv_xianhao_3.setTypeface(Typeface.DEFAULT_BOLD);
            tv_xianhao_1.setText("不");
            tv_xianhao_2.setText("限");
            tv_xianhao_3.setText("行");
        } else {
            tv_xianhao_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            tv_xianhao_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            tv_xianhao_1.setTypeface(Typeface.DEFAULT);
            tv_xianhao_3.setTypeface(Typeface.DEFAULT);
            tv_xianhao_1.setText(limitBean.getNowDayNum());
            tv_xianhao_2.setText("和");
            tv_xianhao_3.setText(limitBean.getNextDayNum());
        }
        // The second restriction entry fills views 4–6 by the same rule.
        limitBean = weatherModel.getLimit().get(1);
        if (TextUtils.isEmpty(limitBean.getNextDayNum())) {
            tv_xianhao_4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            tv_xianhao_6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            tv_xianhao_4.setTypeface(Typeface.DEFAULT_BOLD);
            tv_xianhao_6.setTypeface(Typeface.DEFAULT_BOLD);
            tv_xianhao_4.setText("不");
            tv_xianhao_5.setText("限");
            tv_xianhao_6.setText("行");
        } else {
            tv_xianhao_4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            tv_xianhao_6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            tv_xianhao_4.setTypeface(Typeface.DEFAULT);
            tv_xianhao_6.setTypeface(Typeface.DEFAULT);
            tv_xianhao_4.setText(limitBean.getNowDayNum());
            tv_xianhao_5.setText("和");
            tv_xianhao_6.setText(limitBean.getNextDayNum());
        }
    }

    //刷新天气
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(EB_DoubleClick_Menu4 menu4) {
        Mlog.d("连续点击了工作台按钮");
        ToastUtils.showShort("刷新了天气信息");
        getWeatherData();
    }

    //刷新页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPage(EB_RefreshPage refreshPage) {
        getBg();
        getWeatherData();
        getUserSettingCorp();
    }

    //查询用户选择的租户
    private void getUserSettingCorp() {
        new UserSettingGetAPI(this, "Bearer " + access_token, "org", "corp", new MyInterface.ResultIF<UserSettingInfo>() {
            @Override
            public void onResult(boolean success, String msg, UserSettingInfo data) {
                if (success && data != null) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                    corpBean = gson.fromJson(data.getSetting(), new TypeToken<CorpBean>() {
                    }.getType());
                }
                getCorp();
            }
        }).request();
    }

    //保存选择的租户
    private void setUserSettingCorp(CorpBean corpBean) {
        // Stores the whole CorpBean as JSON under settingId "corp", the same key
        // getUserSettingCorp reads back. The result is only logged.
        Map<String, String> map = new HashMap<>();
        map.put("settingId", "corp");
        map.put("setting", new Gson().toJson(corpBean));
        new UserSettingSaveAPI(this, "Bearer " + access_token, "org", map, new MyInterface.ResultIF<String>() {
            @Override
            public void onResult(boolean success, String msg, String data) {
                if (success) Mlog.d("多租户切换保存成功");
            }
        }).request();
    }

    //获取租户列表
    private void getCorp() {
        // Matches the tenant list against corpBean to mark and show the selection, passes the list
        // to the dropdown, then loads apps if a tenant is known. On failure the server message is
        // shown and nothing else changes.
        new GetCorprationListAPI(this, "Bearer " + access_token, new GetCorprationListAPI.GorpIF() {
            @Override
            public void onResult(boolean success, String msg, List<CorpBean> grops) {
                if (success) {
                    boolean flag = false;//没有用户选择的租户
                    if (corpBean != null) {
                        for (CorpBean grop : grops) {
                            // Tenants are matched by corpId. A match marks that entry selected for
                            // the dropdown and shows the title with the saved name.
                            if (TextUtils.equals(corpBean.getCorpId(), grop.getCorpId())) {
                                grop.setSelect(true);
                                flag = true;//说明上次用户选择的租户已存在
                                ll_title.setVisibility(View.VISIBLE);
                                tv_title.setText(corpBean.getCorpName());
                            }
                        }
                    }
                    if (!flag) {//如果上次保存的租户不存在，那么使用主租户
                        // The fallback goes through every entry without stopping. Each entry
                        // flagged "1" as main is marked selected, and corpBean ends up as the last
                        // such entry.
                        for (CorpBean grop : grops) {
                            if (TextUtils.equals("1", grop.getIsMainCorp())) {//主租户
                                ll_title.setVisibility(View.VISIBLE);
                                tv_title.setText(grop.getCorpName());
                                grop.setSelect(true);
                                corpBean = grop;
                            }
                        }
                    }

                    // The dropdown gets the list with its select flags set before the apps start
                    // loading.
                    selectListDialog.setPopupData(grops);
                    // Passes false because this load was not started by a pull gesture, so there
                    // is no refresh header to close.
                    if (corpBean != null) initAllData(false);
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        }).request();
    }

    @Override
    public void onClick(View v) {
        // Tapping the title opens the dropdown anchored under it, turns the arrow and shows the
        // dim overlay. onDismissListener reverses all three.
        switch (v.getId()) {
            case R.id.ll_title://切换租户
                iv_arrow.startAnimation(down2upRotate);
                selectListDialog.showPopuWindow(ll_title);
                view_bg.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_common_add:
                if (appModel != null) {
                    Intent intent = new Intent(getContext(), CommonAddActivity.class);
                    // The current common list and the whole app model go to the add screen under
                    // the keys "commons" and "appModle", spelled exactly as written here.
                    intent.putExtra("commons", (Serializable) commonApps);
                    intent.putExtra("appModle", appModel);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Mlog.d("刷新");
        initAllData(true);
    }

    private void test(FunctionItem item) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("智能填报", "http://203.0.113.10:9003/form?code=%s&appType=cap&codeType=0&corpId=%s");
        hashMap.put("智能审批", "http://203.0.113.10:9003/approval?appType=cap&code=%s&codeType=1&corpId=%s");
        hashMap.put("填报管理", "http://203.0.113.10:9003/statistics?code=%s&appType=cap&codeType=2&corpId=%s");
        Map<String, String> url = Utils.splitStr(item.url);
        if (hashMap.containsKey(item.appName)) {
            Intent intent = new Intent(getContext(), DWebViewActivity.class);
            item.corpId = corpBean.getCorpId();
            item.url = String.format(hashMap.get(item.appName).toString(), url.get("code"), corpBean.getCorpId());
            item.appUrl = "";
            intent.putExtra("app", item);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), DWebViewActivity.class);
            item.corpId = corpBean.getCorpId();
            item.url = "";
            item.appUrl = "";
            intent.putExtra("app", item);
            startActivity(intent);
        }
    }

    /**
     * Always fetches the weather again. Without a tenant it restarts the tenant lookup and closes
     * the header at once; otherwise it requests the app groups for corpBean's corpId.
     */
    private void initAllData(boolean isRefresh) {
        //初始化天气
        getWeatherData();

        if (corpBean == null) {
            getUserSettingCorp();
            refreshLayout.finishRefresh();
            return;
        }
        //初始化应用
        new GetApplicationsNewAPI(access_token, corpBean.getCorpId(), new MyInterface.ResultIF<AppModel>() {
            @Override
            public void onResult(boolean success, String msg, AppModel data) {
                // The header is closed on success and on failure, but only for loads started by a
                // refresh.
                if (isRefresh) refreshLayout.finishRefresh();
                if (success) {
                    appModel = data;
                    // Drops the first group named 全部 from the tabs. The break is required:
                    // removing inside a for-each and then continuing would throw
                    // ConcurrentModificationException.
                    for (AppModel.Custom grouping : appModel.getCustomGrouping()) {
                        if (TextUtils.equals("全部", grouping.name)) {
                            appModel.getCustomGrouping().remove(grouping);
                            break;
                        }
                    }
                    // Errors while building the common grid or pager are only logged, so the old
                    // grid and tabs stay on screen.
                    try {
                        commonTag();
                    } catch (Exception e) {
                        Mlog.d("工作台-常用应用：" + e.getMessage());
                    }
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        }).request();
    }

    //初始化上面两部分功能，常用和全部
    private void commonTag() throws Exception {
        //常用
        initCommon();

        //全部
        List<FunctionItem> allApps = new ArrayList<>();
        // Gathers the apps of all remaining groups into one list. syncApp checks each common app
        // against this list.
        for (AppModel.Custom cus : appModel.getCustomGrouping()) {
            allApps.addAll(cus.vos);
        }
        // Must run after initCommon, because it prunes the common list that initCommon has just
        // loaded from storage.
        syncApp(allApps, commonApps);

        // Marks as common every app found in the common list, in the flat list and in each group.
        // This step only sets flags to true; commonChange type 3 is where flags are also cleared.
        for (FunctionItem vo : appModel.getVos()) {
            if (CommonData.contains(commonApps, vo)) vo.isCommon = true;
        }
        for (AppModel.Custom tag : appModel.getCustomGrouping()) {
            for (FunctionItem vo : tag.vos) {
                if (CommonData.contains(commonApps, vo)) vo.isCommon = true;
            }
        }

        //引用判断
        if (!isAdded()) return;
        // A new adapter on each load rebuilds the pages from the current groups.
        adapter = new BasePagerAdapter(getChildFragmentManager());
        vp_data.setAdapter(adapter);
        initMagicIndicator();
    }

    //测试删除应用，以验证应用更新
    private void testDelData(String s) {
        Iterator<FunctionItem> voIt = appModel.getCustomGrouping().get(0).vos.iterator();
        while (voIt.hasNext()) {
            if (TextUtils.equals(s, voIt.next().appName)) {
                voIt.remove();
            }
        }
    }

    //同步应用数据的应用，常用应用，只可能修改，删除，新增不处理
    private void syncApp(List<FunctionItem> allApps, List<FunctionItem> commonApps) {
        // CommonData.change reports each common app as UNCHANGED, REMOVED or MODIFIED. Only
        // removals and edits are applied; apps newly added on the server are not put into the
        // common list. isEdit only refreshes the views and nothing is saved to the local store
        // here.
        boolean isEdit = false;
        // An explicit iterator lets REMOVED entries be deleted during the loop without a
        // concurrent-modification error.
        Iterator<FunctionItem> coIt = commonApps.iterator();
        while (coIt.hasNext()) {
            FunctionItem co = coIt.next();
            int cCode = CommonData.change(allApps, co);
            switch (cCode) {
                case CommonData.UNCHANGED:
                    break;
                case CommonData.REMOVED://清除了这个应用
                    Mlog.d("清除了" + co.appName);
                    coIt.remove();
                    isEdit = true;
                    break;
                case CommonData.MODIFIED://修改了
                    Mlog.d("修改了" + co.appName);
                    isEdit = true;
                    break;
            }
        }


        // The placeholder and grid switch only when something changed, using the same
        // empty/non-empty rule as initCommon.
        if (isEdit) {
            //刷新视图
            if (commonApps.size() > 0) {
                ll_common_add.setVisibility(View.GONE);
                rv_common.setVisibility(View.VISIBLE);
            } else {
                ll_common_add.setVisibility(View.VISIBLE);
                rv_common.setVisibility(View.GONE);
            }
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the common list stored for this user and tenant and shows either the grid or the add
     * placeholder. The adapter is built once and only notified on later calls.
     */
    private void initCommon() {
        commonApps.clear();
        commonApps.addAll(CommonData.getCommon(userId, corpBean.getCorpId()));
        if (commonApps.size() > 0) {
            ll_common_add.setVisibility(View.GONE);
            rv_common.setVisibility(View.VISIBLE);
        } else {
            ll_common_add.setVisibility(View.VISIBLE);
            rv_common.setVisibility(View.GONE);
        }

        if (commonAdapter == null) {
            commonAdapter = new AppCommonGridRVAdapter(getContext(), commonApps, new MyInterface.PlatFormCommonItemIF() {
                @Override
                public void onItem(FunctionItem item) {
                    // Before launching, the tapped app gets the current tenant id and the entrance
                    // label 常用应用.
                    item.corpId = corpBean.getCorpId();
                    item.operationEntrance = "常用应用";
                    StartSmallprogramUtil.getInstance().dealApp(getActivity(), access_token, null, item);
                }

                @Override
                public void onMore() {
                    // Does the same as tapping the add placeholder, and likewise does nothing
                    // before the first app load.
                    if (appModel != null) {
                        Intent intent = new Intent(getContext(), CommonAddActivity.class);
                        intent.putExtra("commons", (Serializable) commonApps);
                        intent.putExtra("appModle", appModel);
                        startActivity(intent);
                    }
                }
            });
            rv_common.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one bold title per group, which moves the pager to its index when tapped, plus a
     * rounded 12dp×3dp blue line under the selected title. The navigator and the pager both take
     * their count from the group list size, so the two stay aligned.
     */
    private void initMagicIndicator() {
        CommonNavigator comNav = new CommonNavigator(getContext());
        comNav.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return appModel.getCustomGrouping().size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView scaTitle = new ScaleTransitionPagerTitleView(context);
                // A minimum scale of 1 means titles change only colour, not size, as the selection
                // moves.
                scaTitle.setMinScale(1f);
                scaTitle.setText(appModel.getCustomGrouping().get(index).name);
                int padding = UIUtil.dip2px(context, 10d);
                scaTitle.setPadding(padding, 0, padding, 0);
                scaTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                scaTitle.setTypeface(null, Typeface.BOLD);
                scaTitle.setNormalColor(getContext().getResources().getColor(R.color.black));
                scaTitle.setSelectedColor(getContext().getResources().getColor(R.color.blue_color));
                scaTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vp_data.setCurrentItem(index);
                    }
                });
                return scaTitle;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(UIUtil.dip2px(context, 3d));
                indicator.setLineWidth(UIUtil.dip2px(context, 12d));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1d));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getContext().getResources().getColor(R.color.blue_color));
                return indicator;
            }
        });
        indicator.setNavigator(comNav);
        // Links the indicator to the pager so page scrolls move the indicator and title taps move
        // the pages.
        ViewPagerHelper.bind(indicator, vp_data);
    }


    /**
     * Each page is a new AppGridFragment built from the group at its position. Its arguments carry
     * the tenant id, the token, the group name and the group's app list.
     */
    private class BasePagerAdapter extends FragmentStatePagerAdapter {
        public BasePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            AppGridFragment fragment = new AppGridFragment();
            Bundle bundle = new Bundle();
            // The page reads the current corpBean and appModel when it is created, so it reflects
            // the tenant and groups at that moment.
            bundle.putString("corpId", corpBean.getCorpId());
            bundle.putString("token", access_token);
            bundle.putString("name", appModel.getCustomGrouping().get(position).name);
            bundle.putSerializable("data", (Serializable) appModel.getCustomGrouping().get(position).vos);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return appModel.getCustomGrouping().size();
        }
    }

    /**
     * Handles changes to the common list from other screens. Type 1 adds one app, type 2 removes
     * one, and type 3 replaces the whole list. The result is then saved for this user and tenant
     * and the grid is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commonChange(EB_Platform_Common common) {
        if (common.type == 1) {//添加
            for (FunctionItem item : commonApps) {
                // A duplicate add is recognised by appId and returns before anything is saved or
                // refreshed.
                if (item.appId.equals(common.app.appId)) return;
            }
            commonApps.add(common.app);
            if (commonApps.size() > 0) {
                ll_common_add.setVisibility(View.GONE);
                rv_common.setVisibility(View.VISIBLE);
            }
            // Sets the isCommon flag on every copy of the added app across the app model.
            synchronizationCommon(common.app, true);
        } else if (common.type == 2) {//取消常用
            Iterator<FunctionItem> it = commonApps.iterator();
            while (it.hasNext()) {
                FunctionItem item = it.next();
                // Removal matches by appName, not appId, so every entry with that name is taken
                // out.
                if (item.appName.equals(common.app.appName)) it.remove();
            }
            if (commonApps.size() == 0) {
                ll_common_add.setVisibility(View.VISIBLE);
                rv_common.setVisibility(View.GONE);
            }
            synchronizationCommon(common.app, false);
        } else if (common.type == 3) {
            // The list is replaced in place so the adapter keeps the same backing list.
            commonApps.clear();
            commonApps.addAll(common.commons);
            ll_common_add.setVisibility(commonApps.size() > 0 ? View.GONE : View.VISIBLE);
            rv_common.setVisibility(commonApps.size() > 0 ? View.VISIBLE : View.GONE);

            // Unlike commonTag, this pass sets each flag to true or false, so apps dropped from
            // the list lose their mark.
            for (FunctionItem vo : appModel.getVos()) {
                if (CommonData.contains(commonApps, vo)) {
                    vo.isCommon = true;
                } else {
                    vo.isCommon = false;
                }
            }
            for (AppModel.Custom grouping : appModel.getCustomGrouping()) {
                for (FunctionItem vo : grouping.vos) {
                    if (CommonData.contains(commonApps, vo)) {
                        vo.isCommon = true;
                    } else {
                        vo.isCommon = false;
                    }
                }
            }
        }
        // The store is keyed by user and tenant, so common lists for different tenants are kept
        // apart.
        CommonData.saveCommon(userId, corpBean.getCorpId(), commonApps);
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * Sets isCommon to the given value on every app with the same appName, in the flat list and in
     * each group, so an app listed in several groups shows the same state everywhere.
     */
    private void synchronizationCommon(FunctionItem app, boolean common) {
        for (FunctionItem item : appModel.getVos()) {
            if (item.appName.equals(app.appName)) item.isCommon = common;
        }
        for (AppModel.Custom grouping : appModel.getCustomGrouping()) {
            for (FunctionItem vo : grouping.vos) {
                if (vo.appName.equals(app.appName)) vo.isCommon = common;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ends the registration made in onCreateView so the bus no longer delivers events to this
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
