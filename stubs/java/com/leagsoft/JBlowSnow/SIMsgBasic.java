/*
 * Stand-in for the leagsoft JBlowSnow socket SDK (not served): one message from the server.
 */
package com.leagsoft.JBlowSnow;

public class SIMsgBasic {
    public String mstr_type;
    public String mstr_body;
}
