/*
 * Shows the contacts tab: the user's organization name, its departments in a list, an entry for
 * other organizations, and shortcuts to search, the QR scanner, public accounts and the
 * organization group chat. On view setup the fragment reads the cached access token, observes two
 * LiveData streams of ZuZhiJiaGouModel (organization data and error text) and asks the model to
 * load. A successful load fills the page and keeps the bean in zhiBean, which later clicks read
 * for ids and names. An error swaps the content for a tip text. An EventBus refresh event reloads
 * only while no load has succeeded yet.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.brimetec.chat.kit.contact.newfriend.FriendRequestListActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.group.GroupListActivity;
import cn.brimetec.chat.kit.qrcode.ScanQRCodeActivity;
import cn.brimetec.chat.kit.widget.ProgressFragment;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.PermissionUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.CacheUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.ChatContactBuMenAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.BuMenBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.ZuZhiBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_RefreshPage;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.CaiDepartmentalBookActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.GongZhongHaoActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.MyFriendListActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.viewModel.ZuZhiJiaGouModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.PermissionHelper;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.ScanUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.OtherDepartmentActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.SearchAllActivity;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联系人列表
 */
public class ChatContactListFragment extends ProgressFragment implements View.OnClickListener {
    /**
     * Request codes let onActivityResult tell the QR scanner's result apart from the
     * background-running settings result.
     */
    private static final int REQUEST_CODE_SCAN_QR_CODE = 100;
    private static final int REQUEST_IGNORE_BATTERY_CODE = 101;
    private RecyclerView rcy_departments;
    private TextView tv_shiju;
    private LinearLayout llbuMenContect,ll_zuzhiJiagou;
    private ZuZhiJiaGouModel zuZhiJiaGouModel;
    /**
     * Stays null until the first successful load; refreshPage uses that to decide whether to
     * reload, and the group and address-book clicks read its id and name.
     */
    private ZuZhiBean zhiBean;
    private ChatContactBuMenAdapter chatContactBuMenAdapter;
    private LinearLayoutManager layoutManager;
    private RelativeLayout rl_chushi_all_other,rl_tips;
    private TextView tv_chushi_other;
    private TextView tv_tips;
    private TextView tv_allgrous;
    /**
     * Read once in afterViews and reused by every reload, so a token changed later in the cache is
     * not picked up by this fragment.
     */
    private String access_token;

    @Override
    protected int contentLayout() {
        return R.layout.fragment_mychat_contact_list;
    }

    @Override
    protected void afterViews(View view) {
        //注册eventbus
        EventBus.getDefault().register(this);

        rcy_departments = view.findViewById(R.id.rcy_departments);
        rcy_departments.setFocusable(false);
        tv_shiju = view.findViewById(R.id.tv_shiju);
        llbuMenContect = view.findViewById(R.id.llbuMenContect);
        rl_chushi_all_other = view.findViewById(R.id.rl_chushi_all_other);
        tv_chushi_other = view.findViewById(R.id.tv_chushi_other);
        view.findViewById(R.id.ll_search).setOnClickListener(this);
        view.findViewById(R.id.iv_search).setOnClickListener(this);
        view.findViewById(R.id.iv_more).setOnClickListener(this);
        view.findViewById(R.id.rl_bumen_all).setOnClickListener(this);
        tv_allgrous = view.findViewById(R.id.tv_allgrous);
        tv_allgrous.setOnClickListener(this);
        view.findViewById(R.id.llbuMenContect).setOnClickListener(this);
        view.findViewById(R.id.ll_gongzhonghao).setOnClickListener(this);
        ll_zuzhiJiagou = view.findViewById(R.id.ll_zuzhiJiagou);
        rl_tips = view.findViewById(R.id.rl_tips);
        tv_tips = view.findViewById(R.id.tv_tips);
        // Must be read before init(), which passes it to the first load.
        access_token = CacheUserInfo.getInstance().getAccess_token();
        init();
    }

