// Stand-in for the IM client SDK (cn.wildfirechat, not served): the messages a search found, oldest
// first; hasMore tells that the page was full. It is called on the caller's thread before the call
// returns.
package cn.wildfirechat.remote;

import java.util.List;

import cn.wildfirechat.message.Message;

public interface GetMessageCallback {
    void onSuccess(List<Message> messages, boolean hasMore);

    void onFail(int errorCode);
}
