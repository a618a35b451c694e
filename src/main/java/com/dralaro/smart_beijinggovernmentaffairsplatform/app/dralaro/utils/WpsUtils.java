/*
 * Declares the callback interface through which a WPS group request reports success, a message and
 * the group info bean.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.WpsGroupInfoBean;

/**
 * 金山(WPS)群组相关的回调
 */
public class WpsUtils {

    public interface WpsGroupIF {
        void wpsGroupResult(boolean isSuccess, String msg, WpsGroupInfoBean bean);
    }
}
