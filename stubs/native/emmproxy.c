/*
 * Stand-in for libemmproxy, the device's native tunnel engine behind
 * com.velnevik.apptunnel.jni.AppTunnelNative (a local reverse proxy that carries the app's
 * connections to its servers through the gateway over TLS). The gateway protocol and TLS are not
 * rebuilt: this stand-in keeps the gateway, session, third-party, certificate and log settings it
 * is given, and its local proxies forward plain TCP straight to their target.
 * - setProxyAddr(ip, port) names the target; localProxyInit() binds 127.0.0.1 on a free port that
 *   forwards each connection to it and returns that port (the same one again for a target already
 *   bound), or -1 without a target or when binding fails.
 * - getBusinessBindPortByUrl("ip:port", or a URL) and getBusinessBindPort(host or "host:port")
 *   return the local port bound to that target, 0 when none is.
 * - localProxyRecreate() binds every proxy anew (0, or -1 when one fails); closeServer() closes them.
 * - getTunnelInfo() returns {"gateway":"ip:port","proxies":[{"target":"ip:port","port":n},...]}.
 * - LGWSendConfigInfo and localProxyAuthInfoInit return 0, or 6001 (bad parameters) when a needed
 *   value is empty. AuthASTokenGetBoxKeyAndThirdToken answers through notifyAndroidThirdRequest
 *   with the token given, a sandbox key drawn from token and secret, and the session as SSO token,
 *   or through notifyAndroidThirdRequestError(6001) without a token.
 * A target that refuses a connection is reported through notifyAndroidTunnelError(6003); with a
 * log level above 0, events go to writeAndroidLog.
 */
#include <jni.h>
#include <netdb.h>
#include <netinet/in.h>
#include <poll.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define MAX_PROXIES 64

struct proxy { char host[256]; int target_port; int listen_fd; int port; };
struct relay { int client; char host[256]; int port; };

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static JavaVM *vm;
static jclass native_class;
static struct proxy proxies[MAX_PROXIES];
static int proxy_count, target_port, third_port, log_level, connect_timeout, read_timeout, auth_type, as_sdk;
static int tls_type, ssl_type, android_type, cert_version;
static char *target_host, *token, *gateway_ip, *gateway_port, *secret, *session, *uaas_url, *auth_user, *auth_password,
        *auth_app_id, *third_ip, *third_app_id, *third_secret, *key_pass, *log_path, *cert_paths[3], *gm_cert_paths[5];
struct blob { jbyte *data; jsize len; };
static struct blob cert_datas[3], gm_cert_datas[5];

static void keep(JNIEnv *env, char **field, jstring value) {
    const char *text = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    pthread_mutex_lock(&lock);
    free(*field);
    *field = text ? strdup(text) : NULL;
    pthread_mutex_unlock(&lock);
    if (text) (*env)->ReleaseStringUTFChars(env, value, text);
}

static void keep_blob(JNIEnv *env, struct blob *field, jbyteArray value) {
    pthread_mutex_lock(&lock);
    free(field->data);
    field->len = value ? (*env)->GetArrayLength(env, value) : 0;
    field->data = field->len ? malloc(field->len) : NULL;
    if (field->data) (*env)->GetByteArrayRegion(env, value, 0, field->len, field->data);
    pthread_mutex_unlock(&lock);
}

static int empty(const char *s) { return s == NULL || *s == '\0'; }

/* Calls a static void method of AppTunnelNative taking one int or one String, from any thread. */
static void call_java(const char *name, const char *sig, jint code, const char *text) {
    JNIEnv *env;
    int attached = 0;
    if (vm == NULL || native_class == NULL) return;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        if ((*vm)->AttachCurrentThread(vm, (void **) &env, NULL) != JNI_OK) return;
        attached = 1;
    }
    jmethodID method = (*env)->GetStaticMethodID(env, native_class, name, sig);
    if (method && text) {
        jstring s = (*env)->NewStringUTF(env, text);
        (*env)->CallStaticVoidMethod(env, native_class, method, s);
        (*env)->DeleteLocalRef(env, s);
    } else if (method) {
        (*env)->CallStaticVoidMethod(env, native_class, method, code);
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (attached) (*vm)->DetachCurrentThread(vm);
}

static void tunnel_log(const char *format, const char *host, int port) {
    char line[512];
    if (log_level <= 0) return;
    snprintf(line, sizeof line, format, host, port);
    call_java("writeAndroidLog", "(Ljava/lang/String;)V", 0, line);
}

