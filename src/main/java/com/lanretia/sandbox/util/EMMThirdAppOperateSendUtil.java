/*
 * Reports third-party app activity by explicit broadcast to a receiver class in the caller's own
 * package. File operations become a JSON array built with EMMThirdAppOperateDataUtil.file2JsonStr
 * and are sent with the package code and app label. Login and logout times are read from the
 * stored per-app record and are sent only if at least one of them is non-empty. Both kinds use the
 * action emm_third_app_behavior_receiver_action and differ in the operate-type extra.
 */
package com.lanretia.sandbox.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.log.DebugLogger;

import java.io.File;
import java.util.List;

public class EMMThirdAppOperateSendUtil {

	/**
	 * 各个应用 附件打开、保存数据  发送广播通知EMM去收集第三方应用数据
	 * @param fileList
	 * @param fileType
	 */
	public static void onThirdAppFileOperateSend(Context context,List<File> fileList, String fileType) {
		// Builds "[obj,obj," and then drops the last comma and closes the bracket; e.g. two files
		// give "[{...},{...}]". If every element is null, sb stays "[" and an empty string is
		// sent.
		if(fileList == null || fileList.isEmpty()){
			return;
		}

		String jsonStr = "";
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (File file:fileList) {
			if (file == null) {continue;}
			EMMThirdAppOperateDataUtil.file2JsonStr(sb, file, fileType,true);
		}

		if(sb.toString().length() > 1){
			jsonStr = sb.toString().substring(0, sb.toString().length()-1);
		}
		if(!TextUtils.isEmpty(jsonStr)) {
			jsonStr = jsonStr + "]";
		}
		onThirdAppFileOperateSend(context,jsonStr,fileType);
	}

	public static void onThirdAppFileOperateSend(Context context,File file, String fileType) {
		if(file ==null){
			DebugLogger.log(Log.DEBUG,"EMMThirdAppOperateSendUtil","onThirdAppFileOperateSend 文件不存在");
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// A single file needs no trailing comma, so isMulti is false and the bracket closes
		// directly.
		EMMThirdAppOperateDataUtil.file2JsonStr(sb, file, fileType,false);
		sb.append("]");
		String contentStr = sb.toString();
		onThirdAppFileOperateSend(context,contentStr,fileType);
	}

	public static void onThirdAppFileOperateSend(Context context,String contentStr, String fileType){
		Bundle bundle = new Bundle();
		bundle.putString("emm_third_app_file_operate_content",contentStr);
		bundle.putString("emm_third_app_file_operate_filetype",fileType);
		bundle.putString("emm_third_app_operate_apppackage_code",context.getPackageName());
		bundle.putString("emm_third_app_operate_appname",EMMThirdAppOperateDataUtil.getAppName(context));
		bundle.putString("emm_third_app_operate_type","emm_third_app_operate_type_file");//其他应用中文件操作记录
		Intent intent = new Intent("emm_third_app_behavior_receiver_action");
		// The explicit component sends the broadcast only to the named receiver class within the
		// caller's own package.
		intent.setComponent(new ComponentName(context.getPackageName(), "com.lanretia.login.recevier.EMMThirdAppOperateReceiver"));
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * 第三方应用登录登出时间
	 */
	public static void onThirdAppOperateSend(Context context,String appCode,String appName) {
		// A missing record leaves both times empty, which ends the method without sending.
		EMMThirdAppOperateDataUtil.ThirdAppOperateTime operateTime = EMMThirdAppOperateDataUtil.getTimeByAppCode(context,appCode);
		String loginTime = "";
		String logoutTime = "";
		if(operateTime != null){
			loginTime = operateTime.loginTime;
			logoutTime = operateTime.logoutTime;
		}

		if(TextUtils.isEmpty(loginTime) && TextUtils.isEmpty(logoutTime)){
			DebugLogger.log(Log.DEBUG,"EMMThirdAppOperateSendUtil","onThirdAppOperateSend 登录时间和退出时间都为空");return;
		}

		Bundle bundle = new Bundle();
		bundle.putString("emm_third_app_login_time",loginTime);
		bundle.putString("emm_third_app_logout_time",logoutTime);
		bundle.putString("emm_third_app_operate_apppackage_code",appCode);
		bundle.putString("emm_third_app_operate_appname",appName);
		bundle.putString("emm_third_app_operate_type","emm_third_app_operate_type_app");//应用上下线记录
		Intent intent = new Intent("emm_third_app_behavior_receiver_action");
		intent.setComponent(new ComponentName(context.getPackageName(), "com.lanretia.login.recevier.EMMThirdAppOperateReceiver"));
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}



}
