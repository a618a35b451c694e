/*
 * Handles a link that opens the app. It decodes the incoming Uri's query, takes the first
 * brace-delimited JSON object from it and, when that object has type 1 and a non-empty url, opens
 * DWebViewActivity on that url. An empty query opens SplashActivity instead, other bad input shows
 * a toast, and init finishes the activity once it has dispatched.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.CaiBaseActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.data.SchemaBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.SplashActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchemaActivity extends CaiBaseActivity {

    @Override
    public int layoutResID() {
        return R.layout.activity_schema;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void findView() {

    }

    @Override
    public void init() {
        // Null when the activity was started without a data Uri; then nothing is launched and the
        // activity just finishes.
        Uri data = getIntent().getData();
        if (data!=null){
            Mlog.d("data == "+data);
            // Decoded first so that percent-escaped braces and quotes become literal characters
            // the pattern below can match.
            String query = Uri.decode(data.getQuery());
            Mlog.d("query == "+query);

            if (!TextUtils.isEmpty(query)){
                try {
                    // the query carries a JSON object such as {"type":1,"url":"..."}
                    Pattern pattern_str = Pattern.compile("\\{.*?\\}");
                    Matcher matcher_str = pattern_str.matcher(query);
                    if (matcher_str.find()){
                        String str = matcher_str.group();
                        Mlog.d("str == "+str);
                        SchemaBean schemaBean = new Gson().fromJson(str, SchemaBean.class);
                        // Only type 1 with a url opens a page; any other type, a missing url or a
                        // null result from Gson falls through to the toast.
                        if (schemaBean!=null&&schemaBean .getType()==1&&!TextUtils.isEmpty(schemaBean.getUrl())){
                            Intent intent = new Intent(this, DWebViewActivity.class);
                            FunctionItem item = new FunctionItem();
                            item.url = schemaBean.getUrl();
                            item.isOld = "0";
                            // Passing the item as an object extra requires FunctionItem to be
                            // Serializable or Parcelable.
                            intent.putExtra("app", item);
                            startActivity(intent);
                            Mlog.d("启动了新的DWebViewActivity");
                        }else {
                            ToastUtils.showLong("数据参数问题:query = "+query);
                        }
                    }else {
                        ToastUtils.showLong("数据参数问题:query = "+query);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLong("数据参数问题:query = "+query);
                }
            }else {
                startActivity(new Intent(this, SplashActivity.class));
            }
        }
        // Runs after every branch, so this screen only dispatches and does not stay open.
        finish();
    }
}
