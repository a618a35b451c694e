package cn.brimetec.chat.kit.recommendUser;

import android.content.Context;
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

import androidx.annotation.NonNull;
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

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetReconmendUserListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RecommendUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.phoneContect.MyContactViewModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows recommended users with a search box and a mass-invite mode. The toolbar items drive
 * selection, and tv_massSelect sends the invites.
 */
public class UserRecommendFragment extends Fragment implements View.OnClickListener {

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

    private LoadingProgressDialog lpd;
    /**
     * The full recommendation list, shared by reference with the adapter when it is created.
     * Search results replace the adapter's data but never this list, so every search runs against
     * all recommended users.
     */
    private List<RecommendUserInfo> recommendList = new ArrayList<>();
    private RecommendAdapter adapter;
    private RelativeLayout rl_openNotifition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommend_user_fragment, container, false);
        ButterKnife.bind(this, view);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        rl_openNotifition = view.findViewById(R.id.rl_openNotifition);

        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);

        getActivity().setTitle(UIUtils.getString(R.string.recommend_friend));
        tv_massSelect.setOnClickListener(UserRecommendFragment.this);
        ed_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit. search returns a new list in every branch, so the null guard
                // always passes.
                List<RecommendUserInfo> smember = search(s.toString());
                if (smember != null) {
                    adapter.setMembers(smember);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        initData();
        return view;
    }

    private void initData() {
        setLpd();
        // Pending requests are loaded before the network request, so putAddIdList is set before
        // any row binds.
        List<FriendRequest> fhList = ChatManager.Instance().getFriendRequest(false);
        noRecommendFriendLinearLayout.setVisibility(View.GONE);
        adapter = new RecommendAdapter(getContext(), UserRecommendFragment.this, recommendList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setPutAddList(fhList);

        recommendList.clear();

        // A missing token is passed on as null.
        String token = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getString("access_token", null);
        lpd.show();
        new GetReconmendUserListAPI(token, (boolean success, List<RecommendUserInfo> lists) -> {
            lpd.cancel();
            if (success) {
                noRecommendFriendLinearLayout.setVisibility(View.GONE);
                // Rows are added to the shared list, so the adapter shows them after
                // notifyDataSetChanged.
                recommendList.addAll(lists);
                adapter.notifyDataSetChanged();
            } else {
                noRecommendFriendLinearLayout.setVisibility(View.VISIBLE);
            }
        }).request();
    }

    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在查找推荐的好友，请稍等...");
        lpd.create(getContext(), 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private MenuItem menuItem;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first replaces any items the host activity added, so only the contact_pick
        // items show. confirm stays hidden at first.
        menu.clear();
        inflater.inflate(R.menu.contact_pick, menu);
        menuItem = menu.findItem(R.id.confirm);
        menuItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.confirm:
                // Confirm selects every non-friend currently listed.
                adapter.setMassAll(true);
                break;
            case R.id.cancel:
                // Cancel leaves mass mode and resets the send counter and its button.
                adapter.setMass(false);
                adapter.setMassAll(false);
                menuItem.setVisible(false);
                tv_massSelect.setText("0");
                tv_massSelect.setVisibility(View.GONE);
                break;
            case android.R.id.home:
                Utils.showToast(getActivity(), "xxxxxx");
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_massSelect:
                addFriends();
                break;
            case R.id.iv_close:
                rl_openNotifition.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void addFriends() {
        List<RecommendUserInfo> massCheckList = adapter.getMassCheckList();
        // Nothing is sent when the selection is empty. The dialog asks the user to pick friends.
        if (massCheckList == null || massCheckList.size() == 0) {
            Utils.showDialog(getContext(),"请选择要添加的好友");
            return;
        }
        lpd.show();
        UserViewModel userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        UserInfo loginUser = userViewModel.getUserInfo(userViewModel.getUserId(), true);
        // The invitation text is "我是 " followed by the login user's display name, or just the
        // prefix when that user is not found.
        final String reason = "我是 " + (loginUser == null ? "" : loginUser.displayName);
        MyContactViewModel myContactViewModel = ViewModelProviders.of(UserRecommendFragment.this).get(MyContactViewModel.class);

        if (massCheckList != null && massCheckList.size() > 0) {
            // All invites go out in one call, by uid, in selection order.
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < massCheckList.size(); i++) {
                ids.add(massCheckList.get(i).uid);
            }
            myContactViewModel.multiInvite(ids, reason, new MyContactViewModel.MultiInviteListener() {
                @Override
                public void finished() {
                    // On completion the same reset as the cancel item runs. The pending labels are
                    // then reloaded so invited users show as waiting.
                    Toast.makeText(UserRecommendFragment.this.getActivity(), "好友邀请已发送", Toast.LENGTH_SHORT).show();
                    adapter.setMass(false);
                    adapter.setMassAll(false);
                    menuItem.setVisible(false);
                    tv_massSelect.setText("0");
                    tv_massSelect.setVisibility(View.GONE);
                    initRefreshData();
                }
            });
        }
    }

    private void initRefreshData() {
        lpd.show();
        List<FriendRequest> fhList = ChatManager.Instance().getFriendRequest(false);
        // Setting the same adapter again makes the RecyclerView drop its cached rows and rebind
        // each one with the new pending list.
        recyclerView.setAdapter(adapter);
        adapter.setPutAddList(fhList);
        adapter.notifyDataSetChanged();
        lpd.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the profile opened from a non-friend row. The list refreshes
        // whatever the result code.
        if (requestCode == 1) {
            initRefreshData();
        }
    }

    public List<RecommendUserInfo> search(String keyword) {
        List<RecommendUserInfo> searchResult;// 最终匹配结果
        List<RecommendUserInfo> sourceList = recommendList;
        if (ContactSearchModule.isEnglish(keyword)) {// 匹配英文昵称
            searchResult = new ArrayList<>();
            keyword = keyword.toLowerCase();
            for (RecommendUserInfo searchModel : sourceList) {
                String name = searchModel.displayName;
                if (!TextUtils.isEmpty(name)) {
                    // Only the first character of the name is compared. An English first letter is
                    // matched both ways, so keyword "ab" matches any name starting with "a" or
                    // "b". For other first characters, the result of getAllFirstLetter is compared
                    // the same way.
                    String firstWord = name.substring(0, 1);
                    if (ContactSearchModule.isEnglish(firstWord)) {
                        firstWord = firstWord.toLowerCase();
                        if (firstWord.contains(keyword) || keyword.contains(firstWord)) {
                            searchResult.add(searchModel);
                        }
                    } else {
                        String allFirstLetter = ContactSearchModule.getAllFirstLetter(firstWord);
                        allFirstLetter = allFirstLetter.toLowerCase();
                        if (allFirstLetter.contains(keyword) || keyword.contains(allFirstLetter)) {
                            searchResult.add(searchModel);
                        }
                    }
                }
            }
            return searchResult;
        } else if (ContactSearchModule.isInteger(keyword)) {// 匹配电话
            searchResult = new ArrayList<>();
            for (RecommendUserInfo searchModel : sourceList) {
                if (searchModel.mobile.contains(keyword)) {
                    searchResult.add(searchModel);
                }
            }
            return searchResult;
        } else {// 匹配中文昵称
            searchResult = new ArrayList<>();
            for (RecommendUserInfo searchModel : sourceList) {
                if (searchModel.displayName.contains(keyword)) {
                    searchResult.add(searchModel);
                }
            }
            return searchResult;
        }
    }
}
