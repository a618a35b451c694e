/*
 * Renders a chat message that carries a meeting-room booking as a card. onBind parses the message
 * content as JSON and maps it with Gson onto a MeetingRoomBookBean. setMeetingTitle then uses the
 * bean's status code to choose the title, the status text and which before/after views are shown,
 * and onBind fills the booking fields and sets a click handler that opens a booking detail page in
 * a web view. When the bean carries an old content, the old values go into the primary fields and
 * the new values into the "_After" fields; otherwise only the primary fields are used. The holder
 * also overrides focus highlighting, context-menu filtering and multi-select checkability.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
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
import cn.brimetec.chat.kit.channel.ChannelArticleBean;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.wildfirechat.message.MeetingRoomBookMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.MessageDirection;
import cn.wildfirechat.message.core.MessageStatus;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.remote.ChatManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.MeetingRoomBookBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.CCM_DateTime;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议室预约卡片
 */
@MessageContentType(MeetingRoomBookMessageContent.class)
@EnableContextMenu
public class MeetingRoomBookContentViewHolder extends NormalMessageContentViewHolder {


    /**
     * Status label beside the card title, written by setMeetingTitle only when a listed status
     * code yields a non-empty string.
     */
    @BindView(R.id.tv_meeting_statue)
    TextView tv_meeting_statue;
    @BindView(R.id.tv_meetingRoom_name)
    TextView tv_meetingRoom_name;
    @BindView(R.id.tv_meetingName)
    TextView tv_meetingName;
    @BindView(R.id.tv_meetingTime)
    TextView tv_meetingTime;
    @BindView(R.id.tv_applyUser)
    TextView tv_applyUser;
    /**
     * Container for the values after a change; setMeetingTitle shows it only for status 600150 and
     * hides it for the other listed codes.
     */
    @BindView(R.id.ll_changeAfter)
    LinearLayout ll_changeAfter;
    @BindView(R.id.tv_meetingRoom_name_After)
    TextView tv_meetingRoom_name_After;
    @BindView(R.id.tv_meetingName_After)
    TextView tv_meetingName_After;
    @BindView(R.id.tv_meetingTime_After)
    TextView tv_meetingTime_After;
    @BindView(R.id.tv_applyUser_After)
    TextView tv_applyUser_After;
    @BindView(R.id.rl_goDetails)
    RelativeLayout rl_goDetails;

    /**
     * Container for the first set of values; for a change status it gets a bordered background so
     * it reads as the "before" block.
     */
    @BindView(R.id.ll_changeBefore)
    LinearLayout ll_changeBefore;
    @BindView(R.id.tv_meeting_title)
    TextView tv_meeting_title;
    @BindView(R.id.tv_changeBefore)
    TextView tv_changeBefore;
    @BindView(R.id.tv_changeAfter)
    TextView tv_changeAfter;
    /**
     * Root of the card; the detail-page click listener is attached here, not to rl_goDetails.
     */
    @BindView(R.id.ll_all)
    LinearLayout ll_all;

