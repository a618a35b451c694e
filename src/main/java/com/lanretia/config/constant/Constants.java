package com.lanretia.config.constant;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Shared keys, action strings and codes. Each static final field initialised with a literal is a
 * compile-time constant, so its value is copied into every class that uses it. After changing a
 * value, recompile all users.
 */
public  final class Constants {
    /**
     * Sign the normal notice sign.
     */
    public final static int NORMAL_NOTIFY_SEQUENCE = 0;

    /**
     * Keys for configurable screens and features, each commented with its menu location. String
     * comparison is case-sensitive, so stored or compared data depends on the exact spelling of
     * each value, not on the field name.
     */
    public final static class EMMConfigKey {

        /**
         * Management – Workbench(Mobile Management).
         */
        public final static String MOBILE_MINE = "MobileMine";
        /**
         * Management – APPStore(Mobile Management).
         */
        public final static String MOBILE_QR = "MobileQR";
        /**
         * Personal – EMMAbout(About).
         */
        public final static String EMM_ABOUT = "EMMAbout";
        /**
         * Management – APPStore(Application Store).
         */
        public final static String EMM_APPSTORE = "EMMAppStore";
        /**
         * Personal-CS Log(Security).
         */
        public final static String EMM_SECURITY_CODE = "EMMSecurityCode";
        /**
         * Personal-SecAccess(Security).
         */
        public final static String EMM_SECURITY_ACCESS = "EMMSecurityAccess";
        /**
         * Management-SecEvents(Security).
         */
        public final static String EMM_SEC_EVENTS = "EMMSecEvents";
        /**
         * Management-SecPolicy(Security).
         */
        public final static String EMM_SEC_POLICY = "EMMSecPolicy";
        /**
         * Personal-Secbox Files.
         */
        public final static String EMM_SANBOX_FILES = "EMMSandboxFiles";
        /**
         * Personal-About(About).
         */
        public final static String EMM_OSCHECK = "EMMOSCheck";

        /**
         * Personal-Update Check(About).
         */
        public final static String EMM_UPDATE_CHECK = "EMMUpdateCheck";
        /**
         * Personal—My Devices(General).
         */
        public final static String EMM_DEVICES = "EMMMyDevices";
        /**
         * Management—Help And Tip(About).
         */
        public final static String EMM_HELP = "EMMHelp";

        /**
         * Management—Blue Tooth(Moblie Mine).
         */
        public final static String EMM_BLUE_TOOTH = "EMMBlueTooth";

        /**
         * Management—Contacts(Moblie Mine).
         */
        public final static String EMM_CONTACTS = "EMMContacts";

        /**
         * Management—General(Moblie Mine).
         */
        public final static String EMM_GENERAL = "EMMGeneral";

        /**
         * Management—Messages(Moblie Mine).
         */
        public final static String EMM_MESSAGE = "EMMMessages";
        /**
         * Management—Call(Moblie Mine).
         */
        public final static String EMM_CALL = "EMMCall";

        /**
         * Management—USER Get Photo(Moblie Mine).
         */
        public final static String EMM_GET_PHOTO = "EMMGetPhoto";
        /**
         * Personal-Virus Scan.
         */
        public final static String EMM_VIRUS_SCAN = "EMMVirusScan";

        /**
         * Personal-Mobile Token(About)
         */
        public final static String EMM_MOBILE_TOKEN = "EMMMobileToken";

        /**
         * Personal-APIDemo Android(About)
         */
        public final static String EMM_WORKBENCH = "EMMWorkbench";
        /**
         * NetWork Check(About)
         */
        public final static String EMM_NETWORK_CHECK = "EMMNetworkCheck";

        /**
         * normal offical application packagename check(About)
         */
        public final static String EMM_APPLICATION_CHECK = "EMMApplicationCheck";
        /**
         * mdm state check (About)
         */
        public final static String EMM_MDM_STATE_CHECK = "EMMMDMStateCheck";

