/*
 * Sends form fields and in-memory file contents to a URL as one multipart/form-data POST on a
 * background thread and reports the outcome through an UploadCallback. The request is built as in
 * UploadTask, with the session cookie and one consumed request code, but each file body is written
 * straight from a byte array and no caller headers are added. doInBackground leaves the response
 * text, status code or exception in fields, and onPostExecute turns them into onSuccess or a call
 * to the error handler.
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

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UploadThirdAppFileTask extends AsyncTask<String,Long,Boolean>{

	private Context context;
	
	private Map<String, String> datas;
		
	/**
	 * The key is sent as the part's filename, and the value is the exact bytes written as the part
	 * body.
	 */
	private Map<String, byte[]> files;
	
	private UploadCallback callback;
	
	private String url;

	/**
	 * Stays 0 when the request fails before a status is read; handed with the exception to the
	 * error handler.
	 */
	private int httpCode = 0;
	
	private String result = "";
	
	private Exception exception = null;
	
	/**
	 * 
	 * @param datas		文件对于的参数
	 * @param files		需要上传文件
	 * @param callback	回调
	 */
	public UploadThirdAppFileTask(Context context,Map<String, String> datas, Map<String, byte[]> files,UploadCallback callback){
		this.context = context;
		this.callback = callback;
		this.datas = datas;
		this.files = files;
	}
	
	@Override
	protected void onPreExecute() {
		// Cancelling before the background work means onPostExecute does not run, so the callback
		// sees only the -1 error.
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
				// Takes and removes the oldest stored code, so a code goes out with one request; a
				// 200 reply adds the server's next code.
				List<String> getcodeList= EMMSessionManager.getInstance().getCodeList();
	    		if(getcodeList!=null&&getcodeList.size()>0){
	    			mConnection.setRequestProperty("requestCode", getcodeList.get(0));
	    			EMMSessionManager.getInstance().removeCodeFromList(0);		
	    		}
				mConnection.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
				mConnection.setRequestProperty("Cookie", EMMSessionManager.getInstance().getSessionId());
				StringBuilder stringBuilder = new StringBuilder();
				// Each field part reads "--B\r\nContent-Disposition: form-data; name=\"k\"\r\n",
				// the type and encoding lines, a blank line, then "v\r\n"; a null map writes no
				// field bytes.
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
					for (Map.Entry<String, byte[]> entry : files.entrySet()) {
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
			            // Writes the whole array in one call, so the full file content is held in
			            // memory for the upload.
			            outStream.write(entry.getValue());
			            outStream.write(LINE_END.getBytes());  
					}
				}
				// "--B--\r\n" closes the multipart body after the last part.
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();  
	            outStream.write(end_data);  
	            outStream.flush();
	            httpCode = mConnection.getResponseCode();
				// Any status other than 200 is logged and ends in false with exception still null,
				// so the error handler gets only httpCode.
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
			// A close failure overwrites an earlier exception, though a true returned from the try
			// block still stands.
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
			// Each update must carry two values, passed as the two arguments of onLoading.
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
		// this.result is the response text from doInBackground, distinct from the Boolean
		// parameter.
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
