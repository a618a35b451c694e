package com.cydevio.security.sdk.bean;

/**
 * init/getuserinfo的返回
 */
public class CydevioUser {
}
