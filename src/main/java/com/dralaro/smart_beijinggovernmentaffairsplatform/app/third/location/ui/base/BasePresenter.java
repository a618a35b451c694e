/*
 * Base presenter that holds its activity strongly and its view weakly. Call attachView before
 * getView; after detachView, or once the view is collected, getView returns null.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.third.location.ui.base;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Presenter基类
 */
public class BasePresenter<V> {
    public BaseActivity mContext;
    protected Reference<V> mViewRef;

    //IPresent层中持有BaseActivity 要是使用过程中发生泄漏根源可能是这，先记录下
    public BasePresenter(BaseActivity c) {
        mContext = c;
    }

    public void attachView(V view) {
        mViewRef = new WeakReference<V>(view);
    }

    public boolean isViewAttached() {
        // Both checks are needed, since the reference can outlive its collected referent.
        return mViewRef != null && mViewRef.get() != null;
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public V getView() {
        return mViewRef != null ? mViewRef.get() : null;
    }
}
