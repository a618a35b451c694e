/*
 * Chooses between plain HTTP and TLS transport.
 */
package com.lanretia.https.entity;

public enum NetScheme {
    HTTP, HTTPS
}
