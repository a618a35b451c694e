/*
 * Stand-in for OpenSSL 1.1's libcrypto_1_1 and libssl_1_1, which AppTunnelNative loads only as
 * dependencies of libemmproxy. The emmproxy stand-in uses neither, so both are built empty from
 * this file.
 */
