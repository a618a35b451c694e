/*
 * Shows a traffic message as a screen-wide title bar above a list of TrafficBean rows. Each bind
 * parses the message's extra JSON into beans with Gson and hands them to a new TrafficMsgAdapter,
 * which refills the custom linear list view. If the extra cannot be read as a JSON array, an empty
 * list is used instead.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.TrafficMessageContent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.TrafficMsgAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.TrafficBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.MyLinearLayoutForListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@EnableContextMenu
@MessageContentType({TrafficMessageContent.class})
public class TrafficContentViewHolder extends NormalMessageContentViewHolder {

    // Replaced on every bind; it holds the rows last handed to the adapter.
    private List<TrafficBean> trafficList;

    @BindView(R.id.ll_title)
    LinearLayout ll_title;

    @BindView(R.id.ll_recycleview)
    MyLinearLayoutForListView ll_recycleview;



    public TrafficContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message) {
        bindView(message);
    }


    private void bindView(UiMessage uiMessage) {
        TrafficMessageContent content = (TrafficMessageContent) uiMessage.message.content;

        // The width is taken in pixels from the hosting activity's default display, and the title
        // bar is then stretched to exactly that width.
        DisplayMetrics dm = new DisplayMetrics();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        //动态设置标题栏的宽度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_title.getLayoutParams();
        layoutParams.width = screenWidth;
        ll_title.setLayoutParams(layoutParams);
        // Padding is in pixels: 20 on the left and none on the other sides.
        ll_title.setPadding(20,0,0,0);

        try {
            // Going through JSONArray first checks that extra's text is a JSON array. Anything
            // else throws JSONException and ends in the empty-list fallback.
            JSONArray jsonArray = new JSONArray(content.extra.toString());

            // Date fields in the beans are read at minute precision with the pattern yyyy-MM-dd
            // HH:mm, with no seconds part.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();

            // The anonymous TypeToken subclass keeps the generic List<TrafficBean> type, which
            // erasure would otherwise lose, so Gson builds TrafficBean elements.
            Type listType = new TypeToken<List<TrafficBean>>() {
            }.getType();
            trafficList = gson.fromJson(jsonArray.toString(), listType);

        } catch (JSONException e) {
            e.printStackTrace();
            trafficList = new ArrayList<>();
        }

        setchildList(trafficList);
    }

    private void setchildList(List<TrafficBean> trafficList) {
        TrafficMsgAdapter trafficAdapter = new TrafficMsgAdapter(fragment.getContext(), trafficList);
        // Existing child views are removed first, so rows from a previously bound message are
        // cleared before the new adapter fills the view.
        ll_recycleview.removeAllViews();
        ll_recycleview.setAdapter(trafficAdapter);
        trafficAdapter.notifyDataSetChanged();
    }

}
