/*
 * Takes protocol messages from two shared response queues on a worker loop and routes each one by
 * its numeric type. Login, online and logout responses update the cached status code and notify
 * the matching observers. Init responses go to a separate tool. Sync responses record the latest
 * sync time and then trigger an online request. Message records are split between EMM observers
 * and a final IC_MESSAGE notification. Status, sync time and observers are shared through the
 * JQIMCacheUtil and JQIMObserverManager singletons.
 */
package com.velnevik.icolleague2.imservice.core;

import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.JQIMMessageService;
import com.velnevik.icolleague2.imservice.bean.JQIMObserverType;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.response.InitResponseTool;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMClient;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息响应线程
 * @ClassName ResponseDispitcher
 *
 */
@SuppressWarnings("unchecked")
public class ResponseDispitcher implements Runnable {
	public static final String EMM_MSG_CONTROL = "EmmMsgControl"; //消息是emm统一的消息
	/**
	 * Holds the message most recently polled by run; process takes its own parameter, so this
	 * field is only the loop's working slot.
	 */
	private IcolleagueProtocol.Message message;
	/**
	 * Reset to true on each pass and cleared once a message is handled, so the loop pauses only
	 * when both queues were empty.
	 */
	private boolean needSleepForTask;
	/**
	 * Volatile so that close(), called from another thread, is seen by the loop.
	 */
	private volatile boolean isRunning; //线程运行控制
	
