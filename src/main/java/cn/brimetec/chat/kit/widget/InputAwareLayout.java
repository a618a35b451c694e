/*
 * Switches the bottom of a chat screen between the soft keyboard and at most one attached panel,
 * tracked in currentPanel. showSoftkey hides the panel before raising the keyboard, show hides the
 * keyboard before revealing a panel, and hideAttachedInput closes both. onSizeChanged infers the
 * keyboard height from how far the layout shrank below its tallest size and saves it through
 * KeyboardHeightFrameLayout.
 */
package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 会话页面的根布局：在软键盘和输入面板下方的表情、扩展面板之间切换，同一时间最多显示一个；
 * 软键盘弹出时记下它的高度，供 KeyboardHeightFrameLayout 使用。
 */
public class InputAwareLayout extends LinearLayout {
    /**
     * The visible panel, or null when none is shown; only show sets it and only hidePanel clears
     * it.
     */
    private View currentPanel;
    /**
     * Tallest height seen so far, treated as the height with no keyboard open.
     */
    private int maxHeight;

    public InputAwareLayout(Context context) {
        super(context);
    }

    public InputAwareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showSoftkey(EditText editText) {
        hidePanel();
        editText.requestFocus();
        imm().showSoftInput(editText, 0);
    }

    public void show(EditText editText, View panel) {
        imm().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (currentPanel != null && currentPanel != panel) {
            currentPanel.setVisibility(GONE);
        }
        panel.setVisibility(VISIBLE);
        currentPanel = panel;
    }

    public void hideAttachedInput(EditText editText) {
        imm().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        hidePanel();
    }

    public View getCurrentPanel() {
        return currentPanel;
    }

    private void hidePanel() {
        if (currentPanel != null) {
            currentPanel.setVisibility(GONE);
            currentPanel = null;
        }
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxHeight = Math.max(maxHeight, h);
        int keyboard = maxHeight - h;
        // Shrinks of 100dp or less are ignored; at density 3, a drop from 2000 to 1200 px gives
        // 800, which exceeds 300 and is saved.
        if (keyboard > 100 * getResources().getDisplayMetrics().density) {
            KeyboardHeightFrameLayout.saveKeyboardHeight(getContext(), keyboard);
        }
    }
}
