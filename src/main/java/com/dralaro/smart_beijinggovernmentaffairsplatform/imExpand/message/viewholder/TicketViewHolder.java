/*
 * Renders a ticket message in a chat conversation. onBind parses the message content's JSON extra
 * into a MessageContentBean, treats the first info entry as a header (title, body text, optional
 * link) and the remaining entries as images. The images appear either as an adapter-backed list
 * or, when the header's imageType is "1", as one wide banner built from the first image. Each tap
 * on a list item, the banner or the "more" row opens DWebViewActivity with a FunctionItem whose
 * app name comes from the message meta or a fixed default. The fields messageContentBean and
 * ticketBean carry the latest bind's data to these click handlers.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.message.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.message.viewholder.NormalMessageContentViewHolder;
import cn.wildfirechat.message.TicketMessageContent;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.MyLinearLayoutForListView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.DWebViewActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.bean.MessageContentBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.bean.TicketBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.message.adapter.TicketAdapter;

import java.util.List;

/**
 * The annotations tie this holder to messages whose content is TicketMessageContent and enable the
 * kit's context menu for it.
 */
@MessageContentType(TicketMessageContent.class)
@EnableContextMenu
public class TicketViewHolder extends NormalMessageContentViewHolder {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_all)
    LinearLayout ll_all;
    @BindView(R.id.tv_zwf)
    TextView tv_zwf;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.ll_more)
    LinearLayout ll_more;
    @BindView(R.id.ll_image)
    MyLinearLayoutForListView ll_image;
    @BindView(R.id.iv_bigImage)
    ImageView iv_bigImage;

    /**
     * Rebuilt on each list-mode bind; it wraps the image entries left after the header is removed.
     */
    private TicketAdapter ticketAdapter;
    /**
     * Header entry of the latest bind that had info entries; preview() reads its url and title.
     */
    private TicketBean ticketBean;
    /**
     * Parsed payload of the latest bind, kept so the click handlers can read its meta app name.
     */
    private MessageContentBean messageContentBean;

    public TicketViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onBind(UiMessage message) {
        // Content width is the screen width less 52dp, e.g. 1080px at density 3 gives 1080 - 156 =
        // 924px; the same width sizes tv_zwf and the banner.
        DisplayMetrics dm = new DisplayMetrics();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels - SizeUtils.dp2px(52);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tv_zwf.getLayoutParams();
        linearParams.width = widthPixels;
        tv_zwf.setLayoutParams(linearParams);

        TicketMessageContent content = (TicketMessageContent) message.message.content;
        Mlog.d("票务预约数据：" + content.extra);

        // Parsed fresh from extra on every bind, so the remove(0) below changes only this copy and
        // cannot drop entries from a later bind of the same message.
        MessageContentBean contentBean = new Gson().fromJson(content.extra, MessageContentBean.class);
        messageContentBean = contentBean;

        // A null payload or an empty info list hides the whole card and skips everything below.
        if (contentBean == null || contentBean.getInfo() == null || contentBean.getInfo().size() <= 0) {
            ll_all.setVisibility(View.GONE);
            return;
        }

        ll_all.setVisibility(View.VISIBLE);
        // The first entry is the header; the remaining entries are the images
        List<TicketBean> ticketBeans = contentBean.getInfo();
        // After removal, ticketBeans holds only image entries, which the size check and both image
        // modes rely on.
        TicketBean bean = ticketBeans.remove(0);
        ticketBean = bean;

        tv_title.setText(bean.getTitle());

        String replaceStr = bean.getContent() == null ? "" : bean.getContent();
        if (replaceStr.contains("\n")) {
            replaceStr = replaceStr.replace(" ", "").replace("\n", "\n　　");
        }
        tv_content.setText("　　" + replaceStr);

        // The "more" row appears only when the header has a url, since preview() opens that url.
        if (TextUtils.isEmpty(bean.getUrl())) {
            ll_more.setVisibility(View.GONE);
        } else {
            ll_more.setVisibility(View.VISIBLE);
        }

        if (ticketBeans.size() == 0) {
            ll_image.setVisibility(View.GONE);
            iv_bigImage.setVisibility(View.GONE);
        } else {

            // Any imageType other than "1", including null, selects list mode.
            if (!TextUtils.equals("1", bean.getImageType())) {
                // Clearing old children first matters because holders are recycled and a previous
                // bind may have filled this list.
                ll_image.removeAllViews();
                ll_image.setVisibility(View.VISIBLE);
                iv_bigImage.setVisibility(View.GONE);
                ticketAdapter = new TicketAdapter(fragment.getContext(), ticketBeans);
                ll_image.setAdapter(ticketAdapter);

                ll_image.setOnItemClickListener(new MyLinearLayoutForListView.OnItemClickListener() {
                    @Override
                    public void onItemClicked(View view, Object itemEntity, int position) {
                        // itemEntity is one of the image entries handed to the adapter; taps on
                        // entries without an imgUrl do nothing.
                        TicketBean ticketBean = (TicketBean) itemEntity;
                        if (!TextUtils.isEmpty(ticketBean.getImgUrl())) {
                            Intent intent = new Intent(fragment.getContext(), DWebViewActivity.class);
                            FunctionItem functionItem = new FunctionItem();
                            functionItem.url = ticketBean.getImgUrl();
                            functionItem.isOld = "0";
                            // Falls back to a fixed default name when meta or its fromAppName is
                            // missing; the banner handler and preview() repeat the same rule.
                            if (messageContentBean.getMeta() == null || TextUtils.isEmpty(messageContentBean.getMeta().getFromAppName())) {
                                functionItem.appName = "国家大剧院票务预约";
                                functionItem.operationEntrance = "国家大剧院票务预约";
                            } else {
                                functionItem.appName = messageContentBean.getMeta().getFromAppName();
                                functionItem.operationEntrance = messageContentBean.getMeta().getFromAppName();
                            }
                            intent.putExtra("app", functionItem);
                            // List items pass their own imgTitle as the page title.
                            intent.putExtra("title", ticketBean.getImgTitle());
                            fragment.startActivity(intent);
                        }
                    }
                });
            } else {

                ll_image.removeAllViews();
                ll_image.setVisibility(View.GONE);
                iv_bigImage.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams bigImageParams = (LinearLayout.LayoutParams) iv_bigImage.getLayoutParams();
                bigImageParams.width = widthPixels;
                // Banner height is the width divided by 2.35, e.g. 924px wide gives (int) 393.19 =
                // 393px high.
                bigImageParams.height = (int) (widthPixels / 2.35f);
                iv_bigImage.setLayoutParams(bigImageParams);

                // Only the first image entry is shown in banner mode; any further entries are not
                // displayed.
                Glide.with(fragment).load(ticketBeans.get(0).getImgPath()).into(iv_bigImage);

                iv_bigImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(ticketBeans.get(0).getImgUrl())) {
                            Intent intent = new Intent(fragment.getContext(), DWebViewActivity.class);
                            FunctionItem functionItem = new FunctionItem();
                            functionItem.url = ticketBeans.get(0).getImgUrl();
                            functionItem.isOld = "0";
                            if (messageContentBean.getMeta() == null || TextUtils.isEmpty(messageContentBean.getMeta().getFromAppName())) {
                                functionItem.appName = "国家大剧院票务预约";
                                functionItem.operationEntrance = "国家大剧院票务预约";
                            } else {
                                functionItem.appName = messageContentBean.getMeta().getFromAppName();
                                functionItem.operationEntrance = messageContentBean.getMeta().getFromAppName();
                            }
                            intent.putExtra("app", functionItem);
                            // Unlike list clicks, the banner passes the header's title from the
                            // field rather than the image entry's own title.
                            intent.putExtra("title", ticketBean.getTitle());
                            fragment.startActivity(intent);
                        }
                    }
                });
            }

        }
    }


    /**
     * Bound to the "more" row; it opens the header url from the latest bind that had info entries,
     * titled with the header title.
     */
    @OnClick(R.id.ll_more)
    void preview() {
        if (ticketBean != null) {
            Intent intent = new Intent(fragment.getContext(), DWebViewActivity.class);
            FunctionItem functionItem = new FunctionItem();
            functionItem.url = ticketBean.getUrl();
            functionItem.isOld = "0";
            if (messageContentBean.getMeta() == null || TextUtils.isEmpty(messageContentBean.getMeta().getFromAppName())) {
                functionItem.appName = "国家大剧院票务预约";
                functionItem.operationEntrance = "国家大剧院票务预约";
            } else {
                functionItem.appName = messageContentBean.getMeta().getFromAppName();
                functionItem.operationEntrance = messageContentBean.getMeta().getFromAppName();
            }
            intent.putExtra("app", functionItem);
            intent.putExtra("title", ticketBean.getTitle());
            fragment.startActivity(intent);
        }
    }
}
