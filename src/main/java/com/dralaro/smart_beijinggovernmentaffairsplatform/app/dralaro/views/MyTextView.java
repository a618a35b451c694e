/*
 * A TextView that always reports itself focused, so behaviour that depends on focus, such as
 * marquee scrolling, runs without real focus.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
  public MyTextView(Context context) {
    super(context);
  }

  public MyTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Returns true whatever the real focus is. The real focus state is left unchanged.
   */
  @Override
  public boolean isFocused() {
    return true;
  }
}
