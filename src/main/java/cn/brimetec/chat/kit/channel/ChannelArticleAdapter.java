/*
 * Builds one row view per channel message for a linear-layout list, pairing each Message with the
 * ChannelArticleBean at the same index. getView inflates a fresh row, lets setMessageTime decide
 * whether to show a time header, then chooses one of three layouts from the bean's message type:
 * picture-text with a cover, an optional nested child list and a tap that opens an article detail
 * page; url with a cover and a tap that opens the bean's content as a link; or plain text with an
 * optional title. contentList needs an entry at every index read from messageList.
 */
package cn.brimetec.chat.kit.channel;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.brimetec.chat.kit.widget.RoundImageView;
import cn.wildfirechat.message.Message;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.msgCenterArticle.MsgCenterArticleDetailsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share.ShareArticleDetailsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.AppChannelUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.LinearLayoutBaseAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.MyLinearLayoutForListView;

import java.util.List;

public class ChannelArticleAdapter extends LinearLayoutBaseAdapter {
    private Context mContext;
    private List<Message> messageList;
    /**
     * Parallel to messageList by position; getView reads both lists with the same index.
     */
    private List<ChannelArticleBean> contentList;

    public ChannelArticleAdapter(Context context, List<Message> messages, List<ChannelArticleBean> beans) {
        super(context, messages);
        this.mContext = context;
        this.messageList = messages;
        this.contentList = beans;
    }

    @Override
    public View getView(int index) {
        // A new row is inflated on every call, so nothing from a previous bind carries over and
        // each branch below sets the visibilities it depends on.
        View view = getLayoutInflater().inflate(R.layout.channel_article_textandimag, null);

        TextView timeTextView = view.findViewById(R.id.timeTextView);
        TextView tv_titleOnly = view.findViewById(R.id.tv_titleOnly);
        TextView tv_content = view.findViewById(R.id.tv_content);
        RelativeLayout rl_titleImage = view.findViewById(R.id.rl_titleImage);
        RoundImageView iv_titleImage = view.findViewById(R.id.iv_titleImage);
        TextView tv_title = view.findViewById(R.id.tv_title);
        MyLinearLayoutForListView ll_recycleview = view.findViewById(R.id.ll_recycleview);

        Message message = messageList.get(index);
        ChannelArticleBean bean = contentList.get(index);

        setMessageTime(timeTextView, message, index);

        // The type is compared by calling equals on it, so it must be non-null; any value other
        // than "picturetext" or "url" falls through to the plain-text layout.
        if (bean.getFdMessageType().equals("picturetext")) {
            tv_titleOnly.setVisibility(View.GONE);
            tv_content.setVisibility(View.GONE);
            rl_titleImage.setVisibility(View.VISIBLE);

            // The cover is center-cropped first and then given 15-pixel rounded corners; if
            // loading fails, the default message-center icon is shown instead.
            GlideApp.with(mContext)
                    .load(bean.getFdCover())
                    .transforms(new CenterCrop(), new RoundedCorners(15))
                    .error(R.mipmap.icon_msgcenter_default)
                    .into(iv_titleImage);

            rl_titleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail page address is built from the bean's id, and the app name from
                    // AppChannelUtil is passed along with it when the detail activity is opened.
                    String url = "https://portal.example/api/v1/h5/mesDetails/articleDetails.html?id=" + bean.getId();
                    Mlog.d("频道图文URL:" + url);
                    String channelName = AppChannelUtil.getAppName();
                    MsgCenterArticleDetailsActivity.loadUrl(mContext,channelName,url);
                }
            });

            tv_title.setText(bean.getFdTitle());
            // The nested list appears only when children exist and are non-empty, and each bind
            // creates a fresh child adapter for that bean.
            if (bean.getChildren() != null && bean.getChildren().size() > 0) {
                ll_recycleview.setVisibility(View.VISIBLE);
                ChannelChildListArticleAdapter adapter = new ChannelChildListArticleAdapter(mContext, bean.getChildren());
                ll_recycleview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                ll_recycleview.setVisibility(View.GONE);
            }
        }else if(bean.getFdMessageType().equals("url")){
            tv_titleOnly.setVisibility(View.GONE);
            tv_content.setVisibility(View.GONE);
            rl_titleImage.setVisibility(View.VISIBLE);

            GlideApp.with(mContext)
                    .load(bean.getFdCover())
                    .transforms(new CenterCrop(), new RoundedCorners(15))
                    .error(R.mipmap.icon_msgcenter_default)
                    .into(iv_titleImage);

            rl_titleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty string is passed as the second argument, where the picture-text
                    // branch passes the app name.
                    ShareArticleDetailsActivity.loadUrl(mContext,"",bean.getFdContent());
                }
            });

            tv_title.setText(bean.getFdTitle());
        }else {
            // In the plain-text layout the cover block is hidden and the body comes from
            // fdContent.
            rl_titleImage.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(bean.getFdContent());
            // The separate title line is shown only when Utils.isEmpty reports the title as
            // non-empty; otherwise it is hidden.
            if (!Utils.isEmpty(bean.getFdTitle())) {
                tv_titleOnly.setVisibility(View.VISIBLE);
                tv_titleOnly.setText(bean.getFdTitle());
            } else {
                tv_titleOnly.setVisibility(View.GONE);
            }
        }

        return view;
    }


    /**
     * The first row always shows its time. A later row shows it only when the previous message's
     * serverTime exceeds its own by more than five minutes, so the header appears when the list
     * runs from newest to oldest and a gap opens up.
     */
    protected void setMessageTime(TextView tv, final Message message, int pos) {
        long timestamp = message.serverTime;
        if (pos > 0) {
            Message preMessage = messageList.get(pos - 1);
            long preMessageTime = preMessage.serverTime;
            // 5 * 60 * 1000 is 300000 ms. For example, a previous time of 1000000 and a current
            // time of 600000 give a difference of 400000, so the header is shown. In ascending
            // order the difference is negative and the header stays hidden.
            if (preMessageTime - timestamp > (5 * 60 * 1000)) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(TimeUtils.getMsgFormatTime(timestamp));
            } else {
                tv.setVisibility(View.GONE);
            }
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(TimeUtils.getMsgFormatTime(timestamp));
        }
    }

}
