/*
 * Shows who has and has not read a group message as two swipeable tabs. beforeViews reads the read
 * member uids, the member count and the group id from the launching Intent and builds the two tab
 * labels. afterViews then attaches a pager adapter that creates one GroupReceiptFragment per tab
 * and links a MagicIndicator tab strip to the ViewPager. The label list is shared by the adapter
 * and the indicator, so both show the same pages, and it must be filled before afterViews runs.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.group.GroupViewModel;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class GroupReceiptActivity extends WfcBaseActivity {

    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private GroupViewModel groupViewModel;


    /**
     * Uids of members who have read the message; both fragments receive this list and filter the
     * group's members against it.
     */
    private ArrayList<String> readUids;//已读群成员
    private String groupId;

    /**
     * Tab labels, index 0 for read and 1 for unread; its size sets the page count of both the
     * pager adapter and the indicator.
     */
    private List<String> lanmuBeans = new ArrayList<>();

    @Override
    protected void beforeViews() {
        super.beforeViews();
        // The Intent must carry readUids, because its size is used right below to build both
        // labels.
        readUids = getIntent().getStringArrayListExtra("readUids");
        int groupMemberCount = getIntent().getIntExtra("groupMemberCount", 0);
        groupId = getIntent().getStringExtra("groupId");
        lanmuBeans.add(String.format("已读(%d)", readUids.size()));
        // Unread count is the member count minus the read count: 10 members with 3 read uids give
        // the labels 已读(3) and 未读(7). A missing groupMemberCount defaults to 0, which makes this
        // figure negative.
        lanmuBeans.add(String.format("未读(%d)", groupMemberCount - readUids.size()));

        groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);
    }

    @Override
    protected int contentLayout() {
        return R.layout.cai_activity_group_receipt;
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        setTitleText("消息接收人列表");


        // The adapter gets the same list instance the indicator reads, so both report the same
        // number of pages.
        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), lanmuBeans);

        viewPager.setAdapter(basePagerAdapter);

        initMagicIndicator();

    }

    /**
     * Builds a fresh GroupReceiptFragment for each tab position and passes all its data in the
     * argument Bundle, which a FragmentStatePagerAdapter fragment keeps when it is destroyed and
     * recreated.
     */
    class BasePagerAdapter extends FragmentStatePagerAdapter {

        private List<String> lanmuBeans;

        public BasePagerAdapter(@NonNull FragmentManager fm, List<String> lanmuBeans) {
            super(fm);
            this.lanmuBeans = lanmuBeans;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            GroupReceiptFragment fragment = new GroupReceiptFragment();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("readUids", readUids);
            bundle.putString("groupId", groupId);
            // Only page 0 sets isRead to true; page 1 leaves it unset, so the fragment's default
            // of false makes it list unread members.
            if (position == 0) {
                bundle.putBoolean("isRead", true);
            }
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getCount() {
            return lanmuBeans.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return lanmuBeans.get(position);
        }
    }

    /**
     * Builds the tab strip: one colour-changing title per label, a tap on a title jumps the pager
     * to that page, and a blue 26dp by 3dp underline marks the selected page.
     */
    private void initMagicIndicator() {
        indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return lanmuBeans.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(lanmuBeans.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.huise_hint));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.blue1));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 26));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 1));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
                linePagerIndicator.setColors(getResources().getColor(R.color.blue1));
                return linePagerIndicator;
            }
        });
        // Adjust mode spreads the titles evenly across the indicator's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        indicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow the pager's scroll and page changes, so swiping and
        // tapping stay in step.
        ViewPagerHelper.bind(indicator, viewPager);
    }

}
