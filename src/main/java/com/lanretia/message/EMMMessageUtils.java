package com.lanretia.message;

import android.content.Context;
import android.os.AsyncTask;

import com.lanretia.message.callback.MessageBaseCallback;
import com.lanretia.message.response.MessageListResponse;

/**
 * Public entry points that forward unchanged to the protected EMMMessage calls. A null return
 * means no request was sent and the callback will not be called.
 */
public class EMMMessageUtils {

	/**
	 * Get message list
	 *
	 * @param context
	 * @param appcode
	 * @param page
	 * @param rows
	 * @param searchContent
	 * @param callback
	 * @return
	 */
	public static AsyncTask<String, Integer, Boolean> getMsgList(Context context,
																 String appcode,
																 String page,
																 String rows,
																 String searchContent,
																 MessageBaseCallback<MessageListResponse> callback) {

		// searchContent must be non-null. An empty value omits the search filter.
		return EMMMessage
				.getMsgList(context, appcode, page, rows, searchContent, callback);
	}

	/**
	 * 通过消息ID 设置为已读
	 *
	 * @param context
	 * @param type
	 * @param ids
	 * @param callback
	 * @return
	 */
	public static AsyncTask<String, Integer, Boolean> setMsgReaded(Context context, int type, String ids,
																   MessageBaseCallback<MessageListResponse> callback) {

		// For type 0, ids must end in one digit. A trailing 1 means the rest is an app code, and
		// anything else a message id; for example "5061" names app "506".
		return EMMMessage.setMsgReaded(context, type, ids, callback);
	}

	/**
	 * 通过消息ID 删除消息
	 *
	 * @param context
	 * @param type
	 * @param ids
	 * @param appCode
	 * @param callback
	 * @return
	 */
	public static AsyncTask<String, Integer, Boolean> setMsgDelete(Context context, int type, String ids, String appCode,
																   MessageBaseCallback<MessageListResponse> callback) {

		// appCode is read only when type is not 0, and must then be non-null.
		return EMMMessage.setMsgDelete(context, type, ids, appCode, callback);
	}

	/**
	 * 按照消息时间进行排序
	 *
	 * @param context
	 * @param page
	 * @param rows
	 * @param searchContent
	 * @param callback
	 * @return
	 */
	public static AsyncTask<String, Integer, Boolean> setMsgSortByTime(Context context,
																	   String page,
																	   String rows,
																	   String searchContent,
																	   MessageBaseCallback<MessageListResponse> callback) {

		// Unlike getMsgList, this also returns null when the device id is empty.
		return EMMMessage
				.setMsgSortByTime(context, page, rows, searchContent,
						callback);
	}

	/**
	 * 按照app消息进行排序
	 *
	 * @param context
	 * @param timestamp
	 * @param callback
	 * @return
	 */
	public static AsyncTask<String, Integer, Boolean> setMsgSortByApp(Context context,
																	  long timestamp,
																	  MessageBaseCallback<MessageListResponse> callback) {

		return EMMMessage.setMsgSortByApp(context, timestamp, callback);
	}
}
