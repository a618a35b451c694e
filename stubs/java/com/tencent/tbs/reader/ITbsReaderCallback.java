// Stand-in for the TBS file reader's callback (not served by any registry; see TbsFileInterfaceImpl).
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {
    void onCallBackAction(Integer actionType, Object args, Object result);
}
