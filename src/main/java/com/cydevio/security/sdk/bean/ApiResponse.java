/*
 * Generic server envelope holding a status, a message and a body of type T.
 */
package com.cydevio.security.sdk.bean;

/**
 * 服务端统一返回: status为1000时成功, response_body为解密后的数据
 */
public class ApiResponse<T> {
    public int status;
    public String msg;
    public T response_body;
}
