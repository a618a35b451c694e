package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.util.SparseArray;
import android.util.SparseIntArray;

import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.annotation.ReceiveLayoutRes;
import cn.brimetec.chat.kit.annotation.SendLayoutRes;
import cn.wildfirechat.message.MessageContent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.third.location.viewholder.LocationMessageContentViewHolder;
import com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.message.viewholder.TicketViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息类型与其 ViewHolder、布局的对应表。ViewHolder 通过 @MessageContentType 声明它展示的消息内容类，
 * 通过 @SendLayoutRes / @ReceiveLayoutRes 声明布局，未声明时使用登记时给出的布局。
 * 没有登记的消息类型用 UnkownMessageContentViewHolder 展示。
 */
public class MessageViewHolderManager {
    private static MessageViewHolderManager instance;

    private final SparseArray<Class<? extends MessageContentViewHolder>> holders = new SparseArray<>();
    private final SparseIntArray sendLayouts = new SparseIntArray();
    private final SparseIntArray receiveLayouts = new SparseIntArray();
    private final List<Class<? extends MessageContent>> contentClasses = new ArrayList<>();

    public static synchronized MessageViewHolderManager getInstance() {
        if (instance == null) {
            instance = new MessageViewHolderManager();
        }
        return instance;
    }

    private MessageViewHolderManager() {
        registerMessageViewHolder(TextMessageContentViewHolder.class, R.layout.conversation_item_text);
        registerMessageViewHolder(ImageMessageContentViewHolder.class, R.layout.conversation_item_image);
        registerMessageViewHolder(VideoMessageContentViewHolder.class, R.layout.conversation_item_video);
        registerMessageViewHolder(FileMessageContentViewHolder.class, R.layout.conversation_item_file);
        registerMessageViewHolder(StickerMessageContentViewHolder.class, R.layout.conversation_item_sticker);
        registerMessageViewHolder(WeatherContentViewHolder.class, R.layout.conversation_item_weather);
        registerMessageViewHolder(TrafficContentViewHolder.class, R.layout.conversation_item_traffic);
        registerMessageViewHolder(TakeAwayContentViewHolder.class, R.layout.conversation_item_takeaway);
        registerMessageViewHolder(CommunityServiceViewHolder.class, 0);
        registerMessageViewHolder(SuggestionAndComplaintsViewHolder.class, 0);
        registerMessageViewHolder(MeetingRoomBookContentViewHolder.class, R.layout.conversation_item_meeting_room);
        registerMessageViewHolder(ScheduleContentViewHolder.class, R.layout.conversation_item_schedule);
        registerMessageViewHolder(ShareArticleContentViewHolder.class, R.layout.conversation_item_share_article);
        registerMessageViewHolder(ShareFridCardContentViewHolder.class, R.layout.conversation_item_friend_card);
        registerMessageViewHolder(HearCutBookViewHolder.class, R.layout.conversation_item_hearcut_book);
        registerMessageViewHolder(ZhiNengTianBiaoViewHolder.class, R.layout.conversation_item_zhineng_form);
        registerMessageViewHolder(TicketViewHolder.class, R.layout.conversation_item_ticket);
        registerMessageViewHolder(LocationMessageContentViewHolder.class, R.layout.conversation_item_location);
        registerMessageViewHolder(AudioMessageContentViewHolder.class, R.layout.conversation_item_audio);
        registerMessageViewHolder(SimpleNotificationMessageContentViewHolder.class, R.layout.conversation_item_notification);
        registerMessageViewHolder(UserCardMessageContentViewHolder.class, R.layout.conversation_item_user_card);
        registerMessageViewHolder(ConferenceInviteMessageContentViewHolder.class, R.layout.conversation_item_conference_invite);
        registerMessageViewHolder(VoipMessageViewHolder.class, R.layout.conversation_item_voip);
        registerMessageViewHolder(CompositeMessageContentViewHolder.class, R.layout.conversation_item_composite);
    }

    public void registerMessageViewHolder(Class<? extends MessageContentViewHolder> holderClass, int layoutResId) {
        MessageContentType contentType = holderClass.getAnnotation(MessageContentType.class);
        SendLayoutRes sendLayoutRes = holderClass.getAnnotation(SendLayoutRes.class);
        ReceiveLayoutRes receiveLayoutRes = holderClass.getAnnotation(ReceiveLayoutRes.class);
        for (Class<? extends MessageContent> contentClass : contentType.value()) {
            int type = contentTypeOf(contentClass);
            holders.put(type, holderClass);
            sendLayouts.put(type, sendLayoutRes != null ? sendLayoutRes.resId() : layoutResId);
            receiveLayouts.put(type, receiveLayoutRes != null ? receiveLayoutRes.resId() : layoutResId);
            contentClasses.add(contentClass);
        }
    }

    public Class<? extends MessageContentViewHolder> getMessageContentViewHolder(int contentType) {
        Class<? extends MessageContentViewHolder> holderClass = holders.get(contentType);
        return holderClass != null ? holderClass : UnkownMessageContentViewHolder.class;
    }

    public int sendLayoutResId(int contentType) {
        return holders.get(contentType) != null ? sendLayouts.get(contentType) : R.layout.conversation_item_unknown_send;
    }

    public int receiveLayoutResId(int contentType) {
        return holders.get(contentType) != null ? receiveLayouts.get(contentType) : R.layout.conversation_item_unknown_receive;
    }

    // 界面能展示的消息内容类，WfcUIKit 初始化时向 IM 客户端登记
    public List<Class<? extends MessageContent>> contentClasses() {
        return contentClasses;
    }

    private static int contentTypeOf(Class<? extends MessageContent> contentClass) {
        try {
            return contentClass.getDeclaredConstructor().newInstance().getMessageContentType();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(contentClass + " needs a public no-argument constructor", e);
        }
    }
}
