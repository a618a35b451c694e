// Stand-in for the X5 SDK's TbsReaderView: the served tbssdk (44286) has it disabled (its
// constructor throws), and a document renderer is not rebuilt. A plain stand-in that hands on to
// the TBS file reader stand-in (com.tencent.tbs.reader.TbsFileInterfaceImpl): preOpen answers
// whether it can show the type, openFile shows the file's text in this view and reports through
// the ReaderCallback. Being in target/classes, it comes before the jar's class on the class path.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.tbs.reader.TbsFileInterfaceImpl;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ReaderCallback callback;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    public boolean preOpen(String type, boolean download) {
        return TbsFileInterfaceImpl.canOpenFileExt(type);
    }

    public void openFile(Bundle param) {
        TbsFileInterfaceImpl.getInstance().openFileReader(getContext(), param, callback::onCallBackAction, this);
    }

    public void onStop() {
        TbsFileInterfaceImpl.getInstance().closeFileReader();
    }
}
