/*
 * Connects LoginActivity's annotated fields and handlers to its layout views. The constructor
 * looks up each required view by id, casts it into the matching activity field and attaches a
 * listener that forwards clicks or text changes to the activity method, keeping each view and text
 * watcher in its own field. unbind() uses those kept references to detach the listeners and clears
 * the activity's fields, so the binding can be torn down once, after which it holds no target.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.cxmscb.cxm.timerbuttonlib.TimerButton;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class LoginActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private LoginActivity target;

  private View loginButtonView;
  private TextWatcher accountEditTextWatcher;
  private View accountEditTextView;
  private TextWatcher passwordEditTextWatcher;
  private View passwordEditTextView;
  private View requestAuthCodeButtonView;
  private View llLogintypeGestureView;
  private View llLogintypeFingerView;

  /**
   * Uses the window's decor view as the search root, so every view in the activity's content can
   * be found.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'login'");
    target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", Button.class);
    loginButtonView = view;
    // The debouncing listener collapses rapid repeat taps before login() is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.accountEditText, "field 'accountEditText' and method 'inputAccount'");
    target.accountEditText = Utils.castView(view, R.id.accountEditText, "field 'accountEditText'", EditText.class);
    accountEditTextView = view;
    // Only afterTextChanged forwards to the activity, matching the AFTER_TEXT_CHANGED callback
    // requested on inputAccount; the other two methods do nothing.
    accountEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.inputAccount(p0);
      }
    };
    ((TextView) view).addTextChangedListener(accountEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText' and method 'inputPassword'");
    target.passwordEditText = Utils.castView(view, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
    passwordEditTextView = view;
    // Same pattern as the account watcher, forwarding the finished text to inputPassword.
    passwordEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.inputPassword(p0);
      }
    };
    ((TextView) view).addTextChangedListener(passwordEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_verificationCode, "field 'requestAuthCodeButton' and method 'getVerificationCode'");
    target.requestAuthCodeButton = Utils.castView(view, R.id.btn_verificationCode, "field 'requestAuthCodeButton'", TimerButton.class);
    requestAuthCodeButtonView = view;
    // This click path adds to the separate 1000 ms check inside getVerificationCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerificationCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logintypeGesture, "field 'll_logintypeGesture' and method 'loginTypeGesture'");
    target.ll_logintypeGesture = Utils.castView(view, R.id.ll_logintypeGesture, "field 'll_logintypeGesture'", LinearLayout.class);
    llLogintypeGestureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginTypeGesture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logintypeFinger, "field 'll_logintypeFinger' and method 'logintypeFinger'");
    target.ll_logintypeFinger = Utils.castView(view, R.id.ll_logintypeFinger, "field 'll_logintypeFinger'", LinearLayout.class);
    llLogintypeFingerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logintypeFinger();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind() finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginButton = null;
    target.accountEditText = null;
    target.passwordEditText = null;
    target.requestAuthCodeButton = null;
    target.ll_logintypeGesture = null;
    target.ll_logintypeFinger = null;

    // Listeners are removed through the kept view references because the activity's own fields
    // were nulled just above.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    ((TextView) accountEditTextView).removeTextChangedListener(accountEditTextWatcher);
    accountEditTextWatcher = null;
    accountEditTextView = null;
    ((TextView) passwordEditTextView).removeTextChangedListener(passwordEditTextWatcher);
    passwordEditTextWatcher = null;
    passwordEditTextView = null;
    requestAuthCodeButtonView.setOnClickListener(null);
    requestAuthCodeButtonView = null;
    llLogintypeGestureView.setOnClickListener(null);
    llLogintypeGestureView = null;
    llLogintypeFingerView.setOnClickListener(null);
    llLogintypeFingerView = null;

    // The parent's bindings are cleared last, after this class has released its own views and
    // listeners.
    super.unbind();
  }
}
