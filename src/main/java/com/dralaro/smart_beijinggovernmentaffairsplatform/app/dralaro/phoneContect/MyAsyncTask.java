/*
 * Collects the device's contact phone numbers on a background thread, then asks the server which
 * of them belong to users and shows the answer in a list. The constructor empties the shared
 * result list and hands the already-sent friend requests to the adapter. onPreExecute shows the
 * loading dialog, doInBackground filters the numbers, and onPostExecute sends them with the saved
 * access token. The server callback closes the dialog and either fills the list or shows the
 * empty-state layout.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.phoneContect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import cn.wildfirechat.model.FriendRequest;

import com.blankj.utilcode.util.RegexUtils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetPhoneUserListStateAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RecommendUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyAsyncTask extends AsyncTask<String, Integer, List<String>> {
    private List<FriendRequest> putAddList;

    private String selfPhone;
    private LoadingProgressDialog lpd;
    private PhoneContectListAdapter adapter;
    private LinearLayout noRecommendFriendLinearLayout;
    private List<RecommendUserInfo> recommendList;
    private Context context;

    public MyAsyncTask(List<FriendRequest> putAddList,
                       String selfPhone,
                       LoadingProgressDialog lpd,
                       PhoneContectListAdapter adapter,
                       LinearLayout noRecommendFriendLinearLayout,
                       List<RecommendUserInfo> recommendList,
                       Context context) {
        this.putAddList = putAddList;
        this.selfPhone = selfPhone;
        this.lpd = lpd;
        this.adapter = adapter;
        // The adapter builds its list of already-requested ids here, before any row is bound.
        this.adapter.setPutAddList(putAddList);

        this.noRecommendFriendLinearLayout = noRecommendFriendLinearLayout;


        this.recommendList = recommendList;
        // The caller's list is emptied when the task is built, not when it runs, so earlier
        // results are gone from it at construction.
        recommendList.clear();

        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        lpd.show();
    }


    @Override
    protected List<String> doInBackground(String... strings) {
        //获取联系人
        ArrayList<MyContacts> list = ContactUtils.getAllContacts(context);//读取通讯录
        //收集手机号
        List<String> param = new ArrayList<>();
        // A number is kept only if it is non-empty and passes the simple mobile check. The user's
        // own number is skipped, and duplicates are kept.
        for (MyContacts contact : list) {
            String contactsPhone = contact.phone;
            if (!Utils.isEmpty(contactsPhone) && RegexUtils.isMobileSimple(contactsPhone)) {
                if (contactsPhone.equals(selfPhone)) {
                    continue;
                }
                param.add(contactsPhone);
            }
        }
        return param;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(List<String> param) {
        super.onPostExecute(param);
        // A missing token yields null, which is passed to the request unchanged.
        SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        String accessToken = preferences.getString("access_token", null);
        new GetPhoneUserListStateAPI(accessToken, param, (flag, result) -> {
            // The dialog closes on both outcomes; on success the results are appended and the
            // adapter is told to redraw.
            lpd.cancel();
            if (flag) {
                noRecommendFriendLinearLayout.setVisibility(View.GONE);
                recommendList.addAll(result);
                adapter.notifyDataSetChanged();
            } else {
                noRecommendFriendLinearLayout.setVisibility(View.VISIBLE);
            }
        }).request();
    }

}
