package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces;

import android.view.View;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;

/**
 * 项目的回调接口集合
 */

public class MyInterface {


    public interface RVOnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnlyBoolIF {
        void isDone(boolean b);
    }
    //请求的回调
    public interface ResultIF<T> {
        /**
         * T is the type of the result value passed back with the success flag and message.
         */
        void onResult(boolean isSuccess, String msg, T t);
    }

    public interface PlatFormCommonItemIF {
        //更多按钮，更多活动，更多资讯
        void onMore();
        //条目,包括 更多服务，为你推荐，各服务列表
        void onItem(FunctionItem item);
    }

    public interface PlatformAppItemIF {
        void onItem(FunctionItem item);
    }

    /**
     * Paired callbacks so one listener can handle both adding and removing the same FunctionItem.
     */
    public interface PlatformAddOrRemove{
        void onAdd(FunctionItem item);
        void onRemove(FunctionItem item);
    }
}
