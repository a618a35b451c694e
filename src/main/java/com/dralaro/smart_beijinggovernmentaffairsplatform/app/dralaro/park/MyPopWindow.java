/*
 * Dropdown popup with three entries: scan, chat and add friend. Each entry calls the matching
 * PopClickIF method when a callback was given and then dismisses the popup. It takes focus and
 * closes on an outside touch.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.OnMultiClickListener;

import java.util.List;

public class MyPopWindow extends PopupWindow {

    private View view;
    private ListView listView;
    private List<String> list;
    private Context context;
    private PopClickIF popClickIF;

    public interface PopClickIF {
        void scan();

        void chat();

        void addFriend();
    }

    /**
     * The callback is assigned after the delegated constructor has wired the click listeners; this
     * works because the listeners read popClickIF when clicked, not when created.
     */
    public MyPopWindow(Context context, PopClickIF popClickIF) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popClickIF = popClickIF;
    }

    /**
     * Used alone, this constructor leaves popClickIF null, so each entry only dismisses the popup.
     */
    public MyPopWindow(Context context, int width, int height) {
        this.context = context;
        this.setWidth(width);
        this.setHeight(height);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // An empty drawable background is set together with outside-touchable; older platform
        // versions need a non-null PopupWindow background before outside touches and the back key
        // dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());

        // Inflated with no parent, so the popup's size comes from setWidth and setHeight above.
        view = LayoutInflater.from(context).inflate(R.layout.layout_mypopwin, null);
        this.setContentView(view);

        initData();
    }

    private void initData() {
        view.findViewById(R.id.ll_scan).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(popClickIF!=null) {
                    popClickIF.scan();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.ll_chat).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(popClickIF!=null) {
                    popClickIF.chat();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.ll_addFriend).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(popClickIF!=null) {
                    popClickIF.addFriend();
                }
                dismiss();
            }
        });
    }

}
