/*
 * Turns XML read through XmlPullParser into app settings: server addresses and ports go into
 * stored EMMConfig values and the ServerConfig singleton, and module, menu and color sections
 * become JSON strings saved through ConfigInfoUtils. copyAndBuildConfig parses the bundled
 * server.xml asset with buildConfig and then writes a byte-for-byte copy of that asset to a file.
 * isSameAsAssetsServerXml re-reads the asset and compares a subset of its tags against the stored
 * EMMConfig values. buildModuleConfig gathers EMMBaseConfig entries section by section and hands
 * each finished section to list2Json. Tag names are matched case-insensitively by lowercasing, and
 * both build methods close the stream they are given.
 */
package com.lanretia.config.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.lanretia.config.EMMConfig;
import com.lanretia.config.entity.EMMBaseConfig;
import com.lanretia.log.DebugLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stateless apart from the lazily created shared instance; each parsing method builds its own
 * parser, so calls do not depend on one another's order.
 */
public class EMMServerConfigUtil {


    /**
     * Created on the first getInst call and kept for the life of the process.
     */
    private static EMMServerConfigUtil configServerUtil;

    private EMMServerConfigUtil() {
    }

    public static EMMServerConfigUtil getInst() {
        // Creates the instance only when none exists yet, so later calls return the same object.
        if (configServerUtil == null) {
            configServerUtil = new EMMServerConfigUtil();
        }
        return configServerUtil;
    }


    /**
     * to build config and copy server.xml file from assets to the given file
     */
    public void copyAndBuildConfig(Application app, File file) throws Exception {
        //build server config from assets
        buildConfig(app, app.getResources().getAssets().open("server.xml"));

        //copy server.xml from assets to file
        InputStream input = app.getResources().getAssets().open("server.xml");
        // The asset is opened a second time because buildConfig has already read its stream to the
        // end and closed it in its finally block; an existing file at this path is overwritten.
        FileOutputStream output = new FileOutputStream(file);
        // Copies in 1024-byte chunks; a 2500-byte asset takes three reads of 1024, 1024 and 452
        // bytes, then read returns -1.
        byte[] buf = new byte[1024];
        int readLen;
        while ((readLen = input.read(buf)) != -1) {
            // Writes only readLen bytes, so the partly filled last chunk adds no stale bytes from
            // the previous read.
            output.write(buf, 0, readLen);
        }
        // These closes run only when the copy finishes without an exception.
        input.close();
        output.flush();
        output.close();

    }

