/*
 * Shows a form-style message: a title from the content text, an icon, and up to four field rows
 * parsed from the "info" array in the message's extra JSON, with the "meta" object kept for the
 * click action. onBind first resets meta, infoList and imageContent so a recycled holder carries
 * nothing from the previous message, then parses, picks out the icon entry, builds the row adapter
 * and loads the icon through Glide. A tap on the whole item or on any row calls preview, which
 * puts the stored access token into the meta URL and opens it in WfcWebViewActivity. On a JSON
 * error the rows are emptied and the icon cleared.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.WfcWebViewActivity;
import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.ZhiNengTianBiaoMessageContent;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.ZhiNengFormMsgContentAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.MsgContentBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.MyLinearLayoutForListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@EnableContextMenu
@MessageContentType(ZhiNengTianBiaoMessageContent.class)
public class ZhiNengTianBiaoViewHolder extends NormalMessageContentViewHolder {
    @BindView(R.id.ll_recycleview)
    MyLinearLayoutForListView ll_recycleview;
    @BindView(R.id.tv_titleOnly)
    TextView tv_titleOnly;
    @BindView(R.id.iv_appcoin)
    ImageView iv_appcoin;
    /**
     * infoList ends up holding only the rows to display; imageContent holds the entry whose field
     * is the icon label.
     */
    List<MsgContentBean> infoList;
    MsgContentBean imageContent;
    /**
     * Stays null when parsing fails before the meta object is read, and preview then does nothing.
     */
    private JSONObject meta;
    public ZhiNengTianBiaoViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);

    }

    @Override
    protected void onBind(UiMessage message) {
        ZhiNengTianBiaoMessageContent cont = (ZhiNengTianBiaoMessageContent) message.message.content;
        String contentStr = "";
        meta = null;
        infoList = null;
        imageContent = null;
        Mlog.d("---------ZhiNengTianBiaoViewHolder--------");
        try {
            contentStr = cont.extra;
            Mlog.d("contentStr----------"+contentStr);
            // The title is set before parsing, so it still shows when the extra JSON is malformed.
            tv_titleOnly.setText(cont.getContent());
            JSONObject jsonObject = new JSONObject(contentStr);
            // Any date values in the info entries are read with the pattern yyyy-MM-dd HH:mm.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();

            // getJSONObject throws when "meta" is absent, jumping to the catch with meta still
            // null.
            meta = jsonObject.getJSONObject("meta");
            infoList = gson.fromJson(jsonObject.getString("info"), new TypeToken<List<MsgContentBean>>() {
            }.getType());
            // Gson yields null when info is JSON null; the null list is then passed on unchanged
            // to setchildList.
            if (infoList != null) {
                List<MsgContentBean> list = new ArrayList<>();

                // the "图标" (icon) entry becomes the image, the rest goes to the list
                for(int i=0;i<infoList.size();i++){
                    // Entries are scanned in order: the first four non-icon entries become rows,
                    // and a later icon entry replaces an earlier one. For example, entries A,
                    // icon, B, C, D, E give rows A to D and stop after D, since the icon is
                    // already known.
                    MsgContentBean content = infoList.get(i);
                    if("图标".equals(content.getField())){
                        imageContent = content;
                    }else if(list.size()<4){
                        list.add(infoList.get(i));
                    }
                    // The early exit needs both four rows and an icon; otherwise the whole array
                    // is scanned.
                    if(list.size()>3 && imageContent != null){
                        break;
                    }
                }
                infoList = list;
            }
            DisplayMetrics metric = new DisplayMetrics();
            fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;  // 屏幕宽度（像素）

            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) tv_titleOnly.getLayoutParams());
            params.width = width;
            tv_titleOnly.setLayoutParams(params);
            tv_titleOnly.setPadding(150,0,0,0);

            setchildList(infoList);
            // With no icon entry the model is null, and Glide shows the ic_launcher error image
            // instead.
            String imageData = imageContent != null ? imageContent.getData() : null;
            Mlog.d("image---------------"+imageData);
            // Center-crops first, then rounds corners with a 15 pixel radius.
            GlideApp.with(fragment).load(imageData).transforms(new CenterCrop(),new RoundedCorners(15))
                    .error(R.mipmap.ic_launcher).into(iv_appcoin);

        } catch (JSONException e) {
            e.printStackTrace();
            Mlog.d("ZhiNengTianBiaoViewHolder parse error: " + e.getMessage());
            // Empties the rows and clears the image so a recycled holder does not keep the
            // previous message's data.
            setchildList(new ArrayList<>());
            GlideApp.with(fragment).clear(iv_appcoin);
        }
    }

    private void setchildList(List<MsgContentBean> listChild) {
        // A new adapter is built on every bind from the filtered list.
        ZhiNengFormMsgContentAdapter formAdapter = new ZhiNengFormMsgContentAdapter(fragment.getContext(), listChild);
        ll_recycleview.setAdapter(formAdapter);
        formAdapter.notifyDataSetChanged();
        // Row clicks go to preview, so a row opens the same page as a click on the whole item.
        ll_recycleview.setOnItemClickListener(new MyLinearLayoutForListView.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, Object item, int position) {
                preview();
            }
        });
    }

    /**
     * ButterKnife binds this to clicks on ll_all.
     */
    @OnClick(R.id.ll_all)
    void preview() {

        if (meta != null) {
            // optString returns an empty string when "url" is missing.
            String url = meta.optString("url");
            SharedPreferences preferences = fragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
            String token = preferences.getString("access_token", null);
            // The token fills the URL's format placeholder; for example, a url ending in ?token=%s
            // becomes ?token=abc when the stored token is abc.
            String tokenUrl = String.format(url,token);
            Mlog.d("-------url-------"+url);
            String title = "notitle";
            // Opens the page only when the formatted URL is not empty, always with the fixed title
            // "notitle".
            if (!Utils.isEmpty(tokenUrl)) {
                WfcWebViewActivity.loadUrl(fragment.getContext(), null, tokenUrl, title);
            }
        }

    }

}
