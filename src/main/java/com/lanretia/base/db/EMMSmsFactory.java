/*
 * Turns MmsEntity objects into ContentValues rows for the emmSmsDetail table, one per entity in
 * list order; EMMSmsDBUtil.addSms inserts them.
 */
package com.lanretia.base.db;

import android.content.ContentValues;

import com.lanretia.base.entity.MmsEntity;

import java.util.ArrayList;
import java.util.List;

public class EMMSmsFactory {

    private static EMMSmsFactory smsFactory;

    private EMMSmsFactory() {
    }

    /**
     * Lazily created, synchronized singleton; it keeps no state of its own.
     */
    public static synchronized EMMSmsFactory getInstance() {
        if (smsFactory == null) {
            smsFactory = new EMMSmsFactory();
        }
        return smsFactory;
    }

    public List<ContentValues> setContentValues(List<MmsEntity> smsEntities) {

        List<ContentValues> result = new ArrayList<>();

        if (smsEntities == null || smsEntities.isEmpty())
            return result;

        // emm_sms_id is never set, so the table's autoincrement key assigns new ids and the
        // entity's own id is ignored; a null or empty list gives an empty list.
        for (MmsEntity smsEntity : smsEntities) {
            ContentValues values = new ContentValues();
            values.put("emm_sms_name", smsEntity.person);
            values.put("emm_sms_address", smsEntity.address);
            values.put("emm_sms_body", smsEntity.body);
            values.put("emm_sms_date", smsEntity.date);
            values.put("emm_sms_type", smsEntity.type);
            values.put("emm_sms_thread_id", smsEntity.threadId);
            values.put("emm_sms_isread", smsEntity.read);
            result.add(values);
        }

        return result;
    }
}
