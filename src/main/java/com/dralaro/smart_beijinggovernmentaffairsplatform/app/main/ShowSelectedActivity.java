/*
 * Shows a read-only list of users whose ids arrive in the launching intent. afterViews wires the
 * back icon and builds the adapter over the uiUserInfos list with checkboxes hidden. It then fills
 * that same list from the intent's "userIds" extra and asks the adapter to redraw. An exception
 * while reading or resolving ids is printed, and the screen keeps whatever entries were already
 * added.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.SelectRcUserAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShowSelectedActivity extends WfcBaseActivity {
    @BindView(R.id.tv_title_my)
    ImageView tv_title_my;
@BindView(R.id.rv_ry)
    RecyclerView rv_ry;
    private List<UIUserInfo> uiUserInfos = new ArrayList<>();
    private SelectRcUserAdapter selectRcUserAdapter;
    private List<String> userIds = new ArrayList<>();
    private String otherUserId;


    @Override
    protected int contentLayout() {
        return R.layout.activity_show_selected;
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        tv_title_my.setOnClickListener((v) -> {
            finish();
        });

        // The adapter is given this same uiUserInfos list, so entries added below appear once
        // notifyDataSetChanged runs. Checkboxes are hidden because this screen only displays a
        // selection.
        selectRcUserAdapter = new SelectRcUserAdapter(R.layout.item_selectperson, uiUserInfos, this, this);
        selectRcUserAdapter.showCheckBox(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_ry.setLayoutManager(manager);
        rv_ry.setAdapter(selectRcUserAdapter);


        // If the intent has no extras, getExtras() returns null and the resulting exception is
        // caught below, leaving the list empty. An exception inside the loop stops it: earlier
        // entries stay in the list, but notifyDataSetChanged is not reached.
        try {
            userIds = getIntent().getExtras().getStringArrayList("userIds");
            if (userIds != null && userIds.size() > 0) {
                Iterator<String> iterator = userIds.iterator();
                while (iterator.hasNext()) {
                    String userId = iterator.next();
                    // Ids are trimmed before lookup, so " u1 " and "u1" resolve to the same user.
                    UserInfo userInfo = ChatManager.Instance().getUserInfo(userId.trim(), false);
                    UIUserInfo uiUserInfo = new UIUserInfo(userInfo);
                    uiUserInfo.setChecked(true);
                    uiUserInfos.add(uiUserInfo);
                }
                selectRcUserAdapter.notifyDataSetChanged();
                selectRcUserAdapter.setAllUnChecked();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }


    }
}
