// Stand-in for LQR emoji (com.lqr.emoji), which no registry serves: shows a message's text in a
// TextView. Emoji codes stay as their text, since the library's emoji images are not here.
package com.lqr.emoji;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class MoonUtils {
    public static void identifyFaceExpression(Context context, View textView, String content, int alignment) {
        if (textView instanceof TextView) ((TextView) textView).setText(content);
    }
}
