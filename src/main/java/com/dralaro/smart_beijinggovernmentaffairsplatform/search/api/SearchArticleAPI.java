/*
 * Queries the article search endpoint with a keyword and a bearer token, then hands two article
 * lists to a caller-supplied SearchArticleIF. request() only starts the call, and the result
 * arrives later in one of the two StringCallback methods. Each path through those methods ends in
 * exactly one searchResult call. A 200 reply is read as data.notices.rows and data.works.rows, and
 * Gson turns each into a list of ArticleBean.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.taskpool.INetModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.value.Values;
import com.dralaro.smart_beijinggovernmentaffairsplatform.search.bean.ArticleBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one GET to the article search endpoint. searchResult gets the lists when the response body
 * reports status 200, else (an error, another status, a bad body) two empty lists.
 */
public class SearchArticleAPI implements INetModel {

    private String token;
    private String keywords;
    private SearchArticleIF searchArticleIF;

    public SearchArticleAPI(String token, String keywords, SearchArticleIF searchArticleIF) {
        // The "Bearer " prefix is added here so request() can send the value unchanged as the
        // Authorization header; a token "abc" goes out as "Bearer abc".
        this.token = "Bearer " + token;
        this.keywords = keywords;
        this.searchArticleIF = searchArticleIF;
    }



    /**
     * 调用接口
     */
    @Override
    public void request() {

        // The keywords travel as the articleName query parameter on this address, which is the
        // base URL plus a fixed path.
        String url = Values.SERVICE_URL_IM() + "/admin/api/article/search";

        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Authorization", token)
                .addParams("articleName", this.keywords)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        searchArticleIF.searchResult(false, new ArrayList<>(), new ArrayList<>());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Mlog.d("com.http","搜索文章:" + response);
                        /**
                         * 返回结果
                         */
                        try {
                            // Every "" pair in the raw text becomes null before parsing, so
                            // {"title":""} turns into {"title":null} and empty values reach Gson
                            // as null rather than as empty strings.
                            response = response.replace("\"\"", "null");
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or null status, or any value other than 200, skips to the
                            // failure call below; a status that is not a number makes getInt throw
                            // and lands in the catch.
                            if(!jsonObject.isNull("status") && jsonObject.getInt("status") == 200){
                                // A missing data, works, notices or rows member throws
                                // JSONException, which is caught and reported as failure with two
                                // empty lists.
                                JSONObject objectData = jsonObject.getJSONObject("data");
                                JSONObject worksObject = objectData.getJSONObject("works");
                                JSONObject noticesObject = objectData.getJSONObject("notices");

                                JSONArray worksArray = worksObject.getJSONArray("rows");
                                JSONArray noticesArray = noticesObject.getJSONArray("rows");

                                // Any Date fields of ArticleBean are read with the pattern
                                // yyyy-MM-dd HH:mm.
                                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                                // The TypeToken keeps the List<ArticleBean> element type that
                                // erasure would drop, so Gson builds ArticleBean objects instead
                                // of maps.
                                List<ArticleBean> worksModelList = gson.fromJson(worksArray.toString(),new TypeToken<List<ArticleBean>>(){}.getType());
                                List<ArticleBean> noticesModelList = gson.fromJson(noticesArray.toString(),new TypeToken<List<ArticleBean>>(){}.getType());
                                searchArticleIF.searchResult(true, noticesModelList, worksModelList);
                                // Returning here keeps the failure call after the try block from
                                // firing a second time after success.
                                return;
                            }
                        } catch (JSONException | JsonParseException e) {
                            e.printStackTrace();
                        }
                        searchArticleIF.searchResult(false, new ArrayList<>(), new ArrayList<>());
                    }
                });
    }

    public interface SearchArticleIF{

        /**
         * 接口返回结果
         * @param success 是否成功
         * @param noticesModelList 通知公告
         * @param worksModelList 工作动态
         */
        void searchResult(boolean success, List<ArticleBean> noticesModelList,List<ArticleBean> worksModelList);
    }
}