        /**
         * permission check  (Management-Permissions)
         * user has enable  and check the device permissions  is this page.
         */
        public final static String EMM_PERMISSION_CHECK = "EMMPermissionCheck";

        /**
         * from launcher switch to permission setting page. (Management-Permissions)
         */
        public final static String EMM_PERMISSION_LAUNCHER = "EMMPermissionLauncher";
        /**
         * permission switch , user operate sms permission setting page(Management-Permissions)
         */
        public final static String EMM_PERMISSION_SMS = "EMMPermissionSms";

        /**
         * permission switch ,user operate notification permission setting page(Management-Permissions)
         */
        public final static String EMM_PERMISSION_NOTIFICATION = "EMMPermissionNOtification";

        /**
         * permission switch , user operate accessibility permission setting page(Management-Permissions)
         */
        public final static String EMM_PERMISSION_ACCESSIBILITY = "EMMPermissionAccessibility";
        /**
         * permission switch , user operate device manager permission setting page(Management-Permissions)
         */
        public final static String EMM_PERMISSON_DEVICEMANAGER = "EMMPermissionDeviceManager";

        /**
         * permission switch, is active  systemsetting page(Management-Permissions)
         */
        public final static String EMM_PERMISSION_SYSTEMSET = "EMMPermissionSystemSet";

    }

    /**
     * Keys for data handed to third-party apps. The comment on each key states whether the
     * receiving app may read and use that value. EMM_MESSAGE has the same simple name as
     * EMMConfigKey.EMM_MESSAGE but a different value, so qualify it with its nested class when
     * both are in scope.
     */
    public final static class EMMThirdpartyKeys {
        /***********************设备信息*****************************************************************************************************************/
        /**
         * The key that can be read and use the data: Department, mobile phone number to get Server the address.
         */
        public final static String EMM_HOST = "emm_host";
        /**
         * The key that can be read and use the data:server port
         */
        public final static String EMM_PORT = "emm_port";
        /**
         * The key that can be read and use the data:Gateway Server port.
         */
        public static final String EMM_GATEWAY_HTTP_PORT = "emm_gateway_http_port";
        /**
         * The key that can be read and use the data:Gateway TCP socket Server port.
         */
        public static final String EMM_GATEWAY_TCP_PORT = "emm_gateway_tcp_port";
        /**
         * The key that can be read and use the data:The user token identity.
         */
        public final static String EMM_TOKEN = "emm_token";
        /**
         * The key that can be read and use the data:The device ID.
         */
        public final static String EMM_DEVICEID = "emm_deviceid";
        /**
         * The key that can be read and use the data:Department.
         */
        public final static String EMM_DEPARTMENT = "emm_department";
        /**
         * The key that can be read and use the data:User name.
         */
        public final static String EMM_USERNAME = "emm_username";
        /**
         * The key that can be read and use the data:Real name.
         */
        public final static String EMM_REALNAME = "emm_realname";
        /**
         * The key is not read and use data:mobile phone number.
         */
        public final static String EMM_MOBILE = "emm_mobile";
        /**
         * The key is not read and use data:access security token.
         */
        public final static String EMM_SSOTOKEN = "emm_ssotoken";
        /**
         * The key is not read and use data:Timeliness.
         */
        public final static String EMM_DEADLINE = "emm_deadline";
        /**
         * The key is not read and use data:Security key.
         */
        public final static String EMM_SECRET_KEY = "emm_secretkey";
        /**
         * The key used to read a data whether the app of the watermark is added.
         */
        public final static String EMM_WATERMARK = "emm_watermark";

