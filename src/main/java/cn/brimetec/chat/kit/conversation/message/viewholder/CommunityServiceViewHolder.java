/*
 * Renders a takeout-order chat card. onBind parses the message content text as JSON into a
 * TakeAwayBookBean and fills the applicant, department, pickup time, address and foods fields. It
 * then calls setMeetingTitle, which uses the order's status code to pick the headline, the status
 * label and whether the details row is visible. Tapping the details row opens an in-app web page
 * whose address is built from tokens in the "config" preferences and the order id. The holder also
 * overrides the highlight animation, asks for confirmation before resending, and filters
 * context-menu items, including a one-minute recall window.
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
import butterknife.OnClick;

import cn.brimetec.chat.kit.WfcWebViewActivity;
import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.annotation.ReceiveLayoutRes;
import cn.brimetec.chat.kit.annotation.SendLayoutRes;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.wildfirechat.message.CommunitySvMessageContent;
import cn.wildfirechat.message.HearCutBookMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.MessageDirection;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.remote.ChatManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.TakeAwayBookBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.CCM_DateTime;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

@EnableContextMenu
@MessageContentType(CommunitySvMessageContent.class)
@ReceiveLayoutRes(resId = R.layout.channel_conversatoin_item_community_service)
@SendLayoutRes(resId = R.layout.channel_conversatoin_item_community_service)
public class CommunityServiceViewHolder extends NormalMessageContentViewHolder {

    @BindView(R.id.rl_goDetails)
    RelativeLayout rl_goDetails;
    @BindView(R.id.tv_booking_title)
    TextView tv_booking_title;
    @BindView(R.id.tv_booking_statue)
    TextView tv_booking_statue;
    @BindView(R.id.tv_bookingPersin)
    TextView tv_bookingPersin;
    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.tv_takeMealTime)
    TextView tv_takeMealTime;
    @BindView(R.id.tv_Mealaddr)
    TextView tv_Mealaddr;
    @BindView(R.id.tv_bookingProducts)
    TextView tv_bookingProducts;


    public CommunityServiceViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }


    @Override
    protected void onBind(UiMessage message) {


        Message msg = message.message;

        // The content is cast to the takeout content type, and its getContent() text is treated as
        // the JSON body of the order.
        HearCutBookMessageContent messageContent = (HearCutBookMessageContent) msg.content;

        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics come from the hosting activity's default display, so the width is the full
        // screen width in pixels, not the width of the list item.
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        //获取预约服务标题布局参数
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_booking_title.getLayoutParams();
        //设置宽度
        params.width = width;
        //设置预约服务标题布局参数
        tv_booking_title.setLayoutParams(params);

        /** 服务预约详情*/
        TakeAwayBookBean bookBean = null;
        try {
            // Malformed text fails here with JSONException. bookBean then stays null and none of the
            // fields below are touched. Gson then maps the same text, and its date format applies
            // only to Date-typed fields.
            JSONObject data = new JSONObject(messageContent.getContent().toString());
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
            // A TypeToken is used so Gson gets the bean's full type; for a plain class this gives
            // the same result as passing the class itself.
            bookBean = gson.fromJson(data.toString(), new TypeToken<TakeAwayBookBean>() {}.getType());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When parsing failed, the card keeps whatever text and visibility this recycled view
        // showed for its previous message.
        if (bookBean != null) {

            //判断是否为空
            if (!Utils.isEmpty(bookBean.getApplyer())) {
                //item布局左边填写的申请人
                tv_bookingPersin.setText(bookBean.getApplyer());
            } else {
                // Each empty branch clears the view explicitly, so a recycled holder never shows a
                // value from an earlier order.
                tv_bookingPersin.setText("");
            }
            //判断是否为空
            if (!Utils.isEmpty(bookBean.getApplyerDep())) {
                //item布局中间位置的申请部门
                tv_department.setText(bookBean.getApplyerDep());
            } else {
                tv_department.setText("");
            }
            //判断开始时间是否为空
            if (!Utils.isEmpty(bookBean.getMealStartTime())) {
                // Only the start time is checked for emptiness; the end time is formatted with a
                // separate helper and joined with "~" to form a range.
                String startTime = new CCM_DateTime().FormatSimpleDate2Chinese(bookBean.getMealStartTime());
                // item布局右边位置的取餐时间
                String endTime = new CCM_DateTime().getMinAndSeondChina(bookBean.getMealEndTime());
                //item布局右边位置的取餐时间
                tv_takeMealTime.setText(startTime + "~" + endTime);
            } else {
                tv_takeMealTime.setText("");
            }
            //判断是否为空
            if (!Utils.isEmpty(bookBean.getAddr())) {
                //item布局现场填写的取餐地址
                tv_Mealaddr.setText(bookBean.getAddr());
            } else {
                tv_Mealaddr.setText("");
            }
            //判断是否为空
            if (!Utils.isEmpty(bookBean.getFoods())) {
                //显示item布局最底下的部分
                tv_bookingProducts.setText(bookBean.getFoods());
            } else {
                tv_bookingProducts.setText("");
            }

            //设置预约的标题和预约状态项
            setMeetingTitle(bookBean);
        }


        // The anonymous listener below can capture only an effectively final local, and bookBean
        // is reassigned inside the try, so it is copied here first.
        TakeAwayBookBean finalTakeAwayBookBean = bookBean;

        // A fresh listener is set on every bind, so each tap opens the order that is bound at that
        // moment.
        rl_goDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With no parsed order there is no id to build the page address from, so the tap
                // does nothing.
                if (finalTakeAwayBookBean == null) {
                    return;
                }
                // The access and refresh tokens are read from private preferences each time the
                // row is tapped, so the page uses the latest stored tokens.
                SharedPreferences sp = fragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                String detailUrl = "https://jgapp.example/api/v1/h5?t=" + sp.getString("access_token", null)
                        + "&r=" + sp.getString("refresh_token", null)
                        + "#/take_out_detail/" + finalTakeAwayBookBean.getId()+
                        "/2" ;

                WfcWebViewActivity.loadUrl(fragment.getContext(), "外卖订单详情", detailUrl);

            }
        });


    }

    /**
     * 设置预约的标题和预约状态
     *
     * @param data 外卖预约数据
     */
    private void setMeetingTitle(TakeAwayBookBean data) {

        // Status codes 001, 002, 004 and 005 keep the details row visible, and 003 (cancelled)
        // hides it. Codes 001 and 005 share the same status label but have different headlines.
        if (!Utils.isEmpty(data.getStatus())) {

            switch (data.getStatus()) {
                case "subscribe_status001":
                    tv_booking_title.setText("外卖预约成功");
                    tv_booking_statue.setText("待领取");
                    rl_goDetails.setVisibility(View.VISIBLE);

                    break;
                case "subscribe_status002":
                    tv_booking_title.setText("外卖取餐成功");
                    tv_booking_statue.setText("已领取");
                    rl_goDetails.setVisibility(View.VISIBLE);

                    break;
                case "subscribe_status003":
                    tv_booking_title.setText("外卖订单已取消");
                    tv_booking_statue.setText("已取消");
                    rl_goDetails.setVisibility(View.GONE);
                    break;
                case "subscribe_status004":
                    tv_booking_title.setText("外卖未取");
                    tv_booking_statue.setText("未领取");
                    rl_goDetails.setVisibility(View.VISIBLE);
                    break;
                case "subscribe_status005":
                    tv_booking_title.setText("您的外卖即将开始领取，请不要错过哦！");
                    tv_booking_statue.setText("待领取");
                    rl_goDetails.setVisibility(View.VISIBLE);

                    break;
                // For an unknown status the title, the label and the row's visibility are all left
                // as they were.
                default:
                    break;
            }

        }


    }

    //item高亮
    @Override
    protected void highlightItem(View v, UiMessage message) {

        // The alpha fades from 0.4 to 0.2 over 500 ms. A repeat count of 2 plays it three times,
        // about 1500 ms in total.
        Animation anim = new AlphaAnimation(0.4f, 0.2f);


        // The primary-colour background is applied before the animation starts, so the fade plays
        // over a coloured background.
        v.setBackgroundColor(v.getResources().getColor(R.color.colorPrimary));
        anim.setRepeatCount(2);

        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the fade ends, the background is cleared and the message's focus flag is
                // reset, so the item is not highlighted again the next time it is bound.
                v.setBackground(null);
                message.isFocus = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(anim);
    }

    @OnClick(R.id.errorLinearLayout)
    @Override
    public void onRetryClick(View view) {
        // Nothing is resent until the user picks the positive button; cancelling only dismisses
        // the dialog.
        MaterialDialog dialog = new MaterialDialog.Builder(fragment.getContext())
            .content("重新发送?")
            .negativeText("取消")
            .positiveText("重发")
            .onPositive((dialog1, which) -> {
                messageViewModel.resendMessage(message.message);
            }).build();
        dialog.show();
    }

    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        Message msg = uiMessage.message;
        // For recall, a false result matches the allowed cases listed below, and true is returned
        // for everything else.
        if ("recall".equals(tag)) {
            // 1. 自己是群主或者管理员，可以撤回
            // 2. 普通成员，只能撤回1分钟内自己的消息
            String myId = ChatManager.Instance().getUserId();
            if (msg.conversation.type == Conversation.ConversationType.Group) {
                GroupViewModel groupViewModel = ViewModelProviders.of(fragment).get(GroupViewModel.class);
                GroupInfo groupInfo = groupViewModel.getGroupInfo(msg.conversation.target, false);
                // The owner is checked on the cached group info first (false means no refresh);
                // then the member record's role covers both managers and owners.
                if (groupInfo != null && myId.equals(groupInfo.owner)) {
                    return false;
                }
                GroupMember groupMember = groupViewModel.getGroupMember(msg.conversation.target, ChatManager.Instance().getUserId());
                if (groupMember != null && (groupMember.type == GroupMember.GroupMemberType.Manager || groupMember.type == GroupMember.GroupMemberType.Owner)) {
                    return false;
                }
            }

            long now = System.currentTimeMillis();
            if (msg.direction == MessageDirection.Send) {
                long serverDeltaTime = ChatManager.Instance().getServerDeltaTime();
                // serverTime is shifted by the server delta onto the local clock before comparing.
                // Example: delta 2000, serverTime 100000 and now 150000 give 150000 - 98000 =
                // 52000, which is under 60000, so recall is allowed.
                if (TextUtils.equals(msg.sender, ChatManager.Instance().getUserId()) && now - (msg.serverTime - serverDeltaTime) < 60 * 1000) {
                    return false;
                }
            }
            return true;
        } else if ("chanelPrivateChat".equals(tag)) {
            // Received messages in a channel conversation return false for this tag, and every
            // other message returns true.
            if (uiMessage.message.conversation.type == Conversation.ConversationType.Channel && uiMessage.message.direction == MessageDirection.Receive) {
                return false;
            }
            return true;
        }
        // Any tag other than the two handled above gets false.
        return false;
    }


    @Override
    public boolean checkable(UiMessage uiMessage) {
        // Every message of this type can be selected in multi-select mode.
        return true;
    }
}