static void remember(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    if (vm == NULL) (*env)->GetJavaVM(env, &vm);
    if (native_class == NULL) native_class = (*env)->NewGlobalRef(env, c);
    pthread_mutex_unlock(&lock);
}

static int connect_to(const char *host, int port) {
    struct addrinfo hints = {0}, *found, *a;
    char service[16];
    int fd = -1;
    hints.ai_socktype = SOCK_STREAM;
    snprintf(service, sizeof service, "%d", port);
    if (getaddrinfo(host, service, &hints, &found) != 0) return -1;
    for (a = found; a && fd < 0; a = a->ai_next) {
        fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
        if (fd >= 0 && connect(fd, a->ai_addr, a->ai_addrlen) != 0) { close(fd); fd = -1; }
    }
    freeaddrinfo(found);
    return fd;
}

/* Copies bytes both ways until either side closes. */
static void *relay_loop(void *arg) {
    struct relay *r = arg;
    int server = connect_to(r->host, r->port);
    if (server < 0) {
        tunnel_log("cannot reach %s:%d", r->host, r->port);
        call_java("notifyAndroidTunnelError", "(I)V", 6003, NULL);
    } else {
        struct pollfd fds[2] = {{r->client, POLLIN, 0}, {server, POLLIN, 0}};
        char buffer[16384];
        for (int open = 1; open && poll(fds, 2, -1) > 0;) {
            for (int i = 0; i < 2 && open; i++) {
                if (!(fds[i].revents & (POLLIN | POLLHUP | POLLERR))) continue;
                ssize_t n = read(fds[i].fd, buffer, sizeof buffer);
                for (ssize_t sent = 0, w = 0; n > 0 && sent < n; sent += w)
                    if ((w = send(fds[1 - i].fd, buffer + sent, n - sent, MSG_NOSIGNAL)) <= 0) n = -1;
                if (n <= 0) open = 0;
            }
        }
        close(server);
    }
    close(r->client);
    free(r);
    return NULL;
}

struct listener { int fd; char host[256]; int port; };

/* Accepts until the listening socket is shut down, then closes it. */
static void *accept_loop(void *arg) {
    struct listener *l = arg;
    int client;
    while ((client = accept(l->fd, NULL, NULL)) >= 0) {
        struct relay *r = malloc(sizeof *r);
        pthread_t thread;
        if (r == NULL) { close(client); continue; }
        r->client = client;
        snprintf(r->host, sizeof r->host, "%s", l->host);
        r->port = l->port;
        if (pthread_create(&thread, NULL, relay_loop, r) == 0) pthread_detach(thread);
        else { close(client); free(r); }
    }
    close(l->fd);
    free(l);
    return NULL;
}

/* Binds 127.0.0.1 on a free port for p's target and starts accepting; 0, or -1. Holds lock. */
static int bind_proxy(struct proxy *p) {
    struct sockaddr_in address = {0};
    socklen_t len = sizeof address;
    struct listener *l = malloc(sizeof *l);
    pthread_t thread;
    int fd = socket(AF_INET, SOCK_STREAM, 0);
    address.sin_family = AF_INET;
    address.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    if (l == NULL || fd < 0 || bind(fd, (struct sockaddr *) &address, sizeof address) != 0 || listen(fd, 64) != 0
            || getsockname(fd, (struct sockaddr *) &address, &len) != 0) {
        if (fd >= 0) close(fd);
        free(l);
        return -1;
    }
    l->fd = fd;
    snprintf(l->host, sizeof l->host, "%s", p->host);
    l->port = p->target_port;
    if (pthread_create(&thread, NULL, accept_loop, l) != 0) { close(fd); free(l); return -1; }
    pthread_detach(thread);
    p->listen_fd = fd;
    p->port = ntohs(address.sin_port);
    return 0;
}

/* The local port of the proxy whose target is "host[:port]" in text, after any scheme and before any path. */
static int find_port(JNIEnv *env, jstring text) {
    char target[512], *colon;
    if (text == NULL) return 0;
    const char *t = (*env)->GetStringUTFChars(env, text, NULL);
    const char *start = strstr(t, "://") ? strstr(t, "://") + 3 : t;
    snprintf(target, sizeof target, "%s", start);
    (*env)->ReleaseStringUTFChars(env, text, t);
    target[strcspn(target, "/")] = '\0';
    int port = -1, found = 0;
    if ((colon = strrchr(target, ':')) != NULL) { port = atoi(colon + 1); *colon = '\0'; }
    pthread_mutex_lock(&lock);
    for (int i = 0; i < proxy_count && !found; i++)
        if (strcmp(proxies[i].host, target) == 0 && (port < 0 || proxies[i].target_port == port)) found = proxies[i].port;
    pthread_mutex_unlock(&lock);
    return found;
}

