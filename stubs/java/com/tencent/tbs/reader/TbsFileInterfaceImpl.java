// Stand-in for the TBS file reader (com.tencent.tbs.reader, not served by any registry). A plain
// stand-in (a document renderer is not rebuilt): it opens text files and Word documents only, showing
// the file's text (UTF-8; of a .docx, its paragraphs' text, one a line) in a scrolling view in the
// given FrameLayout, on the calling (main) thread. It reports through the callback: action 0 when
// the file is shown; when it cannot be read, action -1 with a Bundle whose "typeId" is 1, the
// reader closing.
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipFile;

public class TbsFileInterfaceImpl {

    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();
    private static final List<String> TEXT = Arrays.asList("txt", "log", "csv", "json", "xml", "md", "docx");

    private View view;

    public static TbsFileInterfaceImpl getInstance() {
        return INSTANCE;
    }

    public static boolean canOpenFileExt(String ext) {
        return ext != null && TEXT.contains(ext.toLowerCase(Locale.ROOT));
    }

    public int openFileReader(Context context, Bundle param, ITbsReaderCallback callback, FrameLayout parent) {
        String text;
        try {
            File file = new File(param.getString("filePath"));
            text = file.getName().endsWith(".docx") ? docxText(file)
                    : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            Bundle closed = new Bundle();
            closed.putInt("typeId", 1);
            callback.onCallBackAction(-1, closed, null);
            return -1;
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(textView);
        int height = param.getInt("set_content_view_height", 0);
        parent.addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        view = scroll;
        callback.onCallBackAction(0, null, null);
        return 0;
    }

    private static String docxText(File file) throws IOException {
        try (ZipFile zip = new ZipFile(file)) {
            String xml = new String(zip.getInputStream(zip.getEntry("word/document.xml")).readAllBytes(), StandardCharsets.UTF_8);
            return Html.fromHtml(xml.replace("</w:p>", "<br>"), Html.FROM_HTML_MODE_LEGACY).toString().trim();
        }
    }

    public void onSizeChanged(int width, int height) {
        if (view != null && height != 0) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    public void closeFileReader() {
        view = null;
    }
}
