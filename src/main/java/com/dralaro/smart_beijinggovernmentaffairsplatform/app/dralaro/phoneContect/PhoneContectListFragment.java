/*
 * Shows the user's phone contacts that the chat service recommends, and lets the user filter them
 * and send friend invites to several at once. onCreateView binds the views and calls initData,
 * which builds the adapter over recommendList and then asks for the READ_CONTACTS permission; once
 * it is granted, showContacts hands recommendList, the adapter, the empty-state layout and the
 * loading dialog to MyAsyncTask. Typing in ed_username replaces the adapter's rows with search
 * results. A long press switches the adapter into multi-select mode. Tapping the counter then
 * calls addFriends, whose invite callback leaves multi-select mode and calls refreshData, which
 * closes the loading dialog.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.phoneContect;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.search.module.ContactSearchModule;
import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.PermissionUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RecommendUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.PermissionHelper;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter calls back into this fragment through longclick and select, and click events for the
 * counter and the close icon arrive in onClick.
 */
public class PhoneContectListFragment extends Fragment implements PhoneContectListAdapter.ItemLongClickListener,PhoneContectListAdapter.ItemSelectListener,View.OnClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyLinearLayout)
    LinearLayout emptyLinearLayout;
    @BindView(R.id.noRecommendFriendLinearLayout)
    LinearLayout noRecommendFriendLinearLayout;
    @BindView(R.id.tv_massSelect)
    TextView tv_massSelect;
    @BindView(R.id.ed_username)
    EditText ed_username;

    /**
     * Looked up by hand rather than through ButterKnife; the iv_close click hides it.
     */
    private RelativeLayout rl_openNotifition;
    private PhoneContectListAdapter adapter;
    private boolean massOption =false;
    private UserViewModel userViewModel;
    private MyAsyncTask myAsyncTask;
    /**
     * One dialog shared by the whole screen: setLpd builds it, MyAsyncTask receives it, addFriends
     * shows it and refreshData cancels it.
     */
    private LoadingProgressDialog lpd;
    private List<RecommendUserInfo> members = new ArrayList<>();
    /**
     * The same list object is given to the adapter and to MyAsyncTask, and search filters it, so
     * it must be kept as one instance and never reassigned.
     */
    private List<RecommendUserInfo> recommendList = new ArrayList<RecommendUserInfo>();
    /**
     * The "confirm" menu entry, known only after onCreateOptionsMenu has run; longclick, the
     * cancel item and the invite callback all toggle it.
     */
    private MenuItem menuItem;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_phone_contect_list,container,false);
        ButterKnife.bind(this, view);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        rl_openNotifition = view.findViewById(R.id.rl_openNotifition);
        // The toolbar belongs to the host activity; installing it here, together with
        // setHasOptionsMenu, makes onCreateOptionsMenu get called for this fragment.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);
        getActivity().setTitle(UIUtils.getString(R.string.phoneContect_list));
        tv_massSelect.setOnClickListener(this);
        ed_username.addTextChangedListener(new TextWatcher() {
            /*在edittext变化之前会调用*/
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            /*在文字变化时调用*/
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            /*s是文字变化后的edittext的文字*/
            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit and always starts from the full recommendList,
                // so deleting characters widens the result again.
                List<RecommendUserInfo> result = search(s.toString());
                if(result != null){
                    // search never returns null, so the adapter always gets the filtered list.
                    adapter.setMembers(result);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // 初始化面板
        initData();

        return view;

    }

    /**
     * 初始化面板
     */
    private void initData() {
        // The dialog must exist before the permission request, because showContacts passes lpd to
        // the task.
        setLpd();
        noRecommendFriendLinearLayout.setVisibility(View.GONE);
        adapter = new PhoneContectListAdapter(getContext(),this,recommendList);
        adapter.setItemLongClickListener(this);
        adapter.setItemSelectListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        recommendList.clear();
        // Called last, because the grant callback needs the adapter and the dialog that were set
        // up above.
        addPermissByPermissionList();
    }

    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在匹配手机联系人，请稍等...");
        lpd.create(getContext(),0);
    }


    /**
     * 申请权限并读取通讯录装入List集合
     */
    public void addPermissByPermissionList() {
        // The explain callback shows a rationale dialog and passes shouldRequest on, so the
        // request goes ahead only if the user agrees.
        PermissionUtils.permission(Manifest.permission.READ_CONTACTS).explain((activity, denied, shouldRequest) -> {
            PermissionHelper.showExplainDialog(activity,"需要获取您的手机通讯录权限", "为保证搜索好友及快速添加人员功能正常使用，保证更好的体验，请授权开启，拒绝或取消授权不影响使用其他服务。", shouldRequest);
        }).callback(new PermissionUtils.SimpleCallback() {
            /**
             *  权限申请的回调方法{yes：成功申请，no：失败申请}
             */
            @Override
            public void onGranted() {
                showContacts();
            }

            @Override
            public void onDenied() {
                // On refusal the user is pointed to the app settings; the list stays empty.
                PermissionHelper.showOpenAppSettingDialog(getActivity(), "手机联系人", "手机通讯录权限");
            }
        }).request();
    }

    /**
     * 读取通讯录数据加载到
     */
    private void showContacts() {
        // The ViewModel is scoped to this fragment, so addFriends gets the same instance later.
        userViewModel = ViewModelProviders.of(PhoneContectListFragment.this).get(UserViewModel.class);
        UserInfo userInfo = userViewModel.getUserInfo(userViewModel.getUserId(), false);
        List<FriendRequest> friendRequests = ChatManager.Instance().getFriendRequest(false);
        // The user's own mobile number and the current friend requests go to the task together
        // with the shared UI objects it fills in.
        myAsyncTask = new MyAsyncTask(friendRequests,userInfo.mobile,lpd, adapter, noRecommendFriendLinearLayout, recommendList,getContext());
        myAsyncTask.execute();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items the activity has added, so only the contact_pick entries
        // show.
        menu.clear();
        /* 加载菜单文件 */
        inflater.inflate(R.menu.contact_pick, menu);
        menuItem = menu.findItem(R.id.confirm);
        // Hidden until a long press enters multi-select mode.
        menuItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {//actionBar的返回箭头
                Utils.showToast(getActivity(),"xxxxxx");
                break;
            }
            case R.id.confirm:{//右侧的图片
                // In multi-select mode this item is titled "全选" and selects every row.
                adapter.setMassAll(true);
                break;
            }
            case R.id.cancel:{//右侧的图片
                // Leaves multi-select mode and resets the counter, the same reset the invite
                // callback performs.
                adapter.setMass(false);
                adapter.setMassAll(false);
                menuItem.setVisible(false);
                tv_massSelect.setText("0");
                tv_massSelect.setVisibility(View.GONE);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 长按Item事件
     */
    @Override
    public void longclick() {
        // Turns on checkboxes in the adapter, then shows the select-all item and the add counter.
        massOption = true;
        adapter.setMass(true);
        getActivity().setTitle(UIUtils.getString(R.string.phoneContect_list));
        menuItem.setTitle("全选");
        menuItem.setVisible(true);
        tv_massSelect.setVisibility(View.VISIBLE);
    }

    /**
     * Item事件
     */
    @Override
    public void select(List<RecommendUserInfo> checkList) {
        // The label changes only while at least one row is checked; with 3 checked it reads
        // "添加（3）". An empty list leaves the previous text in place.
        if(checkList != null && checkList.size()>0){
            tv_massSelect.setText("添加（"+checkList.size()+"）");
        }
    }

    /**
     * 点击监听
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The counter starts the invite and the close icon hides the notification bar.
        switch (v.getId()){
            case R.id.tv_massSelect:
                //将选中的人添加为好友
                addFriends();
                break;
            case R.id.iv_close:
                rl_openNotifition.setVisibility(View.GONE);
                break;
        }
    }

    private void addFriends() {
        List<RecommendUserInfo> massCheckList = adapter.getMassCheckList();
        // Nothing selected: a dialog asks the user to choose, and no request is sent.
        if(massCheckList == null || massCheckList.size() == 0){
            Utils.showDialog(getContext(),"请选择要添加的好友");
            return;
        }
        // Shown here and cancelled only in refreshData, which runs from the invite callback.
        lpd.show();

        UserViewModel model = ViewModelProviders.of(this).get(UserViewModel.class);
        UserInfo userInfo = model.getUserInfo(model.getUserId(), true);
        // With displayName "X" the reason is "我是 X"; a null user gives just "我是 ".
        String reason = "我是 "+(userInfo==null?"":userInfo.displayName);
        MyContactViewModel myContactViewModel = ViewModelProviders.of(this).get(MyContactViewModel.class);
        if(massCheckList!=null && massCheckList.size()>0) {
            List<String> uids = new ArrayList<>();
            // Collects uids in the order the adapter returns the checked rows.
            for (int i = 0; i < massCheckList.size(); i++) {
                uids.add(massCheckList.get(i).uid);
            }
            // Once all invites finish, the UI leaves multi-select mode and refreshData reloads the
            // friend-request state.
            myContactViewModel.multiInvite(uids, reason, new MyContactViewModel.MultiInviteListener() {
                @Override
                public void finished() {
                    Toast.makeText(getActivity(), "好友邀请已发送", Toast.LENGTH_SHORT).show();
                    //刷新数据
                    //悬浮窗消失
                    adapter.setMass(false);
                    adapter.setMassAll(false);
                    menuItem.setVisible(false);
                    tv_massSelect.setText("0");
                    tv_massSelect.setVisibility(View.GONE);
                    refreshData();
                }
            });
        }
    }

    private void refreshData() {
        // Reloads friend requests so the adapter can show which contacts already have a pending
        // invite.
        List<FriendRequest> friendRequests = ChatManager.Instance().getFriendRequest(false);
        adapter.setPutAddList(friendRequests);
        adapter.notifyDataSetChanged();
        // Closes the dialog opened in addFriends.
        lpd.cancel();
    }

    /**
     * 返回值回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1 trigger a refresh; any other code is ignored.
        if (requestCode == 1) {
            refreshData();
        }
    }

    //联系人查找
    public List<RecommendUserInfo> search(String query) {
        List<RecommendUserInfo> results = new ArrayList<>();
        List<RecommendUserInfo> total = recommendList;

        if (ContactSearchModule.isEnglish(query)) {
            // Letter queries are lowercased and compared only with the first character of each
            // displayName.
            query = query.toLowerCase();
            for (RecommendUserInfo userInfo : total) {
                String pingyin = userInfo.displayName;
                if (TextUtils.isEmpty(pingyin)) {
                    continue;
                }
                // Only the first character is used, and the match holds if either string contains
                // the other. With query "ab", "Bob" gives "b", and "ab" contains "b", so Bob
                // matches. Any name whose initial letter appears in the query is included.
                pingyin = pingyin.substring(0, 1);
                if (ContactSearchModule.isEnglish(pingyin)) {
                    pingyin = pingyin.toLowerCase();
                    if (pingyin.contains(query) || query.contains(pingyin)) {
                        results.add(userInfo);
                    }
                } else {
                    // A non-letter initial is turned into its first letter(s) by
                    // ContactSearchModule and then compared the same way.
                    String all = ContactSearchModule.getAllFirstLetter(pingyin);
                    all = all.toLowerCase();
                    if (all.contains(query) || query.contains(all)) {
                        results.add(userInfo);
                    }
                }
            }
        } else if (ContactSearchModule.isInteger(query)) {
            List<RecommendUserInfo> tem = new ArrayList<>();
            for (RecommendUserInfo userInfo : total) {
                // Digit queries match any part of the mobile number, so "138" finds every number
                // containing 138.
                if (userInfo.mobile.contains(query)) {
                    tem.add(userInfo);
                }
            }
            results = tem;
        } else {
            List<RecommendUserInfo> tem = new ArrayList<>();
            for (RecommendUserInfo userInfo : total) {
                // Any other text is a case-sensitive substring match on the full displayName.
                if (userInfo.displayName.contains(query)) {
                    tem.add(userInfo);
                }
            }
            results = tem;
        }

        return results;
    }

}