	/* 客户端收消息主业务逻辑类*/
	@Override
	public void run() {
		isRunning = true;
		while(isRunning){
			try {
				if (!Thread.currentThread().isInterrupted()) { //线程中断检测
					needSleepForTask = true;
					// The first queue is checked on every pass, so the normal queue is served only
					// while the first is empty; each pass handles at most one message.
					if (!QueueContext.getInstance().getFirstResponseQueue().isEmpty()) {
						// 优先处理的消息队列
						message = (IcolleagueProtocol.Message) QueueContext.getInstance().getFirstResponseQueue().poll();
						process(message);
						needSleepForTask = false;
					} else if (!QueueContext.getInstance().getNormalResponseQueue().isEmpty()) {
						// 普通消息队列
						message = (IcolleagueProtocol.Message) QueueContext.getInstance().getNormalResponseQueue().poll();
						process(message);
						needSleepForTask = false;
					}
					// With both queues empty, the loop polls about every 500 ms; a close() during
					// the sleep ends the loop as soon as the sleep returns.
					if (needSleepForTask && isRunning) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
							// Restoring the interrupt flag makes the next pass's isInterrupted
							// check stop the loop.
							Thread.currentThread().interrupt();
						}
					}
				}else{
					isRunning = false;
				}
			} catch (Exception e){
				e.printStackTrace();
				if (e instanceof InterruptedException) { //中断异常退出状态
					isRunning = false;
				}
				// 出现异常后退出循环
				break;
			}
		}
	}
	
	/**
	 * 关闭线程
	 */
	public void close(){
		// Takes effect at the next loop check, after any message already being processed has
		// finished.
		isRunning = false;
	}
	
	 /** 
     * 处理响应消息
     */
    public void process(IcolleagueProtocol.Message message){
    	try {
    		// A null message, or one without a type, is dropped without a log line.
    		if (message != null && message.getType() != null) {
    			Date date = new Date();//获取系统时间用于日志
    			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss:SSS");//设置系统时间格式
    			boolean isAlert = false;
    			JQIMLogUtil.getInstance().infoLog("消息响应 ResponseDispitcher  "+message.toString());
        		// Kept in its own try so that a failure while reading the indication only leaves
        		// isAlert false and dispatch still goes on.
        		try {
        			/**
        			 * 是否提醒  通知、 消息，对于特别消息需要添加此标识
        			 */
        			if(message.hasIndication() && message.getIndication().getRing().getNumber() == IcolleagueProtocol.Ring.alert.getNumber()){
        				isAlert = true;
        			}
				} catch (Exception e) {
					e.printStackTrace();
				}
        		
        		// The log lines name the cases: 8 online, 6 login, 16 init, 24 system sync, 1102
        		// logout. Types 2 and 1103 are ignored, and every other type is treated as a
        		// message notification.
        		switch (message.getType().getNumber()) {
        			case 8:{
        				IcolleagueProtocol.Response loginResponse = message.getResponse();
        				JQIMLogUtil.getInstance().debugLog("online请求响应 resulet = "+loginResponse.getResultFlag()+"【"+sdf.format(date)+"】");

    					// The result flag is also cached as network availability, for failures as
    					// well as successes.
    					JQIMCacheUtil.getInstance().setIsNetWorkAvailable(loginResponse.getResultFlag());
        				if(loginResponse.getResultFlag()){ //online 成功 ,响应回调
    						JQIMCacheUtil.getInstance().setStatusCode(StatusCode.ONLINE);
    						/** 通知在线状态变化 */
							if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.USER_STATUS)) {
								JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.USER_STATUS, StatusCode.ONLINE);
							}

							if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SYN)){
								JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SYN, "onlineSuccess");
							}

        				}else{
        					/**通知在线状态变化*/
							JQIMCacheUtil.getInstance().setStatusCode(StatusCode.OFFLINE);
							if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.USER_STATUS)) {
								JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.USER_STATUS, StatusCode.OFFLINE);
							}
        				}
        				break;
        			}
        			case 6:{
        				JQIMLogUtil.getInstance().debugLog("登录响应【"+sdf.format(date)+"】");
        				IcolleagueProtocol.Response loginResponse = message.getResponse();
        				// The status becomes LOGINED only on success with a login body, but LOGIN
        				// observers get the whole message in every case and can inspect a failure
        				// themselves.
        				if(loginResponse.getResultFlag() && loginResponse.getLogin() != null){//登入成功 ,登入回调
							// 1 设置状态码   登录后 。没有返回连接状态信息 ， 应该就是连接状态  用中间状态
							JQIMCacheUtil.getInstance().setStatusCode(StatusCode.LOGINED);
							/**通知在线状态变化*/
							if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.USER_STATUS)) {
								JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.USER_STATUS, StatusCode.LOGINED);
							}
        				}

						if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.LOGIN)) {
							JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.LOGIN,  message);
						}
						break;
        			}
        			case 16:{
        				JQIMLogUtil.getInstance().debugLog("init响应【"+sdf.format(date)+"】");
        				InitResponseTool.processInitResponse(message);
        				break;
        			}

        			case 24:{
						JQIMLogUtil.getInstance().debugLog("系统同步消息响应【"+sdf.format(date)+"】");
        				processSynSysMessageResponse(message);
        				break;
        			}

        			case 2: { // 不处理
        				break;
        			}

        			case 1000 : {
        				// Type 1000 passes isUsePush as false, while the default branch passes
        				// true; processMessage can still turn it on per record.
        				processMessage(isAlert, message, message.getIndication().getMsg().getMessageRecordList(), false);
        				break;
        			}
        			case 1102:
                        JQIMLogUtil.getInstance().debugLog("登出响应【"+sdf.format(date)+"】");
                        JQIMCacheUtil.getInstance().setStatusCode(StatusCode.UNLOGIN);
                        if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.USER_STATUS)) {
                            JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.USER_STATUS, StatusCode.UNLOGIN);
                        }
        				break;

        			case 1103: // 不处理
        				break;
        			default:
        				// 消息通知
        				processMessage(isAlert, message, message.getIndication().getMsg().getMessageRecordList(), true);
        				break;
        		}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }

	/**
	 * 处理系统消息 应答
	 */
	public synchronized void processSynSysMessageResponse(IcolleagueProtocol.Message message) { //处理系统同步消息应答
		if (message.getResponse().getResultFlag()) {
			IcolleagueProtocol.SynSysMessageResponse synSysMessageResponse = message.getResponse().getSynSysMessage();
			long serverTime = synSysMessageResponse.getServerTime();
			// A server time of 0 falls back to the local clock.
			if(serverTime==0){
                serverTime = System.currentTimeMillis();
            }
	    	// The stored sync time only moves forward: with 1000 stored, a server time of 900
	    	// leaves it unchanged.
	    	if(JQIMCacheUtil.getInstance().getLastSynMsgTime()<serverTime){
	    		JQIMCacheUtil.getInstance().saveLastSynMsgTime(serverTime);
	    	}
			// Push use starts true only when the response reports chats.
			boolean isUsePush = synSysMessageResponse.getChatCount()>0;
	    	processMessage(false, message, synSysMessageResponse.getMessageRecordList(),isUsePush);
			if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SYN)){
				JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SYN,"synSuccess");
			}
			// Observers hear synSuccess first, and then the online request is sent; on failure no
			// online request is made.
			JQIMClient.getService(JQIMMessageService.class).onlineRequest(); //成功后立即进行上线请求
		}else{
			if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SYN)){
				JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SYN,"synFail",message.getResponse().getErrorDescription());
			}
			JQIMLogUtil.getInstance().errorLog("系统消息同步 异常  "+message.getResponse().getErrorDescription());
		}
	}

	/** 消息分发 */
	private void processMessage(boolean isAlert, IcolleagueProtocol.Message message, List<IcolleagueProtocol.MessageRecord> lstRecord, boolean isUsePush) {
		// emmResult and icResult only feed the final log line.
		boolean emmResult = false,icResult = false;
		if(lstRecord != null){
			try {
				for(IcolleagueProtocol.MessageRecord record : lstRecord){
					/**EMM 消息*/
					if(record.getType().getNumber() == 399){
						JSONObject contentJson = new JSONObject(record.getContent());
						if(contentJson.has("type")) {
							String emmMsgControlType = contentJson.getString("type");
							/** EMM推送消息 */
							if(contentJson.has("data")){
								JSONObject jsonObject =  contentJson.getJSONObject("data");
								// A push message goes to EMM_PUSH_MESSAGE observers if any exist.
								// Otherwise it falls back to EMM_MESSAGE only when JQ push is
								// unsupported, no device token is stored and the message alerts.
								if(jsonObject.has("str_name") && TextUtils.equals(jsonObject.getString("str_name"),"pushMessage")){
									if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.EMM_PUSH_MESSAGE)) {
										emmResult = JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.EMM_PUSH_MESSAGE, isAlert, record, record.getContent());
									}else{
										/**未支持JQ推送且没有推送token时，只处理需要提醒的消息*/
										if(!JQIMCacheUtil.getInstance().getJQPushSurport(JQIMCacheUtil.getInstance().getmContext()) && TextUtils.isEmpty(JQIMCacheUtil.getInstance().getDevicePushToken()) && isAlert){
											if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.EMM_MESSAGE)) {
												emmResult = JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.EMM_MESSAGE, record, record.getContent());
											}else{
												JQIMLogUtil.getInstance().errorLog("EMM_MESSAGE　监听为 null");
											}
										}
									}
								}else{
									// Data without the pushMessage name clears isAlert for the
									// remaining records and for the IC notification.
									isAlert = false;
								}
							}
							
							/** EMM管控消息 */
							if(!emmResult && TextUtils.equals(EMM_MSG_CONTROL, emmMsgControlType)){
								if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.EMM_MESSAGE)) {
									emmResult = JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.EMM_MESSAGE, record, record.getContent());
								}else{
									JQIMLogUtil.getInstance().errorLog("EMM_MESSAGE　监听为 null");
								}
							}else{
								isUsePush = true;
							}
						}
						// As with the server time, the stored sync time is raised to the record's
						// send time only when that is later.
						if(JQIMCacheUtil.getInstance().getLastSynMsgTime()<record.getSendtime()){
							JQIMCacheUtil.getInstance().saveLastSynMsgTime(record.getSendtime());
						}
					}else{ //非EMM消息 标记
						isUsePush = true;
					}
				}

				/**通知 */
				if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.IC_MESSAGE)) {
					icResult = JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.IC_MESSAGE, message, isUsePush, isAlert);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		JQIMLogUtil.getInstance().infoLog("消息分发结果 emmResult = "+emmResult+"  ;  icResult = "+icResult);
	}
}
