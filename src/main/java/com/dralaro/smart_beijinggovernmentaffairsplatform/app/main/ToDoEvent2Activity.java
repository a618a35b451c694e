/*
 * Shows two pages in a ViewPager, a to-do list and a done list, switched either by swiping or by
 * tapping the two tab labels, while the back image closes the activity. afterViews calls findView
 * and then init, so the views and click listeners exist before the fragments are built and the
 * adapter is set. The adapter hands back the two fragment instances held by the activity. Each
 * page selection restyles the tab labels and their indicator images and stores the page index in
 * nowItem, which onClick checks so it does not select the page already shown.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.daiban.HaveDoneFragment;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.daiban.ToDoFragment;

/**
 * @description：待办事宜（待审核和已办事宜）
 */

public class ToDoEvent2Activity  extends WfcBaseActivity implements View.OnClickListener {

    /**
     * Starts at 0 to match the pager's first page and changes only in viewPagerTitle, so it
     * follows page selections rather than taps.
     */
    private int nowItem = 0;//当前fragment标识
    private HaveDoneFragment rightFragment;
    private ToDoFragment leftFragment;

    private ViewPager vp_wenshu;
    private TextView tv_left;
    private TextView tv_right;
    private ImageView iv_left;
    private ImageView iv_right;
    private ImageView iv_fanhui;

    private WenShuAdapter wenShuAdapter;

    @Override
    protected void afterViews() {
        super.afterViews();

        // The order matters: init reaches initVP, which calls methods on vp_wenshu, so findView
        // must run first or that field would still be null.
        findView();
        init();
    }

    public void findView(){
        vp_wenshu = findViewById(R.id.vp_wenshu);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        iv_fanhui = findViewById(R.id.iv_fanhui);

        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_fanhui.setOnClickListener(this);
    }

    public void init(){

        leftFragment = new ToDoFragment();
        rightFragment = new HaveDoneFragment();
        // Index 0 maps to leftFragment and 1 to rightFragment in getItem; any size above 2 would
        // make getItem return null for the extra pages.
        initVP(2);
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_to_do_event2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui://返回
                finish();
                break;
            case R.id.tv_left: //待审核
                // Tapping the tab that is already shown does nothing; a real switch reaches
                // viewPagerTitle through onPageSelected, and that call updates nowItem.
                if (nowItem != 0) {
                    vp_wenshu.setCurrentItem(0);
                }
                break;
            case R.id.tv_right: //已办事宜
                if (nowItem != 1) {
                    vp_wenshu.setCurrentItem(1);
                }
                break;
        }
    }

    private void initVP(int size){
        wenShuAdapter = new WenShuAdapter(getSupportFragmentManager(),size);

        vp_wenshu.setAdapter(wenShuAdapter);
        // Both swipes and the setCurrentItem calls in onClick reach this listener, so the tab
        // styling is handled in one place.
        vp_wenshu.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Colours the chosen tab red and shows its indicator, and greys the other tab and hides its
     * indicator; for example, position 1 makes tv_right red and iv_right visible and hides
     * iv_left. Any other position changes no styles but is still stored in nowItem.
     */
    private void viewPagerTitle(int position){

        switch (position) {
            case 0:
                tv_left.setTextColor(getResources().getColor(R.color.red));
                iv_left.setBackgroundColor(getResources().getColor(R.color.red));

                tv_right.setTextColor(getResources().getColor(R.color.huise_hint));
                iv_right.setVisibility(View.INVISIBLE);
                iv_left.setVisibility(View.VISIBLE);

                break;
            case 1:
                tv_left.setTextColor(getResources().getColor(R.color.huise_hint));
                tv_right.setTextColor(getResources().getColor(R.color.red));
                iv_right.setBackgroundColor(getResources().getColor(R.color.red));

                iv_left.setVisibility(View.INVISIBLE);
                iv_right.setVisibility(View.VISIBLE);

                break;
        }

        nowItem = position;
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Only this callback does any work; scrolling progress and scroll state changes are
            // ignored.
            viewPagerTitle(position);
        }
    }

    private class WenShuAdapter extends FragmentPagerAdapter {

        private int size = 0;

        public WenShuAdapter(FragmentManager fm, int size) {
            super(fm);
            this.size = size;
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instances on every call, so those fields must be set in
            // init before the adapter is created.
            switch (position) {
                case 0:
                    return leftFragment;
                case 1:
                    return rightFragment;
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position gets a null title, because the page labels are the activity's own
            // TextViews.
            switch (position) {
                default:
                    return null;
            }
        }
    }
}
