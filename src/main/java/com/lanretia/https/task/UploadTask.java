/*
 * Uploads form fields and files to a URL as one multipart/form-data POST on a background thread
 * and reports the outcome through an UploadCallback. onPreExecute checks connectivity and either
 * cancels or signals start. doInBackground builds the request, streams the body and leaves the
 * response text, status code or exception in fields. onPostExecute reads those fields on the UI
 * thread to choose success or error. Files under the sandbox file container's base path are read
 * through that container instead of from disk, and each request consumes one stored request code
 * from EMMSessionManager, while a 200 reply may add a new one.
 */
package com.lanretia.https.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanretia.https.callback.UploadCallback;
import com.lanretia.https.util.EMMSessionManager;
import com.lanretia.https.util.ExceptionHandlerUtil;
import com.lanretia.https.util.NetWorkUtil;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.FileContainer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UploadTask extends AsyncTask<String,Long,Boolean>{

	private Context context;
	
	private Map<String, String> datas;
	
	/**
	 * Extra request headers; stays null when the three-map constructor is used, so no caller
	 * headers are sent.
	 */
	private Map<String, String> headers;
	
	/**
	 * The key is sent as the part's filename, and the value is the file whose content forms the
	 * part body.
	 */
	private Map<String, File> files;
	
	private UploadCallback callback;
	
	private String url;

	/**
	 * Stays 0 when the request fails before a status is read; passed with the exception to the
	 * error handler.
	 */
	private int httpCode = 0;
	
	private String result = "";
	
	private Exception exception = null;
	
	/**
	 * May be null, in which case every file is read from disk.
	 */
	private FileContainer mFileContainer;
	
	/**
	 * 
	 * @param datas		文件对于的参数
	 * @param files		需要上传文件
	 * @param callback	回调
	 */
	public UploadTask(Context context,Map<String, String> datas, Map<String, File> files,UploadCallback callback){
		this.context = context;
		this.callback = callback;
		this.datas = datas;
		this.files = files;
		mFileContainer = EMMSandboxUtil.getFileContainer(context);
	}
	
	/**
	 * 
	 * @param headers	请求头
	 * @param datas		文件对于的参数
	 * @param files		需要上传的文件
	 * @param callback	回调
	 */
	public UploadTask(Context context,Map<String, String> headers,Map<String, String> datas, Map<String, File> files,UploadCallback callback){
		this.context = context;
		this.callback = callback;
		this.headers = headers;
		this.datas = datas;
		this.files = files;
		mFileContainer = EMMSandboxUtil.getFileContainer(context);
	}
	
	@Override
	protected void onPreExecute() {
		// Cancelling here makes AsyncTask deliver onCancelled instead of onPostExecute, so the -1
		// error is the only failure reported for a missing network.
		if(!NetWorkUtil.isNetworkConnected(context)){
			if(callback !=null){
				callback.onError(-1);
			}
			cancel(false);
		}else{
			if(callback !=null){
				callback.onStart();
			}
		}
		super.onPreExecute();
	}
	
	
	
	@Override
	protected Boolean doInBackground(String... params) {
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		String PREFIX = "--" , LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data"; // 内容类型
		url = params[0];
		DataOutputStream outStream = null;
		InputStream in = null;
		HttpURLConnection mConnection = null;
		
		try {
				mConnection = RequestUtil.init(context,params[0],"POST",0);
				mConnection.setRequestProperty("Connection", "Keep-Alive");
				mConnection.setRequestProperty("Charsert", "UTF-8");
				mConnection.setUseCaches(false);
				mConnection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
				// The oldest stored request code is sent and removed, so each code goes out with
				// one request; a 200 reply below appends the server's next code.
				List<String> getcodeList= EMMSessionManager.getInstance().getCodeList();
	    		if(getcodeList!=null&&getcodeList.size()>0){
	    			mConnection.setRequestProperty("requestCode", getcodeList.get(0));
	    			EMMSessionManager.getInstance().removeCodeFromList(0);		
	    		}
				mConnection.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
				mConnection.setRequestProperty("Cookie", EMMSessionManager.getInstance().getSessionId());	
				// Applied after the defaults, so a caller header with the same name replaces the
				// Cookie or Content-Type set above.
				if(headers!=null){
					for (Map.Entry<String, String> entry : headers.entrySet()) {
						mConnection.setRequestProperty(entry.getKey(), entry.getValue());
					 }
				}
				StringBuilder stringBuilder = new StringBuilder();
				// Each field becomes a part like "--B\r\nContent-Disposition: form-data;
				// name=\"k\"\r\n", the type and encoding lines, a blank line, then "v\r\n", where
				// B is the random boundary.
				if(datas!=null){
					for (Map.Entry<String, String> entry : datas.entrySet()) {
			            stringBuilder.append(PREFIX);  
			            stringBuilder.append(BOUNDARY);  
			            stringBuilder.append(LINE_END);  
			            stringBuilder.append("Content-Disposition: form-data; name=\""  
			                    + entry.getKey() + "\"" + LINE_END);  
			            stringBuilder.append("Content-Type: text/plain; charset=UTF-8" + LINE_END);  
			            stringBuilder.append("Content-Transfer-Encoding: 8bit" + LINE_END);  
			            stringBuilder.append(LINE_END);  
			            stringBuilder.append(entry.getValue());  
			            stringBuilder.append(LINE_END);  
					 }
				}
				outStream = new DataOutputStream(mConnection.getOutputStream());
				outStream.write(stringBuilder.toString().getBytes());
				if(files!=null){
					for (Map.Entry<String, File> entry : files.entrySet()) {
						StringBuilder sb = new StringBuilder();
						/** 
			             * 这里重点注意： 
			             * name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件 
			             * filename是文件的名字，包含后缀名的 比如:abc.png 
			             */  
			            sb.append("Content-Disposition: form-data; name=\"upFile\"; filename=\""  
			                    + entry.getKey() + "\"" + LINE_END);  
			            sb.append("Content-Type: multipart/form-data; charset=UTF-8" + LINE_END);  
			            sb.append(LINE_END);  
			            outStream.write((PREFIX + BOUNDARY +LINE_END+sb.toString()).getBytes());  
			            // The path is cut after the first occurrence of the base path, e.g. base
			            // "/s" and file "/data/s/a.png" give "/a.png", which is the key handed to
			            // the container.
			            if(mFileContainer!=null&&entry.getValue().getAbsolutePath().contains(mFileContainer.getFileBasePath())){
			            	int index = entry.getValue().getAbsolutePath().indexOf(mFileContainer.getFileBasePath());
			            	String path = entry.getValue().getAbsolutePath().substring(index+mFileContainer.getFileBasePath().length());
			            	byte[] tempBytes = mFileContainer.getBytes(path);
							// When the container returns null, the part is still sent, with an
							// empty body.
							if (tempBytes != null) {
								outStream.write(tempBytes, 0, tempBytes.length);
							}
			            }else{
			            	InputStream is = new FileInputStream(entry.getValue());  
				            try {
				            int len = 0;  
				            byte[] buffer = new byte[1024]; //1KB
				            while ((len = is.read(buffer)) != -1) {  
				                outStream.write(buffer, 0, len);  
				            }
				            } finally {
				            // Closed even when a write fails, before the exception reaches the
				            // outer catch.
				            is.close();
				            }
			            }
			            // Ends the part body so the next boundary starts on its own line.
			            outStream.write(LINE_END.getBytes());  
					}
				}
				// The closing delimiter "--B--\r\n" marks the end of the multipart body after the
				// last part.
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();  
	            outStream.write(end_data);  
	            outStream.flush();
	            httpCode = mConnection.getResponseCode();
				// Only 200 counts as success; any other status is logged and the method returns
				// false with exception still null, leaving httpCode to describe the failure.
				if (httpCode == 200) {
					//保存code值
					String serverCode = mConnection.getHeaderField("requestCode");
    				if(!TextUtils.isEmpty(serverCode)){
    					EMMSessionManager.getInstance().addCodeToList(serverCode);
    				}
					in = mConnection.getInputStream();
                    result = RequestUtil.dealResponseResult(in);
                    return true;
				}else{
					DebugLogger.log(EMMLogLevel.ERROR,UploadTask.class.getSimpleName(),"请求发生异常，httpcode:"+httpCode+" url:"+url);
				}
		} catch (Exception e) {
			exception = e;
		} finally{
			// A failure while closing replaces any earlier exception, but it does not change a
			// true already returned from the try block.
			try {
				if (outStream != null) {
					outStream.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				exception = e2;
			}
			
			if(mConnection!=null){
				mConnection.disconnect();
			}
		}
		return false;
	}
	
	@Override
	protected void onProgressUpdate(Long... values) {
		if(callback!=null){
			// Expects two values per update, passed as the first and second arguments of
			// onLoading.
			callback.onLoading(values[0], values[1]);
		}
	}
	
	@Override
	protected void onCancelled(Boolean result) {
		super.onCancelled(result);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// this.result is the response text stored by doInBackground, not the Boolean parameter.
		if(result){
			if(callback != null){
				callback.onSuccess(this.result);
			}
		}else{
			if(callback != null){
				ExceptionHandlerUtil.handle(context,httpCode, exception, callback);
			}
		}
	}

}
