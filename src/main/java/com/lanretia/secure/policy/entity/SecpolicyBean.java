/*
 * Plain data holders for a security policy: SecpolicyBean carries a status, a message and a list
 * of SecpolicylistEntity records. Each record groups per-topic lists of nested entity types, such
 * as watermarks, Wi-Fi, Bluetooth, app lists, area fencing and contacts. The types only store
 * public fields and print them through toString; ContactWhiteListEntity is the only one that also
 * defines equals and hashCode, and no method reads or checks the values. Almost every value,
 * including flags, counts and coordinates, is kept as a String, so code that reads them must parse
 * them and handle null itself. Every class implements Serializable, but Java serialization of a
 * tree succeeds only if every object reachable from it, AutoStatApp elements included, is
 * serializable too.
 */
package com.lanretia.secure.policy.entity;

import com.lanretia.tools.entity.DeviceInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level envelope. status is an int, so it reads 0 when never set, while secpolicylist can be
 * null as well as empty, and nothing here swaps in an empty list. No serialVersionUID is declared
 * here or in the nested classes, so the JVM derives one from each class's shape; adding or
 * removing a field changes it and makes previously serialized copies unreadable.
 */
public class SecpolicyBean implements Serializable {
    public int status;
    public String msg;
    public List<SecpolicylistEntity> secpolicylist;

    @Override
    public String toString() {
        // Each list is rendered through its elements' own toString, so this text is only as
        // readable as those classes make it, and a null list prints as the word null.
        return "SecpolicyBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", secpolicylist=" + secpolicylist +
                '}';
    }

    /**
     * Element of SecpolicylistEntity.tblsharepolicy; all five values are Strings with no defaults,
     * so any of them may be null.
     */
    public static class ShareControlEntity implements Serializable {

        public String isharecontrol;
        public String isharecontrolitem;
        public String isharecontroltext;
        public String uidrecordid;
        public String uidsecpolicyid;

        @Override
        public String toString() {
            // isharecontroltext is left out of this text, so log output shows the control item but
            // not its text value.
            return "ShareControlEntity{" +
                    "isharecontrol='" + isharecontrol + '\'' +
                    ", isharecontrolitem='" + isharecontrolitem + '\'' +
                    ", uidrecordid='" + uidrecordid + '\'' +
                    ", uidsecpolicyid='" + uidsecpolicyid + '\'' +
                    '}';
        }
    }

    /**
     * Used for both allowAppList and forbidAppList, so the same four fields describe entries in
     * either list; only the field that holds an entry separates the two.
     */
    public static class AppScreenEntity implements Serializable {

        public String itype;
        public String strpackagename;
        public String strappname;
        public String idevicetype;

        @Override
        public String toString() {
            return "AppScreenEntity{" +
                    "itype='" + itype + '\'' +
                    ", strpackagename='" + strpackagename + '\'' +
                    ", strappname='" + strappname + '\'' +
                    ", idevicetype='" + idevicetype + '\'' +
                    '}';
        }
    }

    /**
     * Element of customizeDesktopApp, carrying the app's name and package together with its record
     * and policy ids.
     */
    public static class CustomizeDesktopAppEntity implements Serializable {

        public String strappname;
        public String strpackagename;
        public String uidrecordid;
        public String uidsecpolicyid;

        @Override
        public String toString() {
            return "CustomizeDesktopAppEntity{" +
                    "strappname='" + strappname + '\'' +
                    ", strpackagename='" + strpackagename + '\'' +
                    ", uidrecordid='" + uidrecordid + '\'' +
                    ", uidsecpolicyid='" + uidsecpolicyid + '\'' +
                    '}';
        }
    }

    /**
     * Element of contactWhiteList. Identity is the phone number alone: two entries with the same
     * phonenumber but different names, descriptions or record ids are equal, so a HashSet or a
     * HashMap key keeps only one of them.
     */
    public static class ContactWhiteListEntity implements Serializable {

