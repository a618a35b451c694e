/*
 * Feeds a RecyclerView with a combined search result: at most one row for matching channels,
 * followed by up to three article rows built from channel messages. Callers pass in the two result
 * lists and the search keyword through the setters, then refresh the adapter. getItemCount and
 * getItemViewType work out the rows from the list sizes, and onBindViewHolder shifts article
 * positions by one when the channel row is present. Each article row parses its message's JSON
 * payload into a ChannelArticleBean and shows a cover image, a nested child list or plain text,
 * depending on which fields are filled. Header rows open fuller result screens and pass the
 * keyword along.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.channel.ChannelArticleBean;
import cn.brimetec.chat.kit.channel.ChannelChildListArticleAdapter;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversation.ConversationInfoActivity;
import cn.brimetec.chat.kit.widget.RoundImageView;
import cn.wildfirechat.message.ChannelTextAndImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.msgCenterArticle.MsgCenterArticleDetailsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share.ShareArticleDetailsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.AppChannelUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.MyLinearLayoutForListView;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.ArticleMoreMainActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.MoreChannelActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelAndArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate item layouts, for Glide image loads and to start every activity this adapter
     * opens.
     */
    private Context mContext;
    /**
     * Holds ChannelInfo objects; onBindViewHolder casts each element to ChannelInfo, so any other
     * type here fails with a ClassCastException.
     */
    private List<Object> channelInfoList = new ArrayList<>();
    /**
     * Holds Message objects whose content must be a ChannelTextAndImageMessageContent, because
     * binView casts to both.
     */
    private List<Object> messageList = new ArrayList<>();
    /**
     * Forwarded as the "keyword" extra to the more-channels and more-articles screens.
     */
    private String keyword;
    public ChannelAndArticleAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list reference and does not notify the RecyclerView, so the caller must
     * refresh the adapter after setting data.
     */
    public void setChannelInfoList(List<Object> list){
        channelInfoList = list;
    }

    /**
     * Like setChannelInfoList, this stores the reference without notifying; row count and
     * positions only update after the next refresh.
     */
    public void setMessageList(List<Object> objectList){
        messageList = objectList;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    /**
     * Only position 0 gets type 1 (channel row), and only when channelInfoList has entries. Every
     * other row is type 2 (article). With 2 channels, positions are 0→1, 1→2, 2→2. With no
     * channels, position 0 is already an article row.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0&&channelInfoList.size()>0){
            return 1;
        }else
        {
            return 2;
        }
    }

    /**
     * Clears the very list objects handed in through the setters, so the caller's lists are
     * emptied as well, then redraws with a count of 0.
     */
    public void reset(){
        channelInfoList.clear();
        messageList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only yields 1 or 2, so one of these branches always matches and the
        // trailing null return is not reached.
        if (viewType == 1){
            return new MychannelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_channel_search_costom, parent, false));
        }else if (viewType == 2){
            return new MessageCenterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_article_search_costom, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MychannelViewHolder){
            final MychannelViewHolder viewHolder = (MychannelViewHolder) holder;
            // This holder is only created for position 0, so the row always shows the first
            // channel; the others are reached through the "more" header.
            final ChannelInfo channelInfo = (ChannelInfo) channelInfoList.get(position);
            // Shows the default avatar while the portrait loads; centerCrop fills the square icon.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.avatar_def).centerCrop();
            Glide.with(mContext).load(channelInfo.portrait).apply(options).into(viewHolder.iv_icon);
            viewHolder.tv_name.setText(channelInfo.name);
            viewHolder.tv_des.setText(channelInfo.desc);
            viewHolder.tv_titleOnly.setText(channelInfo.name+"-公众号");
            // The more arrow and label only appear when there are channels beyond the one shown,
            // for example 2 or more.
            if (channelInfoList.size()>1){
                viewHolder.iv_arr.setVisibility(View.VISIBLE);
                viewHolder.tv_more.setVisibility(View.VISIBLE);
                viewHolder.rl_articletitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, MoreChannelActivity.class);
                        intent.putExtra("keyword",keyword);
                        mContext.startActivity(intent);
                    }
                });
            }else {
                viewHolder.iv_arr.setVisibility(View.GONE);
                viewHolder.tv_more.setVisibility(View.GONE);
            }

            // Tapping the channel body checks the channel subscription at click time rather than
            // at bind time, so the choice follows the user's current status.
            viewHolder.rl_dingyuehao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//判断该用户是否是关注者，是就进入会话页面，否就进入订阅页面
                    boolean listened = ChatManager.Instance().isListenedChannel(channelInfo.channelId);
                    if (listened) {
                        Intent intent = new Intent(mContext, ConversationActivity.class);
                        // A Channel conversation built from the channelId; the trailing 0 is the
                        // third Conversation constructor argument.
                        intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Channel, channelInfo.channelId, 0));
                        intent.putExtra("conversationTitle", channelInfo.name);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, ConversationInfoActivity.class);
                        Conversation conversation = new Conversation(Conversation.ConversationType.Channel, channelInfo.channelId, 0);
                        // 未关注、无消息的频道还没有会话: 以该频道建一个空会话打开其资料页
                        ConversationInfo info = ChatManager.Instance().getConversation(conversation);
                        if (info == null) {
                            info = new ConversationInfo();
                            info.conversation = conversation;
                        }
                        intent.putExtra("conversationInfo", info);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        if (holder instanceof MessageCenterViewHolder){
            final MessageCenterViewHolder viewHolder = (MessageCenterViewHolder) holder;
            // With a channel row at position 0, article rows begin at position 1, so position-1
            // indexes messageList. For example, positions 1..3 map to messages 0..2.
            if (channelInfoList.size()>0){
                binView((Message) messageList.get(position-1),viewHolder);
                // Only the first article row shows the section header; later rows hide it so the
                // header appears once above the group.
                if (position == 1){
                    viewHolder.rl_articletitle.setVisibility(View.VISIBLE);
                    // getItemCount caps articles at three, so the "more" link is offered only when
                    // more than three messages exist. For example, 5 messages show 3 rows plus the
                    // link.
                    if (messageList.size()>3){
                        viewHolder.iv_arr.setVisibility(View.VISIBLE);
                        viewHolder.tv_more.setVisibility(View.VISIBLE);
                        viewHolder.rl_articletitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, ArticleMoreMainActivity.class);
                                intent.putExtra("keyword",keyword);
                                mContext.startActivity(intent);
                            }
                        });
                    }else {
                        viewHolder.iv_arr.setVisibility(View.GONE);
                        viewHolder.tv_more.setVisibility(View.GONE);
                    }
                }else {
                    viewHolder.rl_articletitle.setVisibility(View.GONE);
                }
            }else {
                // Without a channel row, positions index messageList directly, and the header sits
                // on position 0 instead of 1.
                binView((Message) messageList.get(position),viewHolder);
                if (position == 0){
                    viewHolder.rl_articletitle.setVisibility(View.VISIBLE);
                    if (messageList.size()>3){
                        viewHolder.iv_arr.setVisibility(View.VISIBLE);
                        viewHolder.tv_more.setVisibility(View.VISIBLE);
                        viewHolder.rl_articletitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, ArticleMoreMainActivity.class);
                                intent.putExtra("keyword",keyword);
                                mContext.startActivity(intent);
                            }
                        });
                    }else {
                        viewHolder.iv_arr.setVisibility(View.GONE);
                        viewHolder.tv_more.setVisibility(View.GONE);
                    }
                }else {
                    viewHolder.rl_articletitle.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Binds one article row. It decodes the message payload, hides all optional sections, then
     * reveals the cover block, the child list or the plain text according to the bean's fields. A
     * payload that fails to parse leaves every section hidden.
     */
    public void binView( Message message,MessageCenterViewHolder viewHolder){
        ChannelTextAndImageMessageContent content = (ChannelTextAndImageMessageContent) message.content;
        ChannelArticleBean channelArticleBean = null;
        try {
            // Parsing through JSONObject first rejects payloads that are not a JSON object with a
            // JSONException. Its string form is then handed to Gson.
            JSONObject jsonobject = new JSONObject(content.getContent().toString());
            GsonBuilder builder = new GsonBuilder();
            // Date fields in the bean are read from strings such as "2020-01-31 09:05"; other
            // formats raise a JsonParseException.
            builder.setDateFormat("yyyy-MM-dd HH:mm");
            Gson gson = builder.create();
            channelArticleBean = gson.fromJson(jsonobject.toString(),
                    new TypeToken<ChannelArticleBean>() {
                    }.getType());
        } catch (JSONException | JsonParseException e) {
            // On either parse failure the bean stays null, and the else branch below keeps the
            // row's optional sections hidden.
            e.printStackTrace();
        }

        // Holders are recycled, so each optional section is reset to hidden before the bean
        // decides what to show; otherwise a previous article's cover or list could remain.
        viewHolder.rl_titleImage.setVisibility(View.GONE);
        viewHolder.ll_recycleview.setVisibility(View.GONE);
        viewHolder.tv_content.setVisibility(View.GONE);
        viewHolder.tv_titleOnly.setVisibility(View.GONE);
        if (channelArticleBean!=null) {
            // A non-empty cover selects the large-image layout with the title over it.
            if (!Utils.isEmpty(channelArticleBean.getFdCover())) {
                viewHolder.rl_titleImage.setVisibility(View.VISIBLE);
                setchannelCover(channelArticleBean, viewHolder);
                final ChannelArticleBean finalChannelArticleBean = channelArticleBean;
                viewHolder.rl_titleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//消息中心大图
                        // A "url" message opens its fdContent directly as the page address. Any
                        // other type opens the details page built from the article id.
                        if (finalChannelArticleBean.getFdMessageType().equals("url")){
                            String url = finalChannelArticleBean.getFdContent();
                            ShareArticleDetailsActivity.loadUrl(mContext, "", url);
                        }else {
                            // A fixed article-details page address with the bean's id appended as
                            // the id query parameter.
                            String urls = "https://app.example/api/v1/h5/mesDetails/articleDetails.html?id="+finalChannelArticleBean.getId();
                            Mlog.d("CustomChannelTextAndImagContentViewHolder-----url==="+urls);
                            String appname = AppChannelUtil.getAppName();
                            // The app name from AppChannelUtil is passed as the second argument,
                            // where the "url" branch passes an empty string.
                            MsgCenterArticleDetailsActivity.loadUrl(mContext, appname, urls);
                        }
                    }
                });
                // Clears the title text when empty so a recycled holder does not keep an earlier
                // article's title.
                if (!Utils.isEmpty(channelArticleBean.getFdTitle())) {
                    viewHolder.tv_title.setText(channelArticleBean.getFdTitle());
                } else {
                    viewHolder.tv_title.setText("");
                }
            } else {
                viewHolder.rl_titleImage.setVisibility(View.GONE);
            }

            // Child articles, when present, are shown as a nested list, whether or not there is
            // also a cover.
            if (channelArticleBean.getChildren()!= null && channelArticleBean.getChildren().size()>0){
                viewHolder.ll_recycleview.setVisibility(View.VISIBLE);
                setchildList(channelArticleBean.getChildren(), viewHolder);
            }else {
                viewHolder.ll_recycleview.setVisibility(View.GONE);
            }

            // Plain text is the fallback used only when there is neither a cover nor any children.
            // The standalone title is shown above it only if fdTitle is non-empty.
            if (Utils.isEmpty(channelArticleBean.getFdCover()) && (channelArticleBean.getChildren() == null || channelArticleBean.getChildren().size() == 0)) {
                viewHolder.tv_content.setVisibility(View.VISIBLE);
                viewHolder.tv_content.setText(channelArticleBean.getFdContent());
                if (!Utils.isEmpty(channelArticleBean.getFdTitle())) {
                    viewHolder.tv_titleOnly.setVisibility(View.VISIBLE);
                    viewHolder.tv_titleOnly.setText(channelArticleBean.getFdTitle());
                } else {
                    viewHolder.tv_titleOnly.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tv_content.setVisibility(View.GONE);
            }
        }else {
            viewHolder.rl_titleImage.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the cover image, centre-cropped with 15-pixel rounded corners, and shows
     * icon_msgcenter_default if the load fails. It skips loading when the layout has no
     * iv_titleImage view.
     */
    private  void setchannelCover(final ChannelArticleBean channelArticleBean, MessageCenterViewHolder holder) {
        if (holder.iv_titleImage != null) {
            GlideApp.with(mContext).load(channelArticleBean.getFdCover()).transforms(new CenterCrop(), new RoundedCorners(15)).error(R.mipmap.icon_msgcenter_default).into(holder.iv_titleImage);
        }
    }

    private void setchildList(List<ChannelArticleBean> list, MessageCenterViewHolder holder) {
        // A fresh child adapter is built on each bind, so the nested list always reflects the
        // current bean's children.
        ChannelChildListArticleAdapter adapter = new ChannelChildListArticleAdapter(mContext, list);
        holder.ll_recycleview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Count is one channel row (if any channels) plus at most three article rows. For example, 2
     * channels and 5 messages give 1 + 3 = 4; no channels and 2 messages give 2; both empty give
     * 0.
     */
    @Override
    public int getItemCount() {
        int countOne = 0;
        int countTwo = 0;
        if (channelInfoList.size()>0){
            countOne = 1;
        }
        if (messageList.size() > 0){
            countTwo =messageList.size();
            if (countTwo>3){
                countTwo=3;
            }
        }
        return countOne>0||countTwo>0?countOne+countTwo:0;
    }

    /**
     * Holds the views of item_article_search_costom rows. findViewById leaves a field null when
     * the layout has no view with that id.
     */
    public static class MessageCenterViewHolder extends RecyclerView.ViewHolder {
        TextView tv_des;
        ImageView iv_icon;
        TextView tv_more;
        ImageView iv_arr;
        RelativeLayout rl_articletitle;
        TextView tv_name;
        TextView tv_titleOnly;

        RelativeLayout rl_titleImage;
        TextView tv_title;
        RoundImageView iv_titleImage;
        MyLinearLayoutForListView ll_recycleview;
        TextView tv_content;

        public MessageCenterViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_more = itemView.findViewById(R.id.tv_more);
            iv_arr = itemView.findViewById(R.id.iv_arr);
            rl_articletitle = itemView.findViewById(R.id.rl_articletitle);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_titleOnly = itemView.findViewById(R.id.tv_titleOnly);


            rl_titleImage = itemView.findViewById(R.id.rl_titleImage);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_titleImage = itemView.findViewById(R.id.iv_titleImage);
            ll_recycleview = itemView.findViewById(R.id.ll_recycleview);
            tv_content = itemView.findViewById(R.id.tv_content);

        }
    }

    /**
     * Holds the views of item_channel_search_costom rows; rl_dingyuehao is the tappable channel
     * body and rl_articletitle the header with the more link.
     */
    public static class MychannelViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_more;
        ImageView iv_arr;
        RelativeLayout rl_articletitle;
        TextView tv_name;
        TextView tv_des;
        TextView timeTextView;
        TextView tv_titleOnly;
        TextView tv_content;

        RelativeLayout rl_dingyuehao;
        RelativeLayout rl_titleImage;
        RoundImageView iv_titleImage;
        TextView tv_title;
        MyLinearLayoutForListView ll_recycleview;

        public MychannelViewHolder(View itemView) {
            super(itemView);
            rl_articletitle = itemView.findViewById(R.id.rl_articletitle);
            rl_dingyuehao = itemView.findViewById(R.id.rl_dingyuehao);

            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_more = itemView.findViewById(R.id.tv_more);
            iv_arr = itemView.findViewById(R.id.iv_arr);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_des = itemView.findViewById(R.id.tv_des);
            timeTextView = itemView.findViewById(R.id.timeTextView);
            tv_titleOnly = itemView.findViewById(R.id.tv_titleOnly);
            tv_content = itemView.findViewById(R.id.tv_content);

            rl_titleImage = itemView.findViewById(R.id.rl_titleImage);
            iv_titleImage = itemView.findViewById(R.id.iv_titleImage);
            tv_title = itemView.findViewById(R.id.tv_title);
            ll_recycleview = itemView.findViewById(R.id.ll_recycleview);
        }
    }

}
