/*
 * Shared holder of server, email and tunnel settings as public mutable strings, created once by
 * the synchronized getInstance. Callers read and write the fields directly.
 */
package com.lanretia.config.util;

public class ServerConfig {

	private volatile static ServerConfig instance = null;
	public String emmApiPort;

	public String emmServer;

	public String emmGatewayPort;

	public String emmMDMPort;

	public String emailServer;
	public String emailPort;

	public String emmTunnelHost;
	public String emmTunnelPort;

	public String emmTunnelThirdServicePort;

	public String emmPorxySocketPort;

	/**
	 * Both tunnel settings start as "0", while the other fields stay null until assigned.
	 */
	public String emmTunnelProtocolType= "0";

	public String emmTunnelEncryption= "0";
	
	
	public String emailKeycode;
	
	public String emailNetType;
	
	public String emailEncryptdata;

	public static synchronized ServerConfig getInstance() {
		if (instance == null) {
			instance = new ServerConfig();

		}
		return instance;
	}

}
