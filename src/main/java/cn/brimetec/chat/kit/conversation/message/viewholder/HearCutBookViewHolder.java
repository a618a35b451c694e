/*
 * Renders a card message whose extra field holds JSON with a "meta" object and an "info" array.
 * The content text becomes the title, the info entries are parsed with Gson into MsgContentBean
 * rows in a custom linear list, and meta.isRedirect decides whether the details row shows. Tapping
 * the card or any row calls preview. For redirecting messages, preview asks
 * GetMessageDetailsURlAPI for a URL template, fills in the stored access and refresh tokens, and
 * opens the result in DWebViewActivity. meta is written on every bind and read on tap, so a tap
 * acts on the message last bound to this holder.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.HearCutBookMessageContent;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.MsgContentAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetMessageDetailsURlAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.MsgContentBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.MyLinearLayoutForListView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.DWebViewActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@EnableContextMenu
@MessageContentType(HearCutBookMessageContent.class)
public
class HearCutBookViewHolder extends NormalMessageContentViewHolder {
    @BindView(R.id.ll_recycleview)
    MyLinearLayoutForListView ll_recycleview;
    @BindView(R.id.tv_titleOnly)
    TextView tv_titleOnly;
    @BindView(R.id.rl_goDetails)
    RelativeLayout rl_goDetails;

    List<MsgContentBean> infoList;
    /**
     * meta is reset to null whenever parsing fails, so a recycled holder never keeps the previous
     * message's redirect data.
     */
    private JSONObject meta;

    public HearCutBookViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);

    }

    @Override
    protected void onBind(UiMessage message) {
        HearCutBookMessageContent messageContent = (HearCutBookMessageContent) message.message.content;//消息内容
        Mlog.d("---------HearCutBookMessageContent--------");
        try {
            String contentStr = messageContent.extra;
            Mlog.d("contentStr----------"+contentStr);
            // The title is set before any parsing, so it stays shown even when the JSON below is
            // malformed.
            String titleStr = messageContent.getContent();
            tv_titleOnly.setText(titleStr);
            // Malformed extra text throws JSONException, which the catch below handles by hiding
            // the details row.
            JSONObject jsonObject = new JSONObject(contentStr);
            // Any Date fields in the info entries are parsed with the pattern yyyy-MM-dd HH:mm.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
            // getJSONObject throws when "meta" is missing or is not an object, which sends control
            // to the catch block.
            meta = jsonObject.getJSONObject("meta");
            // The anonymous TypeToken subclass keeps the generic List<MsgContentBean> type, which
            // erasure would otherwise drop.
            infoList = gson.fromJson(jsonObject.getString("info"),new TypeToken<List<MsgContentBean>>() {
            }.getType());
            DisplayMetrics dm = new DisplayMetrics();
            this.fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The title is stretched to the full screen width in pixels, with 150 px of left
            // padding, on every bind.
            int screenWidth = dm.widthPixels;
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) tv_titleOnly.getLayoutParams();
            layoutParams.width=screenWidth;
            tv_titleOnly.setLayoutParams(layoutParams);
            tv_titleOnly.setPadding(150, 0, 0, 0);
            setchildList(infoList);
            // The row is hidden first so a recycled holder never keeps an earlier VISIBLE state.
            // It is shown only when isRedirect is non-empty and not "0": "1" shows it, while an
            // absent key gives "" from optString and leaves it hidden.
            rl_goDetails.setVisibility(View.GONE);
            if (meta != null) {
                String isRedirect = meta.optString("isRedirect");
                if (!Utils.isEmpty(isRedirect)) {
                    if (isRedirect.equals("0")) {
                        rl_goDetails.setVisibility(View.GONE);
                    }else{
                        rl_goDetails.setVisibility(View.VISIBLE);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            meta = null;
            rl_goDetails.setVisibility(View.GONE);
        }
    }


    private void setchildList(List<MsgContentBean> list) {
        // A new adapter is built on each bind, and a click on any row goes to preview whichever
        // row it was.
        MsgContentAdapter msgcontentAdapter = new MsgContentAdapter(this.fragment.getContext(),list);
        ll_recycleview.setAdapter(msgcontentAdapter);
        msgcontentAdapter.notifyDataSetChanged();
        ll_recycleview.setOnItemClickListener(new MyLinearLayoutForListView.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, Object itemValue, int itemIndex) {
                preview();
            }
        });
    }

    @OnClick(R.id.ll_all)
    void preview() {
        if (meta != null) {
            String isRedirect = meta.optString("isRedirect");
            // This is the same rule onBind uses for showing the details row, so a network request
            // is only made for cards that show it.
            if (!Utils.isEmpty(isRedirect)&&!isRedirect.equals("0")) {
                SharedPreferences sp = fragment.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
                // Both tokens are read at tap time and may be null.
                String access_token= sp.getString("access_token", null);
                String refresh_token= sp.getString("refresh_token", null);
                final JSONObject boundMeta = meta;
                // optString yields "" when id or channel is missing, and the request is still
                // sent.
                new GetMessageDetailsURlAPI(access_token, meta.optString("id"),meta.optString("channel"), new GetMessageDetailsURlAPI.GetMessageDetailsURlIF() {
                    @Override
                    public void getMessDetailsURL(boolean isSuccess, String errorMess, String getMessDetailsURL) {
                        if (isSuccess) {
                            // The returned URL is a format template: its first %s takes the access
                            // token and its second takes the refresh token. A null token is
                            // formatted as the text "null".
                            String url=String.format(getMessDetailsURL, access_token,refresh_token);
                             Intent intent = new Intent(fragment.getContext(), DWebViewActivity.class);
                             FunctionItem functionItem =new FunctionItem();
                             functionItem.url=url;
                             functionItem.isOld="0";
                             // meta is taken when the request is sent, so it reflects
                             // the message that was tapped.
                             functionItem.appName=boundMeta.optString("fromAppName");
                             intent.putExtra("app", functionItem);
                             fragment.startActivity(intent);
                        }else{
                            // On failure the API's error text is shown as a long toast and nothing
                            // is opened.
                            ToastUtils.showLong(errorMess);
                        }
                    }
                }).request();
            }

        }
    }

}
