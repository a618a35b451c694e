/*
 * Popup of date-range choices for the done list. The constructor inflates the layout and wires
 * each option view to one PopClickIF method. It closes the popup after that method returns, so one
 * tap triggers exactly one callback.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

/**
 * 已办的时间筛选: 全部、近一周、近一月、近三月、近半年、近一年
 */
public class DateSearchWindow extends PopupWindow {

    /**
     * Exactly one method is called per tap; searchAllYear is wired to tv_search_year.
     */
    public interface PopClickIF {
        void searchAll();

        void searchOneWeek();

        void searchOneMonth();

        void searchThreeMonth();

        void searchHalfYear();

        void searchAllYear();
    }

    public DateSearchWindow(Context context, PopClickIF popClickIF) {
        // The final true makes the popup focusable, so it takes key events such as back.
        super(LayoutInflater.from(context).inflate(R.layout.pop_date_search, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background is set so the outside-touch setting below takes effect and a
        // tap outside dismisses the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.tv_search_all).setOnClickListener(v -> {
            // The callback runs before dismiss, so the popup is still showing while the receiver
            // reacts.
            popClickIF.searchAll();
            dismiss();
        });
        view.findViewById(R.id.tv_search_week).setOnClickListener(v -> {
            popClickIF.searchOneWeek();
            dismiss();
        });
        view.findViewById(R.id.tv_search_month).setOnClickListener(v -> {
            popClickIF.searchOneMonth();
            dismiss();
        });
        view.findViewById(R.id.tv_search_three_month).setOnClickListener(v -> {
            popClickIF.searchThreeMonth();
            dismiss();
        });
        view.findViewById(R.id.tv_search_half_year).setOnClickListener(v -> {
            popClickIF.searchHalfYear();
            dismiss();
        });
        view.findViewById(R.id.tv_search_year).setOnClickListener(v -> {
            popClickIF.searchAllYear();
            dismiss();
        });
    }
}
