/*
 * Backs up and restores a device's contacts, call log, SMS, MMS and sandboxed app attachments
 * through Android content providers, storing each kind as JSON text files under one folder tree on
 * external storage. Reader methods (getContactInfo, getPhoneRecordList, getSMSList, getMMSList)
 * turn provider rows into entity lists, and as a side effect write contact photos and MMS part
 * bodies as loose files. The backup methods serialize those lists with Gson, the restore methods
 * parse them back, and the add methods insert the parsed entities into the providers again. Photo
 * and part files are matched between reading and adding only by file name inside the shared
 * folders, so a backup's folder contents must survive until restore. Many methods catch and print
 * exceptions, so failures often surface only as null or partial results.
 */
package com.lanretia.sdktools.backup;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.lanretia.appstore.utils.AppStoreDataUtil;
import com.lanretia.base.entity.App;
import com.lanretia.browser.entity.Attachment;
import com.lanretia.browser.util.AttachmentDataUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.EMMSandboxUtil;
import com.lanretia.sandbox.container.FileContainer;
import com.lanretia.sdktools.backup.entity.Addr;
import com.lanretia.sdktools.backup.entity.CallHistory;
import com.lanretia.sdktools.backup.entity.ContactAddr;
import com.lanretia.sdktools.backup.entity.ContactEvent;
import com.lanretia.sdktools.backup.entity.ContactIM;
import com.lanretia.sdktools.backup.entity.ContactInfo;
import com.lanretia.sdktools.backup.entity.ContactInfo.EmailInfo;
import com.lanretia.sdktools.backup.entity.ContactInfo.PhoneInfo;
import com.lanretia.sdktools.backup.entity.ContactWebsite;
import com.lanretia.sdktools.backup.entity.MMS;
import com.lanretia.sdktools.backup.entity.MMSPart;
import com.lanretia.sdktools.backup.entity.SMS;
import com.lanretia.sdktools.backup.util.CompressUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMMBackupUtil
{
    private static final String TAG = EMMBackupUtil.class.getSimpleName();

    /**
     * Root of every backup path below, computed once when the class loads from the external
     * storage directory; all other constants are string concatenations of it.
     */
    public static final String BACKUP_FILE_BASE_PATH = Environment.getExternalStorageDirectory() + "/emm/backup";
    public static final String CONTACTS_BACKUP_FILE_BASE_PATH = BACKUP_FILE_BASE_PATH + "/contacts";
    /**
     * Lives in the contacts folder next to the contact photo files that saveContactImage writes,
     * each named by the contact id they were read from.
     */
    public static final String CONTACT_BACKUP_FILE = CONTACTS_BACKUP_FILE_BASE_PATH + "/contacts.txt";
    public static final String CONTACT_BACKUP_FILE_ZIP = BACKUP_FILE_BASE_PATH + "/contacts.zip";
    /**
     * Sits directly in the backup root rather than in a subfolder, and is written by
     * backupCallHistroy with its own UTF-8 writer.
     */
    public static final String PHONE_RECORD_BACKUP_FILE = BACKUP_FILE_BASE_PATH + "/phone_record.txt";
    public static final String PHONE_RECORD_BACKUP_FILE_ZIP = BACKUP_FILE_BASE_PATH + "/phone_record.zip";
    /**
     * Folder shared by sms.txt, mms.txt and the MMS part body files that saveMMSPart writes under
     * each part's content-location name.
     */
    public static final String SMS_MMS_BACKUP_FILE_BASE_PATH = BACKUP_FILE_BASE_PATH + "/smsmms";
    public static final String SMS_BACKUP_FILE = SMS_MMS_BACKUP_FILE_BASE_PATH + "/sms.txt";
    public static final String MMS_BACKUP_FILE = SMS_MMS_BACKUP_FILE_BASE_PATH + "/mms.txt";
    public static final String SMS_BACKUP_FILE_ZIP = BACKUP_FILE_BASE_PATH + "/smsmms.zip";
    /**
     * Flat folder that receives the attachment copies made by backupEMMFile, named by attachment
     * file name, plus the map and key files below.
     */
    public static final String EMM_BACKUP_FILE_BASE_PATH = BACKUP_FILE_BASE_PATH + "/emmfile";
    public static final String EMM_BACKUP_FILE_ZIP = BACKUP_FILE_BASE_PATH + "/emmfile.zip";
    /**
     * JSON map from app code to that app's attachment list, written by backupEMMFile and read by
     * restoreEMMFile.
     */
    public static final String EMM_BACKUP_FILE_MAP_FILE = EMM_BACKUP_FILE_BASE_PATH + "/emmfile_map.txt";
    /**
     * Holds the sandbox key string taken at backup time; addEMMFile reads it back to open the
     * copies that were taken out of the sandbox without decryption.
     */
    public static final String EMM_BACKUP_FILE_KEY_FILE = EMM_BACKUP_FILE_BASE_PATH + "/emmfile_key.txt";
    
    /**
     * 查询所有联系人
     */
    public static Cursor queryContact(Context context, String[] propertys)
    {
        // Null selection returns every aggregated contact, and a null projection returns every
        // column; the caller owns the returned cursor and must close it.
        ContentResolver resolver = context.getContentResolver();
        Cursor c;
        // 查询联系人数据
        c = resolver.query(ContactsContract.Contacts.CONTENT_URI, propertys, null, null, null);
        return c;
    }

    /**
     * 获取通讯录数据
     */
    public static List<ContactInfo> getContactInfo(Context context)
    {
        // One ContactInfo is built per aggregated contact, each filled by a series of per-kind
        // sub-queries; the list is never null, and on an exception it holds the contacts collected
        // before the failure.
        List<ContactInfo> contactInfo = new ArrayList<ContactInfo>();
        Cursor c = null;
        try
        {
            // A null projection is passed so HAS_PHONE_NUMBER and PHOTO_ID are available later; if
            // the query returns null, moveToFirst throws and the outer catch returns the empty
            // list.
            c = queryContact(context, null);
            if (c.moveToFirst())
            {
                do
                {

                    // Kept as a string because it is concatenated into selections, parsed back to
                    // a long for the photo URI, and used as the photo file name.
                    String nameId = c.getString(c.getColumnIndex(Contacts._ID));
                    String name = c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME));
                    
                    ContactInfo info = new ContactInfo(name);
                    info.setId(nameId);

                    // 查询电话号码
                    int phoneCount = c.getInt(c.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
                    // HAS_PHONE_NUMBER is 0 or 1, so the phone sub-query runs only for contacts
                    // that have at least one number.
                    if (phoneCount > 0)
                    {
                        ContentResolver resolver = context.getContentResolver();
                        // The contact id is concatenated into the selection rather than bound,
                        // which works because it comes from the provider's own _ID column.
                        Cursor phones = resolver.query(Phone.CONTENT_URI, null, "contact_id=" + nameId, null, null);
                        if (phones.moveToFirst())
                        {
                            List<PhoneInfo> phoneList = new ArrayList<PhoneInfo>();
                            do
                            {
                                String phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
                                int type = phones.getInt(phones.getColumnIndex(Phone.TYPE));
                                PhoneInfo phoneInfo = new PhoneInfo();
                                phoneInfo.type = type;
                                phoneInfo.number = phoneNumber;
                                phoneList.add(phoneInfo);
                            }
                            while (phones.moveToNext());
                            // The phone list is set only when at least one row matched, so
                            // contacts without rows keep whatever list ContactInfo starts with.
                            info.setPhoneList(phoneList);
                        }
                        phones.close();
                    }
                    // 查询email
                    Cursor emails = context.getContentResolver().query(Email.CONTENT_URI, null,
                            "contact_id=" + nameId, null, null);
                    // Emails are queried for every contact, independent of HAS_PHONE_NUMBER;
                    // Email.DATA holds the address itself.
                    if (emails.moveToFirst())
                    {
                        List<EmailInfo> emailList = new ArrayList<EmailInfo>();
                        do
                        {
                            String emailType = emails.getString(emails.getColumnIndex(Email.DATA));
                            int type = emails.getInt(emails.getColumnIndex(Email.TYPE));
                            EmailInfo emailInfo = new EmailInfo();
                            emailInfo.type = type;
                            emailInfo.email = emailType;
                            emailList.add(emailInfo);

                        }
                        while (emails.moveToNext());
                        info.setEmail(emailList);
                    }
                    emails.close();

                    // The remaining kinds all read the generic Data table filtered by contact id
                    // and MIME type, with both values bound as selection arguments.
                    String orgWhere = Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?";
                    String[] orgWhereParams = new String[] {
                            nameId, Organization.CONTENT_ITEM_TYPE
                    };
                    Cursor orgCur = context.getContentResolver().query(Data.CONTENT_URI, null, orgWhere,
                            orgWhereParams, null);
                    // Each row overwrites company and title, so with several organization rows
                    // only the last one read is kept; rows for company A then B leave B.
                    if (orgCur.moveToFirst())
                    {
                        do
                        {
                            // 组织
                            info.setOrgName(orgCur.getString(orgCur.getColumnIndex(Organization.COMPANY)));
                            // 职位
                            info.setJobName(orgCur.getString(orgCur.getColumnIndex(Organization.TITLE)));
                        }
                        while (orgCur.moveToNext());
                    }
                    orgCur.close();

                    String noteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?";
                    String[] noteWhereParams = new String[] {
                            nameId, Note.CONTENT_ITEM_TYPE
                    };
                    Cursor nodeCur = context.getContentResolver().query(Data.CONTENT_URI, null, noteWhere,
                            noteWhereParams, null);
                    // Same last-row-wins rule as the organization loop: only one note survives per
                    // contact.
                    if (nodeCur.moveToFirst())
                    {
                        do
                        {
                            // 备注
                            info.setNote(nodeCur.getString(nodeCur.getColumnIndex(Note.NOTE))); // 备注
                        }
                        while (nodeCur.moveToNext());
                    }
                    nodeCur.close();
                    
                    String adreWhere = ContactsContract.Data.CONTACT_ID + " = ? AND "
                                    + ContactsContract.Data.MIMETYPE + " = ?";
                    String[] adreWhereParams = new String[] {
                            nameId, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
                    };
                    Cursor adreCur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                                    null, adreWhere, adreWhereParams, null);
                    // Unlike the single-value kinds, addresses accumulate; TYPE is read as a
                    // string here and written back unchanged by addContacts.
                    if (adreCur.moveToFirst())
                    {
                        List<ContactAddr> ContactAddrList = new ArrayList<ContactAddr>();
                        do
                        {
                            //地址
                            String address = adreCur.getString(adreCur.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS));
                            //邮编
                            String postCode = adreCur.getString(adreCur.getColumnIndex(StructuredPostal.POSTCODE));
                            //地址类型，家庭/公司
                            String type = adreCur.getString(adreCur.getColumnIndex(StructuredPostal.TYPE));
                            ContactAddrList.add(new ContactAddr(address, postCode, type));
                        }
                        while (adreCur.moveToNext());
                        info.setContactAddrList(ContactAddrList);
                    }
                    adreCur.close();
                    
                    String eventWhere = ContactsContract.Data.CONTACT_ID + " = ? AND "
                                    + ContactsContract.Data.MIMETYPE + " = ?";
                    String[] eventWhereParams = new String[] {
                            nameId, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
                    };
                    Cursor eventCur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                                    null, eventWhere, eventWhereParams, null);
                    // Events keep their integer type and the start date string exactly as stored,
                    // with no date parsing.
                    if (eventCur.moveToFirst())
                    {
                        List<ContactEvent> contactEventList = new ArrayList<ContactEvent>();
                        do
                        {
                            int type = eventCur.getInt(eventCur.getColumnIndex(Event.TYPE));
                            String startDate = eventCur.getString(eventCur.getColumnIndex(Event.START_DATE));
                            contactEventList.add(new ContactEvent(type, startDate));
                        }
                        while (eventCur.moveToNext());
                        info.setContactEventList(contactEventList);
                    }
                    eventCur.close();
                    
                    String imWhere = ContactsContract.Data.CONTACT_ID + " = ? AND "
                                    + ContactsContract.Data.MIMETYPE + " = ?";
                    String[] imWhereParams = new String[] {
                            nameId, Im.CONTENT_ITEM_TYPE
                    };
                    Cursor imCur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                                    null, imWhere, imWhereParams, null);
                    // PROTOCOL is stored as the IM kind; the row's type and custom protocol
                    // columns are not read.
                    if (imCur.moveToFirst())
                    {
                        List<ContactIM> contactIMList = new ArrayList<ContactIM>();
                        do
                        {
                            int type = imCur.getInt(imCur.getColumnIndex(Im.PROTOCOL));
                            String data = imCur.getString(imCur.getColumnIndex(Im.DATA));
                            contactIMList.add(new ContactIM(type, data));
                        }
                        while (imCur.moveToNext());
                        info.setContactIMList(contactIMList);
                    }
                    imCur.close();
                    
                    String websiteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND "
                                    + ContactsContract.Data.MIMETYPE + " = ?";
                    String[] websiteWhereParams = new String[] {
                            nameId, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE
                    };
                    Cursor websiteCur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                                    null, websiteWhere, websiteWhereParams, null);
                    if (websiteCur.moveToFirst())
                    {
                        List<ContactWebsite> contactWebsiteList = new ArrayList<ContactWebsite>();
                        do
                        {
                            int type = websiteCur.getInt(websiteCur.getColumnIndex(Website.TYPE));
                            String url = websiteCur.getString(websiteCur.getColumnIndex(Website.URL));
                            contactWebsiteList.add(new ContactWebsite(type, url));
                        }
                        while (websiteCur.moveToNext());
                        info.setContactWebsiteList(contactWebsiteList);
                    }
                    websiteCur.close();
                    
                    
                    String nickWhere = ContactsContract.Data.CONTACT_ID + " = ? AND "
                                    + ContactsContract.Data.MIMETYPE + " = ?";
                    String[] nickWhereParams = new String[] {
                            nameId, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE
                    };
                    Cursor nickCur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                                    null, nickWhere, nickWhereParams, null);
                    // Nickname follows the last-row-wins rule, so a contact keeps a single
                    // nickname.
                    if (nickCur.moveToFirst())
                    {
                        do
                        {
                            info.setNickName(nickCur.getString(nickCur.getColumnIndex(Nickname.NAME)));
                        }
                        while (nickCur.moveToNext());
                    }
                    nickCur.close();
                    
                    // The photo step has its own try so that a failure reading or saving the photo
                    // still lets this contact reach the list below.
                    try
                    {

                        // PHOTO_ID comes from the aggregate cursor; an empty or null value means
                        // the contact has no photo row and no file is written.
                        String photoId = c.getString(c.getColumnIndex(Contacts.PHOTO_ID));
                        Log.i(TAG, "photo_id:" + photoId);
                        if (!TextUtils.isEmpty(photoId))
                        {
                            // The photo stream is opened from the contact URI and written to the
                            // contacts backup folder under the contact id, which addContacts looks
                            // up later by ContactInfo.getId.
                            Uri c_uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(nameId));
                            InputStream inputStream = Contacts.openContactPhotoInputStream(
                                    context.getContentResolver(), c_uri);
                            saveContactImage(nameId, inputStream);
                        }
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }
                    // Added only after every sub-query for this contact finished; an exception in
                    // one of the uncaught sub-queries above ends the whole loop instead.
                    contactInfo.add(info);
                }
                while (c.moveToNext());
            }
            // Closed on the normal path; the finally block checks isClosed so the cursor is not
            // closed a second time.
            c.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (c != null && !c.isClosed())
            {
                c.close();
            }
        }
        return contactInfo;
    }
    
    /**
     * 增加通讯录
     * @param context
     * @param contactInfoList
     */
    public static void addContacts(Context context,  List<ContactInfo> contactInfoList)
    {
        // Contacts are restored one by one, and each addContacts call catches its own errors so
        // one bad entry does not stop the rest.
        for (ContactInfo contactInfo : contactInfoList)
        {
            addContacts(context, contactInfo);
        }
    }

    /**
     * 增加通讯录
     * @param context
     * @param contactInfo
     */
    public static void addContacts(Context context,  ContactInfo contactInfo)
    {
        ContentValues values = null;
        try
        {
            // An existing contact is found by display name, with "0" meaning no match, so a
            // restore replaces a same-named contact rather than adding a duplicate; two backed-up
            // contacts with one name end as one.
            String contactId = getContactID(context, contactInfo.getName());
            if (!contactId.equals("0"))
            {
                try
                {
                    // deleteContact removes both the raw contacts and their data rows before the
                    // new raw contact is inserted.
                    deleteContact(context, contactId);
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
                catch (OperationApplicationException e)
                {
                    e.printStackTrace();
                }
            }
            values = new ContentValues();
            // The raw contact is inserted with no values, so no account columns are set; the
            // provider assigns its id.
            Uri rawContactUri = context.getContentResolver().insert(RawContacts.CONTENT_URI, values);
            // parseId reads the last path segment of the returned URI; every data row below links
            // to the contact through this id.
            long rawContactId = ContentUris.parseId(rawContactUri);

            // 往data表入姓名数据
            values.clear();
            values = new ContentValues();
            values.put(StructuredName.RAW_CONTACT_ID, rawContactId);
            // 内容类型
            values.put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
            // The name goes into GIVEN_NAME only; the provider derives the display name from it,
            // which is the column getContactID later matches against.
            values.put(StructuredName.GIVEN_NAME, contactInfo.getName());
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

            // The phone and email lists are iterated directly, so the entity must supply non-null
            // lists; an exception here is caught below and skips all later inserts for this
            // contact.
            List<PhoneInfo> phoneInfoList = contactInfo.getPhoneList();
            for (PhoneInfo phoneInfo : phoneInfoList)
            {
                values.clear();
                values = new ContentValues();
                values.put(Phone.RAW_CONTACT_ID, rawContactId);
                // 内容类型
                values.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                values.put(Phone.NUMBER, phoneInfo.number);
                values.put(Phone.TYPE, phoneInfo.type);
                // 往Data表入电话数据
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            List<EmailInfo> emailInfoList = contactInfo.getEmail();
            for (EmailInfo emailInfo : emailInfoList)
            {
                values.clear();
                values = new ContentValues();
                values.put(Email.RAW_CONTACT_ID, rawContactId);
                // 内容类型
                values.put(Email.MIMETYPE, "vnd.android.cursor.item/email_v2");
                values.put(Email.DATA, emailInfo.email);
                values.put(Email.TYPE, emailInfo.type);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            
            // The optional lists are null-checked, since restoreContacts leaves them null for
            // contacts that had no rows of that kind.
            if (contactInfo.getContactAddrList() != null)
            {
                for (ContactAddr contactAddr : contactInfo.getContactAddrList())
                {
                    values.clear();
                    values = new ContentValues();
                    values.put(StructuredPostal.RAW_CONTACT_ID, rawContactId);
                    // 内容类型
                    values.put(StructuredPostal.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
                    //地址
                    values.put(StructuredPostal.FORMATTED_ADDRESS, contactAddr.getAddress());
                    //邮编
                    values.put(StructuredPostal.POSTCODE, contactAddr.getPostCode());
                    //地址类型，家庭/公司
                    values.put(StructuredPostal.TYPE, contactAddr.getType());
                    context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                }
            }
            
            // Note and nickname are single rows, matching the single value kept on the reading
            // side, and are skipped when empty.
            if (!TextUtils.isEmpty(contactInfo.getNote()))
            {
                values.clear();
                values = new ContentValues();
                values.put(Note.RAW_CONTACT_ID, rawContactId);
                // 内容类型
                values.put(Note.MIMETYPE, Note.CONTENT_ITEM_TYPE);
                values.put(Note.NOTE, contactInfo.getNote());
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            
            if (!TextUtils.isEmpty(contactInfo.getNickName()))
            {
                values.clear();
                values = new ContentValues();
                values.put(Nickname.RAW_CONTACT_ID, rawContactId);
                // 内容类型
                values.put(Nickname.MIMETYPE, Nickname.CONTENT_ITEM_TYPE);
                values.put(Nickname.NAME, contactInfo.getNickName());
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            
            if (contactInfo.getContactEventList() != null)
            {
                for (ContactEvent event : contactInfo.getContactEventList())
                {
                    values.clear();
                    values = new ContentValues();
                    // SipAddress.RAW_CONTACT_ID and Event.MIMETYPE name the same Data columns as
                    // the other kinds' constants, and the literal equals Event.CONTENT_ITEM_TYPE.
                    values.put(SipAddress.RAW_CONTACT_ID, rawContactId);
                    // 内容类型
                    values.put(Event.MIMETYPE,  "vnd.android.cursor.item/contact_event");
                    values.put(Event.TYPE, event.getEventType());
                    values.put(Event.START_DATE, event.getStartDate());
                    context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                }
            }
            
            if (contactInfo.getContactIMList() != null)
            {
                for (ContactIM im : contactInfo.getContactIMList())
                {
                    values.clear();
                    values = new ContentValues();
                    // Website.RAW_CONTACT_ID resolves to the same raw_contact_id column used by
                    // every data row here.
                    values.put(Website.RAW_CONTACT_ID, rawContactId);
                    // 内容类型
                    values.put(Im.MIMETYPE, Im.CONTENT_ITEM_TYPE);
                    values.put(Im.PROTOCOL, im.getProtocal());
                    values.put(Im.DATA, im.getData());
                    
                    context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                }
            }
            
            if (contactInfo.getContactWebsiteList() != null)
            {
                for (ContactWebsite website : contactInfo.getContactWebsiteList())
                {
                    values.clear();
                    values = new ContentValues();
                    values.put(Website.RAW_CONTACT_ID, rawContactId);
                    // 内容类型
                    values.put(Event.MIMETYPE,  "vnd.android.cursor.item/website");
                    values.put(Website.TYPE, website.getType());
                    values.put(Website.URL, website.getUrl());
                    
                    context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                }
            }
            // The photo file is located by the contact id recorded at backup time, not by the new
            // raw contact id, so the file must come from the same backup as the JSON.
            String contactImageName = CONTACTS_BACKUP_FILE_BASE_PATH + "/" + contactInfo.getId();
            File contactImageFile = new File(contactImageName);
            if (contactImageFile.exists())
            {
                // The whole file is read into memory and stored as the Photo.PHOTO blob; the
                // literal MIME type equals Photo.CONTENT_ITEM_TYPE.
                byte[] contactBytes = getBytesFromFile(contactImageFile);
            
                values.clear();
                values = new ContentValues();
                values.put(Website.RAW_CONTACT_ID, rawContactId);
                // 内容类型
                values.put(Event.MIMETYPE,  "vnd.android.cursor.item/photo");
                values.put(Photo.PHOTO, contactBytes);
                
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            
            // The organization row is inserted for every contact that reaches this point, even
            // when company and title are both null.
            values.clear();
            values = new ContentValues();
            values.put(Organization.RAW_CONTACT_ID, rawContactId);
            // 内容类型
            values.put(Organization.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
            values.put(Organization.LABEL, contactInfo.getName());
            values.put(Organization.TITLE, contactInfo.getJobName());
            values.put(Organization.COMPANY, contactInfo.getOrgName());
            // Type 1 is Organization.TYPE_WORK; LABEL is filled with the contact's name.
            values.put(Organization.TYPE, 1);
            
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

    }
    
    /**
     * 获取所有备份通讯录
     * @return
     */
    public static List<ContactInfo> restoreContacts()
    {
        // Returns the empty list when the file is missing or unreadable, but null when the file is
        // empty, because Gson parses empty input to null.
        List<ContactInfo> contactInfoList = new ArrayList<ContactInfo>();
        String path = CONTACT_BACKUP_FILE;
        try
        {
            // The file is decoded as UTF-8 and rejoined line by line with newlines, which does not
            // change the JSON it holds.
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path),
                            "UTF-8"));
            String line = "";
            String allData = "";
            while ((line = br.readLine()) != null)
            {
                allData += line + "\n";
            }
            br.close();
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ContactInfo objects instead of plain maps.
            Type type = new TypeToken<List<ContactInfo>>()
            {
            }.getType();
            contactInfoList = gson.fromJson(allData, type);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return contactInfoList;
    }
    
    /**
     * 删除通讯录
     * @param context
     * @param contactId
     * @throws RemoteException
     * @throws OperationApplicationException
     */
    public static void deleteContact(Context context, String contactId) throws RemoteException, OperationApplicationException
    {

        try
        {
            // Two deletes are batched, first the raw contacts and then the data rows for the same
            // aggregate contact id, concatenated into both selections.
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            // 全部的联系人信息
            ops.add(ContentProviderOperation.newDelete(RawContacts.CONTENT_URI)
                    .withSelection(RawContacts.CONTACT_ID + "=" + contactId, null).build());
            // 联系人详细信息
            ops.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
                    .withSelection(Data.CONTACT_ID + "=" + contactId, null).build());
            // Exceptions from applyBatch are caught here, so the checked exceptions the signature
            // declares do not reach callers such as addContacts.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    
    /**
     * 获取联系人的ID
     * @param context
     * @param cName
     * @return
     */
    public static String getContactID(Context context, String cName)
    {
        // "0" is the not-found value that addContacts tests for; it is also returned when the
        // query fails.
        String cId = "0";
        // 获得通讯录信息 ，URI是ContactsContract.Contacts.CONTENT_URI
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try
        {
            // The name is bound as a selection argument and compared for exact equality; when
            // several contacts share it, only the first row's id is returned.
            cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] {
                    ContactsContract.Contacts._ID
            }, ContactsContract.Contacts.DISPLAY_NAME + "=?", new String[] {
                    cName
            }, null);
            if (cursor != null && cursor.moveToNext())
            {
                cId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            }
            if (cursor != null)
            {
                cursor.close();
            }
        }
        catch (Exception e)
        {
            DebugLogger.log(EMMLogLevel.ERROR, TAG, "getContactID", e);
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return cId;
    }
    
    /**
     * 增加通话记录
     * @param context
     * @param plist
     */
    public static void addCallHistory(Context context, List<CallHistory> plist)
    {
        // For each entry, a matching existing log row is deleted before the insert, so running the
        // same restore twice leaves one copy per call.
        try
        {
            // One ContentValues object is reused and cleared per entry, so every insert carries
            // only the current entry's columns.
            ContentValues values = new ContentValues();
            for (CallHistory p : plist)
            {
                int ret = deletCallLog(context, p);
                Log.i(TAG, "delete call log id:" + p.getId() + " count:" + ret);

                values.clear();
                values.put(CallLog.Calls.NUMBER, p.getNumber());
                values.put(CallLog.Calls.DATE, p.getDate());
                values.put(CallLog.Calls.DURATION, p.getDuration());
                values.put(CallLog.Calls.TYPE, p.getCallType());
                values.put(CallLog.Calls.CACHED_NAME, p.getNumberName());
                // The NEW flag is written back as stored, so calls that were unseen at backup time
                // stay marked as new.
                values.put(CallLog.Calls.NEW, p.getIsNew());

                // The WRITE_CALL_LOG check runs inside the loop after deletCallLog; when the
                // permission is not granted the method returns at the first entry, after that
                // entry's delete attempt.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED)
                {
                    return;
                }
                context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
            }
        }
        catch (Exception e)
        {
            DebugLogger.log(EMMLogLevel.ERROR, TAG, "addCallHistory", e);
        }
    }

    /**
     * 删除通话记录
     * @param context
     * @param callHistory
     * @return
     */
    private static int deletCallLog(Context context, CallHistory callHistory)
    {
        // Returns the number of rows deleted, 0 or 1, and 0 on any failure.
        int id = 0;
        int result = 0;
        try
        {
            ContentResolver contentResolver = context.getContentResolver();
            // Only a row with the same number, type and date matches; the "limit 1" appended to
            // the sort order restricts the match to the row with the highest id.
            Cursor c = contentResolver.query(CallLog.Calls.CONTENT_URI,
                new String[] {CallLog.Calls._ID},
                "number=? and type=? and date = ?",
                new String[] {callHistory.getNumber(), callHistory.getCallType(),
                        callHistory.getDate()}, CallLog.Calls._ID + " desc limit 1");

            if (c.moveToFirst())
            {
                // The id is bound back as a string so the delete removes exactly the row found by
                // the query.
                id = c.getInt(0);
                result = contentResolver.delete(CallLog.Calls.CONTENT_URI,
                    CallLog.Calls._ID + "=?", new String[] {id + ""});
            }
            c.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 获取通话记录
     * @param context
     * @return
     */
    public static List<CallHistory> getPhoneRecordList(Context context)
    {
        // Returns null when READ_CALL_LOG is missing, when the log has no rows, or when reading
        // fails; a non-null result holds at least one entry.
        int ret = ActivityCompat.checkSelfPermission(context,
            Manifest.permission.READ_CALL_LOG);
        if (ret != PackageManager.PERMISSION_GRANTED)
        {
            DebugLogger.log(EMMLogLevel.ERROR, EMMBackupUtil.class.getSimpleName(), "backup phone record fail: no permission");
            return null;
        }
        Cursor mCursor = null;
        try
        {
            // All columns are fetched in the provider's default order with no selection, so the
            // whole call log is read.
            mCursor= context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
                    null, null, null);
            if (mCursor.moveToFirst())
            {
                List<CallHistory> callHistoryList = new ArrayList<CallHistory>();

                do
                {
                    CallHistory callHistory = new CallHistory();
                    // Every column is read as a string, including the numeric date, duration, type
                    // and new flag; addCallHistory and deletCallLog pass them back as strings.
                    String number = mCursor.getString(mCursor
                            .getColumnIndex(CallLog.Calls.NUMBER));//电话号码
                    String id = mCursor.getString(mCursor
                            .getColumnIndex(CallLog.Calls._ID));
                    String name = mCursor.getString(mCursor
                            .getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME));//电话号码名字 
                    String duration = mCursor.getString(mCursor
                            .getColumnIndexOrThrow(CallLog.Calls.DURATION));//通话时长 
                    String date = mCursor.getString(mCursor
                            .getColumnIndexOrThrow(CallLog.Calls.DATE));//拨打时间 
                    String callType = mCursor.getString(mCursor
                            .getColumnIndexOrThrow(CallLog.Calls.TYPE));//拨打类型 
                    String isNew = mCursor.getString(mCursor
                            .getColumnIndexOrThrow(CallLog.Calls.NEW));
                    
                    callHistory.setId(id);
                    callHistory.setDate(date);
                    callHistory.setDuration(duration);
                    callHistory.setCallType(callType);
                    callHistory.setNumberName(name);
                    callHistory.setNumber(number);
                    callHistory.setIsNew(isNew);
                    callHistoryList.add(callHistory);
                }
                while (mCursor.moveToNext());
                // The cursor is closed before returning; the finally block's isClosed check
                // prevents a second close.
                mCursor.close();
                return callHistoryList;
            }
            if (mCursor != null && !mCursor.isClosed())
            {
                mCursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (mCursor != null && !mCursor.isClosed())
            {
                mCursor.close();
            }
        }
        return null;
    }
    
    /**
     * 获取所有备份通话记录
     * @return
     */
    public static List<CallHistory> restoreCallHistory()
    {
        // Null when the file is missing, unreadable or empty; otherwise the parsed list.
        List<CallHistory> callHistoryList = null;
        String path = PHONE_RECORD_BACKUP_FILE;
        try
        {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path),
                            "UTF-8"));
            String line = "";
            String allData = "";
            while ((line = br.readLine()) != null)
            {
                allData += line + "\n";
            }
            br.close();
            Gson gson = new Gson();
            Type type = new TypeToken<List<CallHistory>>()
            {
            }.getType();
            callHistoryList = gson.fromJson(allData, type);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return callHistoryList;
    }
    
    /**
     * 获取短信
     * @param context
     * @return
     */
    public static List<SMS> getSMSList(Context context)
    {
        // Returns null when READ_SMS is missing, when there are no messages, or on failure;
        // otherwise at least one entry.
        int ret = ActivityCompat.checkSelfPermission(context,
            Manifest.permission.READ_SMS);
        if (ret != PackageManager.PERMISSION_GRANTED)
        {
            DebugLogger.log(EMMLogLevel.ERROR, EMMBackupUtil.class.getSimpleName(), "backup sms fail: no permission");
            return null;
        }
        String[] projection = new String[] {
                "_id", "address", "person", "body", "date", "type"
        };
        Cursor cursor = null;
        try
        {
            // The plain sms URI covers every box, and the messages come newest first by date.
            cursor = context.getContentResolver().query(Uri.parse("content://sms"), projection, null, null,
                    "date desc");
            if (cursor.moveToFirst())
            {
                List<SMS> smsList = new ArrayList<SMS>();
                do
                {
                    // Id and type are read as ints, while the date stays a string so deleteSMS can
                    // bind it unchanged.
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    String body = cursor.getString(cursor.getColumnIndex("body"));
                    String date = cursor.getString(cursor.getColumnIndex("date"));
                    smsList.add(new SMS(id, type, date, body, address));
                }
                while (cursor.moveToNext());
                // Returning inside the try still runs the finally block, which closes the cursor.
                return smsList;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 获取所有备份短信
     * @return
     */
    public static List<SMS> restoreSMS()
    {
        // No exception handling here: a Gson parse failure propagates, and an empty file gives
        // null.
        String smsData = CompressUtil.getFileStr(SMS_BACKUP_FILE);
        return new Gson().fromJson(smsData, new TypeToken<List<SMS>>()
        {
        }.getType());
    }

    /**
     * 获取所有备份彩信
     * @return
     */
    public static List<MMS> restoreMMS()
    {
        // Same as restoreSMS, but for the MMS file written by backupSMS.
        String mmsData = CompressUtil.getFileStr(MMS_BACKUP_FILE);
        return new Gson().fromJson(mmsData, new TypeToken<List<MMS>>()
        {
        }.getType());
    }

    /**
     * 增加短信
     * @param context
     * @param smsList
     */
    public static void addSMSHistory(Context context, List<SMS> smsList)
    {
        // Each message goes through addSMS, which catches its own errors, so later messages are
        // still attempted.
        for (SMS sms : smsList)
        {
            addSMS(context, sms);
        }
    }

    /**
     * 插入短信，先删除相同的短信
     * @param context
     * @param sms
     */
    public static void addSMS(Context context, SMS sms)
    {
        try
        {
            // The newest message with the same date, body and address is removed first, so
            // repeated restores leave a single copy.
            int ret = deleteSMS(context, sms);
            Uri uri = Uri.parse("content://sms/");
            Log.i(TAG, "delete sms:" + sms.getId() + " count: " + ret);
            // Only address, type, body and date are written; every other column takes the
            // provider's default.
            ContentValues values = new ContentValues();
            values.put("address", sms.getAddress());
            values.put("type", sms.getType());
            values.put("body", sms.getBody());
            values.put("date", sms.getDate());
            context.getContentResolver().insert(uri, values);
        }
        catch (Exception e)
        {
            DebugLogger.log(EMMLogLevel.ERROR, TAG, "addSMS", e);
        }
    }

    /**
     * 删除短信
     * @param context
     * @param sms
     * @return
     */
    private static int deleteSMS(Context context, SMS sms)
    {
        Uri uri = Uri.parse("content://sms/");
        ContentResolver contentResolver = context.getContentResolver();
        try
        {
            // Date, body and address are matched exactly, and the "limit 1" in the sort order
            // restricts the match to the highest id.
            Cursor c = contentResolver.query(uri, new String[] {"_id"},
                "date=? and body=? and address = ?",
                new String[] {sms.getDate(), sms.getBody(), sms.getAddress()}, "_id desc limit 1");
            try
            {
                // The inner finally closes the cursor even when the method returns from inside the
                // try.
                if (c.moveToFirst())
                {
                    return contentResolver.delete(uri, "_id=?", new String[] {c.getInt(0) + ""});
                }
            }
            finally
            {
                c.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached when nothing matched or the lookup threw.
        return 0;
    }

    /**
     * 备份应用商店中应用的沙箱附件
     * @param context
     */
    public static void backupEMMFile(Context context)
    {
        CompressUtil.mkdirs();
        // Attachments come from apps listed in the local app store data; when that list is null or
        // empty nothing is copied and no files are written.
        List<App> appList = AppStoreDataUtil.getAppStoreLists(context.getApplicationContext());
        if (appList != null && !appList.isEmpty())
        {
            // App codes are collected first so the sandbox container is fetched only once for all
            // of them.
            List<String> appCodeList = new ArrayList<String>();
            for (App app : appList)
            {
                // 跳过发布类型为"1"的应用
                if (!"1".equals(app.getPublishtype()))
                {
                    appCodeList.add(app.getAppcode());
                }
            }
            // When every app is skipped, neither the map file nor the key file is written, so
            // restoreEMMFile has no map to read for this backup.
            if (!appCodeList.isEmpty())
            {
                File emmFileDir = new File(EMM_BACKUP_FILE_BASE_PATH);
                if (!emmFileDir.exists())
                {
                    emmFileDir.mkdirs();
                }
                // Only apps with a non-empty attachment list get an entry, so the map's keys are
                // the apps that actually have copied files.
                Map<String, List<Attachment>> attachmentMap = new HashMap<String, List<Attachment>>();
                FileContainer fileContainer = EMMInternalUtil.getFileContainer(context);
                for (String appCode : appCodeList)
                {
                    List<Attachment> attachmentList = AttachmentDataUtil.getAttachmentList(context, appCode);
                    if (attachmentList != null && !attachmentList.isEmpty())
                    {
                        attachmentMap.put(appCode, attachmentList);
                        // Copies land in one flat folder keyed by attachment file name, and
                        // addEMMFile finds each one again by that same name.
                        for (Attachment attachment : attachmentList)
                        {
                            // 不解密，直接拷出沙箱文件
                            fileContainer.copyFileOutUndecrypt(attachment.getPath(),
                                    EMM_BACKUP_FILE_BASE_PATH + "/" + attachment.getFileName());
                        }
                    }
                }
                // The TypeToken keeps the nested generic types, so restoreEMMFile can rebuild the
                // map with the same shape.
                String mapData = new Gson().toJson(attachmentMap, new TypeToken<Map<String, List<Attachment>>>()
                {
                }.getType());
                CompressUtil.writeFile(EMM_BACKUP_FILE_MAP_FILE, mapData);
                // The key used to encrypt the copied files is stored beside them; without it
                // addEMMFile cannot open the copies.
                CompressUtil.writeFile(EMM_BACKUP_FILE_KEY_FILE, EMMSandboxUtil.getSanboxKey());
            }
        }
    }

    /**
     * 获取备份的附件信息
     * @return
     */
    public static Map<String, List<Attachment>> restoreEMMFile()
    {
        String path = EMM_BACKUP_FILE_MAP_FILE;
        // The result may be null for an empty map file; addEMMFile returns early in that case.
        return new Gson().fromJson(CompressUtil.getFileStr(path), new TypeToken<Map<String, List<Attachment>>>()
        {
        }.getType());
    }

    /**
     * 恢复沙箱附件
     * @param context
     * @param attachmentMap
     */
    public static void addEMMFile(Context context, Map<String, List<Attachment>> attachmentMap)
    {
        // A null map, for example from an empty map file, restores nothing.
        if (attachmentMap == null)
        {
            return;
        }
        // The key from backup time is used rather than the current one, since the copies were
        // taken out of the sandbox still encrypted.
        String sandboxKey = CompressUtil.getFileStr(EMM_BACKUP_FILE_KEY_FILE);
        FileContainer fileContainer = EMMInternalUtil.getFileContainer(context);
        // Each app takes one of two paths: if it already has attachments, backup entries are
        // merged in; otherwise the backup list is saved wholesale.
        for (String appCode : attachmentMap.keySet())
        {
            List<Attachment> backupList = attachmentMap.get(appCode);
            List<Attachment> attachmentList = AttachmentDataUtil.getAttachmentList(context, appCode);
            if (attachmentList != null && !attachmentList.isEmpty())
            {
                // 已有附件时只补充沙箱中不存在的文件
                for (Attachment attachment : backupList)
                {
                    // Presence is checked by sandbox path, not file name; for example, with
                    // existing [a] and backup [a, b], only b is appended and restored, and [a, b]
                    // is saved.
                    boolean existFile = fileContainer.isExistFile(attachment.getPath());
                    File file = new File(EMM_BACKUP_FILE_BASE_PATH + "/" + attachment.getFileName());
                    if (!existFile)
                    {
                        // The entry is appended before its bytes are read, so it stays in the
                        // saved list even when getBytesByKey returns null.
                        attachmentList.add(attachment);
                        byte[] fileBytes = fileContainer.getBytesByKey(file.getPath(), sandboxKey);
                        if (fileBytes != null)
                        {
                            fileContainer.putFile(new ByteArrayInputStream(fileBytes), attachment.getPath());
                        }
                    }
                    // The backup copy is deleted whether or not it was restored, so a second
                    // addEMMFile run with the same map finds no copies.
                    file.delete();
                }
                // The merged list is saved, and continue skips the wholesale path below.
                AttachmentDataUtil.saveAttachmentList(context, attachmentList, appCode);
                continue;
            }
            // Metadata is saved before any file is restored, and entries whose file bytes cannot
            // be read stay in the saved list.
            AttachmentDataUtil.saveAttachmentList(context, backupList, appCode);
            for (Attachment attachment : backupList)
            {
                String filePath = EMM_BACKUP_FILE_BASE_PATH + "/" + attachment.getFileName();
                File file = new File(filePath);
                if (!fileContainer.isExistFile(attachment.getPath()))
                {
                    // 用备份时的沙箱密钥解密文件后放入沙箱
                    byte[] fileBytes = fileContainer.getBytesByKey(filePath, sandboxKey);
                    if (fileBytes != null)
                    {
                        // The byte stream is closed after putFile reads it.
                        InputStream is = new ByteArrayInputStream(fileBytes);
                        fileContainer.putFile(is, attachment.getPath());
                        try
                        {
                            is.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                file.delete();
            }
        }
    }

    /**
     * 备份短信
     * @param smsList
     * @param mmsList
     */
    public static void backupSMS(List<SMS> smsList, List<MMS> mmsList)
    {
        // The SMS file is written even when smsList is null, since Gson writes null as the text
        // "null", which restoreSMS parses back to null.
        CompressUtil.mkdirs();
        File mmsFile = new File(SMS_MMS_BACKUP_FILE_BASE_PATH);
        if (!mmsFile.exists())
        {
            mmsFile.mkdirs();
        }
        Gson gson = new Gson();

        String smsData = gson.toJson(smsList, new TypeToken<List<SMS>>()
        {
        }.getType());

        // 备份用户短信
        CompressUtil.writeFile(SMS_BACKUP_FILE, smsData);
        
        // The MMS file is written only for a non-null list, so an old mms.txt from an earlier
        // backup can remain.
        if (mmsList != null)
        {
            String mmsData = gson.toJson(mmsList, new TypeToken<List<MMS>>()
            {
            }.getType());

            // 备份用户彩信
            CompressUtil.writeFile(MMS_BACKUP_FILE, mmsData);
        }
    }
    
    /**
     * 备份通讯录
     * @param contacts
     */
    public static void backupContacts(List<ContactInfo> contacts)
    {
        CompressUtil.mkdirs();
        try
        {
            // The same folder already holds the photo files that getContactInfo wrote, so
            // getContactInfo must run before this for photos to be included.
            File contactDir = new File(CONTACTS_BACKUP_FILE_BASE_PATH);
            if (!contactDir.exists())
            {
                contactDir.mkdirs();
            }
            Gson gson = new Gson();

            String data = gson.toJson(contacts, new TypeToken<List<ContactInfo>>()
            {
            }.getType());

            // 备份用户联系人
            CompressUtil.writeFile(CONTACT_BACKUP_FILE, data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    
    /**
     * 备份通话记录
     * @param callHistories
     */
    public static void backupCallHistroy(List<CallHistory> callHistories)
    {
        CompressUtil.mkdirs();
        OutputStreamWriter osw = null;
        try
        {
            // Written with its own UTF-8 writer to match the UTF-8 reader in restoreCallHistory.
            String callHistoryFile = PHONE_RECORD_BACKUP_FILE;

            osw = new OutputStreamWriter(new FileOutputStream(callHistoryFile), "UTF-8");
            Gson gson = new Gson();

            String allData = gson.toJson(callHistories, new TypeToken<List<CallHistory>>()
            {
            }.getType());

            osw.write(allData);
            osw.flush();
            // Closed here on success and again in the finally block; closing an already closed
            // writer has no effect.
            osw.close();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (osw != null)
                {
                    osw.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }
    
    /**
     * 获取所有彩信
     * @param mContext
     * @return
     */
    public static List<MMS> getMMSList(Context mContext)
    {
        // The list is never null: it is empty when there are no messages or the query fails,
        // unlike getSMSList, and no permission is checked first.
        List<MMS> smsList = new ArrayList<MMS>();
        Cursor cursor = null;
        try
        {
            // All columns of every MMS row are read, and for each message its addresses and parts
            // are loaded with separate queries.
            cursor = mContext.getContentResolver().query(Uri.parse("content://mms"), null, null, null, null);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        MMS sms = new MMS();
                        sms.setMid(cursor.getInt(cursor.getColumnIndex("m_id")));
                        sms.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                        sms.setCt_t(cursor.getString(cursor.getColumnIndex("ct_t")));
                        // MMS dates are stored in seconds, and the value is written back unchanged
                        // by addMMS.
                        sms.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                        sms.setMsg_box(cursor.getInt(cursor.getColumnIndex("msg_box")));
                        sms.setRead(cursor.getString(cursor.getColumnIndex("read")));
                        sms.setSub(cursor.getString(cursor.getColumnIndex("sub")));
                        sms.setSub_cs(cursor.getString(cursor.getColumnIndex("sub_cs")));
                        sms.setCt_t(cursor.getString(cursor.getColumnIndex("ct_t")));
                        sms.setExp(cursor.getInt(cursor.getColumnIndex("exp")));
                        sms.setM_cls(cursor.getString(cursor.getColumnIndex("m_cls")));
                        sms.setM_type(cursor.getInt(cursor.getColumnIndex("m_type")));
                        sms.setV(cursor.getInt(cursor.getColumnIndex("v")));
                        sms.setPri(cursor.getInt(cursor.getColumnIndex("pri")));
                        sms.setResp_st(cursor.getInt(cursor.getColumnIndex("resp_st")));
                        sms.setTr_id(cursor.getString(cursor.getColumnIndex("tr_id")));
                        // getPartList also writes the part bodies to the smsmms folder, so reading
                        // the list fills the backup folder as a side effect.
                        sms.setAddrList(getAddrList(mContext, sms.getId()));
                        sms.setPartList(getPartList(mContext, sms.getId()));
                        smsList.add(sms);
                        // Every message is logged in full through its toString.
                        Log.i(TAG, sms.toString());
                    }
                    while (cursor.moveToNext());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return smsList;
    }
    
    /**
     * 插入彩信
     * @param context
     * @param sms
     * @return
     */
    public static Uri addMMS(Context context, MMS sms)
    {
        // Returns the URI of the new MMS row, or null if any step throws.
        Uri uri = null;
        try
        {
            Uri mUri = Uri.parse("content://mms");
            Set<String> recipientSet = new HashSet<String>();
            // The address list must be non-null; the HashSet collapses duplicates, so a number
            // that is both sender and recipient counts once for the thread.
            for (Addr addr : sms.getAddrList())
            {
                recipientSet.add(addr.getAddress());
            }
            // Below API 23 the thread lookup is skipped and thread_id 0 is written.
            long threadId = 0;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            {
                threadId = Telephony.Threads.getOrCreateThreadId(context, recipientSet);
            }

            Log.e(TAG, "Thread ID is " + threadId);

            ContentValues values = new ContentValues();
            values.put("thread_id", threadId);
            // A placeholder SMS is put into the sent box of the same thread and deleted at the
            // end, after the MMS and its parts exist.
            values.put("body", "Dummy SMS body.");
            
            Uri mSmsUri = Uri.parse("content://sms/sent");
            Uri dummyUri = context.getContentResolver().insert(mSmsUri, values);
            
            values = new ContentValues();
            values.put("thread_id", threadId);
            values.put("date", sms.getDate());
            values.put("msg_box", sms.getMsg_box());
            values.put("read", sms.getRead());
            values.put("sub", sms.getSub());
            values.put("sub_cs", sms.getSub_cs());
            values.put("ct_t", sms.getCt_t());
            values.put("exp", sms.getExp());
            values.put("m_cls", sms.getM_cls());
            values.put("m_type", sms.getM_type());
            values.put("v", sms.getV());
            values.put("pri", sms.getPri());
            values.put("tr_id", sms.getTr_id());
            values.put("resp_st", sms.getResp_st());
            // The row id at the end of the returned URI becomes mid, which builds the part and
            // address URIs below.
            uri = context.getContentResolver().insert(mUri, values);
            String mid = uri.getLastPathSegment().trim();
            Log.e(TAG, "Message saved as " + uri);

            if (sms.getPartList() != null && !sms.getPartList().isEmpty())
            {
                for (MMSPart part : sms.getPartList())
                {
                    // Parts are inserted under the new message's own part URI, so each one links
                    // to this mid.
                    Uri partUri = Uri.parse("content://mms/" + mid + "/part");
                    Uri mPartUri;
                    switch (part.getCt())
                    {
                        // The SMIL layout keeps its markup inline in the text column, with
                        // sequence -1.
                        case "application/smil":
                            ContentValues sPartValue = createPartRecord(-1, part.getCt(), part.getName(), part.getCid(),
                                            part.getCl(), null, part.get_text());
                            sPartValue.put("mid", mid);
                            context.getContentResolver().insert(partUri, sPartValue);
                            break;
                        // Plain text is also stored inline with its original charset; the remove
                        // has nothing to drop, because createPartRecord received null text.
                        case "text/plain":
                            ContentValues iPartValue = createPartRecord(0, part.getCt(), part.getName(), part.getCid(),
                                            part.getCl(), null, null);
                            iPartValue.put("mid", mid);
                            iPartValue.remove("text");
                            iPartValue.put("text", part.get_text());
                            iPartValue.put("chset", part.getChset());
                            context.getContentResolver().insert(partUri, iPartValue);
                            break;
                        // Any other type is inserted without content first; its bytes are then
                        // written through the returned part URI from the file named by the part's
                        // content location.
                        default:
                            ContentValues partValue = createPartRecord(0, part.getCt(), part.getName(), part.getCid(),
                                            part.getCl(), null, null);
                            partValue.put("mid", mid);
                            mPartUri = context.getContentResolver().insert(partUri, partValue);
                            String partImagePath = SMS_MMS_BACKUP_FILE_BASE_PATH + "/" + part.getCl();
                            File imageFile = new File(partImagePath);
                            // When no saved file exists, the part row stays without data and only
                            // the log line records nothing.
                            if (imageFile.exists())
                            {
                                byte[] part_ret_value = getBytesFromFile(imageFile);
                                if (!copyData(context, mPartUri, part_ret_value))
                                {
                                    Log.e(TAG, "write " + part.getName() + " failed");
                                }
                            }
                            break;
                    }
                }
            }
            // Addresses are inserted after the parts; createAddr catches its own errors, so a
            // failed address does not stop the rest.
            for (Addr addr : sms.getAddrList())
            {
                createAddr(context, mid, addr);
            }
            // Removing the placeholder last means the thread keeps a message in it while the MMS
            // rows are being created.
            context.getContentResolver().delete(dummyUri, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return uri;
    }

    private static Uri createAddr(Context context, String mid, Addr addr) throws Exception
    {
        // Only address, charset and type are written; the contact_id read by getAddrList is not
        // restored.
        ContentValues addrValues = new ContentValues();
        addrValues.put("address", addr.getAddress());
        addrValues.put("charset", addr.getCharset());
        addrValues.put("type", addr.getType());
        Uri mAddrUri = null;
        try
        {
            Uri addrUri = Uri.parse("content://mms/" + mid + "/addr");
            mAddrUri = context.getContentResolver().insert(addrUri, addrValues);
            // A null insert result makes toString throw; the catch turns that into a null return.
            Log.e(TAG, "Addr uri is " + mAddrUri.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return mAddrUri;
    }

    /**
     * 同一个彩信所有附件
     * @param context
     * @param mid
     * @return
     */
    public static List<MMSPart> getPartList(Context context, int mid)
    {
        // Every part of one message is read, and for text, SMIL and image types the body is also
        // written to the smsmms folder under the part's content location.
        List<MMSPart> partList = new ArrayList<MMSPart>();
        String selectionPart = "mid=" + mid;
        Uri uri = Uri.parse("content://mms/part");
        // If the query returns null, moveToFirst throws to the caller, since this method has no
        // catch.
        Cursor cursor = context.getContentResolver().query(uri, null, selectionPart, null, null);
        if (cursor.moveToFirst())
        {
            do
            {
                MMSPart part = new MMSPart();
                String contentType = cursor.getString(cursor.getColumnIndex("ct"));
                part.setCt(contentType);
                int partId = cursor.getInt(cursor.getColumnIndex(Telephony.Mms.Part._ID));
                part.setId(partId);
                part.setSeq(cursor.getInt(cursor.getColumnIndex("seq")));
                part.setMid(cursor.getInt(cursor.getColumnIndex("mid")));
                part.setName(cursor.getString(cursor.getColumnIndex("name")));
                part.setChset(cursor.getInt(cursor.getColumnIndex("chset")));
                part.setCd(cursor.getString(cursor.getColumnIndex("cd")));
                part.setFn(cursor.getString(cursor.getColumnIndex("fn")));
                part.setCid(cursor.getString(cursor.getColumnIndex("cid")));
                part.setCl(cursor.getString(cursor.getColumnIndex("cl")));
                part.set_data(cursor.getString(cursor.getColumnIndex("_data")));
                part.set_text(cursor.getString(cursor.getColumnIndex("text")));
                if ("text/plain".equals(contentType))
                {
                    String data;
                    // Text with a _data path is stored as a file, so it is read through the part
                    // URI; otherwise the inline text column holds it.
                    if (part.get_data() != null)
                    {
                        data = getMmsText(context, partId);
                    }
                    else
                    {
                        data = cursor.getString(cursor.getColumnIndex("text"));
                    }
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    saveMMSPart(part.getCl(), data.getBytes());
                }
                else if ("application/smil".equals(contentType))
                {
                    // SMIL is always read through the part stream; getMmsText yields an empty
                    // string when that fails, giving an empty file.
                    String data = getMmsText(context, partId);
                    saveMMSPart(part.getCl(), data.getBytes());
                }
                else if ("image/jpeg".equals(contentType) || "image/bmp".equals(contentType)
                                || "image/gif".equals(contentType) || "image/jpg".equals(contentType)
                                || "image/png".equals(contentType))
                {
                    // Image bytes are copied raw; inputStreamToBytes closes the stream.
                    Uri partURI = Uri.parse("content://mms/part/" + partId);
                    InputStream is = null;
                    // 图片的话将原始数据直接保存
                    try
                    {
                        is = context.getContentResolver().openInputStream(partURI);

                        byte[] bytes = inputStreamToBytes(is);
                        saveMMSPart(part.getCl(), bytes);
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                }
                // Every part is listed, including types whose body was not saved.
                partList.add(part);
            } while (cursor.moveToNext());
        }
        // The cursor is closed only on the normal path.
        cursor.close();
        return partList;
    }
    
    /**
     * 保存彩信到本地
     * @param fileName
     * @param fileData
     */
    public static void saveMMSPart(String fileName, byte[] fileData)
    {
        // Nothing is written unless external storage is mounted; the file is named by the caller's
        // name and truncated if it already exists.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            String fileBasePath = SMS_MMS_BACKUP_FILE_BASE_PATH;
            File fileDir = new File(fileBasePath);
            if (!fileDir.exists())
            {
                fileDir.mkdirs();
            }
            File file = new File(fileBasePath, fileName);
            FileOutputStream fileOutputStream = null;
            ByteArrayInputStream inputStream = null;
            try
            {

                fileOutputStream = new FileOutputStream(file);
                inputStream = new ByteArrayInputStream(fileData);

                // The byte array is copied to the file in 256-byte chunks.
                byte[] data = new byte[256];
                int count = -1;
                while ((count = inputStream.read(data)) != -1)
                {
                    fileOutputStream.write(data, 0, count);
                }
                fileOutputStream.flush();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Flushing again before close repeats the flush done in the try block and has no
                // further effect.
                if (fileOutputStream != null)
                {
                    try
                    {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * 保存联系人头像到本地
     * @param fileName
     * @param inputStream
     */
    public static void saveContactImage(String fileName, InputStream inputStream)
    {
        // Writes the given stream to the contacts folder under the contact id, and only when
        // external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            String fileBasePath = CONTACTS_BACKUP_FILE_BASE_PATH;
            File fileDir = new File(fileBasePath);
            if (!fileDir.exists())
            {
                fileDir.mkdirs();
            }
            // An existing photo file for the same id is overwritten, and the caller's stream is
            // closed in the finally block.
            File file = new File(fileBasePath, fileName);
            FileOutputStream fileOutputStream = null;
            try
            {

                fileOutputStream = new FileOutputStream(file);

                byte[] data = new byte[256];
                int count = -1;
                while ((count = inputStream.read(data)) != -1)
                {
                    fileOutputStream.write(data, 0, count);
                }
                fileOutputStream.flush();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (fileOutputStream != null)
                {
                    try
                    {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * 彩信地址列表
     * @param context
     * @param mid
     * @return
     */
    public static List<Addr> getAddrList(Context context, int mid)
    {
        // Reads the sender and recipient rows of one message from its per-message address URI.
        List<Addr> addrList = new ArrayList<Addr>();
        Uri uri = Uri.parse("content://mms/" + mid + "/addr");
        // With no catch here, a null cursor makes moveToFirst throw to getMMSList, which catches
        // it.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor.moveToFirst())
        {
            do
            {
                Addr addr = new Addr();
                String address = cursor.getString(cursor.getColumnIndex("address"));
                addr.setAddress(address);
                String charset = cursor.getString(cursor.getColumnIndex("charset"));
                addr.setCharset(charset);
                String contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
                addr.setContact_id(contactId);
                // The type is kept as the stored integer and written back unchanged by createAddr.
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                addr.setType(type);
                addrList.add(addr);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return addrList;
    }
    
    /**
     * 将输入流读取为字节数组
     * @param is
     * @return
     */
    private static byte[] inputStreamToBytes(InputStream is)
    {
        // Returns all bytes read, or null on an IOException; the input stream is closed in every
        // case.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len = -1;
        byte[] buffer = new byte[4096];
        try
        {
            // A 10,000-byte stream is read in chunks of 4096, 4096 and 1808 bytes.
            while (-1 != (len = is.read(buffer)))
            {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();

        }
        catch (IOException e)
        {
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }
            }
            try
            {
                bos.flush();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * 根据id获取彩信正文
     * @param context
     * @param id
     * @return
     */
    private static String getMmsText(Context context, int id)
    {
        // Returns an empty string when the stream cannot be opened or read.
        Uri partURI = Uri.parse("content://mms/part/" + id);
        InputStream is = null;
        StringBuilder sb = new StringBuilder();
        try
        {
            is = context.getContentResolver().openInputStream(partURI);
            if (is != null)
            {
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                BufferedReader reader = new BufferedReader(isr);
                // readLine drops line endings and the loop appends lines without a separator, so a
                // part holding "a\nb" becomes "ab".
                String temp = reader.readLine();
                while (temp != null)
                {
                    sb.append(temp);
                    temp = reader.readLine();
                }
            }
        }
        catch (IOException e)
        {
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * 文件转化成字节数组
     * @param file
     * @return
     */
    public static byte[] getBytesFromFile(File file)
    {
        // A null or missing file gives null rather than an exception.
        if(file == null || !file.exists())
            return null;

        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try
        {
            fis = new FileInputStream(file);
            // The file is copied into memory in 1000-byte chunks.
            baos = new ByteArrayOutputStream(1000);
            
            byte[] b = new byte[1000];

            int n;

            while ((n = fis.read(b)) != -1)
            {
                baos.write(b, 0, n);
            }
            
            fis.close();
            baos.close();

            // toByteArray still works after close, because closing a ByteArrayOutputStream has no
            // effect.
            return baos.toByteArray();
        }
        catch (IOException e)
        {
        }
        // Reached only after an IOException; both closes are attempted and null is returned.
        try
        {
            fis.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            baos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
    private static ContentValues createPartRecord(int seq, String ct,
            String name, String cid, String cl, String data, String text)
    {
        // The data and text columns are added only when non-null, so absent columns take the
        // provider's defaults.
        ContentValues v = new ContentValues(8);
        v.put(Telephony.Mms.Part.SEQ, seq);
        v.put(Telephony.Mms.Part.CONTENT_TYPE, ct);
        v.put(Telephony.Mms.Part.NAME, name);
        v.put(Telephony.Mms.Part.CONTENT_ID, cid);
        v.put(Telephony.Mms.Part.CONTENT_LOCATION, cl);
        if (data != null)
            v.put(Telephony.Mms.Part._DATA, data);
        if (text != null)
            v.put(Telephony.Mms.Part.TEXT, text);
        return v;
    }

    private static boolean copyData(Context context, Uri uri, byte[] part_ret_value)
    {
        // Writes the bytes through the provider's output stream for the part URI, which stores
        // them as the part's content.
        InputStream is = null;
        OutputStream os = null;
        try
        {
            is = new ByteArrayInputStream(part_ret_value);
            os = context.getContentResolver().openOutputStream(uri);
            // The bytes are copied in 1024-byte chunks.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1)
            {
                os.write(buffer, 0, len);
            }

        }
        catch (FileNotFoundException e)
        {
            // Returns false if the URI cannot be opened, if a write fails, or if closing fails;
            // true means all bytes were written and both streams were closed.
            Log.e("", "failed to found file?", e);
            return false;
        }
        catch (IOException e)
        {
            Log.e("", "write failed..", e);
            return false;
        }
        finally
        {
            try
            {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            }
            catch (IOException e)
            {
                Log.e("", "close failed...");
                return false;
            }
        }
        return true;
    }
}
