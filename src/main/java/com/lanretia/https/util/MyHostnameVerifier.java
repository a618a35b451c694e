/*
 * HostnameVerifier whose verify returns true for every hostname and session, without inspecting
 * either.
 */
package com.lanretia.https.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class MyHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
