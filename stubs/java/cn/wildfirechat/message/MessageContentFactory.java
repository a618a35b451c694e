// Part of the stand-in for the IM client SDK (cn.wildfirechat, not served): maps content type
// numbers to content classes, so that stored and parcelled contents come back as their class. The
// contents of this stand-in are registered from the start; ChatManager.registerMessageContent adds
// others. A type with no class comes back as UnknownMessageContent.
package cn.wildfirechat.message;

import cn.wildfirechat.message.notification.RecallMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class MessageContentFactory {
    private static final Map<Integer, Class<? extends MessageContent>> TYPES = new HashMap<>();

    static {
        register(TextMessageContent.class);
        register(PTextMessageContent.class);
        register(ImageMessageContent.class);
        register(VideoMessageContent.class);
        register(FileMessageContent.class);
        register(StickerMessageContent.class);
        register(LocationMessageContent.class);
        register(HearCutBookMessageContent.class);
        register(CommunitySvMessageContent.class);
        register(SuggestionMessageContent.class);
        register(MeetingRoomBookMessageContent.class);
        register(ChannelTextAndImageMessageContent.class);
        register(TakeAwayMessageContent.class);
        register(ScheduleMessageContent.class);
        register(ShareArticleMessageContent.class);
        register(ShareFriendBusinessCardContent.class);
        register(TicketMessageContent.class);
        register(TrafficMessageContent.class);
        register(WheatherMessageContent.class);
        register(ZhiNengTianBiaoMessageContent.class);
        register(SoundMessageContent.class);
        register(CardMessageContent.class);
        register(CompositeMessageContent.class);
        register(ConferenceInviteMessageContent.class);
        register(CallStartMessageContent.class);
        register(RecallMessageContent.class);
    }

    private MessageContentFactory() {
    }

    public static synchronized void register(Class<? extends MessageContent> contentClass) {
        TYPES.put(newInstance(contentClass).getMessageContentType(), contentClass);
    }

    public static String encode(MessageContent content) {
        JSONObject json = new JSONObject();
        try {
            content.encode(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    public static MessageContent decode(int type, String json) {
        Class<? extends MessageContent> contentClass;
        synchronized (MessageContentFactory.class) {
            contentClass = TYPES.get(type);
        }
        MessageContent content = contentClass == null ? new UnknownMessageContent(type) : newInstance(contentClass);
        try {
            content.decode(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return content;
    }

    private static MessageContent newInstance(Class<? extends MessageContent> contentClass) {
        try {
            return contentClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(contentClass + " needs a public no-argument constructor", e);
        }
    }
}