        /**
         * The key used for reading data App whether to enter the sandbox
         */
        public final static String EMM_SANDBOX_FILE = "emm_sandbox_file";
        /**
         * The key used for reading data App whether to allow sharing
         */
        public final static String EMM_SHARE = "emm_share";
        /**
         * The key used for reading data App whether to provide clipboard information for external
         */
        public final static String EMM_CLEAR_DATA = "emm_clear_data";
        /**
         * The key used for reading data App sharing qq or micro letter information to add auditing
         */
        public final static String EMM_QQ_WECHAT_SHARE_AUDIT = "emm_qq_wechat_share_audit";
        /**
         * The key used for reading data App photo shared data with operation to add an audit
         */
        public final static String EMM_PHOTO_SHARE = "emm_photo_share";
        /**
         * The key used for reading data App operation to add an audit
         */
        public final static String EMM_FILE_SHARE_AUDIT = "emm_file_share_audit";
        /**
         * The key used for reading data when shared with app information to add audit
         */
        public final static String THIRD_APP_AUDIT = "third_app_audit";
        /**
         * The key used for reading data App whether to add a photo watermark, and can be saved
         */
        public final static String EMM_PHOTO_WATERMARK = "emm_photo_watermark";
        /**
         * Used to read the data of the time difference from the server
         */
        public final static String EMM_SPARE_TIME = "emm_spare_time";
        /**
         * Security SDK Proxy address
         */
        public final static String EMM_TUNNEL_IP = "emm_tunnel_ip";
        /**
         * Security SDK proxy port number
         */
        public final static String EMM_TUNNEL_PORT = "emm_tunnel_port";


        /**
         * Used to read the data app in the third-party information
         */
        public final static String EMM_CUSTOM_PARAMETERS = "emm_custom_parameters";

        /**
         * validation process is not related to the account information transferred from the differences
         */
        public final static String EMM_MESSAGE = "emm_message";
        /**
         * verification process does not require third party data transfer time interval
         */
        public final static String EMM_USE_TIME = "emm_use_time";
        /**
         * Third party application whether to provide password filling function
         */
        public final static String EMM_PW_FILLIN = "emm_pw_fillin";

        /**
         * Like the keys above it, this value uses the lower-case emm_ prefix.
         */
        public final static String EMM_PROXY_KEY = "emm_proxy_key";
        /**
         * whether to use the proxy security SDK function
         */
        public final static String EMM_PROXY_TYPE = "emm_proxy_type";


        /****************************third-party apps to verify the data is not uploaded**********************************/

        public final static String THIRDPART_PACKAGE_NAME = "thirdpart_package_name";
        /**
         * These thirdpart_* keys form the group under the heading above, together with
         * THIRDPART_PACKAGE_NAME.
         */
        public final static String THIRDPART_ACTIVITY_NAME = "thirdpart_activity_name";
        public final static String THIRDPART_OVER_TIME_VERIFY = "thirdpart_over_time_verify";


        public final static String EMM_BAN_COPY = "emm_ban_copy";
        public final static String EMM_BAN_SCREENSHOT = "emm_ban_screenshot";
        public final static String EMM_SANDBOX_FILE_ENCRYPT = "emm_sandbox_file_encrypt";


    }

    /**
     * Intent actions are matched as exact strings, so senders and receivers must use these same
     * values. Both values carry a package-style prefix.
     */
    public final static class EMMThirdpartyAction {
        public final static String SAVE_DATA = "com.velnevik.leagsoft.emm.thirdparty.savedata";
        public final static String INIT = "com.velnevik.leagsoft.emm.thirdparty.init";

    }

    /**
     * Server side of the configuration information.
     */
    public final static class ConfigKeys {

        /**
         * The key that Save EMM registrationHost.
         */
        public final static String KEY_HOST_IP = "serverip";
        /**
         * The key that Save EMM registrationHost port.
         */
        public final static String KEY_HOST_PORT = "serverport";
        /**
         * The key of the fixed authentication port of the server.
         */
        public final static String KEY_MDM_PORT = "mdmserverport";
        /**
         * Make sure the key of the Socke T port the application server.
         */
        public static final String KEY_SOCKET_PORT = "socket_server_port";
        /**
         * The key of the application gateway server port.
         */
        public final static String KEY_GATEWAY_PORT = "gateway_server_port";
        /**
         * The key of the MPC server port.
         */
        public static final String KEY_MPC_PORT = "mpc_server_port";
        /**
         * The key of the Security SD K tunnel communication security configuration.
         */
        public static final String KEY_TUNNEL_ENCRYPTION = "tunnel_encryption";

