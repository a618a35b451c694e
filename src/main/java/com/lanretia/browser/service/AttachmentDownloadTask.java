/*
 * Downloads a URL on a background thread and writes the response body to filePath, reporting byte
 * progress to a DownloadCallback. Depending on the encryption type and isDisableSandbox, bytes go
 * to a plain FileOutputStream or into the sandbox file container. setFileName, setHeader and
 * setCallback must be called before execute to affect that run. doInBackground fills httpCode,
 * exception, currentSize and result, and the UI-thread hooks read these to call onStart,
 * onLoading, and either onSuccess or the shared exception handler.
 */
package com.lanretia.browser.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanretia.base.entity.EMMVAEncryptType;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMModuleControlManager;
import com.lanretia.https.callback.DownloadCallback;
import com.lanretia.https.util.ExceptionHandlerUtil;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.listener.ProgressListenner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;

/**
 * The input is the URL. Progress is published as pairs of bytes written so far and Content-Length,
 * and the result reports success.
 */
public class AttachmentDownloadTask extends AsyncTask<String, Long, Boolean> {

	private DownloadCallback callback;
	private Context context;
	private String downloadUrl;
	private Map<String, String> header;
	/**
	 * Stays 0 when the request fails before a response code is read, and is passed unchanged to
	 * ExceptionHandlerUtil.
	 */
	private int httpCode = 0;
	private String result = "";
	private String fileName;
	private long fileSize;
	private String filePath = "";
	/**
	 * When non-null, its bytes are sent as the request body. An empty string still opens the
	 * output stream and sends Content-Length 0.
	 */
	private String data = "";
	/**
	 * Only consulted when the encryption type is not content encryption; true writes with plain
	 * file I/O instead of the container.
	 */
	private boolean isDisableSandbox;

	public AttachmentDownloadTask(Context context, String filePath, String data, boolean isDisableSandbox, DownloadCallback callback) {
		this.context = context;
		this.callback = callback;
		this.filePath = filePath;
		this.data = data;
		this.isDisableSandbox = isDisableSandbox;
	}

	private Exception exception = null;
	/**
	 * Running total of bytes written, updated by both write loops and by the sandbox progress
	 * listener.
	 */
	private long currentSize = 0;
	private long currentStreamSize = 0;
	/**
	 * Counts sandbox progress callbacks so that only every tenth one is published.
	 */
	private long sendTimes = 0;

