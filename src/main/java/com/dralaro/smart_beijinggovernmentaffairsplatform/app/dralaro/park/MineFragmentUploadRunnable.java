/*
 * Reports a finished upload. It shows a toast on the fragment's activity, then passes the id from
 * the response bean's data to the page in the fragment's web view by calling that page's getImgId
 * JavaScript function.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.lifemode.bean.BaseRespBean;

class MineFragmentUploadRunnable implements Runnable {
    private final MineFragment fragment;
    private final BaseRespBean bean;

    MineFragmentUploadRunnable(MineFragment mineFragment, BaseRespBean baseRespBean) {
        fragment = mineFragment;
        bean = baseRespBean;
    }

    @Override
    public void run() {
        Utils.showToast(fragment.getActivity(), "上传成功");
        // Escape the id so it cannot break out of the JavaScript string literal
        String imgId = String.valueOf(bean.getData().getId()).replace("\\", "\\\\").replace("'", "\\'");
        // For example, an id of 7 produces javascript:getImgId('7').
        fragment.webView.loadUrl("javascript:getImgId('" + imgId + "')");
    }
}
