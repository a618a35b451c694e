/*
 * Lets a listener take over taps on URL spans in a TextView. On finger up, the touch is mapped to
 * a character offset. If a URLSpan covers that offset and the listener returns true, the event is
 * consumed. Otherwise LinkMovementMethod handles it as usual, which includes opening the link.
 */
package cn.brimetec.chat.kit.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 点击文本中的链接（URLSpan）时交给 LinkClickListener，而不是直接打开；未处理的点击照常传给 TextView。
 */
public class LinkTextViewMovementMethod extends LinkMovementMethod {
    private final LinkClickListener listener;

    public LinkTextViewMovementMethod(LinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Touch coordinates are made relative to the text layout by removing the padding and
            // adding the scroll offset.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            // Only the first span at the offset is passed on; with a null listener, every tap
            // falls through.
            if (links.length > 0 && listener != null && listener.onLinkClick(links[0].getURL())) {
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
