/*
 * Exercises the message calls against the server after logging in. call hands one request a
 * callback, waits until any outcome arrives and returns the MessageListResponse; find picks a card
 * by title or app code; listed re-reads the list from the server each time, so every check sees
 * the server's state.
 */
package com.lanretia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.AsyncTask;

import com.lanretia.EmmTests;
import com.lanretia.message.callback.MessageBaseCallback;
import com.lanretia.message.entity.MessageCard;
import com.lanretia.message.response.MessageListResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EMMMessageUtilsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = EmmTests.login("lisi", "Ls@123456");
    }

    private interface Request {
        AsyncTask<String, Integer, Boolean> send(MessageBaseCallback<MessageListResponse> callback);
    }

    /** The response of a message call (failing the test on any other answer). */
    private static MessageListResponse call(Request request) throws Exception {
        // A one-element array because the anonymous callback can only write through an effectively
        // final local; it ends up holding the response or an 'error:'/'failure:' string.
        final Object[] answer = new Object[1];
        assertNotNull(request.send(new MessageBaseCallback<MessageListResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(MessageListResponse response) {
                answer[0] = response;
            }

            @Override
            public void onError(String msg) {
                answer[0] = "error:" + msg;
            }

            @Override
            public void onFailure(int code, String msg) {
                answer[0] = "failure:" + code;
            }
        }));
        EmmTests.await(() -> answer[0] != null);
        // An error or failure string makes this cast throw ClassCastException, which fails the
        // test.
        return (MessageListResponse) answer[0];
    }

    private static MessageCard find(List<MessageCard> cards, String title) {
        for (MessageCard card : cards) {
            // Matching either field lets the same helper find a message by title and an app card
            // by app code; the first match wins and null means none.
            if (title.equals(card.getTitle()) || title.equals(card.getAppcode())) {
                return card;
            }
        }
        return null;
    }

    private MessageCard listed(String title) throws Exception {
        return find(call(cb -> EMMMessageUtils.getMsgList(app, "", "1", "10", "", cb)).msglist, title);
    }

    @Test
    public void messagesAreListedAndOneIsRead() throws Exception {
        MessageCard meeting = listed("会议通知");
        assertEquals("移动办公", meeting.getAppname());

        // Appends '0' to the message id; the next test appends '1' to an app code, the last digit
        // choosing between a message and a whole app.
        call(cb -> EMMMessageUtils.setMsgReaded(app, 0, meeting.getMsgid() + "0", cb));
        // Re-lists so the read status comes from the server.
        assertEquals("1", listed("会议通知").getReadstatus());
    }

    @Test
    public void theIdsLastDigitPicksAnAppOrAMessage() throws Exception {
        // With '1', the app's messages are marked read, so its card in the by-app sort shows
        // unread '0'.
        call(cb -> EMMMessageUtils.setMsgReaded(app, 0, "com.example.office1", cb));
        MessageListResponse cards = call(cb -> EMMMessageUtils.setMsgSortByApp(app, 0, cb));
        assertEquals("0", find(cards.msgcard, "com.example.office").getUnread());

        MessageCard notice = listed("系统维护通知");
        // A deleted message must drop out of later lists, so find returns null.
        call(cb -> EMMMessageUtils.setMsgDelete(app, 0, notice.getMsgid() + "0", "", cb));
        assertNull(listed("系统维护通知"));
    }
}
