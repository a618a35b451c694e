/*
 * Renders a takeaway meal booking card from JSON carried in the message content, using the same
 * layout for sent and received messages. onBind parses that JSON into a TakeAwayBookBean and fills
 * the applicant, department, time, address and food rows. setMeetingTitle then picks the card
 * title, status label and details-row visibility from the status code. Tapping the details row
 * opens an in-app web page for the booking, passing stored login tokens. The holder also supplies
 * its own highlight animation and the rules for which context menu items apply.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcWebViewActivity;
import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.annotation.ReceiveLayoutRes;
import cn.brimetec.chat.kit.annotation.SendLayoutRes;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.wildfirechat.message.HearCutBookMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.SuggestionMessageContent;
import cn.wildfirechat.message.core.MessageDirection;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.remote.ChatManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.TakeAwayBookBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.CCM_DateTime;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

@MessageContentType(SuggestionMessageContent.class)
@EnableContextMenu
@ReceiveLayoutRes(resId = R.layout.channel_conversatoin_item_suggestion)
@SendLayoutRes(resId = R.layout.channel_conversatoin_item_suggestion)
public class SuggestionAndComplaintsViewHolder extends NormalMessageContentViewHolder {

    @BindView(R.id.tv_booking_title)
    TextView tv_booking_title;

    @BindView(R.id.tv_booking_statue)
    TextView tv_booking_statue;


    @BindView(R.id.tv_bookingPersin)
    TextView tv_bookingPersin;

    @BindView(R.id.tv_department)
    TextView tv_department;

    @BindView(R.id.tv_Mealaddr)
    TextView tv_Mealaddr;

    @BindView(R.id.tv_takeMealTime)
    TextView tv_takeMealTime;

    @BindView(R.id.tv_bookingProducts)
    TextView tv_bookingProducts;

    @BindView(R.id.rl_goDetails)
    RelativeLayout rl_goDetails;

    public SuggestionAndComplaintsViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }


    @Override
    protected void onBind(UiMessage message) {

        HearCutBookMessageContent textMessageContent = (HearCutBookMessageContent) message.message.content;
        String contentStr = textMessageContent.getContent().toString();

        //设置宽度
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The title is stretched to the full screen width in pixels, read from the activity's
        // display on every bind.
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_booking_title.getLayoutParams();
        layoutParams.width = width;
        tv_booking_title.setLayoutParams(layoutParams);

        TakeAwayBookBean bookBean = null;
        try {
            // The content is first parsed as a JSON object, then re-serialized and handed to Gson.
            // A malformed string throws JSONException, which is caught and leaves bookBean null,
            // so no row is filled and the click handler does nothing.
            JSONObject jsonObject = new JSONObject(contentStr);
            // Date fields in the bean are parsed with the minute-precision pattern given here.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
            bookBean = gson.fromJson(jsonObject.toString(), new TypeToken<TakeAwayBookBean>() {
            }.getType());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each text row is set to the bean value or cleared to empty, so a recycled holder does
        // not keep an earlier booking's text when a field is missing.
        if (bookBean != null) {
            if (!Utils.isEmpty(bookBean.getApplyer())) {
                tv_bookingPersin.setText(bookBean.getApplyer());
            } else {
                tv_bookingPersin.setText("");
            }


            if (!Utils.isEmpty(bookBean.getApplyerDep())) {
                tv_department.setText(bookBean.getApplyerDep());
            } else {
                tv_department.setText("");
            }

            // Only the start time is checked for emptiness. The end time is formatted by a
            // separate helper, and both are joined with a tilde into one range.
            if (!Utils.isEmpty(bookBean.getMealStartTime())) {

                String starttime = new CCM_DateTime().FormatSimpleDate2Chinese(bookBean.getMealStartTime());

                String endtime = new CCM_DateTime().getMinAndSeondChina(bookBean.getMealEndTime());


                tv_takeMealTime.setText(starttime + "~" + endtime);
            } else {
                tv_takeMealTime.setText("");
            }


            if (!Utils.isEmpty(bookBean.getAddr())) {
                tv_Mealaddr.setText(bookBean.getAddr());
            } else {
                tv_Mealaddr.setText("");
            }

            if (!Utils.isEmpty(bookBean.getFoods())) {
                tv_bookingProducts.setText(bookBean.getFoods());
            } else {
                tv_bookingProducts.setText("");
            }

            setMeetingTitle(bookBean);

        }


        // An effectively final copy is needed so the anonymous listener below can capture it.
        TakeAwayBookBean finalBookBean = bookBean;
        rl_goDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (finalBookBean == null) {
                    return;
                }
                // Tokens come from the private config preferences. When one is absent, getString
                // returns null, and string concatenation writes it as the text null in the URL.
                SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                String access_token = sharedPreferences.getString("access_token", null);
                String refresh_token = sharedPreferences.getString("refresh_token", null);

                // The booking id is placed in the URL fragment path so the web page opens that
                // order's detail view.
                String url = "https://h5.example/api/v1/h5?t=" + access_token + "&r=" + refresh_token + "#/take_out_detail/" + finalBookBean.getId() + "/2";
                WfcWebViewActivity.loadUrl(fragment.getContext(), "外卖订单详情", url);


            }
        });

    }

    private void setMeetingTitle(TakeAwayBookBean bookBean) {

        if (!Utils.isEmpty(bookBean.getStatus())) {

            String bookingStatue = bookBean.getStatus();

            String bookingTitle = "";

            String statue = "";

            // Codes 001, 002, 003 and 005 show the details row, and 004 hides it. An unknown code
            // leaves the title, status label and row visibility as they were, because the empty
            // strings below skip setText.
            switch (bookingStatue) {
                case "subscribe_status001":
                    statue = "待领取";
                    bookingTitle = "外卖预约成功";
                    rl_goDetails.setVisibility(View.VISIBLE);
                    break;

                case "subscribe_status002":
                    statue = "已领取";
                    bookingTitle = "外卖取餐成功";
                    rl_goDetails.setVisibility(View.VISIBLE);
                    break;

                case "subscribe_status003":
                    statue = "未领取";
                    bookingTitle = "外卖未取";
                    rl_goDetails.setVisibility(View.VISIBLE);
                    break;

                case "subscribe_status004":
                    statue = "已取消";
                    bookingTitle = "外卖订单已取消";
                    rl_goDetails.setVisibility(View.GONE);
                    break;


                case "subscribe_status005":
                    statue = "待领取";
                    bookingTitle = "您的外卖即将开始领取，请不要错过哦！";
                    rl_goDetails.setVisibility(View.VISIBLE);
                    break;


                default:
                    break;


            }

            if (!Utils.isEmpty(bookingTitle)) {
                tv_booking_title.setText(bookingTitle);

            }

            if (!Utils.isEmpty(statue)) {

                tv_booking_statue.setText(statue);

            }

        }

    }

    @Override
    protected void highlightItem(View itemView, UiMessage message) {
        // The row flashes on the primary colour while alpha fades from 0.4 to 0.2. With a repeat
        // count of 2, the 500 ms animation runs three times, about 1.5 seconds, before the end
        // callback clears the background and the message's focus flag.
        Animation animation = new AlphaAnimation(0.4f, 0.2f);
        itemView.setBackgroundColor(itemView.getResources().getColor(R.color.colorPrimary));
        animation.setRepeatCount(2);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                itemView.setBackground(null);
                message.isFocus = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        itemView.startAnimation(animation);
    }


    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        Message message = uiMessage.message;
        // For recall in a group, false is returned when the current user is the owner, found
        // either from the group info or from a Manager or Owner member type. Otherwise the result
        // depends only on the message's sender, direction and age.
        if ("recall".equals(tag)) {

            String me = ChatManager.Instance().getUserId();
            if (message.conversation.type == Conversation.ConversationType.Group) {
                GroupViewModel groupViewModel = ViewModelProviders
                    .of(fragment).get(GroupViewModel.class);
                GroupInfo groupInfo = groupViewModel.getGroupInfo(message.conversation.target, false);
                if (groupInfo != null && me.equals(groupInfo.owner)) {
                    return false;
                }
                GroupMember groupMember = groupViewModel.getGroupMember(message.conversation.target, ChatManager.Instance().getUserId());
                if (groupMember != null && (groupMember.type == GroupMember.GroupMemberType.Manager || groupMember.type == GroupMember.GroupMemberType.Owner)) {
                    return false;
                }

            }

            long diff = ChatManager.Instance().getServerDeltaTime();
            long now = System.currentTimeMillis();
            // Server time is shifted by the server delta onto the local clock. For example,
            // serverTime 100000, delta 0 and now 150000 give 50000 ms, under 60000, so a message
            // the user sent returns false.
            return !(message.direction == MessageDirection.Send && TextUtils.equals(message.sender, ChatManager.Instance().getUserId()) && now - (message.serverTime - diff) < 60 * 1000);
        } else if ("chanelPrivateChat".equals(tag)) {

            // For the private-chat tag, only received channel messages return false, and all other
            // messages return true. Any unmatched tag falls through to false.
            if (uiMessage.message.conversation.type == Conversation.ConversationType.Channel) {
                if (uiMessage.message.direction == MessageDirection.Receive)
                    return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean checkable(UiMessage uiMessage) {
        // Every message of this type reports itself as checkable, with no condition.
        return true;
    }
}
