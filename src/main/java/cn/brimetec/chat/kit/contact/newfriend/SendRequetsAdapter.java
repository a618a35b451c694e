/*
 * Shows the friend requests the current user has sent, one RecyclerView row per request. Each row
 * looks up the target user through the fragment's UserViewModel and fills in the name and avatar.
 * If the target is already a friend, the row shows an accepted marker. Otherwise it shows a grey
 * label that depends on the request's age. Tapping a row opens UserInfoActivity for that user.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRequetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Fragment fragment;
    private List<FriendRequest> data;
    private UserViewModel userViewModel;

    public SendRequetsAdapter(Context context, Fragment fragment, List<FriendRequest> data) {
        this.context = context;
        this.fragment=fragment;
        this.data=data;
        // The view model is scoped to the fragment, so all rows share one UserViewModel instance
        // with the screen that created this adapter.
        userViewModel = ViewModelProviders.of(fragment).get(UserViewModel.class);
    }

    public static interface ItemSelectListener {
        void select(List<FriendRequest> friendRequests);
    }

    public interface ItemLongClickListener {
        void longclick();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sendrequest_item_friend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder con = (ViewHolder) holder;

        FriendRequest friendRequest = data.get(position);
        // The row describes the request's target (the user the request was sent to), not the
        // sender.
        UserInfo userInfo = userViewModel.getUserInfo(friendRequest.target,false);
        con.nameTextView.setText(userInfo.displayName);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.displayName)) {
            con.nameTextView.setText(userInfo.displayName);
        }
        if(userInfo!=null){
            // Friend status picks which of the two status widgets is visible, and each branch
            // hides the other one. Without that, a reused holder could keep a stale widget.
            boolean isFriend = ChatManager.Instance().isMyFriend(userInfo.uid);
            if(isFriend){
                con.acceptStatusTextView.setVisibility(View.VISIBLE);
                con.addButton.setVisibility(View.GONE);
                con.ll_add_recomend_friend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("userInfo", userInfo);
                        // Friends open the profile through the adapter's context, so no result is
                        // returned to the fragment.
                        context.startActivity(intent);
                    }
                });
            }
            long currentTime = System.currentTimeMillis();
            long requestTime = friendRequest.timestamp;
            if(!isFriend){
                con.addButton.setVisibility(View.VISIBLE);
                con.acceptStatusTextView.setVisibility(View.GONE);
                // The limit is 7*24*60*60*1000 = 604,800,000 ms, which fits in an int. For
                // example, a request sent 8 days ago is 691,200,000 ms old, exceeds the limit, and
                // is labelled expired.
                if(currentTime - requestTime > 7*24*60*60*1000){ //超过7天
                    //已过期
                    con.addButton.setBackground(null);
                    con.addButton.setTextColor(Color.parseColor("#c8969696"));
                    con.addButton.setText("已过期");
                }else {
                    // Both branches clear the background and use the same grey colour. Only the
                    // label text differs; here it reads "awaiting verification".
                    con.addButton.setBackground(null);
                    con.addButton.setTextColor(Color.parseColor("#c8969696"));
                    con.addButton.setText("等待验证");
                }
                con.ll_add_recomend_friend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("userInfo", userInfo);
                        // Pending targets open through the fragment with request code 1, so the
                        // fragment's onActivityResult receives the result.
                        fragment.startActivityForResult(intent, 1);
                    }
                });
            }
        }
        String extra = userInfo.extra;
        // Avatar order: the portrait URL if present, otherwise initials coloured by the "activate"
        // flag in the extra JSON, otherwise initials with the flag false.
        if (!Utils.isEmpty(userInfo.portrait)) {
            con.portraitImageView.setImage(userInfo.portrait);
        } else if (!Utils.isEmpty(extra)) {
            boolean activate = false;
            try {
                JSONObject extraObjec = new JSONObject(extra);
                // getBoolean throws if the key is missing or is not a boolean. In that case activate
                // stays false.
                activate = extraObjec.getBoolean("activate");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the extra text is not valid JSON, the exception is caught and activate stays
            // false, so the text avatar still renders.
            con.portraitImageView.setText(activate, userInfo.displayName);
        } else {
            con.portraitImageView.setText(false, userInfo.displayName);
        }

    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is never reused
        // for a different position.
        return position;
    }

    /**
     * Caches the row's child views, found by id in sendrequest_item_friend, so binding does not
     * search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTextView;
        private TextView acceptStatusTextView;
        private PortraitView portraitImageView;
        private TextView addButton;
        private LinearLayout ll_add_recomend_friend;
        private CheckBox cb_checkbox;
        public ViewHolder(View view) {
            super(view);

            nameTextView = view.findViewById(R.id.nameTextView);
            acceptStatusTextView = view.findViewById(R.id.acceptStatusTextView);
            portraitImageView = view.findViewById(R.id.portraitImageView);
            addButton = view.findViewById(R.id.addButton);
            ll_add_recomend_friend=view.findViewById(R.id.ll_add_recomend_friend);
            cb_checkbox=view.findViewById(R.id.cb_checkbox);

        }
    }
}