    /**
     * The fragment passed here is used later for resources, view models, shared preferences and
     * launching the web view.
     */
    public MeetingRoomBookContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    /**
     * Holders are recycled, so every primary text field is cleared before it is refilled, and a
     * missing value never shows text left from a previously bound message.
     */
    @Override
    protected void onBind(UiMessage message) {
        MeetingRoomBookMessageContent content = (MeetingRoomBookMessageContent) message.message.content;

        JSONObject jsonObject = null;
        MeetingRoomBookBean newBean = null;
        try {
            // Parsing into a JSONObject first means text that is not a JSON object throws
            // JSONException here, which is printed and leaves newBean null.
            jsonObject = new JSONObject(content.getContent().toString());
            // The date format lets Gson read Date fields written as year-month-day followed by
            // hours and minutes.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
            newBean = gson.fromJson(jsonObject.toString(), new TypeToken<MeetingRoomBookBean>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An unparsable payload ends binding here, so the views keep whatever an earlier bind put
        // in them.
        if (newBean == null) {
            return;
        }

        // A final copy so the anonymous click listener can capture the bean.
        final MeetingRoomBookBean contentBean = newBean;

        // A non-null old content marks the message as a change notice that compares the earlier
        // booking details with the updated ones.
        MeetingRoomBookBean oldContent = newBean.getOldContent();

        // Runs before the fields are filled; it only adjusts the title, the status and view
        // visibility, not the detail texts.
        setMeetingTitle(newBean);

        tv_meetingName.setText("");
        tv_meetingRoom_name.setText("");
        tv_meetingTime.setText("");
        tv_applyUser.setText("");
        // For a change notice, the "_After" views receive the new bean's values and the primary
        // views receive the old ones, matching the before/after blocks that setMeetingTitle shows
        // for a change status.
        if (oldContent != null) {
            tv_meetingName_After.setText("");
            tv_meetingRoom_name_After.setText("");
            tv_meetingTime_After.setText("");
            tv_applyUser_After.setText("");

            if (!Utils.isEmpty(newBean.getMeetingName())) {
                tv_meetingName_After.setText(newBean.getMeetingName());
            }
            if (!Utils.isEmpty(newBean.getRoomName())) {
                tv_meetingRoom_name_After.setText(newBean.getRoomName());
            }
            // The time range is written only when a start date exists. The finish date goes
            // through getMinAndSeondChina, so a formatted start "X" and a finish part "Y" appear
            // as "X~Y".
            if (!Utils.isEmpty(newBean.getMeetingStartDate())) {
                String startTime = new CCM_DateTime().FormatSimpleDate2Chinese(newBean.getMeetingStartDate());
                String endTime = new CCM_DateTime().getMinAndSeondChina(newBean.getMeetingFinishDate());
                tv_meetingTime_After.setText(startTime + "~" + endTime);
            }
            if (!Utils.isEmpty(newBean.getContactPerson())) {
                tv_applyUser_After.setText(newBean.getContactPerson());
            }

            if (!Utils.isEmpty(oldContent.getMeetingName())) {
                tv_meetingName.setText(oldContent.getMeetingName());
            }
            if (!Utils.isEmpty(oldContent.getRoomName())) {
                tv_meetingRoom_name.setText(oldContent.getRoomName());
            }
            if (!Utils.isEmpty(oldContent.getMeetingStartDate())) {
                String startTime = new CCM_DateTime().FormatSimpleDate2Chinese(oldContent.getMeetingStartDate());
                String endTime = new CCM_DateTime().getMinAndSeondChina(oldContent.getMeetingFinishDate());
                tv_meetingTime.setText(startTime + "~" + endTime);
            }
            if (!Utils.isEmpty(oldContent.getContactPerson())) {
                tv_applyUser.setText(oldContent.getContactPerson());
            }

        } else {

            // For a plain booking notice only the primary fields are filled, and the "_After"
            // views are not touched.
            if (!Utils.isEmpty(newBean.getMeetingName())) {
                tv_meetingName.setText(newBean.getMeetingName());
            }
            if (!Utils.isEmpty(newBean.getRoomName())) {
                tv_meetingRoom_name.setText(newBean.getRoomName());
            }
            if (!Utils.isEmpty(newBean.getMeetingStartDate())) {
                String startTime = new CCM_DateTime().FormatSimpleDate2Chinese(newBean.getMeetingStartDate());
                String endTime = new CCM_DateTime().getMinAndSeondChina(newBean.getMeetingFinishDate());
                tv_meetingTime.setText(startTime + "~" + endTime);
            }
            if (!Utils.isEmpty(newBean.getContactPerson())) {
                tv_applyUser.setText(newBean.getContactPerson());
            }

        }

        // The listener is replaced on every bind, so it always refers to the bean of the message
        // currently shown.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored access and refresh tokens from the private "config"
                // preferences. A missing key yields null, and string concatenation turns that into
                // the text "null" in the URL.
                SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                String oauthToken = sharedPreferences.getString("access_token", null);
                String refreshToken = sharedPreferences.getString("refresh_token", null);
                //会议室预约详情
                String meetingUrl = "https://app.example/api/v1/h5?t=" + oauthToken + "&r=" + refreshToken + "#/apply_detail/" + Uri.encode(String.valueOf(contentBean.getId())) + "/" + Uri.encode(String.valueOf(contentBean.getRoomId())) + "/2";
                Mlog.d("会议室详情-----id====" + contentBean.getId() + "/" + contentBean.getRoomId());
                // The URL carries both tokens as query parameters. Its fragment path carries the
                // booking id and the room id, each URI-encoded, followed by a fixed trailing
                // segment.
                WfcWebViewActivity.loadUrl(fragment.getContext(), "会议室预约详情", meetingUrl);
            }
        });

    }

    /**
     * A status of 0 skips every change. Any value outside the seven listed codes leaves both
     * strings empty, so the title, the status text and all visibilities stay as they were.
     */
    private void setMeetingTitle(MeetingRoomBookBean newBean) {
        if (newBean.getStatus() != 0) {
            String title = "";
            String statue = "";
            switch (newBean.getStatus()) {
                case 600100:
                    //预约中
                    ll_changeBefore.setBackgroundColor(fragment.getResources().getColor(R.color.baise));
                    ll_changeAfter.setVisibility(View.GONE);
                    tv_changeBefore.setVisibility(View.GONE);
                    tv_changeAfter.setVisibility(View.GONE);
                    title = "会议室新预约";
                    statue = "新预约";
                    break;
                // Only the change status shows the "before" and "after" captions and the second
                // block. Every other listed code hides them and resets the first block to a plain
                // colour, which replaces a border that a recycled holder may keep from an earlier
                // change card.
                case 600150:
                    //变更中
                    ll_changeBefore.setBackground(fragment.getResources().getDrawable(R.drawable.bg_border_stroke));
                    ll_changeAfter.setVisibility(View.VISIBLE);
                    tv_changeBefore.setVisibility(View.VISIBLE);
                    tv_changeAfter.setVisibility(View.VISIBLE);
                    title = "会议室变更未确认";
                    statue = "变更未确认";

                    break;
                case 600200:
                    //已预约
                    ll_changeBefore.setBackgroundColor(fragment.getResources().getColor(R.color.baise));
                    ll_changeAfter.setVisibility(View.GONE);
                    tv_changeBefore.setVisibility(View.GONE);
                    tv_changeAfter.setVisibility(View.GONE);
                    title = "会议室已接收";
                    statue = "已接收";
                    break;
                case 600300:
                    //已取消中
                    ll_changeBefore.setBackgroundColor(fragment.getResources().getColor(R.color.baise));
                    ll_changeAfter.setVisibility(View.GONE);
                    tv_changeBefore.setVisibility(View.GONE);
                    tv_changeAfter.setVisibility(View.GONE);
                    title = "会议室已取消未确认";
                    statue = "已取消未确认";
                    break;
                case 600400:
                    //已完成
                    ll_changeBefore.setBackgroundColor(fragment.getResources().getColor(R.color.baise));
                    ll_changeAfter.setVisibility(View.GONE);
                    tv_changeBefore.setVisibility(View.GONE);
                    tv_changeAfter.setVisibility(View.GONE);
                    title = "会议室已完成";
                    statue = "已完成";
                    break;
                case 600500:
                    //已取消
                    ll_changeBefore.setBackgroundColor(fragment.getResources().getColor(R.color.baise));
                    ll_changeAfter.setVisibility(View.GONE);
                    tv_changeBefore.setVisibility(View.GONE);
                    tv_changeAfter.setVisibility(View.GONE);
                    title = "会议室已取消";
                    statue = "已取消";
                    break;
                case 600600:
                    //未使用
                    ll_changeBefore.setBackgroundColor(fragment.getResources().getColor(R.color.baise));
                    ll_changeAfter.setVisibility(View.GONE);
                    tv_changeBefore.setVisibility(View.GONE);
                    tv_changeAfter.setVisibility(View.GONE);
                    title = "会议室未使用";
                    statue = "未使用";
                    break;
            }
            // Empty strings are never written, so an unlisted code keeps whatever title and status
            // the views showed before.
            if (!Utils.isEmpty(title)) {
                tv_meeting_title.setText(title);
            }
            if (!Utils.isEmpty(statue)) {
                tv_meeting_statue.setText(statue);
            }

        }
    }


    /**
     * Flashes the item by setting its background to the primary colour and running an alpha
     * animation from 0.4 to 0.2. Each pass lasts 500 ms and repeats twice, so the three passes
     * take about 1.5 s.
     */
    @Override
    protected void highlightItem(View itemView, UiMessage uiMessage) {
        Animation animation = new AlphaAnimation(0.4f, 0.2f);
        itemView.setBackgroundColor(itemView.getResources().getColor(R.color.colorPrimary));

        animation.setRepeatCount(2);
        animation.setDuration(500L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end the item's background is cleared and isFocus is reset, so the message
                // is no longer marked as focused.
                itemView.setBackground(null);
                uiMessage.isFocus = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        itemView.startAnimation(animation);
    }

    /**
     * Judging by its cases, true hides the menu item named by the tag and false keeps it. Tags
     * other than the two handled here are always kept.
     */
    @Override
    public boolean contextMenuItemFilter(UiMessage itemMessage, String tag) {
        if ("recall".equals(tag)) {
            Message message = itemMessage.message;
            String myUserId = ChatManager.Instance().getUserId();
            // In a group, the group owner, or any member whose type is Manager or Owner, keeps
            // recall regardless of who sent the message or how old it is. The owner is checked
            // from the group info first, then from the member record.
            if (message.conversation.type == Conversation.ConversationType.Group) {
                GroupViewModel groupViewModel = ViewModelProviders.of(fragment).get(GroupViewModel.class);
                GroupInfo groupInfo = groupViewModel.getGroupInfo(message.conversation.target, false);
                if (groupInfo != null && myUserId.equals(groupInfo.owner)) {
                    return false;
                }
                GroupMember groupMember = groupViewModel.getGroupMember(message.conversation.target, ChatManager.Instance().getUserId());
                if (groupMember != null && (groupMember.type == GroupMember.GroupMemberType.Manager || groupMember.type == GroupMember.GroupMemberType.Owner)) {
                    return false;
                }
            }
            // The server time is shifted to the local clock by subtracting the delta, then
            // compared with now. A message the current user sent keeps recall only while the
            // elapsed time is under 60 000 ms, so it is kept 59 s after sending and hidden at 61
            // s.
            long deltaTime = ChatManager.Instance().getServerDeltaTime();
            long now = System.currentTimeMillis();
            return !(message.direction == MessageDirection.Send && TextUtils.equals(message.sender, ChatManager.Instance().getUserId()) && now - (message.serverTime - deltaTime) < 60 * 1000);
        } else if ("chanelPrivateChat".equals(tag)) {
            if (itemMessage.message.conversation.type == Conversation.ConversationType.Channel && itemMessage.message.direction == MessageDirection.Receive) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void setSendStatus(Message message) {
        MessageStatus messageStatus = message.status;
    }

    private void setchannelCover(ChannelArticleBean channelArticleBean) {


    }


    /**
     * Lets this card be selected in multi-select mode whatever the state of the message.
     */
    @Override
    public boolean checkable(UiMessage message) {
        return true;
    }
}