    //仍然需要在这里写上@Subscribe注解
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPage(EB_RefreshPage page){
        // Only the first load is retried: once an organization bean has arrived, refresh events
        // are ignored.
        if(zhiBean == null){
            zuZhiJiaGouModel.reloadZuzhiJiaGou(access_token);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        // Scoped to the fragment, so the same model instance survives view recreation while the
        // observers below are bound to the view lifecycle.
        zuZhiJiaGouModel = new ViewModelProvider(this).get(ZuZhiJiaGouModel.class);
        zuZhiJiaGouModel.ZuZhiJiaGouLiveData().observe(getViewLifecycleOwner(), new Observer<ZuZhiBean>() {
            @Override
            public void onChanged(ZuZhiBean bean) {
                // Must be assigned before showZuizhiAndJiaGou runs, because that method reads the
                // other-organization list from zhiBean rather than from its argument.
                zhiBean = bean;
                showZuizhiAndJiaGou(bean);
                showContent();
                ll_zuzhiJiagou.setVisibility(View.VISIBLE);
                rl_tips.setVisibility(View.GONE);
                llbuMenContect.setVisibility(View.VISIBLE);
            }
        });
        zuZhiJiaGouModel.errMsgLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The error branch hides the organization and department blocks and shows the
                // message in the tip area, the reverse of the success branch.
                showContent();
                rl_tips.setVisibility(View.VISIBLE);
                ll_zuzhiJiagou.setVisibility(View.GONE);
                llbuMenContect.setVisibility(View.GONE);
                tv_tips.setText(s);
            }
        });

        // Observers are attached before this call so that the result of the first load reaches
        // them.
        zuZhiJiaGouModel.reloadZuzhiJiaGou(access_token);
        layoutManager = new LinearLayoutManager(getActivity());
        enableZuzhiGroup();
    }
    private void enableZuzhiGroup(){
        // For the matching role the "all groups" entry is only greyed out; the click is still
        // received and allGroup shows a no-permission dialog.
        if(isServer()){
            tv_allgrous.setTextColor(getResources().getColor(R.color.hui_q1));
        }
    }
    private boolean isServer(){
        // Reads the "roletype" value from the "config" preferences, defaulting to null; comparing
        // with the literal on the left keeps a missing value from throwing and makes it count as
        // not matching.
        String roleType = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getString("roletype", null);
        if("cadre_or_service02".equals(roleType)){
            return true;
        }
        return false;
    }
    //构成和架构
    private void showZuizhiAndJiaGou(ZuZhiBean bean){
        tv_shiju.setText(bean.getName());
        List<BuMenBean> departments = bean.getDepartments();
        List others = zhiBean.getOthers();
        // With no departments the list is left untouched, so a list built by an earlier load stays
        // on screen.
        if(departments == null || departments.size()<=0){
        }else {
            // A new layout manager and adapter are created on every successful load instead of
            // updating the existing adapter.
            layoutManager = new LinearLayoutManager(getActivity());
            rcy_departments.setLayoutManager(layoutManager);
            chatContactBuMenAdapter = new ChatContactBuMenAdapter(getContext(),departments);
            rcy_departments.setAdapter(chatContactBuMenAdapter);
            ((SimpleItemAnimator)rcy_departments.getItemAnimator()).setSupportsChangeAnimations(false);
            chatContactBuMenAdapter.setOnItemClickListener(new ChatContactBuMenAdapter.OnItemClickListener() {
                @Override
                public void onItemALLClick(View view, BuMenBean bean, int i) {
                    // Repeated taps on the same view id are dropped by Utils.isFastClick before
                    // opening a screen.
                    if (Utils.isFastClick(view.getId())) {
                        return;
                    }
                    chushiUserList(bean);
                }

                @Override
                public void onItemGroupClick(View view, BuMenBean bean, int i) {
                    if (Utils.isFastClick(view.getId())) {
                        return;
                    }
                    chuShiGourp(bean);
                }
            });
        }
        if(others.size()>0){
            rl_chushi_all_other.setVisibility(View.VISIBLE);
            // The label shows the count, for example three other organizations gives "其他组织  (3)".
            tv_chushi_other.setText("其他组织  ("+others.size()+")");
            rl_chushi_all_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),OtherDepartmentActivity.class);
                    Bundle bundle = new Bundle();
                    // The list is passed as a Serializable extra under "others", so
                    // OtherDepartmentActivity must read it with that key.
                    bundle.putSerializable("others",(Serializable) others);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }else{
            rl_chushi_all_other.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // One guard covers every click routed through this listener, keyed by view id.
        if (Utils.isFastClick(v.getId())) {
            Mlog.d("快速点击");
            return;
        }
        switch (v.getId()) {
            case R.id.iv_more:
                //扫一扫
                scan();
                break;
            // The search bar and the search icon open the same page, as do the department block
            // and the "all departments" row.
            case R.id.ll_search:
                searchUser();
                break;
            case R.id.iv_search:
                searchUser();
                break;
            case R.id.ll_gongzhonghao:
                gongZhongHao();
                break;
            case R.id.llbuMenContect:
                //市局部门通讯簿
                shijuBuMenList();
                break;
            case R.id.rl_bumen_all:
                //市局部门通讯簿
                shijuBuMenList();
                break;
            case R.id.tv_allgrous:
                allGroup();
                break;
        }
    }
    private void allGroup(){
        if(isServer()){
            Utils.showDialog(getContext(),"抱歉，无权限");
            return;
        }
        String userId = ChatManager.Instance().getUserId();
        // Membership is checked by comparing the chat SDK's uid of the current user against each
        // member id of the group whose id equals the organization id.
        String uid = ChatManager.Instance().getUserInfo(userId, false).uid;
        List<GroupMember> groupMembers = ChatManager.Instance().getGroupMembers(zhiBean.getId(), false);
        boolean isin = false;
        for(GroupMember groupMember : groupMembers){
            if(groupMember.memberId.equals(uid)){
                isin = true;
                break;
            }
        }
        if(!isin){
            Utils.showToast(getContext(),"您没有在该群中");
            return;
        }
        // The organization's id doubles as the group conversation id, and its name becomes the
        // chat title.
        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Group,zhiBean.getId(),0));
        intent.putExtra("conversationTitle", zhiBean.getName());
        startActivity(intent);
    }
    //打开处室群聊，不在群中时提示
    private void chuShiGourp(BuMenBean bean){
        String userId = ChatManager.Instance().getUserId();
        String uid = ChatManager.Instance().getUserInfo(userId, false).uid;
        // Same membership check as allGroup, but for the department's group and with the second
        // getGroupMembers argument set to true instead of false.
        List<GroupMember> groupMembers = ChatManager.Instance().getGroupMembers(bean.getId(), true);
        boolean isin = false;
        for(GroupMember groupMember : groupMembers){
            if(groupMember.memberId.equals(uid)){
                isin = true;
                break;
            }
        }
        if(!isin){
            Utils.showToast(getContext(),"您没有在该群中");
            return;
        }

        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Group,bean.getId(),0));
        intent.putExtra("conversationTitle", bean.getName());
        startActivity(intent);
    }
    //市局部门通讯簿
    private void shijuBuMenList(){
        Intent intent = new Intent(getActivity(), CaiDepartmentalBookActivity.class);
        intent.putExtra("name",zhiBean.getName());
        // The organization-level book is opened with the cached user's employ work id as orgId,
        // not with the id of the loaded organization bean.
        intent.putExtra("orgId",CacheUserInfo.getInstance().getInfobean().getEmployWorkId());
        startActivity(intent);
    }
    private void gongZhongHao(){
        Intent intent = new Intent(getActivity(), GongZhongHaoActivity.class);
        startActivity(intent);
    }
    //处室通讯簿
    private void chushiUserList(BuMenBean bean){
        Intent intent = new Intent(getContext(), CaiDepartmentalBookActivity.class);
        intent.putExtra("name",bean.getName());
        // isChild tells CaiDepartmentalBookActivity that the id is a department id rather than the
        // organization-level id.
        intent.putExtra("isChild",true);
        intent.putExtra("orgId",bean.getId());
        // Started from the context rather than through the fragment, so no result comes back to
        // this fragment.
        getContext().startActivity(intent);
    }

    //添加朋友
    private void showFriendRequest() {
        startActivity(new Intent(getActivity(), FriendRequestListActivity.class));
    }
    //我的好友列表
    private void myFriends() {
        startActivity(new Intent(getActivity(), MyFriendListActivity.class));
    }
    //我的群组列表
    private void showGroupList() {
        startActivity(new Intent(getActivity(), GroupListActivity.class));
    }
    //搜索页面
    private void searchUser() {
        startActivity(new Intent(getContext(), SearchAllActivity.class));
    }

    //处理扫描二维码及后台运行设置的返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SCAN_QR_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The scanner returns its text under "SCAN_RESULT"; ScanUtils then handles it
                    // as a PC login code.
                    String result = data.getStringExtra("SCAN_RESULT");
                    ScanUtils scanUtils = new ScanUtils(getActivity());
                    scanUtils.onScanPcQrCode(result);
                }
                break;
            case REQUEST_IGNORE_BATTERY_CODE:
                // RESULT_CANCELED means the user did not allow background running, so a hint is
                // shown.
                if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(getContext(), "允许北京市机关事务综合服务平台后台运行，更能保证消息的实时性", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Codes not handled here are passed on to the parent class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //注销eventbus
        EventBus.getDefault().unregister(this);
    }

    private void scan(){
        // Asks for camera permission before opening the scanner; when a rationale is needed the
        // explain dialog runs, and shouldRequest lets it continue or cancel the request.
        PermissionUtils
        .permission(Manifest.permission.CAMERA)
        .explain((activity, denied, shouldRequest) -> {
            PermissionHelper.showExplainDialog(activity,"需要获取您的相机权限","为保证拍照/录制视频或扫描二维码等功能正常使用，保证更好的体验，请授权开启，拒绝或取消授权不影响使用其他服务。",shouldRequest);
        })
        .callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(getContext(), ScanQRCodeActivity.class);
                // Started for result with REQUEST_CODE_SCAN_QR_CODE, so the scanned text arrives
                // in onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_SCAN_QR_CODE);
            }
            @Override
            public void onDenied() {
                // On denial the user is sent to a dialog that leads to the app settings instead of
                // the scanner opening.
                PermissionHelper.showOpenAppSettingDialog(getActivity(),"扫一扫","相机权限");
            }
        }).request();
    }


}
