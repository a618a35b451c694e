/*
 * Builds one message content of each kind the chat kit shows, for use in tests. JSON is written
 * with single quotes and json turns them into double quotes. The result goes either to a content's
 * constructor or into its extra field through extra. Files and PNGs are created in the app's files
 * directory, so file, image and sticker contents point at real files. all returns the whole set in
 * a fixed order, ending with an unknown content type.
 */
package cn.brimetec.chat.kit.conversation;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;

import cn.wildfirechat.message.CommunitySvMessageContent;
import cn.wildfirechat.message.FileMessageContent;
import cn.wildfirechat.message.HearCutBookMessageContent;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.MeetingRoomBookMessageContent;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.ScheduleMessageContent;
import cn.wildfirechat.message.ShareArticleMessageContent;
import cn.wildfirechat.message.ShareFriendBusinessCardContent;
import cn.wildfirechat.message.StickerMessageContent;
import cn.wildfirechat.message.SuggestionMessageContent;
import cn.wildfirechat.message.TakeAwayMessageContent;
import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.message.TrafficMessageContent;
import cn.wildfirechat.message.UnknownMessageContent;
import cn.wildfirechat.message.WheatherMessageContent;
import cn.wildfirechat.message.ZhiNengTianBiaoMessageContent;

/** One message content of each type the kit shows, as the app's servers fill them (JSON written with ' for "). */
public final class Cards {
    private Cards() {
    }

    public static String json(String text) {
        // Swaps every ' for ", so a value can never contain an apostrophe. For example, {'a':'b'}
        // becomes {"a":"b"}.
        return text.replace('\'', '"');
    }

    public static MessageContent extra(MessageContent content, String extra) {
        // Puts the converted JSON in extra and returns the same object, so the builders below can
        // wrap a new content in one expression.
        content.extra = json(extra);
        return content;
    }

    public static File file(String name, int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength sizes the file without writing content, e.g. 2048 bytes for the file in
            // all(). An existing file is cut or extended to that size.
            out.setLength(size);
        }
        return file;
    }

    public static String png(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a fully transparent ARGB bitmap as PNG. Quality 100 does not matter, since
            // PNG is lossless.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    public static MessageContent takeAway(String status, String isCanteen) {
        // Uses fixed meal start and end times; the four-argument form lets a test choose other
        // times.
        return takeAway(status, isCanteen, "2024-05-06 11:30:00", "2024-05-06 12:30:00");
    }

    public static MessageContent takeAway(String status, String isCanteen, String mealStart, String mealEnd) {
        // Values are pasted into the JSON without escaping, so status and isCanteen must not
        // contain quotes.
        return new TakeAwayMessageContent(json("{'id':'t1','applyer':'李四','applyerDep':'办公室','foods':'盒饭两份','addr':'一号食堂',"
                + "'status':'" + status + "','isCanteen':'" + isCanteen + "','mealStartTime':'" + mealStart + "','mealEndTime':'" + mealEnd + "'}"));
    }

    public static MessageContent meetingRoom() {
        return new MeetingRoomBookMessageContent(json("{'id':'m1','roomId':'r7','roomName':'第一会议室','meetingName':'周例会','contactPerson':'李四',"
                + "'meetingStartDate':'2024-05-06 09:00:00','meetingFinishDate':'2024-05-06 10:00:00','status':600100}"));
    }

    public static MessageContent schedule(String id, String title, int status) {
        // status is an int and goes into the JSON without quotes, while id and title are quoted
        // strings.
        return extra(new ScheduleMessageContent(), "{'id':'" + id + "','title':'" + title + "','beginTime':'2024-05-06 14:00','status':" + status + "}");
    }

    public static MessageContent article(String neiOrWai, String sourceUrl, String cometype) {
        // Only neiOrWai, sourceUrl and cometype vary; the title and source-title fields are fixed.
        return extra(new ShareArticleMessageContent(), "{'title':'春季运动会通知','laiyuantitle':'机关事务','neiOrWai':'" + neiOrWai
                + "','sourceUrl':'" + sourceUrl + "','cometype':'" + cometype + "'}");
    }

    public static MessageContent friendCard() {
        return extra(new ShareFriendBusinessCardContent(), "{'userId':'c0000000000000000000000000000003','name':'zhaoliu','displayName':'赵六'}");
    }

    public static MessageContent infoCard(String isRedirect) {
        // isRedirect goes into meta as a string, and info holds two field/data rows that the card
        // lists.
        return extra(new HearCutBookMessageContent("会议通知"), "{'meta':{'isRedirect':'" + isRedirect + "','id':'n1','channel':'oa','fromAppName':'协同办公'},"
                + "'info':[{'field':'会议时间','data':'周一上午'},{'field':'会议地点','data':'三楼'}]}");
    }

    public static MessageContent smartForm() {
        // The meta url keeps a %s placeholder as a template, and the icon comes from an info row,
        // not a separate field.
        return extra(new ZhiNengTianBiaoMessageContent("健康填报"), "{'meta':{'url':'https://h5.example/form?t=%s'},"
                + "'info':[{'field':'图标','data':'https://h5.example/icon.png'},{'field':'截止时间','data':'周五'}]}");
    }

    public static MessageContent weather() {
        return extra(new WheatherMessageContent(), "{'weatherUrl':'https://h5.example/weather/beijing','weatherHtml':''}");
    }

    public static MessageContent traffic() {
        // Unlike the other extras, traffic's extra is a top-level JSON array holding a nested road
        // and congestion-section structure.
        return extra(new TrafficMessageContent(), "[{'status':0,'description':'早高峰缓行','road_traffic':[{'road_name':'长安街',"
                + "'congestion_sections':[{'section_desc':'东单至西单','congestion_distance':800,'speed':12.5,'congestion_trend':'加重','status':3}]}]}]");
    }

    public static List<MessageContent> all() throws IOException {
        StickerMessageContent sticker = new StickerMessageContent(png("sticker.png", 120, 120));
        // Arrays.asList gives a fixed-size list, so callers can read and replace items but cannot
        // add or remove them.
        return Arrays.asList(
                new TextMessageContent("你好"),
                new ImageMessageContent(png("photo.png", 400, 300)),
                new FileMessageContent(file("报告.txt", 2048).getPath()),
                sticker,
                weather(),
                traffic(),
                takeAway("subscribe_status001", "1"),
                new CommunitySvMessageContent(json("{'id':'c1','applyer':'李四','foods':'水果','status':'subscribe_status002'}")),
                new SuggestionMessageContent(json("{'id':'s1','applyer':'李四','foods':'建议','status':'subscribe_status001'}")),
                meetingRoom(),
                schedule("sc1", "项目评审", 3),
                article("", "news/1", ""),
                friendCard(),
                infoCard("1"),
                smartForm(),
                new UnknownMessageContent(9999));
    }
}
