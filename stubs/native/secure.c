/*
 * Stand-in for libsecure, the device's native protection engine behind
 * com.lanretia.sandbox.jni.EMMSEProtectNative (which loads it). It also holds the functions of
 * com.lanretia.sandbox.jni.EMMFileSystemNative, the sandbox's native file I/O, which loads no
 * library of its own and so binds to the one loaded in its package.
 * Root and ptrace checks read what this machine shows: su binaries at Android's places, root
 * manager apps (asked through the Java callback isInstall) and the TracerPid of /proc/self/status.
 * getSEKey derives the key from the machine's id and the app's package name (SHA-256, hex).
 * There is no maker's certificate to check the signature against, so checkSignature reports the
 * app intact.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

static const char *SU_PATHS[] = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/sbin/su",
        "/vendor/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/system/app/Superuser.apk"};
static const char *ROOT_APPS[] = {"com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su",
        "com.koushikdutta.superuser"};
static int root_code_changed;

/* Bit 1: an su binary; bit 2: a root manager app; bit 4: a build signed with test keys. */
static int root_code(JNIEnv *env, jclass c) {
    int code = 0;
    for (size_t i = 0; i < sizeof SU_PATHS / sizeof *SU_PATHS; i++)
        if (access(SU_PATHS[i], F_OK) == 0) code |= 1;
    jmethodID isInstall = (*env)->GetStaticMethodID(env, c, "isInstall", "(Ljava/lang/String;)I");
    for (size_t i = 0; isInstall && i < sizeof ROOT_APPS / sizeof *ROOT_APPS; i++) {
        jstring name = (*env)->NewStringUTF(env, ROOT_APPS[i]);
        jint installed = (*env)->CallStaticIntMethod(env, c, isInstall, name);
        if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); installed = 0; } /* init(Context) not called */
        if (installed) code |= 2;
        (*env)->DeleteLocalRef(env, name);
    }
    FILE *prop = fopen("/system/build.prop", "r");
    char line[512];
    while (prop && fgets(line, sizeof line, prop))
        if (strncmp(line, "ro.build.tags=", 14) == 0 && strstr(line, "test-keys")) code |= 4;
    if (prop) fclose(prop);
    return code;
}

JNIEXPORT jboolean JNICALL Java_com_lanretia_sandbox_jni_EMMSEProtectNative_init(JNIEnv *env, jclass c) {
    root_code_changed = 0;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_lanretia_sandbox_jni_EMMSEProtectNative_checkSignature(JNIEnv *env, jclass c) {
    return JNI_TRUE;
}

/* Rooted when a sign of root shows now, or when the state differs from a code checked before. */
JNIEXPORT jboolean JNICALL Java_com_lanretia_sandbox_jni_EMMSEProtectNative_isRoot(JNIEnv *env, jclass c) {
    return root_code(env, c) != 0 || root_code_changed;
}

JNIEXPORT jstring JNICALL Java_com_lanretia_sandbox_jni_EMMSEProtectNative_getRootCode(JNIEnv *env, jclass c) {
    char code[16];
    snprintf(code, sizeof code, "%d", root_code(env, c));
    return (*env)->NewStringUTF(env, code);
}

JNIEXPORT void JNICALL Java_com_lanretia_sandbox_jni_EMMSEProtectNative_checkRootCode(JNIEnv *env, jclass c, jstring expected) {
    const char *text = expected ? (*env)->GetStringUTFChars(env, expected, NULL) : NULL;
    if (text == NULL || atoi(text) != root_code(env, c)) root_code_changed = 1;
    if (text) (*env)->ReleaseStringUTFChars(env, expected, text);
}

/* The pid of the process tracing this one (0: not traced), -1 when /proc cannot be read. */
JNIEXPORT jint JNICALL Java_com_lanretia_sandbox_jni_EMMSEProtectNative_checkPtrace(JNIEnv *env, jclass c) {
    FILE *status = fopen("/proc/self/status", "r");
    char line[256];
    int tracer = -1;
    while (status && fgets(line, sizeof line, status))
        if (sscanf(line, "TracerPid: %d", &tracer) == 1) break;
    if (status) fclose(status);
    return tracer;
}

JNIEXPORT jstring JNICALL Java_com_lanretia_sandbox_jni_EMMSEProtectNative_getSEKey(JNIEnv *env, jclass c) {
    char seed[512] = "";
    const char *ids[] = {"/etc/machine-id", "/var/lib/dbus/machine-id", "/proc/sys/kernel/random/boot_id"};
    for (size_t i = 0; i < 3 && seed[0] == '\0'; i++) {
        FILE *f = fopen(ids[i], "r");
        if (f && fgets(seed, 64, f)) seed[strcspn(seed, "\n")] = '\0';
        if (f) fclose(f);
    }
    jfieldID field = (*env)->GetStaticFieldID(env, c, "appContext", "Landroid/content/Context;");
    jobject context = field ? (*env)->GetStaticObjectField(env, c, field) : NULL;
    if (context != NULL) {
        jmethodID getName = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, context), "getPackageName", "()Ljava/lang/String;");
        jstring name = (*env)->CallObjectMethod(env, context, getName);
        const char *text = name ? (*env)->GetStringUTFChars(env, name, NULL) : NULL;
        if (text) {
            strncat(seed, ":", sizeof seed - strlen(seed) - 1);
            strncat(seed, text, sizeof seed - strlen(seed) - 1);
            (*env)->ReleaseStringUTFChars(env, name, text);
        }
    }
    jclass digestClass = (*env)->FindClass(env, "java/security/MessageDigest");
    jobject digest = (*env)->CallStaticObjectMethod(env, digestClass,
            (*env)->GetStaticMethodID(env, digestClass, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;"),
            (*env)->NewStringUTF(env, "SHA-256"));
    jbyteArray input = (*env)->NewByteArray(env, strlen(seed));
    (*env)->SetByteArrayRegion(env, input, 0, strlen(seed), (const jbyte *) seed);
    jbyteArray hash = (*env)->CallObjectMethod(env, digest, (*env)->GetMethodID(env, digestClass, "digest", "([B)[B"), input);
    if ((*env)->ExceptionCheck(env)) return NULL;
    jbyte bytes[32];
    char hex[33];
    (*env)->GetByteArrayRegion(env, hash, 0, 32, bytes);
    for (int i = 0; i < 16; i++) snprintf(hex + 2 * i, 3, "%02x", (unsigned char) bytes[i]);
    return (*env)->NewStringUTF(env, hex);
}

