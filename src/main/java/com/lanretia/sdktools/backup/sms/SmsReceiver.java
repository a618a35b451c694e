package com.lanretia.sdktools.backup.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.db.EMMSmsDBUtil;
import com.lanretia.base.entity.MmsEntity;
import com.lanretia.base.util.EMMResourcesUtil;
import com.lanretia.contacts.EMMContactsUtil;
import com.lanretia.contacts.callback.ContactsBaseCallBack;
import com.lanretia.contacts.response.ContactsAddressBookResponse;
import com.lanretia.log.DebugLogger;
import com.lanretia.sdktools.backup.EMMBackupUtil;
import com.lanretia.sdktools.backup.entity.SMS;
import com.lanretia.sdktools.util.EMMPhoneRecordUtil;
import com.lanretia.secure.policy.util.EMMPolicyDataUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A broadcast receiver who listens for incoming SMS
 * 受信短信广播
 */
public class SmsReceiver extends BroadcastReceiver {

    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private static final String SMS_DELIVER = "android.provider.Telephony.SMS_DELIVER";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            final StringBuilder sb = new StringBuilder();
            // Each PDU is one part of the message. From M onward the parts are decoded with the
            // supplied "format".
            final Object[] pdusObj = (Object[]) bundle.get("pdus");
            String format = (String) bundle.get("format");
            SmsMessage[] msgs = new SmsMessage[pdusObj.length];
            for (int i = 0; i < pdusObj.length; i++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i], format);
                } else {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                }
            }
            // This summary is built only for the log line below.
            for (SmsMessage currentMessage : msgs) {
                sb.append(EMMResourcesUtil.getString(context, "emm_mdm_sms_from"));
                sb.append(currentMessage.getDisplayOriginatingAddress());
                sb.append("\n");
                sb.append(EMMResourcesUtil.getString(context, "emm_mdm_sms_content"));
                sb.append(currentMessage.getMessageBody());
                sb.append("\n");
                Date date = new Date(currentMessage.getTimestampMillis());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sb.append(EMMResourcesUtil.getString(context, "emm_mdm_sms_send_time"));
                sb.append(dateFormat.format(date));
            }
            Log.i("SmsReceiver", format + " ---- " + sb.toString());
            boolean isDisable_SMS = EMMPolicyDataUtil.isDisableSMS(context);
            // When SMS is disabled, the ordered broadcast stops here, so lower-priority receivers
            // never see it and nothing is stored.
            if (isDisable_SMS) {
                abortBroadcast();
            } else {
                // A backup copy is kept only from API 19, and only while this app is the default
                // SMS app. The parts are joined in PDU order, and the time and sender come from
                // the first part.
                if (Build.VERSION.SDK_INT >= 19 && ((intent.getAction().equals(SMS_RECEIVED) || intent.getAction().endsWith(SMS_DELIVER))
                        && Telephony.Sms.getDefaultSmsPackage(context).equals(context.getPackageName()))) {
                    StringBuffer content = new StringBuffer();
                    for (int i = 0; i < pdusObj.length; i++) {
                        content.append(msgs[i].getMessageBody());
                    }
                    SMS sms = new SMS(0, 1, String.valueOf(msgs[0].getTimestampMillis()), content.toString(), msgs[0].getDisplayOriginatingAddress());
                    EMMBackupUtil.addSMS(context, sms);
                }
                //添加短信到系统数据库
                if (EMMPolicyDataUtil.isOpenLauncher(context)) {
                    onAddSmsToDB(context, msgs);
                }
            }
        }
    }


    /**
     * An empty sender is skipped. A "true" result inserts at once and "false" drops the message.
     * An empty result means there is no whitelist, and the contact search runs asynchronously and
     * may insert later.
     */
    private void onAddSmsToDB(Context context, SmsMessage[] msgs) {
        //判断是不是白名单或者是不是通讯录好友
        String phoneNumber = msgs[0].getDisplayOriginatingAddress();
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        String isWhite = isWhite(context, msgs, phoneNumber);
        if (TextUtils.isEmpty(isWhite)) {
            return;
        }
        DebugLogger.log(Log.DEBUG, "SmsReceiver", "onAddSmsToDB  phoneNumber: " + phoneNumber + ",isWhite :" + isWhite);
        if (TextUtils.equals("true", isWhite)) {
            onAdd(context, msgs, phoneNumber);
        }
    }

    private void onAdd(Context context, SmsMessage[] msgs, String phoneNumber) {
        List<MmsEntity> mmsEntityList = new ArrayList<>();
        MmsEntity mmsEntity = new MmsEntity();
        mmsEntity.address = phoneNumber;
        // The body and date come from the first part only.
        mmsEntity.body = msgs[0].getMessageBody();
        mmsEntity.type = String.valueOf(Telephony.Mms.MESSAGE_BOX_INBOX);
        mmsEntity.date = String.valueOf(msgs[0].getTimestampMillis());
        long threadId = 0;
        Set<String> recipients = new HashSet<>();
        recipients.add(msgs[0].getDisplayOriginatingAddress());
        // From M onward the platform finds or creates the thread. Earlier versions only look up an
        // existing one, and threadId stays 0 when none is found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            threadId = Telephony.Threads.getOrCreateThreadId(context, recipients);
        } else {
            String id = EMMSmsDBUtil.getInstance(context).getThreadIdByPhone(recipients);
            if (!TextUtils.isEmpty(id)) {
                threadId = Long.valueOf(id);
            }
        }
        mmsEntity.threadId = String.valueOf(threadId);
        mmsEntity.isSending = false;
        // Stored as an unread inbox message.
        mmsEntity.read = "0";
        mmsEntity.person = phoneNumber;
        mmsEntityList.add(mmsEntity);
        EMMSmsDBUtil.getInstance(context).addSms(mmsEntityList);
    }

    private String isWhite(final Context context, final SmsMessage[] msgs, final String phoneNumber) {
        String isWhite = "";
        String white = EMMPhoneRecordUtil.isWhiteListNumber(context);
        if (TextUtils.isEmpty(white)) {
            //搜索电话簿
            onSearchContacts(context, msgs, phoneNumber);
        } else {
            // Whitelist matching is a substring test on the whole whitelist string, so a number
            // contained in a longer entry also matches.
            isWhite = white.contains(phoneNumber) ? "true" : "false";
        }
        return isWhite;
    }


    private void onSearchContacts(final Context context, final SmsMessage[] msgs, final String phoneNumber) {
        EMMContactsUtil.searchAddressBook(context, phoneNumber, 1, 15, new ContactsBaseCallBack<ContactsAddressBookResponse>() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                DebugLogger.log(Log.DEBUG, "SmsReceiver", "onSearchContacts  phoneNumber: " + phoneNumber + ",code :" + errorCode + ",errorMsg:" + errorMsg);

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ContactsAddressBookResponse contactsAddressBookResponse) {
                DebugLogger.log(Log.DEBUG, "SmsReceiver", "onSearchContacts  phoneNumber: " + phoneNumber + ",response :" + contactsAddressBookResponse.rawData);

                // Any non-empty search result counts as a known contact and triggers the insert.
                if (contactsAddressBookResponse.datas != null && contactsAddressBookResponse
                        .datas.size() > 0) {
                    onAdd(context, msgs, phoneNumber);
                }
            }
        });
    }
}
