/*
 * Adds a schedule entry to the conversation extension panel and sends the schedule it creates into
 * the chat. pickContact stores the conversation and opens AddScheduleActivity with today's date,
 * the conversation target and its type. onActivityResult reads the returned schedule bean and
 * sends it to the whole group in a group chat, or to each id in the bean's partner list in a
 * single chat. The stored conversation links the two steps, so nothing is sent unless pickContact
 * ran first.
 */
package cn.brimetec.chat.kit.conversation.ext;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.brimetec.chat.kit.annotation.ExtContextMenuItem;
import cn.brimetec.chat.kit.bean.MyScheduleBean;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExt;
import cn.brimetec.chat.kit.utils.DateFormatUtil;
import cn.wildfirechat.model.Conversation;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.AddScheduleActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

 public class ScheduleExt extends ConversationExt {

    /**
     * Set by pickContact and read in onActivityResult; while it is null, no message is sent.
     */
    private Conversation conversation;

    @Override
    public String title(Context context) {
        return "日程";
      }

    @Override
    public int iconResId() {
        return R.mipmap.icon_schedule;
    }

    @Override
    public int priority() {
        return 100;
    }



    @Override
    public String contextMenuTitle(Context context, String tag) {
        // The context menu reuses the panel title.
        return title(context);
    }

    @ExtContextMenuItem
    public void pickContact(View containerView, Conversation conversation) {
        Mlog.d("-----------pickContact-------------日程");
        this.conversation = conversation;
        Intent intent = new Intent(activity, AddScheduleActivity.class);
        Date currentDate = new Date();
        intent.putExtra("currentYear", DateFormatUtil.getYear(currentDate));
        intent.putExtra("currentMonth", DateFormatUtil.getMonth(currentDate));
        intent.putExtra("currentDay", DateFormatUtil.getDay(currentDate));
        intent.putExtra("toUserId",conversation.target);
        intent.putExtra("fromIm","1");
        // The type enum is passed as its string form by concatenating it with an empty string.
        intent.putExtra("conversationType",conversation.type+"");
        // Request code 100 must match the check in onActivityResult.
        startActivityForResult(intent, 100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so a null data intent throws here and is only logged by the
        // catch below.
        if (requestCode == 100) {
            try {
                MyScheduleBean.DataBean.ListBean bean = (MyScheduleBean.DataBean.ListBean) data.getExtras().getSerializable("data");
                Mlog.d("聊天页面-创建日程：" + bean.getId());

                String partner = bean.getPartner();

                // 判断当前的会话类型,是群聊还是单聊
                if ((conversation!=null)&&conversation.type == Conversation.ConversationType.Group){
                    Conversation groupConversation = new Conversation(Conversation.ConversationType.Group, conversation.target);
                    messageViewModel.sendScheled(groupConversation, bean);
                }

                if ((conversation != null) && (conversation.type == Conversation.ConversationType.Single) && !TextUtils.isEmpty(partner)) {
                        String[] partnerIds = partner.split(",");
                        // Only the first id's length is checked, so an id such as " <id>" with
                        // surrounding characters fails the check and nothing is sent.
                        if (partnerIds[0].length()==32){
                            List<String> userList = new ArrayList<>();
                            for (String id:partnerIds){
                                // Strips angle brackets and spaces, so " <abc>" becomes "abc".
                                userList.add(id.replace("<", "").replace(">", "").replaceAll(" ",""));
                            }
                            for (String id:userList){
                                Conversation partnerConversation = new Conversation(Conversation.ConversationType.Single, id);
                                messageViewModel.sendScheled(partnerConversation, bean);
                            }
                        }
                }

            } catch (Exception e) {
                // Any failure while reading or sending ends handling without a retry.
                e.printStackTrace();

            }
        }
    }


  }
