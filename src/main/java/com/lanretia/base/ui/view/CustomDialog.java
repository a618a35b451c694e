/*
 * Builds a dialog whose content is laid out in code: a title, then a tip list or a web page, then
 * optional message text, then a right-aligned row of buttons. Builder setters only record values;
 * create assembles the views and returns the dialog without showing it. The list and web handlers
 * read the builder's fields when they fire, so setters called after create still change what those
 * clicks do.
 */
package com.lanretia.base.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanretia.base.listener.EMMClickListener;
import com.lanretia.base.ui.adapter.EMMSecureMessageAdapter;

/**
 * SDK 的提示框：标题、消息（或网页、或策略提示列表）与确定/取消按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * Applied only to the plain message text.
         */
        private int gravity = Gravity.START;
        private String positiveText;
        private String negativeText;
        /**
         * DialogInterface.OnClickListener, inherited through Dialog.
         */
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private EMMSecureMessageAdapter adapter;
        private boolean allSecurePolicyNotice;
        private boolean webView;
        private EMMClickListener linkClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * 策略提示列表；点击一行时确定按钮的监听收到该行序号
         */
        public Builder setAdapter(EMMSecureMessageAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setIsAllSecurePolicyNotice(boolean allSecurePolicyNotice) {
            this.allSecurePolicyNotice = allSecurePolicyNotice;
            return this;
        }

        /**
         * 消息为网址，以网页显示
         */
        public Builder setIsWebView(boolean webView) {
            this.webView = webView;
            return this;
        }

        /**
         * 网页中点击链接时回调
         */
        public Builder setLinkClickListener(EMMClickListener linkClickListener) {
            this.linkClickListener = linkClickListener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // 16 dp in pixels; at density 2.0 this is 32 px on each side.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            root.addView(titleView);
            // The list wins over the web page when both flags are set, and it needs both the
            // notice flag and an adapter; with neither branch taken, only the title, message and
            // buttons appear.
            if (allSecurePolicyNotice && adapter != null) {
                ListView list = new ListView(context);
                list.setAdapter(adapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A row tap passes the row position (0 or more) as which, while the
                        // positive button passes DialogInterface.BUTTON_POSITIVE (-1), so one
                        // listener can tell them apart.
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, position);
                        }
                    }
                });
                root.addView(list);
            } else if (webView) {
                WebView web = new WebView(context);
                web.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                        // Returning true stops the WebView from loading the link and leaves
                        // handling to the listener; with no listener it returns false and the page
                        // follows the link itself.
                        if (linkClickListener != null) {
                            linkClickListener.clickLink(dialog, title, url);
                            return true;
                        }
                        return false;
                    }
                });
                // In this mode the message is taken as the URL to load.
                web.loadUrl(message);
                root.addView(web, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Skipped in web mode because the message is the URL; in list mode the text is still
            // added below the list.
            if (!webView && message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setGravity(gravity);
                root.addView(messageView);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            // Negative is added first, so with END gravity the positive button sits at the end of
            // the row.
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        /**
         * A null text adds no button. A set listener gets the click with which and must dismiss
         * the dialog itself; without one the click just dismisses. Unlike the list handler, this
         * listener is fixed at create time.
         */
        private void addButton(final CustomDialog dialog, LinearLayout buttons, String text, final OnClickListener listener, final int which) {
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            buttons.addView(button);
        }
    }
}
