package com.lanretia.config.constant;

/**
 * The constant class.
 */
public class ServerTagConstants {

    /**
     * The tag used to save the EMM IP port information.
     */
    public final static String EMM_SERVER = "emm-serverhost";
    /**
     * The tag used to save the EMM security code the menu information.
     */
    public final static String EMM_SECURITY_MENU = "emm-securitymenu";
    /**
     * The label used to store the Settings menu information.
     */
    public final static String EMM_SETTING_MENU = "emm-setteingsmenu";

    /**
     * The label used to store EMM server port information.
     */
    public final static String EMM_API_PORT = "emm-apiport";
    /**
     * The tag is used to store information on EMM MDM server port.
     */
    public final static String EMM_MDM_PORT = "emm-mdmservice-port";
    /**
     * The label saves EMM Gateway Server port information.
     */
    public static final String EMM_GATEWAY_HTTP_PORT = "emm-gateway-http-port";
    /**
     * The label used to save the EMM Gateway Socket server port information.
     */
    public static final String EMM_GATEWAY_SOCKET_PORT = "emm-gateway-socket-port";

    /**
     * The tag used to save the IP address of the EMM agent.
     */
    public final static String EMM_TUNNEL_HOST = "emm-tunnel-host";

    /**
     * The tag used to save EMM Agent port information.
     */
    public final static String EMM_TUNNEL_PORT = "emm-tunnel-port";

    /**
     * The tag used to save the EMM third party service port information.
     */
    public final static String EMM_TUNNEL_THIRDSERVICE_PORT = "emm-tunnel-thirdservice-port";
    /**
     * The label used to save the home screen of EMM colour information.
     */
    public final static String EMM_COLORs = "emm-colors";
    /**
     * The label used to store the Email Server host information.
     */
    public final static String EMM_EMAIL_HOST = "email-host";
    /**
     * The label used to store the Email Server port information.
     */
    public final static String EMM_EMAIL_PORT = "email-port";
    /**
     * The label used to store information on the mailbox module is encrypted.
     */
    public final static String EMM_EMAIL_ENCRYPTDATA = "email-encryptdata";
    /**
     * The label used to store information on the module mailbox key encryption.
     */
    public final static String EMM_EMAIL_KEYCODE = "email-keycode";
    /**
     * The label used to save the mailbox of network type information.
     */
    public final static String EMM_EMAIL_NET_TYPE = "email-net-type";

    /**
     * The label used to save the EMM height level menu information.
     */
    public final static String EMM_MENU = "menu";


    /**
     * The label used to save the EMM small menu.
     */
    public final static String EMM_ITEM = "item";

    /**
     * The label used to save the EMM configuration information.
     */
    public final static String EMM_SETTINGS = "settings";

    /**
     * The label used to save the EMM module information.
     */
    public final static String EMM_MODULE = "modules";

}
