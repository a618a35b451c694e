/*
 * Shows a consent dialog whose body text carries two clickable agreement titles and whose two
 * buttons report back or agree to a caller-supplied OnClickListener. onCreate inflates
 * dialog_screen, wires both buttons to this dialog's own onClick, and then calls setContent.
 * setContent builds a SpannableString whose title ranges get a blue color, a 16dp size and a
 * ClickableSpan that opens a web page through WfcWebViewActivity.loadUrl. A separate pair of
 * helpers converts HTML to text and adds a ClickableSpan over each URLSpan, which picks a page by
 * a substring of its URL.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.brimetec.chat.kit.WfcWebViewActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;

public class ScreenViewDialog extends Dialog implements View.OnClickListener {
    /**
     * The context is kept from the constructor for LayoutInflater in onCreate.
     */
    private Context mContext;
    private TextView web_message;
    private TextView tv_ok;
    private TextView tv_back;

    private ScreenViewDialog.OnClickListener onClickListener;


    public ScreenViewDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_screen, null);

        setContentView(view);

        web_message = view.findViewById(R.id.web_message);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        tv_back = view.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);

        // This must run after web_message is looked up, since setContent writes to it.
        setContent();
    }

    private void setContent() {

        String consentText = "欢迎使用机关事务app，为了加强对您个人信息的保护，根据最新法律法规要求，我们更新了隐私政策，以向您说明我们在收集和使用您的相关个人信息时的处理规则及第三方SDK类服务商数据共享、相关信息收集和使用说明。请您仔细阅读并确认机关事务《服务协议》及《隐私政策》，我们将严格按照前述协议，为您提供更好的服务。如您同意前述协议，请点击“同意”并开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。\n" +
                "\n" +
                "您可通过《服务协议》和《隐私政策》查阅完整的协议内容。";
        // Each title is six chars from bracket to bracket, so its start plus 6 is its exclusive
        // end. indexOf finds 《隐私政策》 in the first paragraph. lastIndexOf skips the first-paragraph
        // 《服务协议》 and finds the one in the closing sentence.
        SpannableString consentSpannable = new SpannableString(consentText);
        // Only the first 《隐私政策》 and the last 《服务协议》 are highlighted and clickable
        consentSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue_color)), consentText.indexOf("《隐私政策》"), consentText.indexOf("《隐私政策》") + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        consentSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue_color)), consentText.lastIndexOf("《服务协议》"), consentText.lastIndexOf("《服务协议》") + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        consentSpannable.setSpan(new AbsoluteSizeSpan(16, true), consentText.indexOf("《隐私政策》"), consentText.indexOf("《隐私政策》") + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        consentSpannable.setSpan(new AbsoluteSizeSpan(16, true), consentText.lastIndexOf("《服务协议》"), consentText.lastIndexOf("《服务协议》") + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan span = new ClickableSpan() {

            @Override
            public void onClick(View v) {
                WfcWebViewActivity.loadUrl(getContext(), "用户协议", "https://agreements.example/api/v1/h5/UserAgreement/Licensing.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replacing the default draw state drops the underline and leaves the text color
                // to the ForegroundColorSpan set above.
                ds.setUnderlineText(false);
            }

        };

        ClickableSpan span2 = new ClickableSpan() {

            @Override
            public void onClick(View v) {
                WfcWebViewActivity.loadUrl(getContext(), "隐私政策", "https://agreements.example/api/v1/h5/UserAgreement/Privacy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

        };
        // This range starts one char before the last 《服务协议》 and ends one char after it, so the tap
        // area covers the neighbouring 过 and 和 as well as the title.
        consentSpannable.setSpan(span, consentText.lastIndexOf("《服务协议》") - 1, consentText.lastIndexOf("《服务协议》") + 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        consentSpannable.setSpan(span2, consentText.indexOf("《隐私政策》"), consentText.indexOf("《隐私政策》") + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Zero makes the tap highlight transparent. The LinkMovementMethod is what routes touches
        // to the ClickableSpans at all.
        web_message.setHighlightColor(0);
        web_message.setMovementMethod(LinkMovementMethod.getInstance());
        web_message.setText(consentSpannable);

    }

    /**
     * Parses the html, then finds every URLSpan across the whole text. For each one it adds a
     * ClickableSpan over the same range with the same flags, and the URLSpan stays in place.
     */
    private CharSequence getClickableHtml(String html) {

        Spanned spannedHtml = Html.fromHtml(html);

        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);

        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);

        for (final URLSpan span : urls) {

            setLinkClickable(clickableHtmlBuilder, span);

        }

        return clickableHtmlBuilder;

    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,

                                  final URLSpan urlSpan) {

        int start = clickableHtmlBuilder.getSpanStart(urlSpan);

        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);

        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);

        ClickableSpan clickableSpan = new ClickableSpan() {

            public void onClick(View view) {


                // 在这里处理协议文本的点击事件

                String urll = urlSpan.getURL(); // 获取被点击的 URL 或标识

                // A URL containing fuwu opens the service agreement page; otherwise one containing
                // yinsi opens the privacy page. A URL with neither does nothing beyond this log.
                Mlog.d("拦截到的 URL = " + urll);

                // 可以根据 url 判断是哪个链接，进行不同的操作

                if (urll.contains("fuwu")) {

                    WfcWebViewActivity.loadUrl(getContext(), "用户协议", "https://agreements.example/api/v1/h5/UserAgreement/Licensing.html");

                } else if (urll.contains("yinsi")) {

                    WfcWebViewActivity.loadUrl(getContext(), "隐私政策", "https://agreements.example/api/v1/h5/UserAgreement/Privacy.html");

                }

            }

        };

        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);

    }

    public void setOnClickOkListener(ScreenViewDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // The callback runs only if set, yet cancel() below still closes the dialog for both
        // buttons. cancel also fires any OnCancelListener before dismissing.
        if (onClickListener != null) {
            switch (v.getId()) {
                case R.id.tv_back:
                    onClickListener.OnClickBack(v);
                    break;
                case R.id.tv_ok:
                    onClickListener.OnClickOK(v);
                    break;
            }
        }
        cancel();
    }

    /**
     * OnClickBack answers tv_back and OnClickOK answers tv_ok. Both receive the tapped view, and
     * the dialog closes after either returns.
     */
    public interface OnClickListener {
        void OnClickBack(View view);

        void OnClickOK(View view);
    }
}
