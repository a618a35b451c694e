/*
 * Lists recommended users built from phone contacts. On view creation it binds the views, prepares
 * a loading dialog and an adapter over recommendList, then asks for the contacts and phone-state
 * permissions. Only when all of them are granted does it read the current user's mobile number and
 * friend requests. It hands these, with the dialog, adapter, list, no-recommendation view and
 * context, to MyAsyncTask, which runs in the background. recommendList is one list instance shared
 * by this fragment, the adapter and that task.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.user.UserViewModel;
import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RecommendUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.phoneContect.MyAsyncTask;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.phoneContect.PhoneContectListAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterContentsFragment extends Fragment {
    private MyAsyncTask myAsyncTask;
    /**
     * The adapter and MyAsyncTask both hold this same instance, so it must only be changed in
     * place, never reassigned.
     */
    private List<RecommendUserInfo> recommendList = new ArrayList<>();
    private PhoneContectListAdapter adapter;
    private LoadingProgressDialog lpd;
    @BindView(R.id.emptyLinearLayout)
    LinearLayout emptyLinearLayout;
    @BindView(R.id.noRecommendFriendLinearLayout)
    LinearLayout noRecommendFriendLinearLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //第一步：设置fragment的布局，代替了oncreat方法中的setcontentview()方法
        View v = inflater.inflate(R.layout.fragment_msg_center_contents, container, false);

        // Binding must come before initData, which reads the bound views straight away.
        ButterKnife.bind(this, v);
        initData();

        return v;
    }

    private void initData() {
        setLpd();
        // Starts hidden; the view is later handed to MyAsyncTask in showContacts.
        noRecommendFriendLinearLayout.setVisibility(View.GONE);
        adapter=new PhoneContectListAdapter(getContext(),this,recommendList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Clearing in place keeps the adapter and the list on the same object while dropping
        // entries left from an earlier view of this fragment.
        recommendList.clear();
        // The rest of loading continues only from the permission callback, not from here.
        addPermissByPermissionList(getActivity(),permissList, PERMISS_CONTACT);
    }

    private void setLpd() {
        lpd=new LoadingProgressDialog();
        lpd.setMessage("正在加载内容，请稍等...");
        lpd.create(getContext(),0);
    }
    private UserViewModel userViewModel;
    /**
     * Both entries must be granted before contacts are loaded, because the callback checks
     * isAllGranted.
     */
    String[] permissList = {"android.permission.READ_CONTACTS", "android.permission.READ_PHONE_STATE"};
    private static final int PERMISS_CONTACT = 1;

    /**
     * 数组权限的检测和添加
     */
    public void addPermissByPermissionList(final Activity context, final String[] per, final int requestCode) {
        // When the library decides a rationale is needed, PermissionHelper shows a dialog and
        // passes shouldRequest to it, so the user's choice there decides whether the request goes
        // ahead.
        PermissionUtils.permission(per)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final UtilsTransActivity activity, final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        PermissionHelper.showRationaleDialog(getContext(),"程序",shouldRequest);
                    }
                })
                .callback(new PermissionUtils.SingleCallback() {
                    @Override
                    public void callback(boolean isAllGranted, List<String> granted, List<String> deniedForever, List<String> denied) {
                        // If any permission is denied, nothing more is loaded and recommendList
                        // stays empty.
                        if (isAllGranted) {
                            showContacts();
                        }
                    }
                })
                .request();

    }
    /**
     * 开始同步手机联系人
     */
    private void showContacts() {
        // The ViewModel is scoped to this fragment.
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        // The current user's mobile number is taken from here and passed to the task.
        UserInfo userInfo = userViewModel.getUserInfo(userViewModel.getUserId(), false);
        //好友邀请列表
        List<FriendRequest> fr = ChatManager.Instance().getFriendRequest(false);
        myAsyncTask=new MyAsyncTask(fr, userInfo.mobile,lpd,adapter,noRecommendFriendLinearLayout,recommendList, getContext());
        // Runs asynchronously; the task holds the dialog, adapter, list and view passed in above.
        myAsyncTask.execute();

    }
}