JNIEXPORT void JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_setProxyAddr(JNIEnv *env, jclass c, jstring ip, jint port) {
    keep(env, &target_host, ip);
    target_port = port;
}

JNIEXPORT jint JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_localProxyInit(JNIEnv *env, jclass c) {
    char host[256] = "";
    remember(env, c);
    pthread_mutex_lock(&lock);
    int port = -1;
    snprintf(host, sizeof host, "%s", target_host ? target_host : "");
    for (int i = 0; i < proxy_count && target_host; i++)
        if (strcmp(proxies[i].host, target_host) == 0 && proxies[i].target_port == target_port) port = proxies[i].port;
    if (port < 0 && !empty(target_host) && proxy_count < MAX_PROXIES) {
        struct proxy *p = &proxies[proxy_count];
        snprintf(p->host, sizeof p->host, "%s", target_host);
        p->target_port = target_port;
        if (bind_proxy(p) == 0) port = proxies[proxy_count++].port;
    }
    pthread_mutex_unlock(&lock);
    if (port > 0) tunnel_log("proxy for %s on port %d", host, port);
    return port;
}

JNIEXPORT jint JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_localProxyRecreate(JNIEnv *env, jclass c) {
    int result = 0;
    remember(env, c);
    pthread_mutex_lock(&lock);
    for (int i = 0; i < proxy_count; i++) {
        shutdown(proxies[i].listen_fd, SHUT_RDWR);
        if (bind_proxy(&proxies[i]) != 0) result = -1;
    }
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT void JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_closeServer(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < proxy_count; i++) shutdown(proxies[i].listen_fd, SHUT_RDWR);
    proxy_count = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_getBusinessBindPort(JNIEnv *env, jclass c, jstring name) {
    return find_port(env, name);
}

JNIEXPORT jint JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_getBusinessBindPortByUrl(JNIEnv *env, jclass c, jstring url) {
    return find_port(env, url);
}

JNIEXPORT jstring JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_getTunnelInfo(JNIEnv *env, jclass c) {
    char info[MAX_PROXIES * 320 + 600];
    size_t len;
    pthread_mutex_lock(&lock);
    len = snprintf(info, sizeof info, "{\"gateway\":\"%s:%s\",\"proxies\":[", gateway_ip ? gateway_ip : "",
            gateway_port ? gateway_port : "");
    for (int i = 0; i < proxy_count; i++)
        len += snprintf(info + len, sizeof info - len, "%s{\"target\":\"%s:%d\",\"port\":%d}", i ? "," : "",
                proxies[i].host, proxies[i].target_port, proxies[i].port);
    pthread_mutex_unlock(&lock);
    snprintf(info + len, sizeof info - len, "]}");
    return (*env)->NewStringUTF(env, info);
}

JNIEXPORT jint JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_LGWSendConfigInfo(JNIEnv *env, jclass c, jstring tk,
        jstring ip, jstring port, jstring sc, jstring sid, jint connectTimeOut, jint readTimeOut, jint authType, jint iAsSdk) {
    remember(env, c);
    keep(env, &token, tk);
    keep(env, &gateway_ip, ip);
    keep(env, &gateway_port, port);
    keep(env, &secret, sc);
    keep(env, &session, sid);
    connect_timeout = connectTimeOut;
    read_timeout = readTimeOut;
    auth_type = authType;
    as_sdk = iAsSdk;
    return empty(gateway_ip) || empty(gateway_port) ? 6001 : 0;
}

JNIEXPORT jint JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_localProxyAuthInfoInit(JNIEnv *env, jclass c, jstring url,
        jstring user, jstring password, jstring appId) {
    keep(env, &uaas_url, url);
    keep(env, &auth_user, user);
    keep(env, &auth_password, password);
    keep(env, &auth_app_id, appId);
    return empty(uaas_url) || empty(auth_user) || empty(auth_password) || empty(auth_app_id) ? 6001 : 0;
}

JNIEXPORT void JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_AuthASTokenGetBoxKeyAndThirdToken(JNIEnv *env, jclass c) {
    remember(env, c);
    pthread_mutex_lock(&lock);
    char *tk = empty(token) ? NULL : strdup(token), *sid = session ? strdup(session) : NULL, key[17];
    uint64_t hash = 1469598103934665603ULL;
    for (const char *p = tk ? tk : ""; *p; p++) hash = (hash ^ (unsigned char) *p) * 1099511628211ULL;
    for (const char *p = secret ? secret : ""; *p; p++) hash = (hash ^ (unsigned char) *p) * 1099511628211ULL;
    pthread_mutex_unlock(&lock);
    snprintf(key, sizeof key, "%016llx", (unsigned long long) hash);
    if (tk == NULL) {
        call_java("notifyAndroidThirdRequestError", "(I)V", 6001, NULL);
    } else {
        jmethodID method = (*env)->GetStaticMethodID(env, c, "notifyAndroidThirdRequest",
                "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        if (method) (*env)->CallStaticVoidMethod(env, c, method, (*env)->NewStringUTF(env, tk), (*env)->NewStringUTF(env, key),
                sid ? (*env)->NewStringUTF(env, sid) : NULL);
    }
    free(tk);
    free(sid);
}

JNIEXPORT jint JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_setProxySession(JNIEnv *env, jclass c, jstring sid) {
    keep(env, &session, sid);
    return 0;
}

JNIEXPORT void JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_setThirdServerAddr(JNIEnv *env, jclass c, jstring ip, jint port) {
    keep(env, &third_ip, ip);
    third_port = port;
}

JNIEXPORT void JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_setThirdInfo(JNIEnv *env, jclass c, jstring appId, jstring sc) {
    keep(env, &third_app_id, appId);
    keep(env, &third_secret, sc);
}

JNIEXPORT void JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_setProxyTunnleLog(JNIEnv *env, jclass c, jint level) {
    remember(env, c);
    log_level = level;
}

JNIEXPORT void JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_setLogPath(JNIEnv *env, jclass c, jstring path) {
    keep(env, &log_path, path);
}

JNIEXPORT void JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_setProxyTunnleVersion(JNIEnv *env, jclass c, jint type) {
    cert_version = type;
}

JNIEXPORT void JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_setProxyTunnleTLSType(JNIEnv *env, jclass c, jint level) {
    tls_type = level;
}

JNIEXPORT void JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_setProxyTunnleSSLType(JNIEnv *env, jclass c, jint level) {
    ssl_type = level;
}

JNIEXPORT void JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_setProxyTunnleAndroidType(JNIEnv *env, jclass c, jint level) {
    android_type = level;
}

JNIEXPORT void JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_setKeyPass(JNIEnv *env, jclass c, jstring pass) {
    keep(env, &key_pass, pass);
}

JNIEXPORT void JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_setCertPath(JNIEnv *env, jclass c, jstring priKey,
        jstring pubKey, jstring caPath) {
    keep(env, &cert_paths[0], priKey);
    keep(env, &cert_paths[1], pubKey);
    keep(env, &cert_paths[2], caPath);
}

JNIEXPORT void JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_setGMCertPath(JNIEnv *env, jclass c, jstring diPriKey,
        jstring diPubKey, jstring enPriKey, jstring enPubKey, jstring caPath) {
    keep(env, &gm_cert_paths[0], diPriKey);
    keep(env, &gm_cert_paths[1], diPubKey);
    keep(env, &gm_cert_paths[2], enPriKey);
    keep(env, &gm_cert_paths[3], enPubKey);
    keep(env, &gm_cert_paths[4], caPath);
}

JNIEXPORT void JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_setCertDatas(JNIEnv *env, jclass c, jbyteArray priKey,
        jbyteArray pubKey, jbyteArray caData) {
    keep_blob(env, &cert_datas[0], priKey);
    keep_blob(env, &cert_datas[1], pubKey);
    keep_blob(env, &cert_datas[2], caData);
}

JNIEXPORT void JNICALL Java_com_velnevik_apptunnel_jni_AppTunnelNative_setGMCertDatas(JNIEnv *env, jclass c, jbyteArray diPriKey,
        jbyteArray diPubKey, jbyteArray enPriKey, jbyteArray enPubKey, jbyteArray caData) {
    keep_blob(env, &gm_cert_datas[0], diPriKey);
    keep_blob(env, &gm_cert_datas[1], diPubKey);
    keep_blob(env, &gm_cert_datas[2], enPriKey);
    keep_blob(env, &gm_cert_datas[3], enPubKey);
    keep_blob(env, &gm_cert_datas[4], caData);
}
