/*
 * Holds the single sign-on settings and a package name in one shared instance, filled by
 * pull-parsing an XML stream. buildConfig walks the document once and copies the text of each
 * sso-login and emm-package-name element into fields, which the getters then return. The token is
 * not read from XML; it is only set through setSSOtoken. Parse and read errors are logged and
 * swallowed, so a field with no matching element keeps its earlier value, which is null at first.
 */
package com.lanretia.config.util;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EMMThirdpartyConfigUtil {
    /**
     * Created on the first getInstance call, then returned to every later caller.
     */
    private static EMMThirdpartyConfigUtil configServerUtil;

    //sso认证token
    private String ssotoken;
    //Sso 认证登陆url
    private String ssoLoginUrl;

    private String emmPackageName;


    private EMMThirdpartyConfigUtil() {
    }

    public static EMMThirdpartyConfigUtil getInstance() {
        if (null == configServerUtil) {
            configServerUtil = new EMMThirdpartyConfigUtil();
        }
        return configServerUtil;
    }



    public String getSSOtoken() {
        return ssotoken;
    }

    public void setSSOtoken(String ssotoken) {
        this.ssotoken = ssotoken;
    }

    public String getSSOLoginUrl() {
        return ssoLoginUrl;
    }

    public String getEmmPackageName() {
        return emmPackageName;
    }

    /**
     * Closes the stream in the finally block, so the caller cannot reuse it afterwards; failures
     * are only logged and never thrown.
     */
    public void buildConfig(InputStream inStream) {

        // 创建一个xml解析器
        XmlPullParser parser = Xml.newPullParser();

        try {
            parser.setInput(inStream, "UTF-8");
            // 获取事件的类型
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        Log.i("buildConfig", parser.getName());

                        // Tag names are lowercased before the comparison, so SSO-Login also
                        // matches. If an element appears twice, the text of the last one wins.
                        if (parser.getName().toLowerCase().equals("sso-login")) {
                            ssoLoginUrl = parser.nextText();
                        }
                        if (parser.getName().toLowerCase().equals("emm-package-name")) {
                            emmPackageName = parser.nextText();
                        }
                        break;

                    case XmlPullParser.END_TAG:

                        break;
                    default:
                        break;
                }
                // 进入下一个元素并触发相应事件
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            Log.e(this.toString(), "" + e.getDetail());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(this.toString(), "" + e.getMessage());
            e.printStackTrace();
        } finally {

            try {
                inStream.close();
            } catch (IOException e) {
                Log.e(this.toString(), "" + e.getMessage());
                e.printStackTrace();
            }

        }

    }
}
