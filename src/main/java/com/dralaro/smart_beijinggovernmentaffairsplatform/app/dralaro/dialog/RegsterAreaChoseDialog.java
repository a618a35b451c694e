/*
 * Presents a two-choice dialog inflated from dialog_register_user_chose and reports which of two
 * rows was tapped. It does this through a single RoseClickListener with one method per row. A row
 * tap is forwarded only when a listener is set, and it leaves the dialog open; the close icon
 * dismisses it directly. Views are looked up in initView before initEvent wires them, so that
 * order in onCreate must hold.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

public class RegsterAreaChoseDialog extends Dialog {


    private LinearLayout ll_ganbu;

    private ImageView iv_close;
    private LinearLayout ll_baozhangrenyuan;
    /**
     * This is optional and read at each tap, so it may be set before or after the dialog is shown.
     */
    private RoseClickListener roseClickListener;

    public interface RoseClickListener {

        void ganbuClick();

        void fuwuClick();

    }

    public void setRoseClickListener(RoseClickListener roseClickListener) {
        this.roseClickListener = roseClickListener;
    }


    public RegsterAreaChoseDialog(Context context) {
        super(context, R.style.cai_dialog_style);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_user_chose);
        // Outside touches do not close the dialog, which leaves the close icon and the back key as
        // the ways out.
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initView() {

        ll_ganbu = findViewById(R.id.ll_ganbu);
        ll_baozhangrenyuan = findViewById(R.id.ll_baozhangrenyuan);
        iv_close = findViewById(R.id.iv_close);


    }

    private void initData() {


    }

    private void initEvent() {

        ll_ganbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roseClickListener != null) {
                    roseClickListener.ganbuClick();
                }

            }
        });
        ll_baozhangrenyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roseClickListener != null) {
                    roseClickListener.fuwuClick();
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
