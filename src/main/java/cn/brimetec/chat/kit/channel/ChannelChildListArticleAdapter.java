/*
 * Renders the child articles nested under a picture-text row, inflating a fresh item view for each
 * index. Each item shows the child's title and, if the layout has one, its cover. Tapping an item
 * opens the same article-detail page as the parent row, keyed by the child's id. The divider under
 * the last item is hidden.
 */
package cn.brimetec.chat.kit.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brimetec.chat.kit.GlideApp;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.msgCenterArticle.MsgCenterArticleDetailsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.AppChannelUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.LinearLayoutBaseAdapter;

import java.util.List;

public class ChannelChildListArticleAdapter extends LinearLayoutBaseAdapter {
    private Context context;
    /**
     * Same list handed to the base adapter, so getCount and the indices used here refer to the
     * same entries.
     */
    private List<ChannelArticleBean> chlildList;

    public ChannelChildListArticleAdapter(Context context, List<ChannelArticleBean> objects) {
        super(context, objects);
        this.chlildList = objects;
        this.context = context;
    }

    @Override
    public View getView(int index) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.channel_article_item, null);
        ChannelArticleBean bean = chlildList.get(index);
        TextView tv_childText = convertView.findViewById(R.id.tv_childText);
        ImageView iv_childCover = convertView.findViewById(R.id.iv_childCover);
        View view_line = convertView.findViewById(R.id.view_line);
        tv_childText.setText(bean.getFdTitle());
        // Only the last item hides its divider: with 3 children, index 2 equals getCount() - 1.
        // INVISIBLE keeps the line's space, so all items keep equal height.
        if(index == getCount()-1){
            view_line.setVisibility(View.INVISIBLE);
        }
        // The click target is the ll_child container, not the whole item view, so taps outside
        // that container do nothing.
        convertView.findViewById(R.id.ll_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is the fixed article-detail base plus this child's id, opened under
                // the app's channel name.
                String url = "https://portal.example/api/v1/h5/mesDetails/articleDetails.html?id=" + bean.getId();
                String channelName = AppChannelUtil.getAppName();
                MsgCenterArticleDetailsActivity.loadUrl(context,channelName,url);
            }
        });

        // findViewById returns null when the inflated layout has no view with this id, so the
        // cover load is skipped instead of failing.
        if (iv_childCover != null) {
            GlideApp.with(context)
                    .load(bean.getFdCover())
                    .transforms(new CenterCrop(), new RoundedCorners(1))
                    .error(R.mipmap.default_header)
                    .into(iv_childCover);
        }

        return convertView;
    }
}
