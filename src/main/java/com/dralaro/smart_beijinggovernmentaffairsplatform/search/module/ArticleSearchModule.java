/*
 * Plugs the article search into the SearchableModule framework: search() runs SearchArticleAPI and
 * blocks on a latch until its callback has merged notices and works into one list. Rows use the
 * contact_item_search_article layout. A click opens the article page in
 * MsgCenterArticleDetailsActivity and closes the current activity. The token given to the
 * constructor is used only for the search request; onClick reads its tokens from shared
 * preferences instead.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.search.SearchableModule;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.msgCenterArticle.MsgCenterArticleDetailsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.api.SearchArticleAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.bean.ArticleBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.viewholder.ArticleViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ArticleSearchModule extends SearchableModule<ArticleBean, ArticleViewHolder> {

    private String token;
    private boolean expandable;

    public ArticleSearchModule(String token, boolean expandable) {
        this.token = token;
        this.expandable = expandable;
    }

    @Override
    public void onClick(Fragment fragment, ArticleViewHolder holder, View itemView, ArticleBean articleBean) {

        // The access and refresh tokens come from the "config" preferences; when a key is absent
        // getString returns null and the URL carries the text "null".
        SharedPreferences sp = fragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        String token = sp.getString("access_token", null);
        String token_r = sp.getString("refresh_token", null);
        String url;

        // Only the exact category name 通知公告 selects the notices route; every other category, null
        // included, uses the works route.
        if ("通知公告".equals(articleBean.getCategoryName())) {
            url = "https://h5.platform.example/api/v1/h5/?t=" + token + "&r=" + token_r + "#/notice_detail/notices/''/" + articleBean.getArticleId() + "/other";
        } else {
            url = "https://h5.platform.example/api/v1/h5/?t=" + token + "&r=" + token_r + "#/notice_detail/works/''/" + articleBean.getArticleId() + "/other";
        }
        // the url carries the tokens, so only the article id is logged
        Mlog.d("---------------articleBeanurl-----" + articleBean.getArticleId());
        MsgCenterArticleDetailsActivity.loadUrl(fragment.getActivity(),"",url);
        // Finishing the hosting activity after starting the detail page means going back from that
        // page does not return to this search screen.
        fragment.getActivity().finish();


    }

    @Override
    public ArticleViewHolder onCreateViewHolder(Fragment fragment, ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.contact_item_search_article, parent, false);
        return new ArticleViewHolder(fragment, itemView);
    }

    @Override
    public void onBind(Fragment fragment, ArticleViewHolder holder, ArticleBean articleBean) {
        holder.onBind("测试", articleBean);
    }

    @Override
    public boolean expandable() {
        return expandable;
    }

    @Override
    public List<ArticleBean> search(String text) {

        // One count is enough because SearchArticleAPI calls searchResult exactly once per
        // request.
        CountDownLatch countDownLatch = new CountDownLatch(1);

        final List<ArticleBean> articleModelList = new ArrayList<>();

        SearchArticleAPI searchArticleAPI = new SearchArticleAPI(token, text, new SearchArticleAPI.SearchArticleIF() {
            @Override
            public void searchResult(boolean success, List<ArticleBean> noticesModelList,List<ArticleBean> worksModelList) {
                if(noticesModelList.size()>0) {
                    articleModelList.addAll(noticesModelList);
                }

                if(worksModelList.size()>0){
                    articleModelList.addAll(worksModelList);
                }

                // Counting down after the adds makes them visible to the thread waiting in await.
                countDownLatch.countDown();
            }
        });

        searchArticleAPI.request();

        try {
            // search() must run on a thread other than the one that delivers the HTTP callback, or
            // this wait never ends.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return new ArrayList<>();
        }

        // If the wait is interrupted, an empty list is returned above instead of the shared one.
        return articleModelList;
    }

    @Override
    public String category() {
        return "动态中的文章";
    }

    @Override
    public int priority() {
        return 80;
    }

    @Override
    public int getViewType(ArticleBean searchBean) {
        // Returns the same layout id that onCreateViewHolder inflates, so every article row shares
        // one view type.
        return R.layout.contact_item_search_article;
    }

}