    /**
     * Walks the whole document once and updates settings for each recognised start tag; parse and
     * read errors are logged and swallowed, so the caller gets no failure signal and keeps
     * whatever values were set before the error.
     */
    public void buildConfig(Context context, InputStream inputStream) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            // The stream is decoded as UTF-8 whatever encoding the XML declaration names.
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // START_TAG
                if (eventType == XmlPullParser.START_TAG) {
                    // After nextText the parser sits on the matching END_TAG, whose name is the
                    // same tag, so the later checks for other tag names in this pass cannot match
                    // and each tag's text is read only once.
                    if (parser.getName().toLowerCase().equals("emm-serverhost")) {
                        String value = EMMConfig.getConfig(context, "serverip");
                        String text = parser.nextText();
                        if (TextUtils.isEmpty(value) || !value.equals(text)) {
                            EMMConfig.saveConfig(context, "serverip", text);
                        }
                        // The in-memory ServerConfig field is set from the XML text whether or not
                        // a save happened.
                        ServerConfig.getInstance().emmServer = text;
                    }
                    if (parser.getName().toLowerCase().equals("emm-apiport")) {
                        String value = EMMConfig.getConfig(
                                context, "serverport");
                        String text = parser.nextText();
                        if (TextUtils.isEmpty(value) || !value.equals(text)) {
                            EMMConfig.saveConfig(context, "serverport", text);
                        }
                        ServerConfig.getInstance().emmApiPort = text;
                    }
                    if (parser.getName().toLowerCase().equals("emm-mdmservice-port")) {
                        String value = EMMConfig.getConfig(
                                context, "mdmserverport");
                        String text = parser.nextText();
                        if (TextUtils.isEmpty(value) || !value.equals(text)) {
                            EMMConfig.saveConfig(context, "mdmserverport", text);
                        }
                        ServerConfig.getInstance().emmMDMPort = text;
                    }
                    if (parser.getName().toLowerCase().equals("emm-gateway-http-port")) {
                        String value = EMMConfig.getConfig(
                                context, "gateway_server_port");
                        String text = parser.nextText();
                        if (TextUtils.isEmpty(value) || !value.equals(text)) {
                            EMMConfig.saveConfig(context, "gateway_server_port", text);
                        }
                        ServerConfig.getInstance().emmGatewayPort = text;
                    }
                    if (parser.getName().toLowerCase().equals("emm-gateway-socket-port")) {
                        String value = EMMConfig.getConfig(
                                context, "socket_server_port");
                        String text = parser.nextText();
                        if (TextUtils.isEmpty(value) || !value.equals(text)) {
                            EMMConfig.saveConfig(context, "socket_server_port", text);
                        }
                        ServerConfig.getInstance().emmPorxySocketPort = text;
                    }
                    if (parser.getName().toLowerCase().equals("emm-tunnel-host")) {
                        String value = EMMConfig.getConfig(
                                context, "tunnel_server_ip");
                        String text = parser.nextText();
                        if (TextUtils.isEmpty(value) || !value.equals(text)) {
                            EMMConfig.saveConfig(context, "tunnel_server_ip", text);
                        }
                        ServerConfig.getInstance().emmTunnelHost = text;
                    }
                    if (parser.getName().toLowerCase().equals("emm-tunnel-port")) {
                        String value = EMMConfig.getConfig(
                                context, "tunnel_server_port");
                        String text = parser.nextText();
                        if (TextUtils.isEmpty(value) || !value.equals(text)) {
                            EMMConfig.saveConfig(context, "tunnel_server_port", text);
                        }
                        ServerConfig.getInstance().emmTunnelPort = text;
                    }
                    if (parser.getName().toLowerCase().equals("emm-tunnel-thirdservice-port")) {
                        String value = EMMConfig.getConfig(
                                context, "tunnel_thirdservice_port");
                        String text = parser.nextText();
                        if (TextUtils.isEmpty(value) || !value.equals(text)) {
                            EMMConfig.saveConfig(context, "tunnel_thirdservice_port", text);
                        }
                        ServerConfig.getInstance().emmTunnelThirdServicePort = text;
                    }

                    // The email tags update only ServerConfig and are not persisted through
                    // EMMConfig, unlike the server and tunnel tags above.
                    if (parser.getName().toLowerCase().equals("email-net-type"))
                        ServerConfig.getInstance().emailNetType = parser.nextText();

                    if (parser.getName().toLowerCase().equals("email-host"))
                        ServerConfig.getInstance().emailServer = parser.nextText();

                    if (parser.getName().toLowerCase().equals("email-port"))
                        ServerConfig.getInstance().emailPort = parser
                                .nextText();

                    if (parser.getName().toLowerCase().equals("email-encryptdata"))
                        ServerConfig.getInstance().emailEncryptdata = parser
                                .nextText();

                    if (parser.getName().toLowerCase().equals("email-keycode"))
                        ServerConfig.getInstance().emailKeycode = parser.nextText();
                }
                // Advances past the current event; for a matched tag this moves beyond its
                // END_TAG.
                eventType = parser.next();
            }

            {
                // Tunnel protocol type and encryption are not read from the XML; they are copied
                // from stored EMMConfig values. This block is reached only when parsing gets to
                // END_DOCUMENT without an exception.
                String v = null;
                v = EMMConfig.getConfig(context, "tunnel_protocol_type");
                ServerConfig.getInstance().emmTunnelProtocolType = v;

                v = EMMConfig.getConfig(context, "tunnel_encryption");
                ServerConfig.getInstance().emmTunnelEncryption = v;
                Log.i("emmtest", "emmTunnelProtocolType:" + ServerConfig.getInstance().emmTunnelProtocolType +
                        " emmTunnelEncryption:" + ServerConfig.getInstance().emmTunnelEncryption);

            }

        } catch (XmlPullParserException e) {
            // getDetail can be null, so the empty-string concatenation keeps the log message
            // non-null.
            Log.e(this.toString(), e.getDetail() + "");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(this.toString(), e.getMessage() + "");
            e.printStackTrace();
        } finally {
            try {
                // Closes the caller's stream on every path, including after an exception, so the
                // stream cannot be reused after this call.
                inputStream.close();
            } catch (IOException e) {
                Log.e(this.toString(), e.getMessage() + "");
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false as soon as one compared tag's text differs from its stored value. It returns
     * true when all compared tags match, when the asset lacks them, or when any exception occurs.
     */
    public boolean isSameAsAssetsServerXml(Context context) {
        // Starts as true and is turned false only by a mismatch.
        boolean flag = true;
        XmlPullParser parser = Xml.newPullParser();
        InputStream assetInput = null;
        try {
            assetInput = context.getResources().getAssets()
                    .open("server.xml");
            parser.setInput(assetInput, "UTF-8");

            int eventType = parser.getEventType();
            // The loop also stops on the first mismatch, because flag is then false.
            while (eventType != XmlPullParser.END_DOCUMENT && flag) {
                // START_TAG
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName().toLowerCase();
                    // Short-circuit evaluation calls nextText only for the tag whose name matched,
                    // so text is consumed just for relevant elements. A stored null compared with
                    // the element text gives a mismatch. Gateway ports, the third-service port and
                    // the email tags are not compared.
                    if (("emm-serverhost".equals(tagName) && !parser
                            .nextText().equals(
                                    EMMConfig.getConfig(context, "serverip")))
                            ||
                            ("emm-apiport".equals(tagName) && !parser
                                    .nextText().equals(
                                            EMMConfig.getConfig(context,
                                                    "serverport")))
                            ||
                            ("emm-mdmservice-port".equals(tagName) && !parser
                                    .nextText().equals(
                                            EMMConfig.getConfig(context,
                                                    "mdmserverport")))
                            ||
                            ("emm-tunnel-host".equals(tagName) && !parser
                                    .nextText().equals(
                                            EMMConfig.getConfig(context,
                                                    "tunnel_server_ip")))
                            ||
                            ("emm-tunnel-port".equals(tagName) && !parser
                                    .nextText().equals(
                                            EMMConfig.getConfig(context,
                                                    "tunnel_server_port")))) {
                        flag = false;
                    }
                }
                // Stops advancing the parser once a mismatch is found, leaving the loop to end on
                // the next check.
                if (flag)
                    eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(Log.DEBUG, "isSameAsAssetsServerXml has exception", e);
            // Any failure, including a missing asset, is reported as "same", so callers treat an
            // unreadable asset as needing no change.
            flag = true;
        } finally {
            if (assetInput != null) {
                try {
                    assetInput.close();
                } catch (IOException e) {
                    Log.e(this.toString(), e.getMessage() + "");
                    e.printStackTrace();
                }
            }
        }
        // For example, asset serverhost "a.example" against stored serverip "b.example" returns
        // false.
        return flag;
    }

    /**
     * Builds one JSON array for each section element and saves it under the section's lowercased
     * tag name; entries are collected between a section's start tag and its end tag.
     */
    public void buildModuleConfig(Context context, InputStream inputStream) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            // A single list is reused for all sections and cleared at the start of each one, so
            // entries from one section never spill into the next.
            List<EMMBaseConfig> configs = null;
            // Decides which attributes are read for each entry and which JSON shape list2Json
            // produces; both menu sections share "menu".
            String type = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        Log.i("buildConfig", "start tag " + parser.getName());

                        // Start tags matched here open a section by setting the type and emptying
                        // the shared list.
                        if (parser.getName().toLowerCase().equals("modules")) {
                            type = "module";
                            if (configs == null) {
                                configs = new ArrayList<EMMBaseConfig>();
                            }
                            configs.clear();
                        }
                        if (parser.getName().toLowerCase().equals("emm-colors")) {
                            type = "color";
                            if (configs == null) {
                                configs = new ArrayList<EMMBaseConfig>();
                            }
                            configs.clear();
                        }
                        /**
                         * 安全菜单和设置菜单
                         */
                        if (parser.getName().toLowerCase().equals("emm-securitymenu")) {
                            type = "menu";
                            if (configs == null) {
                                configs = new ArrayList<EMMBaseConfig>();
                            }
                            configs.clear();
                        }
                        // The tag name is matched exactly as spelled here, so the XML must use
                        // this same spelling for the settings menu to be read.
                        if (parser.getName().toLowerCase().equals("emm-setteingsmenu")) {
                            type = "menu";
                            if (configs == null) {
                                configs = new ArrayList<EMMBaseConfig>();
                            }
                            configs.clear();
                        }
                        // "emm-colors" both opens the color section above and counts as an entry
                        // here, so its own id and color attributes, when present, become the first
                        // element of the color list.
                        if (parser.getName().toLowerCase().equals("item") || parser.getName().toLowerCase().equals("menu") || parser.getName().toLowerCase().equals("emm-colors")) {
                            // Entry tags that appear before any section has opened are skipped,
                            // because the list does not exist yet.
                            if (configs != null) {
                                EMMBaseConfig config = new EMMBaseConfig();
                                // getAttributeValue returns null for an absent attribute, so any
                                // missing attribute leaves that field null.
                                String id = parser.getAttributeValue(null, "id");
                                config.id = id;
                                if ("color".equals(type)) {
                                    String color = parser.getAttributeValue(null, "color");
                                    config.color = color;
                                } else {
                                    // Module entries carry the tab title, icon and text-color
                                    // attributes; menu entries carry only an icon. Both share the
                                    // title key and the emmonly flag read below.
                                    if ("module".equals(type)) {
                                        String topTitle = parser.getAttributeValue(null, "topTitle");
                                        String norIcon = parser.getAttributeValue(null, "norIcon");
                                        String selIcon = parser.getAttributeValue(null, "selIcon");
                                        String norTextColor = parser.getAttributeValue(null, "norTextColor");
                                        String sellTextColor = parser.getAttributeValue(null, "sellTextColor");
                                        String titleEmmonly = parser.getAttributeValue(null, "titleEmmonly");

                                        config.topTitle = topTitle;
                                        config.norIcon = norIcon;
                                        config.selIcon = selIcon;
                                        config.norTextColor = norTextColor;
                                        config.sellTextColor = sellTextColor;
                                        config.titleEmmonly = titleEmmonly;
                                    } else {
                                        String iconStr = parser.getAttributeValue(null, "icon");
                                        config.icon = iconStr;
                                    }
                                    String title = parser.getAttributeValue(null, "titleStrKey");
                                    String emmonly = parser.getAttributeValue(null, "emmonly");
                                    config.titleStrKey = title;
                                    config.emmonly = emmonly;
                                }
                                // Entries without an id attribute are dropped.
                                if (null != config.id) {
                                    configs.add(config);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        Log.i("buildConfig", "end tag " + parser.getName());

                        // The closing tag of a section serialises the list collected since that
                        // section opened, using the type most recently set; for example, a closing
                        // emm-securitymenu saves under the key "emm-securitymenu".
                        if (parser.getName().toLowerCase().equals("modules") || parser.getName().toLowerCase().equals("emm-securitymenu")
                                || parser.getName().toLowerCase().equals("emm-setteingsmenu")
                                || parser.getName().toLowerCase().equals("emm-colors")) {
                            // An empty section produces no save call.
                            if (configs != null && !configs.isEmpty()) {
                                String jsonStr = list2Json(configs, type);
                                if (!TextUtils.isEmpty(jsonStr)) {
                                    ConfigInfoUtils.saveConfig(context, parser.getName().toLowerCase(), jsonStr);
                                }
                            }


                        }


                        break;
                }
                // Also skips text, comments and other events that the switch does not handle.
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            Log.e(this.toString(), e.getDetail() + "");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(this.toString(), e.getMessage() + "");
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.e(this.toString(), e.getMessage() + "");
                e.printStackTrace();
            }
        }
    }

    /**
     * Serialises the list by hand into a JSON array of string-valued objects, with fields chosen
     * by type. Two color entries with ids "a" and "b" and colors "#fff" and "#000" give
     * [{"id":"a","color":"#fff"},{"id":"b","color":"#000"}]. Values are inserted between quotes as
     * they stand, and a null field appends the text null, giving "null".
     */
    private String list2Json(List<EMMBaseConfig> configs, String type) {
        StringBuffer buffer = new StringBuffer();
        // A null or empty list skips building and falls through to return an empty string.
        if (configs != null&&!configs.isEmpty()) {
            buffer.append("[");
            for (EMMBaseConfig config : configs) {
                buffer.append("{");
                buffer.append("\"id\":");
                buffer.append("\"");
                buffer.append(config.id);
                buffer.append("\"");

                buffer.append(",");

                // Color entries get only id and color; every other type gets titleStrKey and
                // emmonly, followed by either the six module fields or icon.
                if ("color".equals(type)) {
                    buffer.append("\"color\":");
                    buffer.append("\"");
                    buffer.append(config.color);
                    buffer.append("\"");

                } else {
                    buffer.append("\"titleStrKey\":");
                    buffer.append("\"");
                    buffer.append(config.titleStrKey);
                    buffer.append("\"");

                    buffer.append(",");

                    buffer.append("\"emmonly\":");
                    buffer.append("\"");
                    buffer.append(config.emmonly);
                    buffer.append("\"");

                    buffer.append(",");
                    // Only the module branch appends a trailing comma after each field except the
                    // last, so every object still ends without a comma before its closing brace.
                    if ("module".equals(type)) {

                        buffer.append("\"topTitle\":");
                        buffer.append("\"");
                        buffer.append(config.topTitle);
                        buffer.append("\"");
                        buffer.append(",");

                        buffer.append("\"norIcon\":");
                        buffer.append("\"");
                        buffer.append(config.norIcon);
                        buffer.append("\"");
                        buffer.append(",");

                        buffer.append("\"selIcon\":");
                        buffer.append("\"");
                        buffer.append(config.selIcon);
                        buffer.append("\"");
                        buffer.append(",");

                        buffer.append("\"norTextColor\":");
                        buffer.append("\"");
                        buffer.append(config.norTextColor);
                        buffer.append("\"");
                        buffer.append(",");

                        buffer.append("\"sellTextColor\":");
                        buffer.append("\"");
                        buffer.append(config.sellTextColor);
                        buffer.append("\"");
                        buffer.append(",");

                        buffer.append("\"titleEmmonly\":");
                        buffer.append("\"");
                        buffer.append(config.titleEmmonly);
                        buffer.append("\"");

                    } else {
                        buffer.append("\"icon\":");
                        buffer.append("\"");
                        buffer.append(config.icon);
                        buffer.append("\"");
                    }

                }

                // Every object, including the last, is followed by a comma, which the substring
                // below removes.
                buffer.append("}");
                buffer.append(",");
            }
            // drop the trailing comma
            int index = buffer.toString().length() - 1;
            // Cuts the final character, which is the comma after the last object, and closes the
            // array; for one entry, "[{...}," becomes "[{...}]".
            String value = buffer.toString().substring(0, index) + "]";
            Log.i("buildConfig", "list2Json: " + value);
            return value;
        }
        Log.i("buildConfig", "list2Json: ");

        // The empty string signals "nothing to save", and buildModuleConfig checks for it before
        // calling ConfigInfoUtils.
        return "";
    }

}