	@Override
	protected Boolean doInBackground(final String... params) {
		// Only the first parameter is read; any others are ignored.
		downloadUrl = params[0];
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		OutputStream fos = null;
        try {
        	// A name is derived from the URL only when setFileName was not called before execute.
        	if (TextUtils.isEmpty(fileName)) {
				fileName = RequestUtil.getFileName(downloadUrl);
			}
        	connection = RequestUtil.initForWebView(context, downloadUrl, "GET");
        	if (header != null) {
        		Iterator<String> iterator = header.keySet().iterator();
				while (iterator.hasNext()) {
					String headerKey = iterator.next();
					connection.setRequestProperty(headerKey, header.get(headerKey));
				}
			}
        	byte[] dataBytes = null;
        	// The body must be written before getResponseCode, because that call sends the
        	// request.
        	if (data!= null) {
        		dataBytes = data.getBytes();
        		connection.setRequestProperty("Content-Length", String.valueOf(dataBytes.length));
			}
        	if (dataBytes != null) {
        		outputStream = connection.getOutputStream();
        		outputStream.write(dataBytes);
			}
			httpCode = connection.getResponseCode();
			// HttpURLConnection reports -1 when the server gives no length, so the progress total
			// can be -1.
			fileSize = connection.getContentLength();
        	// Partial content (206) is accepted like 200. Any other code returns false, and
        	// httpCode is kept for the error handler.
        	if (httpCode == HttpURLConnection.HTTP_OK || httpCode == 206) {
        		inputStream = connection.getInputStream();
				// Under content encryption, the file is written directly, whatever
				// isDisableSandbox says.
				if (EMMInitSettingUtil.getInstance().getInitSettings().getVAEncryptionType() == EMMVAEncryptType.CONTENT_ENCRYPTION.getValue()) {
					File file = new File(filePath);
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					if (!file.exists()) {
						file.createNewFile();
					}
					fos = new FileOutputStream(file);
					byte[] b = new byte[2048];
					int j;
					// Stops at end of stream or on cancel. For a 5000-byte body, progress reports
					// 2048, 4096, then 5000.
					while ((j = inputStream.read(b, 0, b.length)) > 0 && !this.isCancelled()) {
						fos.write(b, 0, j);
						publishProgress(currentSize += j, fileSize);
					}
				} else {
					if (!isDisableSandbox) {
						EMMSandboxUtil.getFileContainer(context).putFile(inputStream, filePath, new ProgressListenner() {
							@Override
							public void onProgress(long readNum) {
								sendTimes ++;
								currentSize += readNum;
								// Publishes on the 10th, 20th, and later callbacks, or when the
								// total reaches Content-Length. With a length of -1, only the
								// every-tenth rule applies.
								if (sendTimes % 10 == 0 || currentSize == fileSize) {
									publishProgress(currentSize, fileSize);
								}
							}
						});
					} else {
						File file = new File(filePath);
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						if (!file.exists()) {
							file.createNewFile();
						}
						fos = new FileOutputStream(file);
						byte[] b = new byte[2048];
						int j;
						while ((j = inputStream.read(b, 0, b.length)) > 0 && !this.isCancelled()) {
							// hand the buffer to the virtual app control when it has I/O rules
							if (EMMModuleControlManager.getInstance().getAppVirtualControl() != null
									&& !EMMModuleControlManager.getInstance().getAppVirtualControl().IOListIsEmpty()) {
								EMMModuleControlManager.getInstance().getAppVirtualControl().entryData(b, j, true);
							}
							fos.write(b, 0, j);
							publishProgress(currentSize += j, fileSize);
						}
					}

				}
        		// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so no
        		// callback is told.
        		if (isCancelled()) {
        			return false;
        		} else {
        			result = filePath;
        			return true;
        		}
			}
			return false;
		} catch (Exception e) {
			exception = e;
			return false;
		} finally {
			 // Nested finally blocks close each stream even if an earlier close throws. A close
			 // failure is stored in exception but does not change the return value already chosen.
			 try {
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} finally {
						try {
							if (outputStream != null) {
								outputStream.close();
							}
						} finally {
							if (fos != null) {
								fos.close();
							}
						}
					}
				} catch (Exception exception) {
					AttachmentDownloadTask.this.exception = exception;
				}
				if (connection != null) {
					connection.disconnect();
				}
		}
	}

	public long getCurrentSize() {
		return currentSize;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * Returns Content-Length, or currentStreamSize when that length is 0.
	 */
	public long getSize() {
		if (fileSize == 0) {
			return currentStreamSize;
		}
		return fileSize;
	}

	@Override
	protected void onCancelled(Boolean result) {
		super.onCancelled(result);
	}

	/**
	 * Runs on the UI thread. True passes filePath to onSuccess; false hands httpCode and any
	 * caught exception to ExceptionHandlerUtil.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			if (callback != null) {
				callback.onSuccess(this.result);
			}
		} else {
			if (callback != null) {
				ExceptionHandlerUtil.handle(context, httpCode, exception, callback);
			}
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.onStart();
		}
	}

	/**
	 * values[0] is bytes written so far and values[1] is the Content-Length total.
	 */
	@Override
	protected void onProgressUpdate(Long... values) {
		if (callback != null) {
			callback.onLoading(values[0], values[1]);
		}

	}

	public void setCallback(DownloadCallback callback) {
		this.callback = callback;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setHeader(Map<String, String> header) {
		this.header = header;
	}
}
