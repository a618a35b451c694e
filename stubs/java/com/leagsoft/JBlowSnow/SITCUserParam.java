/*
 * Stand-in for the leagsoft JBlowSnow socket SDK (not served): the connection parameters.
 */
package com.leagsoft.JBlowSnow;

public class SITCUserParam {
    public String mstr_app_id;
    public String mstr_server_ip;
    public int mi_server_port;
}
