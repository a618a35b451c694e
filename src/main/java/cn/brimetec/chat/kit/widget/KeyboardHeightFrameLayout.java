/*
 * Forces its own height to the last saved keyboard height, so the panels below the input bar take
 * the same space as the keyboard. InputAwareLayout writes the height through the static
 * saveKeyboardHeight. getKeyboardHeight reads it back and falls back to 250dp until a height has
 * been saved.
 */
package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 输入面板下方的表情、扩展面板，高度与软键盘相同（记住上一次的键盘高度，默认 250dp），切换时输入框位置不变。
 */
public class KeyboardHeightFrameLayout extends FrameLayout {
    private static final String PREF = "wfc_kit_config";
    private static final String KEY = "keyboard_height";

    public KeyboardHeightFrameLayout(Context context) {
        super(context);
    }

    public KeyboardHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void saveKeyboardHeight(Context context, int height) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putInt(KEY, height).apply();
    }

    public int getKeyboardHeight() {
        int defaultHeight = (int) (250 * getResources().getDisplayMetrics().density);
        return getContext().getSharedPreferences(PREF, Context.MODE_PRIVATE).getInt(KEY, defaultHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec is kept, but the height spec is replaced with an EXACTLY spec,
        // so the layout_height set in XML has no effect.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getKeyboardHeight(), MeasureSpec.EXACTLY));
    }
}
