/*
 * Subclasses JPush's JCommonService without overriding anything, so all behavior comes from the
 * library.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
