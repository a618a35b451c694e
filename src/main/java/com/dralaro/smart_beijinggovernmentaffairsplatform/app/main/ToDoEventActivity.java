/*
 * Two-page screen that switches between the to-do list at page 0 and the done list at page 1 of a
 * ViewPager. afterViews finds the views and wires the clicks. init then creates both fragments
 * once, attaches a two-page adapter that hands out those same instances, and records a log entry.
 * The header labels and the page listener keep nowItem and the header colours in step with the
 * visible page.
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
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.daiban.HaveDoneFragment;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.daiban.ToDoFragment;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.CapinfoLogUtil;

public class ToDoEventActivity extends WfcBaseActivity implements View.OnClickListener {
    private ImageView iv_fanhui;

    private ViewPager vp_wenshu;
    private TextView tv_left;
    private TextView tv_right;
    private ImageView iv_left;
    private ImageView iv_right;

    /**
     * Set only by viewPagerTitle, so it follows the page the pager last reported as selected.
     */
    private int nowItem = 0;  //0显示的是待办 1显示的是已办
    private ToDoFragment leftFragment;
    private HaveDoneFragment rightFragment;
    private WenShuAdapter wenShuAdapter;


    @Override
    protected int contentLayout() {
        return R.layout.activity_todo;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        findView();
        init();
    }

    public void findView() {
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


    public void init() {
        leftFragment= new ToDoFragment();
        rightFragment = new HaveDoneFragment();
        // Both fragments must exist before the adapter is attached, because getItem returns these
        // fields and would otherwise return null.
        initVP(2);
        //保存时间打印埋点
        CapinfoLogUtil capinfoLogUtil=new CapinfoLogUtil(CacheUserInfo.getInstance().getInfobean().getEmployId(),CacheUserInfo.getInstance().getInfobean().getEmployWorkId());
        capinfoLogUtil.logSaveOperation(null,"2","sx02eef6f5c40644d9c","待办",String.valueOf(System.currentTimeMillis()),"","");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            // Tapping the label of the page already shown does nothing. Otherwise setCurrentItem
            // leads to onPageSelected, which restyles the header.
            case R.id.tv_left:
                if (nowItem != 0) {
                    vp_wenshu.setCurrentItem(0);
                }
                break;
            case R.id.tv_right:
                if (nowItem != 1) {
                    vp_wenshu.setCurrentItem(1);
                }
                break;
        }
    }

    /**
     * viewPagerTitle runs only from onPageSelected, so the header styling follows page changes
     * reported after this listener is added.
     */
    private void initVP(int pageCount) {
        wenShuAdapter = new WenShuAdapter(getSupportFragmentManager(), pageCount);
        vp_wenshu.setAdapter(wenShuAdapter);
        vp_wenshu.addOnPageChangeListener(new MyOnPageChangeListener());
    }


    /***
     * 滑动viewPager 标头的改变
     ***************************/
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            viewPagerTitle(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * Restyles the header for the selected page. The active label turns red and its indicator
     * image is shown; the other label takes the hint colour and its indicator is hidden. A
     * position other than 0 or 1 changes no colours but is still stored in nowItem.
     */
    private void viewPagerTitle(int position) {
        switch (position) {
            case 0:
                //待办
                tv_left.setTextColor(getResources().getColor(R.color.red));
                iv_left.setBackgroundColor(getResources().getColor(R.color.red));

                tv_right.setTextColor(getResources().getColor(R.color.huise_hint));
                iv_right.setVisibility(View.INVISIBLE);
                iv_left.setVisibility(View.VISIBLE);
                break;

            case 1:
                //已办
                tv_left.setTextColor(getResources().getColor(R.color.huise_hint));

                tv_right.setTextColor(getResources().getColor(R.color.red));
                iv_right.setBackgroundColor(getResources().getColor(R.color.red));
                iv_left.setVisibility(View.INVISIBLE);
                iv_right.setVisibility(View.VISIBLE);
                break;

        }
        nowItem = position;
    }
    //ViewPage适配器
    private class WenShuAdapter extends FragmentPagerAdapter {
        /**
         * Page count fixed at construction. init passes 2, so getItem is asked only for positions
         * 0 and 1.
         */
        private int size;

        public WenShuAdapter(FragmentManager fm, int size) {
            super(fm);
            this.size = size;
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public Fragment getItem(int position) {  //返回对应位置的fragment
            // Returns the fragment instances created in init rather than new ones. Any position
            // other than 0 or 1 would yield null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = leftFragment;
                    break;
                case 1:
                    fragment = rightFragment;
                    break;

            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No titles are supplied, because the activity draws its own header labels.
            return null;
        }
    }
}