        /**
         * Security SDK to use the protocol type.
         */
        public static final String KEY_TUNNEL_PROTOCOL_TYPE = "tunnel_protocol_type";

        /**
         * The key of the proxy server IP.
         */
        public static final String KEY_TUNNEL_IP = "tunnel_server_ip";
        /**
         * The key of the proxy server port.
         */
        public static final String KEY_TUNNEL_PORT = "tunnel_server_port";

        /**
         * The key of the third party service port.
         */
        public static final String KEY_TUNNEL_THIRDSERVICE_PORT = "tunnel_thirdservice_port";
    }

    /**
     * Unlike EMMThirdpartyAction, these action names carry no package prefix. EXTRA_KEY names the
     * extra that carries the value sent with an action.
     */
    public final static class EMMAction {
        /**
         * Permission detection.
         */
        public final static String CHECK_PERMISSION = "check_permission";
        /**
         * User exit.
         */
        public final static String QUIT = "emm_quit";
        /**
         * Kill App.
         */
        public final static String IS_KILL_APP = "emm_is_kill_app";
        /**
         * Session out of date.
         */
        public final static String SESSION_OUT_OF_DATE = "emm_out_of_date";
        /**
         * Mailbox Identity fail.
         */
        public final static String EMAIL_IDENTITY_FAILURE = "emm_identity_failure";
        /**
         * Shunt login exit login.
         */
        public final static String LOGOUT = "emm_logout";
        /**
         * Message Notice.
         */
        public final static String MESSAGE_NOTICE = "emm_message_notice";
        /**
         * Tip to remind.
         */
        public final static String DIALOG_NOTICE = "emm_dialog_notice";
        /**
         * Key of transferred value.
         */
        public final static String EXTRA_KEY = "extra_key";
        /**
         * Finish of activity.
         */
        public final static String FINISH_ACTIVITY = "emm_finish_activity";
    }


    /**
     * Management Initial Selector Indicates the read permission.
     */
    public final static int CHOSEMEMBERMODE = 35;
    /**
     * To select the photo.
     */
    public static final int REQUEST_CHOOSE_IMAGE = 50;
    /**
     * Take pictures.
     */
    public static final int REQUEST_TAKE_PHOTO = 51;
    /**
     * To choose the file.
     */
    public static final int REQUEST_CHOOSE_FILE = 52;


    /**
     * Key names for dialog event data, compared as exact strings.
     */
    public final static class EMMDialogType {
        public final static String EVENT = "event";
        public final static String EVENT_TYPE = "event_type";
    }


    /**
     * Device-type labels, two for Android and two for iOS. getType only ever returns one of the
     * Android pair.
     */
    public final static class EMMPhoneType {
        public final static String ANDROID_PHONE = "android_phone";
        public final static String IOS_PHONE = "ios_phone";
        public final static String ANDROID_PAD = "android_pad";
        public final static String IOS_PAD = "ios_pad";
        /**
         * This field is not final, so it can be reassigned at run time. It starts as
         * ANDROID_PHONE, and getType does not update it.
         */
        public static String PHONE_TYPE = ANDROID_PHONE;

        /**
         * Returns ANDROID_PAD for large or extra-large screens and ANDROID_PHONE for everything
         * else.
         */
        public static String getType(Context context) {
            if (isPad(context)) {
                return ANDROID_PAD;
            }
            return ANDROID_PHONE;

        }

        /**
         * Masks screenLayout down to its size bits and compares them with LARGE. UNDEFINED (0),
         * SMALL (1) and NORMAL (2) give false. LARGE (3) and XLARGE (4) give true.
         */
        public static boolean isPad(Context context) {
            return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                    Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
    }


}
