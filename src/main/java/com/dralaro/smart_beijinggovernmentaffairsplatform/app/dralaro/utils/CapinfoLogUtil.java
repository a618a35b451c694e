/*
 * Builds device and operation log records for one user and company, turns each into a JSON object
 * of string fields with Gson, and sends it through a request API object. The userId and corpId
 * given to the constructor are shared by both methods: device logs carry userId and operation logs
 * carry corpId. Neither method returns anything to its caller.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.CaiLogSaveDeviceAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.CaiLogSaveOperationAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;

import java.util.HashMap;
import java.util.Map;

//日志管理
public class CapinfoLogUtil {

    private String userId,corpId;

    //应用appId
    public static final String appId="YOUR_APP_ID";

    public CapinfoLogUtil(String userId, String corpId) {

        this.userId=userId;
        this.corpId=corpId;
    }


    //保存设备信息
    public void logSaveDevice(String state){
        Map<String,String> map=new HashMap<>();
        map.put("userId",userId);//用户id
        map.put("imeis",DeviceUtils.getUniqueDeviceId());//设备唯一标识
        // sn takes the same unique device id as imeis, so both fields always match.
        map.put("sn",DeviceUtils.getUniqueDeviceId());//sn
        map.put("deviceBrand",DeviceUtils.getManufacturer());//设备品牌
        map.put("deviceType","app_classify_04");//设备类型
        map.put("systemVersion",DeviceUtils.getSDKVersionName());//系统版本
        map.put("deviceModel",DeviceUtils.getModel());//设备型号
        map.put("state",state);//设备状态
        // The callback body is empty, so whether the save succeeded or failed is ignored.
        new CaiLogSaveDeviceAPI(new Gson().toJson(map), new MyInterface.OnlyBoolIF() {
            @Override
            public void isDone(boolean isSuccess) {

            }
        }).request();
    }

    //保存操作信息
    public void logSaveOperation(String operationEntrance,String operation,String logAppId,
                                 String functionName,String operationTime,String responseTime,String stopTime){
        // "1" stays as the value for every network type other than Wi-Fi and 5G. For example, 4G
        // or no network both send "1".
        String netType="1";
        switch (NetworkUtils.getNetworkType()){
            case NETWORK_WIFI:
                netType="0";
                break;

            case NETWORK_5G:
                netType="2";
                break;
        }
        Map<String,String> map=new HashMap<>();
        map.put("corpId",corpId);//企业id
        map.put("sn",DeviceUtils.getUniqueDeviceId());//设备唯一标识
        map.put("logAppId",logAppId);//appId
        map.put("functionName",functionName);//调用的功能名称
        // When operationEntrance is null, the key is left out of the JSON entirely instead of
        // being sent.
        if(operationEntrance!=null){
            map.put("operationEntrance",operationEntrance);//操作入口
        }
        map.put("operation",operation);//操作
        map.put("networkType",netType);//网络类型：0 wifi，2 5G，其他 1
        map.put("operatorCode",NetworkUtils.getNetworkOperatorName());//网络运营商名称
        // The true argument asks for an IPv4 address.
        map.put("ipAddress",NetworkUtils.getIPAddress(true));//ip地址
        map.put("clientVersionNumber", AppUtils.getAppVersionName());//版本信息
        map.put("operationTime",operationTime);//操作开始时间
        map.put("responseTime",responseTime);//响应时间
        map.put("stopTime",stopTime);//操作结束时间
        // No callback is passed, so this request reports no result back here.
        new CaiLogSaveOperationAPI(new Gson().toJson(map)).request();
    }

}
