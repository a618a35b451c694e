/*
 * Binds MineFragment's views once its layout exists. The constructor finds the error container and
 * web view, stores them in the target's fields, and makes the retry view call refreshPage,
 * ignoring rapid repeat taps. unbind clears those fields and the listener and may run only once.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge.DWebView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View viewRetry;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.ll_error_view = Utils.findRequiredViewAsType(source, R.id.ll_webError, "field 'll_error_view'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", DWebView.class);
    // The description strings appear only in the exception raised when a required view is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.view_retry, "method 'refreshPage'");
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refreshPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_error_view = null;
    target.webView = null;

    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}
