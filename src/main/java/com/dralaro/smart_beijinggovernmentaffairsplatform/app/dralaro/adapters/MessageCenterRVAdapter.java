/*
 * Renders a message-center feed whose first row is a horizontal strip of subscribed channels and
 * whose other rows are channel messages. getItemViewType maps position 0 to type 1 and the rest to
 * type 2, and onCreateViewHolder picks the layout from that type. Because of the header row,
 * onBindViewHolder reads messageList at position - 1. The strip uses one SubChannelRVAdapter kept
 * across binds, which updataSubChannel and clearUnread refresh after unread counts change. Message
 * rows render as picture-text, link or plain-text cards by the article's message type, and taps
 * open the channel chat or the article.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.channel.ChannelArticleBean;
import cn.brimetec.chat.kit.channel.ChannelChildListArticleAdapter;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.brimetec.chat.kit.widget.RoundImageView;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UnreadCount;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.MCUIMessage;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.SubChannelInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.msgCenterArticle.MsgCenterArticleDetailsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share.ShareArticleDetailsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.AppChannelUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.MyLinearLayoutForListView;

import java.util.List;

public class MessageCenterRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<SubChannelInfoBean> channelInfoList;
    private List<MCUIMessage> messageList;

    /**
     * Created on the first header bind and reused afterwards; it is null until then, so refresh
     * calls made earlier do nothing.
     */
    private SubChannelRVAdapter subChannelRVAdapter;


    public MessageCenterRVAdapter(Context mContext, List<SubChannelInfoBean> channelInfoList, List<MCUIMessage> messageList) {
        this.mContext = mContext;
        this.channelInfoList = channelInfoList;
        this.messageList = messageList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 1 is returned only for position 0.
        if (viewType == 1) {
            holder = new ChannelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_center_channel, parent, false));
        } else {
            holder = new MessageCenterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_center, parent, false));
        }
        return holder;
    }

    /**
     * Lets the owner redraw the channel strip after channelInfoList changes in place; does nothing
     * before the header has been bound.
     */
    public void updataSubChannel() {
        if (subChannelRVAdapter != null) {
            subChannelRVAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChannelViewHolder) {
            // A new horizontal layout manager is installed on every header bind, while the strip's
            // adapter instance is kept.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((ChannelViewHolder) holder).rv_channel.setLayoutManager(linearLayoutManager);
            // Built once from channelInfoList, which this class never reassigns, so every rebind
            // shows the same list object.
            if (subChannelRVAdapter == null)
                subChannelRVAdapter = new SubChannelRVAdapter(mContext, channelInfoList);
            ((ChannelViewHolder) holder).rv_channel.setAdapter(subChannelRVAdapter);
        } else if (holder instanceof MessageCenterViewHolder) {
            // Offset by one for the header: position 1 shows messageList[0].
            final MCUIMessage mcuiMessage = messageList.get(position - 1);

            //设置频道头像
            GlideApp.with(mContext).load(mcuiMessage.getSubChannelInfoBean().getChannelInfo().portrait).error(R.mipmap.avatar_def)
                    .transforms(new CenterCrop(), new RoundedCorners(10)).into(((MessageCenterViewHolder) holder).iv_icon);

            //设置频道名称
            ((MessageCenterViewHolder) holder).tv_name.setText(mcuiMessage.getSubChannelInfoBean().getChannelInfo().name);

            //设置时间
            ((MessageCenterViewHolder) holder).timeTextView.setText(TimeUtils.getMsgFormatTime(mcuiMessage.getMessage().serverTime));

            //跳转到订阅号聊天界面
            ((MessageCenterViewHolder) holder).rl_dingyuehao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the channel's unread count before opening the chat, so the strip
                    // reflects the cleared count.
                    clearUnread(mcuiMessage.getSubChannelInfoBean());
                    Intent intent = new Intent(mContext, ConversationActivity.class);
                    Conversation conversation = new Conversation(Conversation.ConversationType.Channel, mcuiMessage.getSubChannelInfoBean().getChannelInfo().channelId, 0);
                    intent.putExtra("conversation", conversation);
                    intent.putExtra("conversationTitle", mcuiMessage.getSubChannelInfoBean().getChannelInfo().name);
                    mContext.startActivity(intent);
                }
            });

            //判断消息类型
            final ChannelArticleBean channelArticleBean = mcuiMessage.getChannelArticleBean();
            // The three layouts share one holder, so each branch sets the visibility of every view
            // it toggles, undoing whatever a recycled row showed last.
            if (channelArticleBean.getFdMessageType().equals("picturetext")) {//图文消息
                //设置消息内容相关的view
                ((MessageCenterViewHolder) holder).tv_titleOnly.setVisibility(View.GONE);
                ((MessageCenterViewHolder) holder).tv_content.setVisibility(View.GONE);
                ((MessageCenterViewHolder) holder).rl_titleImage.setVisibility(View.VISIBLE);

                //设置图片
                GlideApp.with(mContext).load(mcuiMessage.getChannelArticleBean().getFdCover()).transforms(new CenterCrop(), new RoundedCorners(15))
                        .error(R.mipmap.icon_msgcenter_default).into(((MessageCenterViewHolder) holder).iv_titleImage);
                ((MessageCenterViewHolder) holder).rl_titleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearUnread(mcuiMessage.getSubChannelInfoBean());
                        // The details page address is the fixed article-details URL with the
                        // article id as the id query parameter.
                        String url = "https://app.example/api/v1/h5/mesDetails/articleDetails.html?id=" + mcuiMessage.getChannelArticleBean().getId();
                        Mlog.d("频道图文URL:" + url);
                        // The app name from AppChannelUtil is passed along as the app id.
                        String appId = AppChannelUtil.getAppName();
                        MsgCenterArticleDetailsActivity.loadUrl(mContext, appId, url);
                    }
                });
                ((MessageCenterViewHolder) holder).tv_title.setText(mcuiMessage.getChannelArticleBean().getFdTitle());
                //设置底部引用列表

                if (mcuiMessage.getChannelArticleBean().getChildren() != null && mcuiMessage.getChannelArticleBean().getChildren().size() > 0) {
                    ((MessageCenterViewHolder) holder).ll_recycleview.setVisibility(View.VISIBLE);
                    // A fresh child adapter is built on each bind from the article's children; a
                    // null or empty children list hides this section.
                    ChannelChildListArticleAdapter channelChildListArticleAdapter = new ChannelChildListArticleAdapter(mContext, mcuiMessage.getChannelArticleBean().getChildren());
                    ((MessageCenterViewHolder) holder).ll_recycleview.setAdapter(channelChildListArticleAdapter);
                    channelChildListArticleAdapter.notifyDataSetChanged();
                } else {
                    ((MessageCenterViewHolder) holder).ll_recycleview.setVisibility(View.GONE);
                }
            } else if (channelArticleBean.getFdMessageType().equals("url")) {//跳转链接
                //设置消息内容相关的view
                ((MessageCenterViewHolder) holder).tv_titleOnly.setVisibility(View.GONE);
                ((MessageCenterViewHolder) holder).tv_content.setVisibility(View.GONE);
                ((MessageCenterViewHolder) holder).ll_recycleview.setVisibility(View.GONE);
                ((MessageCenterViewHolder) holder).rl_titleImage.setVisibility(View.VISIBLE);

                //设置图片
                GlideApp.with(mContext).load(mcuiMessage.getChannelArticleBean().getFdCover()).transforms(new CenterCrop(), new RoundedCorners(15)).error(R.mipmap.icon_msgcenter_default).into(((MessageCenterViewHolder) holder).iv_titleImage);
                ((MessageCenterViewHolder) holder).rl_titleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearUnread(mcuiMessage.getSubChannelInfoBean());
                        ShareArticleDetailsActivity.loadUrl(mContext, "", channelArticleBean.getFdContent());
                    }
                });
                ((MessageCenterViewHolder) holder).tv_title.setText(mcuiMessage.getChannelArticleBean().getFdTitle());

            } else {//文本内容
                //设置消息内容相关的view
                ((MessageCenterViewHolder) holder).rl_titleImage.setVisibility(View.GONE);
                ((MessageCenterViewHolder) holder).ll_recycleview.setVisibility(View.GONE);
                ((MessageCenterViewHolder) holder).tv_content.setVisibility(View.VISIBLE);
                ((MessageCenterViewHolder) holder).tv_content.setText(channelArticleBean.getFdContent());
                if (!Utils.isEmpty(channelArticleBean.getFdTitle())) {
                    ((MessageCenterViewHolder) holder).tv_titleOnly.setVisibility(View.VISIBLE);
                    ((MessageCenterViewHolder) holder).tv_titleOnly.setText(channelArticleBean.getFdTitle());
                } else {
                    ((MessageCenterViewHolder) holder).tv_titleOnly.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Puts a new default UnreadCount on the bean, then redraws the strip so any list holding this
     * bean picks up the change.
     */
    private void clearUnread(SubChannelInfoBean subChannelInfoBean) {
        UnreadCount unreadCount = new UnreadCount();
        subChannelInfoBean.setUnreadCount(unreadCount);
        if (subChannelRVAdapter != null)
            subChannelRVAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the channel strip; an empty messageList still yields the header alone.
        return messageList.size() + 1;
    }

    //频道图标RecycleerView
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hosts the horizontal channel list whose adapter and layout manager are set on bind.
         */
        RecyclerView rv_channel;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            rv_channel = itemView.findViewById(R.id.rv_channel);
        }
    }

    //订阅号消息Item布局
    public static class MessageCenterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds every view any of the three message layouts needs, because all message rows use
         * this one holder type.
         */
        ImageView iv_icon;
        TextView tv_name;
        TextView timeTextView;
        RelativeLayout rl_dingyuehao;
        TextView tv_titleOnly;
        TextView tv_content;


        RelativeLayout rl_titleImage;
        RoundImageView iv_titleImage;
        TextView tv_title;

        MyLinearLayoutForListView ll_recycleview;

        public MessageCenterViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_dingyuehao = itemView.findViewById(R.id.rl_dingyuehao);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            timeTextView = itemView.findViewById(R.id.timeTextView);
            tv_titleOnly = itemView.findViewById(R.id.tv_titleOnly);
            tv_content = itemView.findViewById(R.id.tv_content);


            rl_titleImage = itemView.findViewById(R.id.rl_titleImage);
            iv_titleImage = itemView.findViewById(R.id.iv_titleImage);
            tv_title = itemView.findViewById(R.id.tv_title);

            ll_recycleview = itemView.findViewById(R.id.ll_recycleview);


        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 3 is type 2 and shows messageList[2].
        int type = 0;
        if (position == 0)
            type = 1;
        else
            type = 2;
        return type;
    }

}
