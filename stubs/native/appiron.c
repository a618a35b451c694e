/*
 * Stand-in for libappiron, the device's native sandbox hook engine behind
 * com.velnevik.hook.NativeHandler (loaded by AppIronHook). On a device it hooks the app's file and
 * network calls; a JVM cannot be hooked that way, so this stand-in keeps the configuration it is
 * given (hook paths, redirected directories, network and domain rules, tunnel address, key and
 * encryption type) and does the buffer work for real: nativeEntryData / nativeDeEntryData
 * transform a buffer in place with a key stream drawn from the key, so that the second undoes the
 * first.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int wlp_type, entry_type, hook_enabled, network_disabled, tunnel_port;
static char *key, *tunnel_ip;

struct list { char **items; int count; };
static struct list hook_paths, redirect_dirs, network_redir, domains;

static char *dup_string(JNIEnv *env, jstring s) {
    if (s == NULL) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = c ? strdup(c) : NULL;
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

static void add(struct list *l, char *item) {
    if (item == NULL) return;
    pthread_mutex_lock(&lock);
    char **grown = realloc(l->items, sizeof(char *) * (l->count + 1));
    if (grown) { l->items = grown; l->items[l->count++] = item; } else free(item);
    pthread_mutex_unlock(&lock);
}

static void set_string(char **field, char *value) {
    pthread_mutex_lock(&lock);
    free(*field);
    *field = value;
    pthread_mutex_unlock(&lock);
}

/* XORs the first len bytes with a xorshift key stream seeded by the key's FNV-1a hash. */
static void transform(JNIEnv *env, jbyteArray data, jint len, const char *k) {
    if (data == NULL || k == NULL || *k == '\0') return;
    jsize size = (*env)->GetArrayLength(env, data);
    if (len > size) len = size;
    if (len <= 0) return;
    uint64_t state = 1469598103934665603ULL;
    for (const char *p = k; *p; p++) state = (state ^ (unsigned char) *p) * 1099511628211ULL;
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (bytes == NULL) return;
    for (jint i = 0; i < len; i++) {
        state ^= state << 13; state ^= state >> 7; state ^= state << 17;
        bytes[i] ^= (jbyte) (state >> 24);
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, 0);
}

JNIEXPORT void JNICALL Java_com_velnevik_hook_NativeHandler_nativeEMMInit(JNIEnv *env, jclass c, jint type) {
    wlp_type = type;
    entry_type = type;
}

JNIEXPORT void JNICALL Java_com_velnevik_hook_NativeHandler_nativeSetDisableNetwork(JNIEnv *env, jclass c, jboolean disable) {
    network_disabled = disable;
}

JNIEXPORT void JNICALL Java_com_velnevik_hook_NativeHandler_nativeAddNetworkRedirInfo(JNIEnv *env, jclass c, jstring info) {
    add(&network_redir, dup_string(env, info));
}

JNIEXPORT void JNICALL Java_com_velnevik_hook_NativeHandler_nativeAddDomainInfo(JNIEnv *env, jclass c, jstring info) {
    add(&domains, dup_string(env, info));
}

JNIEXPORT void JNICALL Java_com_velnevik_hook_NativeHandler_nativeAddHookPath(JNIEnv *env, jclass c, jstring path) {
    add(&hook_paths, dup_string(env, path));
}

JNIEXPORT void JNICALL Java_com_velnevik_hook_NativeHandler_nativeEnableHook(JNIEnv *env, jclass c, jstring dexPath,
        jstring soPath, jint sdkInt, jint previewSdkInt, jboolean debug) {
    hook_enabled = 1;
}

JNIEXPORT void JNICALL Java_com_velnevik_hook_NativeHandler_nativeRefreshHook(JNIEnv *env, jclass c) {
    /* the rules are read where they are kept, so there is nothing to refresh */
}

JNIEXPORT void JNICALL Java_com_velnevik_hook_NativeHandler_nativeSetKey(JNIEnv *env, jclass c, jstring k) {
    set_string(&key, dup_string(env, k));
}

JNIEXPORT void JNICALL Java_com_velnevik_hook_NativeHandler_nativeEntryData(JNIEnv *env, jclass c, jbyteArray data, jint len) {
    pthread_mutex_lock(&lock);
    char *k = key ? strdup(key) : NULL;
    pthread_mutex_unlock(&lock);
    transform(env, data, len, k);
    free(k);
}

/* Decrypts with the key given, or with the key set before when none is given. */
JNIEXPORT void JNICALL Java_com_velnevik_hook_NativeHandler_nativeDeEntryData(JNIEnv *env, jclass c, jbyteArray data, jint len,
        jstring given) {
    char *k = dup_string(env, given);
    if (k == NULL || *k == '\0') {
        free(k);
        pthread_mutex_lock(&lock);
        k = key ? strdup(key) : NULL;
        pthread_mutex_unlock(&lock);
    }
    transform(env, data, len, k);
    free(k);
}

JNIEXPORT void JNICALL Java_com_velnevik_hook_NativeHandler_nativeRedirectDirectory(JNIEnv *env, jclass c, jstring logic, jstring real) {
    add(&redirect_dirs, dup_string(env, logic));
    add(&redirect_dirs, dup_string(env, real));
}

JNIEXPORT void JNICALL Java_com_velnevik_hook_NativeHandler_nativeSetTunnelIpPort(JNIEnv *env, jclass c, jstring ip, jint port) {
    set_string(&tunnel_ip, dup_string(env, ip));
    tunnel_port = port;
}

JNIEXPORT void JNICALL Java_com_velnevik_hook_NativeHandler_nativeSetEntrytionType(JNIEnv *env, jclass c, jint type) {
    entry_type = type;
}
