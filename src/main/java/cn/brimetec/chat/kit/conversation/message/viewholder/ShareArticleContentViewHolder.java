/*
 * Renders a shared-article chat message and opens the article when the row is tapped. onBind
 * parses the message's JSON extra into a ShareArticleBean with Gson and stores it in a field. It
 * then fills the title, a hint line, the source label and the icon from that bean. The click
 * handler reads the same field and uses neiOrWai, cometype and sourceUrl to choose which detail
 * screen opens and which URL it loads.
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

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.ShareArticleMessageContent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.ShareArticleBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.msgCenterArticle.MsgCenterArticleDetailsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.share.ShareArticleDetailsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

@MessageContentType(ShareArticleMessageContent.class)
@EnableContextMenu
public class ShareArticleContentViewHolder extends NormalMessageContentViewHolder {
    /**
     * Holds the bean from the latest successful parse. onClickall depends on onBind having filled
     * it.
     */
    private ShareArticleBean shareArticleBean = null;

    @BindView(R.id.tv_articleTitle)
    TextView tv_articleTitle;
    @BindView(R.id.tv_article_content)
    TextView tv_article_content;
    @BindView(R.id.iv_articleImage)
    ImageView iv_articleImage;
    @BindView(R.id.iv_incomeView)
    ImageView iv_incomeView;
    @BindView(R.id.tv_laiyuantitle)
    TextView tv_laiyuantitle;
    @BindView(R.id.ll_all)
    LinearLayout ll_all;

    public ShareArticleContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(final UiMessage message) {
        Mlog.d("content----------ShareArticleContentViewHolder");
        ShareArticleMessageContent messageContent = (ShareArticleMessageContent) message.message.content;
        //获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        try {
            Mlog.d("content----------" + messageContent.extra);
            // Building a JSONObject first means a malformed extra throws JSONException, which is
            // logged, and Gson never runs. The date format applies to any Date fields in the bean.
            JSONObject jsonObject = new JSONObject(messageContent.extra.toString());
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm");
            Gson gson = gsonBuilder.create();
            shareArticleBean = gson.fromJson(jsonObject.toString(), new TypeToken<ShareArticleBean>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every text is set explicitly, even to an empty string, so a recycled row never keeps the
        // previous article's text.
        if (shareArticleBean != null) {
            if (!Utils.isEmpty(shareArticleBean.getTitle())) {
                tv_articleTitle.setText(shareArticleBean.getTitle());
            } else {
                tv_articleTitle.setText("");
            }
            // The hint line depends on the title, not on any content field, so an article without
            // a title shows no hint.
            if (!Utils.isEmpty(shareArticleBean.getTitle())) {
                tv_article_content.setText("点击可查看更多");
            } else {
                tv_article_content.setText("");
            }
            if (!Utils.isEmpty(shareArticleBean.getLaiyuantitle())) {
                tv_laiyuantitle.setText(shareArticleBean.getLaiyuantitle());
            } else {
                tv_laiyuantitle.setText("");
            }
            // A non-empty neiOrWai gets the link icon and hides iv_incomeView. An empty one gets
            // the app icon and shows it.
            if (!Utils.isEmpty(shareArticleBean.getNeiOrWai())) {//外部网页
                iv_articleImage.setImageResource(R.mipmap.icon_link);
                iv_incomeView.setVisibility(View.GONE);
            } else {
                iv_articleImage.setImageResource(R.mipmap.ic_launcher);
                iv_incomeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.ll_all)
    public void onClickall(View v) {
        Mlog.d("-----------onClickall---------");
        // A neiOrWai of "3" opens sourceUrl in loadUrlDWebview with the source label as its title.
        // Any other non-empty neiOrWai opens sourceUrl through loadUrl with a blank title.
        if (!Utils.isEmpty(shareArticleBean.getNeiOrWai())) {
            if (shareArticleBean.getNeiOrWai().equals("3")) {//第三方应用
                String articleDetailUrl = shareArticleBean.getSourceUrl();
                Mlog.d("第三方应用Url-----" + articleDetailUrl);
                ShareArticleDetailsActivity.loadUrlDWebview(fragment.getContext(), shareArticleBean.getLaiyuantitle(), articleDetailUrl);
            } else {//外部网页
                String articleDetailUrl = shareArticleBean.getSourceUrl();
                Mlog.d("sourceUrl-----" + articleDetailUrl);
                ShareArticleDetailsActivity.loadUrl(fragment.getContext(), "", articleDetailUrl);
            }
        } else {
            // With neiOrWai empty, the article opens only when sourceUrl is set; otherwise the
            // click does nothing.
            if (!Utils.isEmpty(shareArticleBean.getSourceUrl())) {
                // A non-empty cometype loads sourceUrl as it is. Without one, an H5 address is
                // built below.
                if (!Utils.isEmpty(shareArticleBean.getCometype())){
                    String articleDetailUrl = shareArticleBean.getSourceUrl();
                    MsgCenterArticleDetailsActivity.loadUrl(fragment.getContext(),"", articleDetailUrl);
                }else{
                    // The built address takes the stored access and refresh tokens from the
                    // "config" preferences as query parameters, then appends sourceUrl after "#/"
                    // as a route. For example, a sourceUrl of news/12 ends the address with
                    // #/news/12.
                    SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                    String shareurl = "https://app.example/api/v1/h5?t=" + sharedPreferences.getString("access_token", null)
                            + "&r=" + sharedPreferences.getString("refresh_token", null) + "#/" + shareArticleBean.getSourceUrl();
                    Mlog.d("shareurl-----" + shareArticleBean.getSourceUrl());
                    MsgCenterArticleDetailsActivity.loadUrl(fragment.getContext(), "", shareurl);
                }

            }
        }
    }
}
