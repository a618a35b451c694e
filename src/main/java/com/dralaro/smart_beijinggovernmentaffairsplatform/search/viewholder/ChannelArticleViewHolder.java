/*
 * Renders one channel message as an article card in a RecyclerView list. onBind parses the message
 * content into a ChannelArticleBean, hides every section, then shows the matching ones: a cover
 * block with a title, a list of child articles, or a text-only block with its own title. A click
 * on the cover opens either the article's own link or an article details page.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.channel.ChannelArticleBean;
import cn.brimetec.chat.kit.channel.ChannelChildListArticleAdapter;
import cn.brimetec.chat.kit.widget.RoundImageView;
import cn.wildfirechat.message.ChannelTextAndImageMessageContent;
import cn.wildfirechat.message.Message;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the card's views, which ButterKnife fills in the constructor, plus the hosting fragment
 * that onBind and its helpers rely on.
 */
public class ChannelArticleViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_titleOnly)
    TextView tv_titleOnly;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.iv_titleImage)
    RoundImageView iv_titleImage;
    @BindView(R.id.ll_recycleview)
    MyLinearLayoutForListView ll_recycleview;
    @BindView(R.id.rl_titleImage)
    RelativeLayout rl_titleImage;


    /**
     * The fragment serves three purposes: it is Glide's lifecycle owner for the cover image, it
     * supplies the context for the child adapter and the launched activities, and its activity
     * supplies the display metrics used to size the text block.
     */
    private Fragment fragment;

    /**
     * The fields are bound here, so onBind can use the views on every bind without looking them up
     * again.
     */
    public ChannelArticleViewHolder(Fragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;

        ButterKnife.bind(this, itemView);
    }

    /**
     * Expects message.content to be a ChannelTextAndImageMessageContent, because the cast fails
     * for any other content type; the sections chosen depend only on whether the cover and
     * children are empty.
     */
    public void onBind(Message message) {

        ChannelTextAndImageMessageContent channelTextAndImageMessageContent = (ChannelTextAndImageMessageContent) message.content;

        ChannelArticleBean channelArticleBean = null;

        // The content is parsed as a JSONObject first, then mapped to ChannelArticleBean by Gson.
        // On a JSONException or JsonParseException the bean stays null and every section stays hidden.
        try {
            JSONObject obj = new JSONObject(channelTextAndImageMessageContent.getContent().toString());
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
            channelArticleBean = gson.fromJson(obj.toString(), new TypeToken<ChannelArticleBean>() {
            }.getType());

        } catch (JSONException | JsonParseException e) {
            e.printStackTrace();
        }

        // Holders are recycled, so all four sections are hidden first; without this reset a card
        // could keep a section shown for the previous message.
        rl_titleImage.setVisibility(View.GONE);
        ll_recycleview.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        tv_titleOnly.setVisibility(View.GONE);

        if (channelArticleBean != null) {
            if (!Utils.isEmpty(channelArticleBean.getFdCover())) {
                rl_titleImage.setVisibility(View.VISIBLE);
                setchannelCover(channelArticleBean);
                // The anonymous listener needs an effectively final reference, and
                // channelArticleBean is reassigned inside the try block, so a final copy is
                // captured instead.
                ChannelArticleBean finalChannelArticleBean = channelArticleBean;
                // "url" messages open their content as a link, others open the article details page
                rl_titleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalChannelArticleBean.getFdMessageType().equals("url")) {
                            ShareArticleDetailsActivity.loadUrl(fragment.getContext(), "", finalChannelArticleBean.getFdContent());
                        } else {
                            String url;
                            String bizName;
                            // The details page is addressed by appending the article id as the id
                            // query parameter; bizName comes from the app channel and is passed
                            // along as the page's name argument.
                            url = "https://jgapp.example/api/v1/h5/mesDetails/articleDetails.html?id=" + finalChannelArticleBean.getId();
                            Mlog.d("CustomChannelTextAndImagContentViewHolder-----url===" + url);
                            bizName = AppChannelUtil.getAppName();
                            MsgCenterArticleDetailsActivity.loadUrl(fragment.getContext(), bizName, url);
                        }
                    }
                });

                // With an empty title, tv_title is cleared on this bind.
                if (!Utils.isEmpty(channelArticleBean.getFdTitle()))
                    tv_title.setText(channelArticleBean.getFdTitle());
                else
                    tv_title.setText("");

            } else {
                rl_titleImage.setVisibility(View.GONE);
            }

            // The child list is shown only when children is non-null and holds at least one entry;
            // an empty list falls through to the text-only check below.
            if (channelArticleBean.getChildren() != null && channelArticleBean.getChildren().size() > 0) {
                ll_recycleview.setVisibility(View.VISIBLE);
                setchildList(channelArticleBean.getChildren());
            } else {
                ll_recycleview.setVisibility(View.GONE);
            }

            // The text-only layout is used only when there is no cover and no children, so a card
            // with either shows no body text. For example, a bean with an empty cover and a null
            // children list reaches this branch.
            if (Utils.isEmpty(channelArticleBean.getFdCover()) && (channelArticleBean.getChildren() == null || channelArticleBean.getChildren().size() == 0)) {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(channelArticleBean.getFdContent());

                if (!Utils.isEmpty(channelArticleBean.getFdTitle())) {
                    tv_titleOnly.setVisibility(View.VISIBLE);
                    tv_titleOnly.setText(channelArticleBean.getFdTitle());
                } else
                    tv_titleOnly.setVisibility(View.GONE);

                // The body text is stretched to the full screen width in pixels, read from the
                // default display; on a screen 1080 px wide the layout width becomes 1080.
                DisplayMetrics dm = new DisplayMetrics();
                fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) tv_content.getLayoutParams();
                contentParams.width = screenWidth;
                tv_content.setLayoutParams(contentParams);
            } else {
                tv_content.setVisibility(View.GONE);
            }

        } else {
            rl_titleImage.setVisibility(View.GONE);
        }

    }

    /**
     * The image is center-cropped first and then given rounded corners with radius 15, in that
     * order, so the rounding applies to the cropped shape; a failed load shows the default
     * message-center icon.
     */
    private void setchannelCover(ChannelArticleBean channelArticleBean) {
        if (iv_titleImage != null) {
            GlideApp.with(fragment).load(channelArticleBean.getFdCover())
                    .transforms(new CenterCrop(), new RoundedCorners(15))
                    .error(R.mipmap.icon_msgcenter_default)
                    .into(iv_titleImage);
        }

    }

    /**
     * A new adapter wraps the given list on every bind, so the child rows always reflect the
     * current message rather than a reused adapter's data.
     */
    private void setchildList(List<ChannelArticleBean> articleArray) {
        ChannelChildListArticleAdapter channelChildListArticleAdapter = new ChannelChildListArticleAdapter(fragment.getContext(), articleArray);
        ll_recycleview.setAdapter(channelChildListArticleAdapter);
        channelChildListArticleAdapter.notifyDataSetChanged();
    }
}
