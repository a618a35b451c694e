/*
 * Renders a weather chat message by stretching its title row to the screen width and loading the
 * URL carried in the message's extra JSON into a freshly created WebView inside the holder's
 * frame. Each bind goes through bindView. Because holders are recycled, any WebView left from an
 * earlier bind is removed and destroyed before a new one is made. If the extra is not valid JSON
 * or has no "weatherUrl" string, the exception is printed and no WebView is attached.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.WheatherMessageContent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import org.json.JSONException;
import org.json.JSONObject;

@EnableContextMenu
@MessageContentType(WheatherMessageContent.class)
public class WeatherContentViewHolder extends NormalMessageContentViewHolder {
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.fl_tianqi)
    FrameLayout fl_tianqi;

    public WeatherContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter,View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message) {
        bindView(message);
    }


    private void bindView(UiMessage message){
//获取手机屏幕信息//
        DisplayMetrics metric = new DisplayMetrics();
        // Reads the display width in pixels from the activity's window, so the fragment must be
        // attached to an activity when a message is bound.
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）

        // The cast requires ll_title to sit in a LinearLayout; a width of, e.g., 1080 pixels makes
        // the title row span the whole screen rather than the bubble.
        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) ll_title.getLayoutParams());
        params.width = width;
        ll_title.setLayoutParams(params);
        ll_title.setPadding(20,0,0,0);

        // Walks children from last to first so removeViewAt does not shift the indices still to be
        // checked; destroy releases the old page before the replacement is created.
        for (int i = fl_tianqi.getChildCount() - 1; i >= 0; i--) {
            View child = fl_tianqi.getChildAt(i);
            if (child instanceof WebView) {
                fl_tianqi.removeViewAt(i);
                ((WebView) child).destroy();
            }
        }

        final WebView webView = new WebView(fragment.getContext());
        // Kept non-focusable so the embedded page does not take focus when the row is shown.
        webView.setFocusable(false);
        WebSettings webSettings= webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);//设置可以支持缩放
        webSettings.setBlockNetworkImage(false);
        // Pins text zoom at 100 percent so page text is not scaled.
        webSettings.setTextZoom(100);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Mixed content mode only exists from API 21; compatibility mode lets a secure page load
        // some plain HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDomStorageEnabled(true);

        WheatherMessageContent cont = (WheatherMessageContent)message.message.content;
        try {
            // getString throws JSONException when "weatherUrl" is missing, which jumps past
            // addView so the frame stays empty.
            JSONObject json = new JSONObject(cont.extra.toString());
            String weatherUrl = json.getString("weatherUrl");
            webView.loadUrl(weatherUrl);
            // optional key, not used here
            json.optString("weatherHtml");
            // Fills the frame's width while height follows the loaded content.
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            fl_tianqi.addView(webView);

        }catch (JSONException e){
            e.printStackTrace();
        }

    }
}