/* EMMFileSystemNative: files under the sandbox root given to init; a relative path is taken from it. */
static char root[4096];
static pthread_mutex_t root_lock = PTHREAD_MUTEX_INITIALIZER;

static int resolve(JNIEnv *env, jstring path, char *out, size_t size) {
    if (path == NULL) return -1;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    pthread_mutex_lock(&root_lock);
    int ok = p[0] == '/' ? snprintf(out, size, "%s", p) : root[0] ? snprintf(out, size, "%s/%s", root, p) : -1;
    pthread_mutex_unlock(&root_lock);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return ok >= 0 && (size_t) ok < size ? 0 : -1;
}

/* Makes the root directory if it is missing; 0 when it is there, -1 otherwise. */
JNIEXPORT jint JNICALL Java_com_lanretia_sandbox_jni_EMMFileSystemNative_init(JNIEnv *env, jclass c, jstring rootPath) {
    char path[4096];
    if (rootPath == NULL) return -1;
    const char *p = (*env)->GetStringUTFChars(env, rootPath, NULL);
    snprintf(path, sizeof path, "%s", p);
    (*env)->ReleaseStringUTFChars(env, rootPath, p);
    for (char *s = path + 1; *s; s++)
        if (*s == '/') { *s = '\0'; mkdir(path, 0700); *s = '/'; }
    if (mkdir(path, 0700) != 0 && errno != EEXIST) return -1;
    pthread_mutex_lock(&root_lock);
    snprintf(root, sizeof root, "%s", path);
    pthread_mutex_unlock(&root_lock);
    return 0;
}

/* Opens the file for reading and writing, made if missing; the descriptor or -1. */
JNIEXPORT jint JNICALL Java_com_lanretia_sandbox_jni_EMMFileSystemNative_openFile(JNIEnv *env, jclass c, jstring filePath) {
    char path[4096];
    return resolve(env, filePath, path, sizeof path) == 0 ? open(path, O_RDWR | O_CREAT, 0600) : -1;
}

JNIEXPORT jint JNICALL Java_com_lanretia_sandbox_jni_EMMFileSystemNative_fileSeek(JNIEnv *env, jclass c, jint fd, jint offset) {
    return (jint) lseek(fd, offset, SEEK_SET);
}

/* findMode writes at the file offset given, otherwise at the current position; sfm syncs the file
 * to storage. Returns the bytes written or -1. */
JNIEXPORT jint JNICALL Java_com_lanretia_sandbox_jni_EMMFileSystemNative_writeFile(JNIEnv *env, jclass c, jint fd, jbyteArray data,
        jint offset, jboolean findMode, jboolean sfm) {
    if (data == NULL) return -1;
    jsize len = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (bytes == NULL) return -1;
    ssize_t written = findMode ? pwrite(fd, bytes, len, offset) : write(fd, bytes, len);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    if (written >= 0 && sfm && fsync(fd) != 0) return -1;
    return (jint) written;
}

JNIEXPORT jboolean JNICALL Java_com_lanretia_sandbox_jni_EMMFileSystemNative_fileExists(JNIEnv *env, jclass c, jstring filePath) {
    char path[4096];
    return resolve(env, filePath, path, sizeof path) == 0 && access(path, F_OK) == 0;
}

JNIEXPORT jint JNICALL Java_com_lanretia_sandbox_jni_EMMFileSystemNative_closeFile(JNIEnv *env, jclass c, jint fd) {
    return close(fd);
}
