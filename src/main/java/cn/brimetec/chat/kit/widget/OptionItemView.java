/*
 * Builds a settings row in code: a title that takes the remaining width and, on the right, a
 * description sized to its text. Both texts come from XML attributes and can be changed later with
 * setTitle and setDesc. The row is marked clickable so it receives click events.
 */
package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * 设置页的一行：左边标题，右边说明（app:optionTitle、app:optionDesc）。
 */
public class OptionItemView extends LinearLayout {
    private final TextView titleTextView;
    private final TextView descTextView;

    public OptionItemView(Context context) {
        this(context, null);
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16dp on all four sides, converted to pixels.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleTextView = new TextView(context);
        // setTextSize with a bare number uses sp units.
        titleTextView.setTextSize(16);
        // Width 0 with weight 1 lets the title fill whatever the description leaves, which pushes
        // the description to the right edge.
        addView(titleTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        descTextView = new TextView(context);
        descTextView.setTextSize(14);
        addView(descTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // If an attribute is missing, getString returns null and that text view shows nothing.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OptionItemView);
        titleTextView.setText(a.getString(R.styleable.OptionItemView_optionTitle));
        descTextView.setText(a.getString(R.styleable.OptionItemView_optionDesc));
        // The TypedArray has to be recycled once it has been read.
        a.recycle();
        setClickable(true);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setDesc(String desc) {
        descTextView.setText(desc);
    }

    public TextView getDescTextView() {
        return descTextView;
    }
}
