package com.lanretia.base.interfaces;

import android.content.Context;

import com.lanretia.base.listener.OnMenuClickListeners;

/**
 * Global悬浮球菜单
 */
public interface IFloatBall {


    /**
     * 步骤一:  isMenuExpand(方法)是否有菜单选项  有才执行下面的方法
     * 步骤二: init(方法)  并设置android:configChanges="orientation|keyboardHidden|screenLayout|screenSize" 用于监听竖屏和横屏
     * 步骤三: showWithListenr(方法)设置监听 看是否需要监听
     */

    void init(Context activity);

    /**
     * Separate from destroy; a caller that is done with the ball for good needs both calls.
     */
    void dismiss();

    /**
     * 是否有菜单选项  有才执行下面的方法
     * @return
     */
    boolean isMenuExpand();

    /**
     * 设置监听 看是否需要监听
     * @param listeners
     */
    void showWithListenr(OnMenuClickListeners listeners);

    /**是否设置监听*/
    boolean isSetListener();

    void destroy();

    /**
     * Not part of the three-step order above; nothing here says it is usable before init.
     */
    Context getEMMContext();

    /**设置是否在竖屏和横屏的时候托管给EMM去处理 防止宿主app在重置竖屏和横屏态时 悬浮球添加到window 因重置不走 报错*/
    void setTaskListShow(boolean isTaskListShow);
}
