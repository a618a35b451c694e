/*
 * Stand-in for the leagsoft JBlowSnow socket SDK (not served): the client's event listener.
 */
package com.leagsoft.JBlowSnow;

public interface SITCCallback {

    void onDisconnected(int errno);

    void onMessage(SIMsgBasic message);
}
