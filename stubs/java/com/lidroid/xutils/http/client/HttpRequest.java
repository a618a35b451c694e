/*
 * Stand-in for xUtils 2's HttpRequest (xUtils is not served): only its method enum.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
