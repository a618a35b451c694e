/*
 * Holds one server reply with fields success, message, data, login and authorized, filled by
 * deserialization or by the three-argument constructor. Because the fields have initializers, a
 * reply without login or authorized keeps both true. getMessage turns a null message into an empty
 * string.
 */
package cn.com.pelrara.mobileparklibs.bo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器返回的统一结果：{"success":..,"message":..,"data":{..},"login":..,"authorized":..}
 * 未返回 login、authorized 时视为已登录、已授权。
 */
public class ResultInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean success;
	private String message = "";
	/**
	 * Starts as an empty map, but it becomes null if the constructor receives null or the reply
	 * carries data as null.
	 */
	private Map<String, Object> data = new HashMap<String, Object>();
	private boolean login = true;
	private boolean authorized = true;

	public ResultInfo() {
	}

	public ResultInfo(boolean success, String message, Map<String, Object> data) {
		this.success = success;
		this.message = message;
		this.data = data;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message == null ? "" : message;
	}

	public Map<String, Object> getData() {
		return data;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public boolean isAuthorized() {
		return authorized;
	}

	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}
}
