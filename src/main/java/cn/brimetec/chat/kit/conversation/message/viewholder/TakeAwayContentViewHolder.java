/*
 * Renders a chat message that carries a takeaway or canteen order as a card. onBind parses the
 * message's JSON text into a TakeAwayBookBean with Gson and fills the person, department, time,
 * address and food rows. setMeetingTitle then uses the order's status code to pick the title, the
 * status label and which rows and links are shown. Holders are recycled, so each bind that gets a
 * bean rewrites every row it fills, and restoreBookingRows undoes the layout changes made for
 * status "0". Taps open web pages in WfcWebViewActivity, and the class also sets the highlight
 * flash and context-menu filtering.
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
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TakeAwayMessageContent;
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
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

@MessageContentType(TakeAwayMessageContent.class)
@EnableContextMenu
public class TakeAwayContentViewHolder extends NormalMessageContentViewHolder {

    @BindView(R.id.tv_booking_statue)
    TextView tv_booking_statue;
    @BindView(R.id.tv_bookingProducts_title)
    TextView tv_bookingProducts_title;
    @BindView(R.id.rl_bookingPerson)
    RelativeLayout rl_bookingPerson;
    @BindView(R.id.ll_bookingdepartment)
    LinearLayout ll_bookingdepartment;
    @BindView(R.id.ll_all)
    LinearLayout ll_all;
    @BindView(R.id.ll_endtime)
    LinearLayout ll_endtime ;
    @BindView(R.id.ll_starttime)
    LinearLayout ll_starttime ;
    @BindView(R.id.tv_booking_title)
    TextView tv_booking_title;
    @BindView(R.id.tv_bookingPersin)
    TextView tv_bookingPersin;
    @BindView(R.id.rl_goDetails)
    RelativeLayout rl_goDetails;
    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.tv_takeMealTime)
    TextView tv_takeMealTime;
    @BindView(R.id.rl_mustBooking)
    RelativeLayout rl_mustBooking;
    @BindView(R.id.tv_Mealaddr)
    TextView tv_Mealaddr;
    @BindView(R.id.tv_bookingProducts)
    TextView tv_bookingProducts;
    @BindView(R.id.tv_starttakeMealTime)
    TextView tv_starttakeMealTime;
    @BindView(R.id.tv_endtakeMealTime)
    TextView tv_endtakeMealTime;
    /**
     * Holds the products label text as the layout first supplies it, so restoreBookingRows can put
     * it back after a status "0" bind has replaced it with a different label.
     */
    private CharSequence defaultProductsTitle;
    public TakeAwayContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    /**
     * A bind reads the content, sizes the title, parses the order and fills the rows. It then sets
     * the title and status and finally replaces both click listeners, so no listener from an
     * earlier bind of this recycled holder survives.
     */
    @Override
    protected void onBind(UiMessage message) {
        TakeAwayMessageContent content = (TakeAwayMessageContent) message.message.content;
        // This must run before setMeetingTitle. On the very first bind the label still holds the
        // layout text; a later capture could pick up the text written by the "0" case.
        if (defaultProductsTitle == null) {
            defaultProductsTitle = tv_bookingProducts_title.getText();
        }

        // Forces the title to the full screen width in pixels, read from the hosting activity's
        // default display, so long titles wrap against the screen edge rather than the text's own
        // width.
        DisplayMetrics dm = new DisplayMetrics();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int wid = dm.widthPixels;
        LinearLayout.LayoutParams linearParams  = (LinearLayout.LayoutParams) tv_booking_title.getLayoutParams();
        linearParams.width  = wid;
        tv_booking_title.setLayoutParams(linearParams);

        JSONObject jsonObject;
        TakeAwayBookBean takeAwayBookBean = null;
        // The text is parsed by JSONObject, serialized back and handed to Gson. Only JSONException
        // is caught; when it occurs the bean stays null. The date format set on the builder
        // affects only Date-typed bean fields.
        try {
            Mlog.d("content----------"+content.getContent());
            jsonObject = new JSONObject(content.getContent().toString());
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
            takeAwayBookBean = gson.fromJson(jsonObject.toString(), new TypeToken<TakeAwayBookBean>(){}.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With a null bean no row, title or status is touched, and both click handlers below do
        // nothing.
        if(takeAwayBookBean!=null) {

            // Each empty value writes an empty string instead of skipping the view, so text left
            // by an earlier message bound to this holder is cleared.
            if (!Utils.isEmpty(takeAwayBookBean.getApplyer())) {
                tv_bookingPersin.setText(takeAwayBookBean.getApplyer());
            } else {
                tv_bookingPersin.setText("");
            }
            if (!Utils.isEmpty(takeAwayBookBean.getApplyerDep())) {
                tv_department.setText(takeAwayBookBean.getApplyerDep());
            } else {
                tv_department.setText("");
            }
            // The range is written only when a start time exists. The end uses
            // getMinAndSeondChina, unlike the start. With no start time, tv_takeMealTime is cleared.
            if (!Utils.isEmpty(takeAwayBookBean.getMealStartTime())) {
                String starttakeMealTime = new CCM_DateTime().FormatSimpleDate2Chinese(takeAwayBookBean.getMealStartTime());
                String endtakeMealTime = new CCM_DateTime().getMinAndSeondChina(takeAwayBookBean.getMealEndTime());
                tv_takeMealTime.setText(starttakeMealTime + "~" + endtakeMealTime);
            } else {
                tv_takeMealTime.setText("");
            }

            if (!Utils.isEmpty(takeAwayBookBean.getAddr())) {
                tv_Mealaddr.setText(takeAwayBookBean.getAddr());
            } else {
                tv_Mealaddr.setText("");
            }
            if (!Utils.isEmpty(takeAwayBookBean.getFoods())) {
                tv_bookingProducts.setText(takeAwayBookBean.getFoods());
            } else {
                tv_bookingProducts.setText("");
            }

            setMeetingTitle(takeAwayBookBean);
        }

        // Anonymous listeners can only capture effectively final locals, hence this copy of a
        // variable that is reassigned inside the try block.
        TakeAwayBookBean finalTakeAwayBookBean = takeAwayBookBean;
        // Builds a detail URL with the stored access and refresh tokens as query values and a hash
        // route ending in the order id and "/2". A missing preference comes back as null and is
        // concatenated as the text "null". For isCanteen "0" and id 15 the route is
        // "#/shop_detail/15/2"; any other isCanteen value gives "#/take_out_detail/15/2".
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mlog.d("-----ll_all--click-----");
                if (finalTakeAwayBookBean == null) {
                    return;
                }

                SharedPreferences preferences = fragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                String accesstoken = preferences.getString("access_token", null);
                String refreshtoken = preferences.getString("refresh_token", null);
                if ("0".equals(finalTakeAwayBookBean.getIsCanteen())) {
                    String takeawayurl = "https://app.example/api/v1/h5" + "?t=" + accesstoken + "&r=" + refreshtoken
                            + "#/shop_detail/" + finalTakeAwayBookBean.getId() + "/2";

                    WfcWebViewActivity.loadUrl(fragment.getContext(), "食堂详情", takeawayurl);

                } else {
                    String takeawayurl = "https://app.example/api/v1/h5" + "?t=" + accesstoken + "&r=" + refreshtoken
                            + "#/take_out_detail/" + finalTakeAwayBookBean.getId() + "/2";

                    WfcWebViewActivity.loadUrl(fragment.getContext(), "外卖订单详情", takeawayurl);

                }
            }});
        // Acts only for canteen orders (isCanteen "0"), opening the add_goods route for the order
        // id. For any other order, or a null bean, a tap just logs.
        rl_mustBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mlog.d("-----rl_mustBooking--click-----");
                SharedPreferences preferences = fragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                String accesstoken = preferences.getString("access_token", null);
                String refreshtoken = preferences.getString("refresh_token", null);
                if (finalTakeAwayBookBean != null && "0".equals(finalTakeAwayBookBean.getIsCanteen())) {
                    Mlog.d("-----rl_mustBooking--getIsCanteen-----");
                    String addGoodUrl = "https://app.example/api/v1/h5" + "?t=" + accesstoken + "&r=" + refreshtoken +"#/add_goods/"+finalTakeAwayBookBean.getId()+"/2";
                    WfcWebViewActivity.loadUrl(fragment.getContext(), "食堂详情", addGoodUrl);
                }
            }
        });
    }

    /**
     * Maps the status code to a title and status label and sets visibility. Codes
     * subscribe_status001 to 005 restore the person and department rows and hide both time rows;
     * only 004 also hides the details link and disables the card. An unknown code matches no case,
     * leaving title and status empty, so no text or visibility is changed.
     */
    private void setMeetingTitle(TakeAwayBookBean takeAwayBooking) {
        if (!Utils.isEmpty(takeAwayBooking.getStatus())) {
            String title = "";
            String status = "" ;
            switch (takeAwayBooking.getStatus()) {
                case "subscribe_status001":
                    restoreBookingRows();
                    status = "待领取";
                    title = "外卖预约成功";
                    rl_goDetails.setVisibility(View.VISIBLE);
                    ll_all.setEnabled(true);
                    rl_mustBooking.setVisibility(View.GONE);
                    ll_starttime.setVisibility(View.GONE);
                    ll_endtime.setVisibility(View.GONE);
                    break;
                case "subscribe_status002":
                    restoreBookingRows();
                    status = "已领取";
                    title = "外卖取餐成功" ;
                    rl_goDetails.setVisibility(View.VISIBLE);
                    ll_all.setEnabled(true);
                    rl_mustBooking.setVisibility(View.GONE);
                    ll_starttime.setVisibility(View.GONE);
                    ll_endtime.setVisibility(View.GONE);
                    break;
                case "subscribe_status003":
                    restoreBookingRows();
                    status = "未领取";
                    title = "外卖未取" ;
                    rl_goDetails.setVisibility(View.VISIBLE);
                    ll_all.setEnabled(true);
                    rl_mustBooking.setVisibility(View.GONE);
                    ll_starttime.setVisibility(View.GONE);
                    ll_endtime.setVisibility(View.GONE);
                    break;

                case "subscribe_status004":
                    restoreBookingRows();
                    status = "已取消";
                    title = "外卖订单已取消";
                    rl_goDetails.setVisibility(View.GONE);
                    ll_all.setEnabled(false);
                    rl_mustBooking.setVisibility(View.GONE);
                    ll_starttime.setVisibility(View.GONE);
                    ll_endtime.setVisibility(View.GONE);
                    break;

                case "subscribe_status005":
                    restoreBookingRows();
                    status = "待领取";
                    title = "您的外卖即将开始领取，请不要错过哦！";
                    rl_goDetails.setVisibility(View.VISIBLE);
                    ll_all.setEnabled(true);
                    rl_mustBooking.setVisibility(View.GONE);
                    ll_starttime.setVisibility(View.GONE);
                    ll_endtime.setVisibility(View.GONE);
                    break;
                // Status "0" is a published canteen schedule. It shows separate start and end
                // rows, hides the person and department rows and relabels the products row; the
                // next bind with another code undoes this through restoreBookingRows.
                case "0":
                    status = "待领取";
                    title = "食堂发布新的外卖日程啦！";

                    ll_starttime.setVisibility(View.VISIBLE);
                    ll_endtime.setVisibility(View.VISIBLE);

                    tv_bookingProducts_title.setText("外卖货品：");
                    ll_bookingdepartment.setVisibility(View.GONE);
                    rl_bookingPerson.setVisibility(View.GONE);

                    String takeawaystarttime = takeAwayBooking.getMealStartTime() ;
                    String takeawayendTime = takeAwayBooking.getMealEndTime() ;
                    // Both times are converted with Utils.dateToStamp and compared to
                    // System.currentTimeMillis. With a window from 10:00 to 12:00, a bind at 09:30
                    // takes the first branch, 11:00 the second and 12:30 the last. The result is
                    // fixed at bind time and is not refreshed while the card stays on screen.
                    long starttime = Utils.dateToStamp(takeawaystarttime);
                    long endtime = Utils.dateToStamp(takeawayendTime);

                    String  starttakeMealTime = new CCM_DateTime().FormatSimpleDate2Chinese(takeAwayBooking.getMealStartTime());
                    String endtakeMealTime = new CCM_DateTime().FormatSimpleDate2Chinese(takeAwayBooking.getMealEndTime());
                    tv_starttakeMealTime.setText(starttakeMealTime);
                    tv_endtakeMealTime.setText(endtakeMealTime);

                    long cuttenttime = System.currentTimeMillis();
                    Mlog.d("starttime======"+starttime);
                    Mlog.d("endtime======"+endtime);
                    Mlog.d("cuttenttime======" + cuttenttime);
                    if (cuttenttime < starttime) {
                        status = "未开放";
                        rl_goDetails.setVisibility(View.VISIBLE);
                        ll_all.setEnabled(true);
                    } else if (cuttenttime < endtime) {
                        status = "已开放预约";
                        rl_goDetails.setVisibility(View.VISIBLE);
                        // Of the three time branches only this one sets rl_mustBooking; the other
                        // two leave its visibility as an earlier bind set it.
                        rl_mustBooking.setVisibility(View.GONE);
                        ll_all.setEnabled(true);
                    } else {
                        status = "已关闭";
                        rl_goDetails.setVisibility(View.GONE);
                        // A disabled ll_all does not run its click listener, so the details page
                        // cannot be opened once the window has closed.
                        ll_all.setEnabled(false);
                    }
                    break;

            }

            // Empty values are skipped rather than written, which is why an unknown status code
            // keeps the title and label of the previous bind.
            if (!Utils.isEmpty(title)) {
                tv_booking_title.setText(title);
            }
            if (!Utils.isEmpty(status)) {
                tv_booking_statue.setText(status);
            }
        }
    }

    /**
     * Undoes the status "0" layout: shows the person and department rows again and puts back the
     * label captured on the first bind.
     */
    private void restoreBookingRows() {
        rl_bookingPerson.setVisibility(View.VISIBLE);
        ll_bookingdepartment.setVisibility(View.VISIBLE);
        tv_bookingProducts_title.setText(defaultProductsTitle);
    }

    /**
     * Paints the row in the primary colour and fades it from 0.4 to 0.2 alpha. It runs once and
     * repeats twice at 500 ms each, 1500 ms in all. Only at the end are the background removed and
     * the message's focus flag cleared, so the highlight is not shown again.
     */
    @Override
    protected void highlightItem(View itemView, UiMessage message) {
        Animation animation = new AlphaAnimation(.4f, .2f);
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
    public boolean contextMenuItemFilter(UiMessage message, String tag) {
        Message msg = message.message;
        // For "recall", false is returned at once when the current user owns the group or is a
        // manager or owner member of it. Otherwise false is returned only for a message this user
        // sent less than 60 seconds ago, and true for all others.
        if ("recall".equals(tag)) {
            String myUid = ChatManager.Instance().getUserId();
            if (msg.conversation.type == Conversation.ConversationType.Group) {

                GroupInfo gb = ViewModelProviders.of(fragment).get(GroupViewModel.class).getGroupInfo(msg.conversation.target, false);
                if (gb != null && myUid.equals(gb.owner)) {
                    return false;
                } else {
                    GroupMember groupMember = ViewModelProviders.of(fragment).get(GroupViewModel.class).getGroupMember(msg.conversation.target, ChatManager.Instance().getUserId());
                    boolean isManager = groupMember != null && (groupMember.type == GroupMember.GroupMemberType.Manager || groupMember.type == GroupMember.GroupMemberType.Owner);
                    if (isManager) {
                        return false;
                    }
                }
            }
            // serverTime minus the server delta gives the send time on the local clock. A message
            // sent 45 seconds ago gives 45000, below 60000, so the expression inside the negation
            // is true and false is returned.
            long deltaTime = ChatManager.Instance().getServerDeltaTime();
            long now = System.currentTimeMillis();
            return !(msg.direction == MessageDirection.Send && TextUtils.equals(msg.sender, ChatManager.Instance().getUserId())
                    && now - (msg.serverTime - deltaTime) < 60 * 1000);
        }
        // False only for a message received in a channel conversation; true for every other
        // conversation type or direction.
        if ("chanelPrivateChat".equals(tag)) {//限制 频道消息 私聊
            return message.message.conversation.type != Conversation.ConversationType.Channel || message.message.direction != MessageDirection.Receive;
        }
        // Every other tag returns false.
        return false;

    }

    /**
     * Every takeaway message can be checked, whatever its status.
     */
    @Override
    public boolean checkable(UiMessage message) {
        return true;
    }

}
