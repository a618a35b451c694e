/*
 * Lets the current user pick another group member and hand group ownership to them. The group
 * comes in through fragment arguments. Its members, without the current user, feed both the
 * visible list and the shared search `ViewModel`, so search results are limited to the same
 * people. Picking a member from either list opens a confirmation dialog. Confirming calls the chat
 * SDK's transfer. On success it posts an `EB_TransferGroup` event and closes the activity; on
 * failure it shows a toast.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.TextViewDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_TransferGroup;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.viewModel.SearchUserViewModel;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class TransferGroupFragment extends SearchBaseUserFragment {
    private GroupViewModel groupViewModel;
    private GroupInfo groupInfo;

    /**
     * Create the fragment through this method so `onCreate` finds the `groupInfo` argument it
     * reads.
     */
    public static TransferGroupFragment newInstance(GroupInfo groupInfo) {
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", groupInfo);
        TransferGroupFragment fragment = new TransferGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupViewModel = new ViewModelProvider(getActivity()).get(GroupViewModel.class);
        // Read in `onCreate`, so it is set before `afterViews` uses `groupInfo.target`.
        groupInfo = getArguments().getParcelable("groupInfo");
    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);
        showQuickIndexBar(true);
        String myUid = ChatManager.Instance().getUserId();

        // Resolves to the same activity-scoped instance as the inherited `searchUserViewModel`
        // field.
        SearchUserViewModel searchUserViewModel = new ViewModelProvider(getActivity()).get(SearchUserViewModel.class);
        // Tied to this fragment's lifecycle, so updates stop once it is destroyed; each update
        // refreshes both lists.
        groupViewModel.getGroupMemberUIUserInfosLiveData(groupInfo.target, true).observe(this, uiUserInfos -> {
            showContent();
            // The current user cannot be the new owner, so their entry is dropped. Breaking right
            // after the removal stops the for-each loop before its iterator would throw.
            for (UIUserInfo uiUserInfo : uiUserInfos) {
                if (TextUtils.equals(myUid, uiUserInfo.getUserInfo().uid)) {
                    uiUserInfos.remove(uiUserInfo);
                    break;
                }
            }
            // The same filtered list goes to search and to the adapter, so both show the same
            // members.
            searchUserViewModel.setUsers(uiUserInfos);
            userListAdapter.setUsers(uiUserInfos);
        });
    }


    @Override
    public void onUserClick(UIUserInfo userInfo) {
        // The base handling runs first; the dialog is then shown for this same user.
        super.onUserClick(userInfo);
        TextViewDialog dialog = new TextViewDialog(getContext(),
                R.style.cai_dialog_style, null, "是否确定转让群主", "取消", "确认");
        dialog.setOnClickOkListener(new TextViewDialog.OnClickOkListener() {
            @Override
            public void OnClickOkLeft(View v) {
                dialog.cancel();
            }

            @Override
            public void OnClickOkRight(View v) {
                // The group id comes from the arguments and the new owner's uid from the clicked
                // row.
                ChatManager.Instance().transferGroup(groupInfo.target, userInfo.getUserInfo().uid, Collections.singletonList(0), null, new GeneralCallback() {
                    @Override
                    public void onSuccess() {
                        Mlog.d("转让成功");
                        Utils.showToast(getContext(), "转让成功");
                        EventBus.getDefault().post(new EB_TransferGroup());
                        // Closes the host activity only on success; after a failure the user stays
                        // on the list and can pick again.
                        getActivity().finish();
                    }

                    @Override
                    public void onFail(int errorCode) {
                        Mlog.d("转让失败:" + errorCode);
                        Utils.showToast(getContext(), "转让失败");
                    }
                });
            }
        });
        dialog.show();
    }
}