        public String phonenumber;
        public String struserdes;
        public String strusername;
        public String uidrecordid;
        public String uidsecpolicyid;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            // Comparing exact classes rather than using instanceof means a subclass instance never
            // equals a ContactWhiteListEntity, which keeps equals symmetric in both directions.
            if (obj == null || getClass() != obj.getClass()) return false;

            ContactWhiteListEntity that = (ContactWhiteListEntity) obj;

            // phonenumber on this side must be non-null, or this throws NullPointerException; a
            // null only on the other side just returns false. Example: two entries with
            // phonenumber "123" but strusername "A" and "B" compare as equal.
            return phonenumber.equals(that.phonenumber);
        }

        @Override
        public int hashCode() {
            // Hashes the same single field that equals compares, so equal entries share a bucket;
            // a null phonenumber throws NullPointerException here, so such an entry cannot go into
            // a hash-based collection.
            return phonenumber.hashCode();
        }

        @Override
        public String toString() {
            return "ContactWhiteListEntity{" +
                    "phonenumber='" + phonenumber + '\'' +
                    ", struserdes='" + struserdes + '\'' +
                    ", strusername='" + strusername + '\'' +
                    ", uidrecordid='" + uidrecordid + '\'' +
                    ", uidsecpolicyid='" + uidsecpolicyid + '\'' +
                    '}';
        }
    }

    /**
     * Element of areaFencingCheckItem. The radius, the coordinates, the report interval and every
     * on/off control are Strings, so a reader must parse them and decide what to do with null or
     * non-numeric text.
     */
    public static class AreaFencingCheckEntity implements Serializable {

        public String uidsecpolicyid;
        public String icheckrate; //上报时间间隔
        public String ictrbluetooth;//控制蓝牙
        public String ictrcallpolice;//是否禁止报警
        public String ictrcamera;//禁止照相
        public String ictrcellulardata;//规定区域内，禁止使用移动网络连接。
        public String ictrdevquiet;//设置终端进入静默模式
        public String ictrwifi;//规定区域范围内，禁止使用WIFI连接。
        public String idisplaymsg;//消息仅显示收发人姓名和时间
        public String idisplayphone;//仅显示收发人姓名和时间
        public String idisplaycamera;//是否隐藏摄像头入口
        public String idisplayalbum;//是否隐藏相册入口
        public String ienabledesk;//是否禁用桌面水印
        public String idisplayaddrbook;//是否隐藏通讯录
        public String ihalf;//安全区域的半径
        public String ipointwifi;//规定区域中心点连接的WIFI
        public String isafe;//是否安全区域
        public String ixaxis;//位置X轴坐标。单位米。
        public String iyaxis;//位置y轴坐标。单位米。
        public String strssid;//ssid
        public String strwifipwd;//ssid 密码
        public String ictrscreenshots;//是否禁止截屏录屏

        @Override
        public String toString() {
            return "AreaFencingCheckEntity{" +
                    "uidsecpolicyid='" + uidsecpolicyid + '\'' +
                    ", icheckrate='" + icheckrate + '\'' +
                    ", ictrbluetooth='" + ictrbluetooth + '\'' +
                    ", ictrcallpolice='" + ictrcallpolice + '\'' +
                    ", ictrcamera='" + ictrcamera + '\'' +
                    ", ictrcellulardata='" + ictrcellulardata + '\'' +
                    ", ictrdevquiet='" + ictrdevquiet + '\'' +
                    ", ictrwifi='" + ictrwifi + '\'' +
                    ", idisplaymsg='" + idisplaymsg + '\'' +
                    ", idisplayphone='" + idisplayphone + '\'' +
                    ", idisplaycamera='" + idisplaycamera + '\'' +
                    ", idisplayalbum='" + idisplayalbum + '\'' +
                    ", ienabledesk='" + ienabledesk + '\'' +
                    ", idisplayaddrbook='" + idisplayaddrbook + '\'' +
                    ", ihalf='" + ihalf + '\'' +
                    ", ipointwifi='" + ipointwifi + '\'' +
                    ", isafe='" + isafe + '\'' +
                    ", ixaxis='" + ixaxis + '\'' +
                    ", iyaxis='" + iyaxis + '\'' +
                    ", strssid='" + strssid + '\'' +
                    ", strwifipwd='" + strwifipwd + '\'' +
                    ", ictrscreenshots='" + ictrscreenshots + '\'' +
                    '}';
        }
    }

    /**
     * Element of MobileaccessappcontrolEntity.mobileaccessrepair; it carries its own uidappctrid
     * and uidappid next to the download URL, package name and version strings for an app.
     */
    public static class MobileAccessRepairEntity implements Serializable {

        public String uidrecordid;
        public String uidappctrid;
        public String uidappid;
        public String strappname;
        public String strdownloadurl;
        public String strpackagename;
        public String strversion;

        @Override
        public String toString() {
            return "MobileAccessRepairEntity{" +
                    "uidrecordid='" + uidrecordid + '\'' +
                    ", uidappctrid='" + uidappctrid + '\'' +
                    ", uidappid='" + uidappid + '\'' +
                    ", strappname='" + strappname + '\'' +
                    ", strdownloadurl='" + strdownloadurl + '\'' +
                    ", strpackagename='" + strpackagename + '\'' +
                    ", strversion='" + strversion + '\'' +
                    '}';
        }
    }

    /**
     * Element of SecpolicylistEntity.mobileaccessappcontrol. Its repair entries sit in
     * mobileaccessrepair, and toString prints that list through MobileAccessRepairEntity.toString,
     * showing null when the list was never set.
     */
    public static class MobileaccessappcontrolEntity implements Serializable {

        public String strappname;
        public String imatchmodel;
        public String istatus;
        public String dteffecttime;
        public String uidsecpolicyid;
        public String strrepairguide;
        public String uidappctrid;
        public String strpackagename;
        public String stralarmpopmsg;
        public String iconUrl;
        public String itype;
        public String idevicetype;
        public List<MobileAccessRepairEntity> mobileaccessrepair;

        @Override
        public String toString() {
            return "MobileaccessappcontrolEntity{" +
                    "strappname='" + strappname + '\'' +
                    ", imatchmodel='" + imatchmodel + '\'' +
                    ", istatus='" + istatus + '\'' +
                    ", dteffecttime='" + dteffecttime + '\'' +
                    ", uidsecpolicyid='" + uidsecpolicyid + '\'' +
                    ", strrepairguide='" + strrepairguide + '\'' +
                    ", uidappctrid='" + uidappctrid + '\'' +
                    ", strpackagename='" + strpackagename + '\'' +
                    ", stralarmpopmsg='" + stralarmpopmsg + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", itype='" + itype + '\'' +
                    ", idevicetype='" + idevicetype + '\'' +
                    ", mobileaccessrepair=" + mobileaccessrepair +
                    '}';
        }
    }

    /**
     * One policy record. It extends DeviceInfo, so it also holds whatever DeviceInfo declares, but
     * its toString prints none of that inherited state. Each list field stands on its own and may
     * be null or empty; nothing here fills defaults, so readers must null-check a list before
     * iterating it.
     */
    public static class SecpolicylistEntity extends DeviceInfo implements Serializable {

        public String uidsecpolicyid;
        public String isecpolicytype;
        public String isecpolicylevel;
        public String iapplog;
        public String pwdLength;
        public String mark;
        public String securitykeyboard;
        public String isequence; //随机键盘
        public List<SecpolicyinfoEntity> secpolicyinfo;
        public List<MobilesecuritycheckitemEntity> mobilesecuritycheckitem; //其他布尔值
        public List<MobilecheckapplistEntity> mobilecheckapplist; //禁止使用app
        public List<WatermarkEntity> tblwatermarkpolicy;  //水印
        public List<MobileSecurityControlItemEntity> tblmobilesecuritycontrolitem; //禁用设备管控
        /**
         * Both control lists use MobileSecurityControlItemEntity, so an entry's fields do not say
         * which kind it is; only the field that holds it does.
         */
        public List<MobileSecurityControlItemEntity> tblmobileappsecuritycontrolitem; //虚拟应用管控
        public List<MobileSecurityOSScopeEntity> mobileSecurityOSScope;
        public List<MobileWifiEntity> mobileCheckWiFiList;
        public List<FillPasswordEntity> apppwdpolicyconfig;
        public List<BlueToothEntity> onlyallowbluetoothList;
        /**
         * onlyallowbluetoothList and disablebluetoothList share BlueToothEntity as well, so moving
         * an entry between them is the only thing that changes its meaning here.
         */
        public List<BlueToothEntity> disablebluetoothList;
        public List<AuditPolicyEntity> securityAuditPolicy; //审计
        public List<AreaFencingCheckEntity> areaFencingCheckItem; //区域围栏相关
        public List<ContactWhiteListEntity> contactWhiteList; //联系人，短信，电话白名单
        public List<CustomizeDesktopAppEntity> customizeDesktopApp; //隐藏桌面App
        public List<MobileaccessappcontrolEntity> mobileaccessappcontrol;
        public List<IssuedWifiConfig> wifiConfigitemList;//下发的Wifi
        public List<String> appsPackagename;  //禁用应用
        public String uidappgroupid;    //应用分组
        public List<String> appsName;
        public List<AppScreenEntity> allowAppList;
        public List<AppScreenEntity> forbidAppList;
        public List<ShareControlEntity> tblsharepolicy; //共享设置
        /**
         * Being an int, this reads 0 when not set, unlike the String settings around it, which
         * read null.
         */
        public int iopen;//拨号盘：1
        public List<AutoStatApp> autoStartAppList;

        @Override
        public String toString() {
            // Only part of the record is printed: pwdLength, mark, securitykeyboard, isequence,
            // tblmobileappsecuritycontrolitem and wifiConfigitemList are left out, so logs of this
            // text never show them. Elements of mobilecheckapplist, apppwdpolicyconfig,
            // securityAuditPolicy and both Bluetooth lists print as class name and hash, because
            // those classes define no toString.
            return "SecpolicylistEntity{" +
                    "uidsecpolicyid='" + uidsecpolicyid + '\'' +
                    ", isecpolicytype='" + isecpolicytype + '\'' +
                    ", isecpolicylevel='" + isecpolicylevel + '\'' +
                    ", iapplog='" + iapplog + '\'' +
                    ", secpolicyinfo=" + secpolicyinfo +
                    ", mobilesecuritycheckitem=" + mobilesecuritycheckitem +
                    ", mobilecheckapplist=" + mobilecheckapplist +
                    ", tblwatermarkpolicy=" + tblwatermarkpolicy +
                    ", tblmobilesecuritycontrolitem=" + tblmobilesecuritycontrolitem +
                    ", mobileSecurityOSScope=" + mobileSecurityOSScope +
                    ", mobileCheckWiFiList=" + mobileCheckWiFiList +
                    ", apppwdpolicyconfig=" + apppwdpolicyconfig +
                    ", onlyallowbluetoothList=" + onlyallowbluetoothList +
                    ", disablebluetoothList=" + disablebluetoothList +
                    ", securityAuditPolicy=" + securityAuditPolicy +
                    ", areaFencingCheckItem=" + areaFencingCheckItem +
                    ", contactWhiteList=" + contactWhiteList +
                    ", customizeDesktopApp=" + customizeDesktopApp +
                    ", mobileaccessappcontrol=" + mobileaccessappcontrol +
                    ", appsPackagename=" + appsPackagename +
                    ", uidappgroupid='" + uidappgroupid + '\'' +
                    ", appsName=" + appsName +
                    ", allowAppList=" + allowAppList +
                    ", forbidAppList=" + forbidAppList +
                    ", tblsharepolicy=" + tblsharepolicy +
                    ", iopen=" + iopen +
                    ", autoStatApps" + autoStartAppList +
                    '}';
        }

        /**
         * Element of mobileCheckWiFiList; an entry can name a network both by strSSID and by
         * strwifimac, with iType and iSafe kept as Strings.
         */
        public static class MobileWifiEntity implements Serializable {

            public String iType;
            public String iSafe;
            public String strSSID;
            public String strDesc;
            public String uidsecpolicyid;
            public String uidrecordid;
            public String strwifimac;

            @Override
            public String toString() {
                return "MobileWifiEntity{" +
                        "iType='" + iType + '\'' +
                        ", iSafe='" + iSafe + '\'' +
                        ", strSSID='" + strSSID + '\'' +
                        ", strDesc='" + strDesc + '\'' +
                        ", uidsecpolicyid='" + uidsecpolicyid + '\'' +
                        ", uidrecordid='" + uidrecordid + '\'' +
                        ", strwifimac='" + strwifimac + '\'' +
                        '}';
            }
        }

        /**
         * Element of mobileSecurityOSScope. The version range is held as two Strings, so any range
         * check has to be written by the reader, and plain String order does not match numeric
         * order: "10" sorts before "9".
         */
        public static class MobileSecurityOSScopeEntity implements Serializable {

            public String iallow;
            public String iostype;
            public String strendver;
            public String strstartver;

            @Override
            public String toString() {
                return "MobileSecurityOSScopeEntity{" +
                        "iallow='" + iallow + '\'' +
                        ", iostype='" + iostype + '\'' +
                        ", strendver='" + strendver + '\'' +
                        ", strstartver='" + strstartver + '\'' +
                        '}';
            }
        }

        /**
         * Element of wifiConfigitemList; the port, the security and Wi-Fi types and the
         * auto-connect and proxy flags are all Strings that a reader must parse.
         */
        public static class IssuedWifiConfig implements Serializable {

            public String iautoconnect;
            public String iproxyconfig;
            public String isafetype;
            public String iserveport;
            public String iwifitype;
            public String strdesc;
            public String stridentify;
            public String strmanualpwd;
            public String strssidname;
            public String strwifiname;
            public String strwifipwd;
            public String uidrecordid;
            public String uidsecpolicyid;

            @Override
            public String toString() {
                return "IssuedWifiConfig{" +
                        "iautoconnect='" + iautoconnect + '\'' +
                        ", iproxyconfig='" + iproxyconfig + '\'' +
                        ", isafetype='" + isafetype + '\'' +
                        ", iserveport='" + iserveport + '\'' +
                        ", iwifitype='" + iwifitype + '\'' +
                        ", strdesc='" + strdesc + '\'' +
                        ", stridentify='" + stridentify + '\'' +
                        ", strmanualpwd='" + strmanualpwd + '\'' +
                        ", strssidname='" + strssidname + '\'' +
                        ", strwifiname='" + strwifiname + '\'' +
                        ", strwifipwd='" + strwifipwd + '\'' +
                        ", uidrecordid='" + uidrecordid + '\'' +
                        ", uidsecpolicyid='" + uidsecpolicyid + '\'' +
                        '}';
            }
        }

        /**
         * Element of both tblmobilesecuritycontrolitem and tblmobileappsecuritycontrolitem; each
         * entry has a name in stritemname plus two value fields, iitemvalue and stritemvalue,
         * either of which may be null.
         */
        public static class MobileSecurityControlItemEntity implements Serializable {

            public String iitemvalue;
            public String stritemname;
            public String stritemvalue;
            public String uidrecordid;
            public String uidsecpolicyid;

            @Override
            public String toString() {
                return "MobileSecurityControlItemEntity{" +
                        "iitemvalue='" + iitemvalue + '\'' +
                        ", stritemname='" + stritemname + '\'' +
                        ", stritemvalue='" + stritemvalue + '\'' +
                        ", uidrecordid='" + uidrecordid + '\'' +
                        ", uidsecpolicyid='" + uidsecpolicyid + '\'' +
                        '}';
            }
        }

        /**
         * Element of tblwatermarkpolicy; sizes, spacing, start coordinates and transparency are
         * all Strings, so any code that lays out a watermark must parse them first.
         */
        public static class WatermarkEntity implements Serializable {

            public String uidrecordid;
            public String uidsecpolicyid;
            public String icolumnspacing;
            public String ifontsize;
            public String ifontstyle;
            public String iheight;
            public String ilinespacing;
            public String ishowmode;//0,同时显示中英文水印，1坐标显示中文水印，2坐标显示英文水印
            public String iwatermarktransparent;
            public String iwidth;
            public String ixstart;
            public String iystart;
            public String strcolor;
            public String strcontentpattern;
            public String strfontfacename;

            @Override
            public String toString() {
                return "WatermarkEntity{" +
                        "uidrecordid='" + uidrecordid + '\'' +
                        ", uidsecpolicyid='" + uidsecpolicyid + '\'' +
                        ", icolumnspacing='" + icolumnspacing + '\'' +
                        ", ifontsize='" + ifontsize + '\'' +
                        ", ifontstyle='" + ifontstyle + '\'' +
                        ", iheight='" + iheight + '\'' +
                        ", ilinespacing='" + ilinespacing + '\'' +
                        ", ishowmode='" + ishowmode + '\'' +
                        ", iwatermarktransparent='" + iwatermarktransparent + '\'' +
                        ", iwidth='" + iwidth + '\'' +
                        ", ixstart='" + ixstart + '\'' +
                        ", iystart='" + iystart + '\'' +
                        ", strcolor='" + strcolor + '\'' +
                        ", strcontentpattern='" + strcontentpattern + '\'' +
                        ", strfontfacename='" + strfontfacename + '\'' +
                        '}';
            }
        }

        /**
         * Element of mobilecheckapplist. It defines no toString, equals or hashCode, so it prints
         * as class name and hash, and two entries with the same strpackagename stay distinct in
         * any collection.
         */
        public static class MobilecheckapplistEntity implements Serializable {
            public String itype;
            public String strpackagename;
            public String strappname;
            public String uidsecpolicyid;
            public String uidrecordid;
            public String idevicetype;

        }

        /**
         * Element of mobilesecuritycheckitem. Its many check settings are independent String
         * fields: nothing here validates them or relates one to another, such as a minimum and
         * maximum pair, so a reader handles null and parsing for each field.
         */
        public static class MobilesecuritycheckitemEntity implements Serializable {

            public String uidsecpolicyid;
            public String ichkroot;
            public String strandminversion;
            public String strandmaxversion;
            public String striosminversion;
            public String striosmaxversion;
            public String ichklockscrpwd;
            public String ineedletternum;
            public String ipwdminlen;
            public String ipwdmaxvalid;
            public String iautolockscr;
            public String inewoldpwdsame;
            public String ipwdinerrmaxnum;
            public String ierrmaxnumlockscr;
            public String ierrmaxnumerase;
            public String ipwdnorulewarn;
            public String ipwdnorulenologin;
            public String ilockcode;
            public String ipiclockminnum;
            public String ipincodeminnum;
            public String istrongpwd;
            public String ipwdminnum;
            public String icontainnumletter;
            public String ienablelocktime;
            public String ilocktype;
            public String ilockcodemaxvalid;
            public String icodemaxvalidwarn;
            public String icodemaxvalidnologin;
            public String icodeinerrmaxnum;
            public String ierrmaxnumwarn;
            public String ierrmaxnumnologin;
            public String inumlock;
            public String icomplexlockminnum;
            public String icomplexlockincludenum;
            public String icomplexlockincludealpha;
            public String icomplexlockincludespecial;
            public String ichklongnotlogin;
            public String inotlogintimeout;
            public String inotloginalarm;
            public String inotlogincancel;
            public String imobileusescope;
            public String ixaxis;
            public String iyaxis;
            public String ihalf;
            public String icheckcycle;
            public String icontrol;
            public String strpopmsg;
            public String ilocationfailcontrol;
            public String iterminalcheck;
            public String iofflinetime;
            public String iterminalofflinecontrol;
            public String strterminalofflinepopmsg;
            public String isimcardcheck;
            public String isimcardchanged;
            public String isimcontrol;
            public String strsimpopmsg;
            public String iblackcontrol;
            public String iwhilecontrol;
            public String iwifiwhitecontrol;
            public String iwifiblackcontrol;

            @Override
            public String toString() {
                return "MobilesecuritycheckitemEntity{" +
                        "uidsecpolicyid='" + uidsecpolicyid + '\'' +
                        ", ichkroot='" + ichkroot + '\'' +
                        ", strandminversion='" + strandminversion + '\'' +
                        ", strandmaxversion='" + strandmaxversion + '\'' +
                        ", striosminversion='" + striosminversion + '\'' +
                        ", striosmaxversion='" + striosmaxversion + '\'' +
                        ", ichklockscrpwd='" + ichklockscrpwd + '\'' +
                        ", ineedletternum='" + ineedletternum + '\'' +
                        ", ipwdminlen='" + ipwdminlen + '\'' +
                        ", ipwdmaxvalid='" + ipwdmaxvalid + '\'' +
                        ", iautolockscr='" + iautolockscr + '\'' +
                        ", inewoldpwdsame='" + inewoldpwdsame + '\'' +
                        ", ipwdinerrmaxnum='" + ipwdinerrmaxnum + '\'' +
                        ", ierrmaxnumlockscr='" + ierrmaxnumlockscr + '\'' +
                        ", ierrmaxnumerase='" + ierrmaxnumerase + '\'' +
                        ", ipwdnorulewarn='" + ipwdnorulewarn + '\'' +
                        ", ipwdnorulenologin='" + ipwdnorulenologin + '\'' +
                        ", ilockcode='" + ilockcode + '\'' +
                        ", ipiclockminnum='" + ipiclockminnum + '\'' +
                        ", ipincodeminnum='" + ipincodeminnum + '\'' +
                        ", istrongpwd='" + istrongpwd + '\'' +
                        ", ipwdminnum='" + ipwdminnum + '\'' +
                        ", icontainnumletter='" + icontainnumletter + '\'' +
                        ", ienablelocktime='" + ienablelocktime + '\'' +
                        ", ilocktype='" + ilocktype + '\'' +
                        ", ilockcodemaxvalid='" + ilockcodemaxvalid + '\'' +
                        ", icodemaxvalidwarn='" + icodemaxvalidwarn + '\'' +
                        ", icodemaxvalidnologin='" + icodemaxvalidnologin + '\'' +
                        ", icodeinerrmaxnum='" + icodeinerrmaxnum + '\'' +
                        ", ierrmaxnumwarn='" + ierrmaxnumwarn + '\'' +
                        ", ierrmaxnumnologin='" + ierrmaxnumnologin + '\'' +
                        ", inumlock='" + inumlock + '\'' +
                        ", icomplexlockminnum='" + icomplexlockminnum + '\'' +
                        ", icomplexlockincludenum='" + icomplexlockincludenum + '\'' +
                        ", icomplexlockincludealpha='" + icomplexlockincludealpha + '\'' +
                        ", icomplexlockincludespecial='" + icomplexlockincludespecial + '\'' +
                        ", ichklongnotlogin='" + ichklongnotlogin + '\'' +
                        ", inotlogintimeout='" + inotlogintimeout + '\'' +
                        ", inotloginalarm='" + inotloginalarm + '\'' +
                        ", inotlogincancel='" + inotlogincancel + '\'' +
                        ", imobileusescope='" + imobileusescope + '\'' +
                        ", ixaxis='" + ixaxis + '\'' +
                        ", iyaxis='" + iyaxis + '\'' +
                        ", ihalf='" + ihalf + '\'' +
                        ", icheckcycle='" + icheckcycle + '\'' +
                        ", icontrol='" + icontrol + '\'' +
                        ", strpopmsg='" + strpopmsg + '\'' +
                        ", ilocationfailcontrol='" + ilocationfailcontrol + '\'' +
                        ", iterminalcheck='" + iterminalcheck + '\'' +
                        ", iofflinetime='" + iofflinetime + '\'' +
                        ", iterminalofflinecontrol='" + iterminalofflinecontrol + '\'' +
                        ", strterminalofflinepopmsg='" + strterminalofflinepopmsg + '\'' +
                        ", isimcardcheck='" + isimcardcheck + '\'' +
                        ", isimcardchanged='" + isimcardchanged + '\'' +
                        ", isimcontrol='" + isimcontrol + '\'' +
                        ", strsimpopmsg='" + strsimpopmsg + '\'' +
                        ", iblackcontrol='" + iblackcontrol + '\'' +
                        ", iwhilecontrol='" + iwhilecontrol + '\'' +
                        ", iwifiwhitecontrol='" + iwifiwhitecontrol + '\'' +
                        ", iwifiblackcontrol='" + iwifiblackcontrol + '\'' +
                        '}';
            }
        }

        /**
         * Element of securityAuditPolicy. Unlike the other entities its field names are mixed
         * case, so uidSecpolicyID does not share a name with the lowercase uidsecpolicyid used
         * elsewhere.
         */
        public static class AuditPolicyEntity implements Serializable {

            public String uidSecpolicyID;
            public String iPhone;
            public String iMessage;
            public String iAppAccess;
            public String iRecordUpload;
            public String iScreenShot;
            public String iSandbox;
        }

        /**
         * Element of apppwdpolicyconfig: a login URL, a package name and an app type, plus the
         * config entries whose type and method fields say what is filled in and how.
         */
        public static class FillPasswordEntity implements Serializable {

            public String loginUrl;
            public String appsPackagename;
            public String iapptype;
            public List<Entity> config;

            /**
             * Entity is an inner class, not a static one: each instance holds a hidden reference
             * to a FillPasswordEntity and can only be built as outer.new Entity(). Serializing an
             * Entity therefore writes that outer object as well.
             */
            public class Entity implements Serializable {
                public String key;    //核心字段
                public String type;    //类别：1用户名，2密码，3登录，4用户名密码均填write
                public String method;          //用户名、密码填写方式

            }
        }

        /**
         * Element of both Bluetooth lists. It has no toString, equals or hashCode, so two entries
         * with the same strmac are not treated as equal.
         */
        public static class BlueToothEntity implements Serializable {

            public String itype;
            public String strmac;
            public String uidrecordid;
            public String strdesc;
            public String strbluetoothname;
            public String uidsecpolicyid;
        }

        /**
         * Element of secpolicyinfo. It repeats uidsecpolicyid, the policy type and the policy
         * level that SecpolicylistEntity also holds directly, and nothing here keeps the two
         * copies in agreement.
         */
        public static class SecpolicyinfoEntity implements Serializable {
            public String uidsecpolicyid;
            public String isecpolicytype;
            public String isecpolicylevel;
            public String strsecpolicydesc;
            public String strsecpolicyname;
            public String dtlastedittime;
            public String uidscheduleid;

            @Override
            public String toString() {
                return "SecpolicyinfoEntity{" +
                        "uidsecpolicyid='" + uidsecpolicyid + '\'' +
                        ", isecpolicytype='" + isecpolicytype + '\'' +
                        ", isecpolicylevel='" + isecpolicylevel + '\'' +
                        ", strsecpolicydesc='" + strsecpolicydesc + '\'' +
                        ", strsecpolicyname='" + strsecpolicyname + '\'' +
                        ", dtlastedittime='" + dtlastedittime + '\'' +
                        ", uidscheduleid='" + uidscheduleid + '\'' +
                        '}';
            }
        }
    }
}
