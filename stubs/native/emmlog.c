/*
 * Stand-in for libemmlog, the device's native log writer behind com.lanretia.log.jni.EMMWriteLogNative.
 * initLogSet(dir, project, fileSize MB, keep days, total MB) sets up the directory; emmWriteLog
 * appends one timestamped line at its level to <dir>/native_<project>_<n>.log, going on to the
 * next n when a file would pass fileSize, and drops files older than the kept days and the oldest
 * ones past the total size. A limit of 0 means none.
 */
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char log_dir[4096], project[256];
static long long file_limit, total_limit;
static double keep_seconds;
static int current = -1;

static const char *LEVELS[] = {"EMERG", "ALERT", "CRIT", "ERROR", "WARNING", "NOTICE", "INFO", "DEBUG"};

static void file_path(char *out, size_t size, int n) {
    snprintf(out, size, "%s/native_%s_%d.log", log_dir, project, n);
}

/* The number n of a log file of this project, or -1. */
static int file_number(const char *name) {
    char prefix[300];
    int n, used = 0;
    snprintf(prefix, sizeof prefix, "native_%s_", project);
    size_t len = strlen(prefix);
    if (strncmp(name, prefix, len) != 0) return -1;
    if (sscanf(name + len, "%d.log%n", &n, &used) != 1 || name[len + used] != '\0') return -1;
    return n;
}

/* Removes files past the kept time, then the oldest ones while all pass the total size. */
static void prune(void) {
    DIR *dir = opendir(log_dir);
    if (dir == NULL) return;
    struct dirent *entry;
    long long total = 0;
    int lowest = -1;
    char path[4400];
    time_t now = time(NULL);
    while ((entry = readdir(dir)) != NULL) {
        int n = file_number(entry->d_name);
        struct stat st;
        if (n < 0) continue;
        file_path(path, sizeof path, n);
        if (stat(path, &st) != 0) continue;
        if (n != current && keep_seconds > 0 && difftime(now, st.st_mtime) > keep_seconds) {
            unlink(path);
            continue;
        }
        total += st.st_size;
        if (lowest < 0 || n < lowest) lowest = n;
    }
    closedir(dir);
    while (total_limit > 0 && total > total_limit && lowest >= 0 && lowest < current) {
        struct stat st;
        file_path(path, sizeof path, lowest++);
        if (stat(path, &st) == 0 && unlink(path) == 0) total -= st.st_size;
    }
}

static int make_dirs(char *path) {
    for (char *p = path + 1; *p; p++) {
        if (*p != '/') continue;
        *p = '\0';
        int failed = mkdir(path, 0755) != 0 && errno != EEXIST;
        *p = '/';
        if (failed) return -1;
    }
    return mkdir(path, 0755) != 0 && errno != EEXIST ? -1 : 0;
}

JNIEXPORT jboolean JNICALL Java_com_lanretia_log_jni_EMMWriteLogNative_initLogSet(JNIEnv *env, jclass c, jstring dir,
        jstring projName, jfloat fileSize, jfloat needStoreDuration, jint totalSize) {
    if (dir == NULL || projName == NULL) return JNI_FALSE;
    const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
    const char *p = (*env)->GetStringUTFChars(env, projName, NULL);
    pthread_mutex_lock(&lock);
    snprintf(log_dir, sizeof log_dir, "%s", d);
    snprintf(project, sizeof project, "%s", p);
    size_t len = strlen(log_dir);
    while (len > 1 && log_dir[len - 1] == '/') log_dir[--len] = '\0';
    file_limit = (long long) (fileSize * 1024 * 1024);
    keep_seconds = needStoreDuration * 86400.0;
    total_limit = (long long) totalSize * 1024 * 1024;
    jboolean ok = len > 0 && make_dirs(log_dir) == 0 && access(log_dir, W_OK) == 0;
    current = -1;
    if (ok) {
        DIR *opened = opendir(log_dir);
        struct dirent *entry;
        while (opened && (entry = readdir(opened)) != NULL) {
            int n = file_number(entry->d_name);
            if (n > current) current = n;
        }
        if (opened) closedir(opened);
        if (current < 0) current = 0;
        prune();
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, dir, d);
    (*env)->ReleaseStringUTFChars(env, projName, p);
    return ok;
}

/* Returns 0 when the line is written, -1 without a level, before initLogSet or on a write error. */
JNIEXPORT jint JNICALL Java_com_lanretia_log_jni_EMMWriteLogNative_emmWriteLog(JNIEnv *env, jclass c, jobject level, jstring logStr) {
    if (level == NULL) return -1;
    jint ordinal = (*env)->CallIntMethod(env, level,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, level), "ordinal", "()I"));
    const char *text = logStr ? (*env)->GetStringUTFChars(env, logStr, NULL) : NULL;
    struct timeval tv;
    struct tm tm;
    char stamp[32], line[8192], path[4400];
    gettimeofday(&tv, NULL);
    localtime_r(&tv.tv_sec, &tm);
    strftime(stamp, sizeof stamp, "%Y-%m-%d %H:%M:%S", &tm);
    int len = snprintf(line, sizeof line, "%s.%03d [%s] %s\n", stamp, (int) (tv.tv_usec / 1000),
            ordinal >= 0 && ordinal < 8 ? LEVELS[ordinal] : "?", text ? text : "");
    if (len >= (int) sizeof line) { len = sizeof line - 1; line[len - 1] = '\n'; }
    if (text) (*env)->ReleaseStringUTFChars(env, logStr, text);
    int result = -1;
    pthread_mutex_lock(&lock);
    if (current >= 0) {
        struct stat st;
        file_path(path, sizeof path, current);
        if (file_limit > 0 && stat(path, &st) == 0 && st.st_size > 0 && st.st_size + len > file_limit) {
            file_path(path, sizeof path, ++current);
            prune();
        }
        FILE *f = fopen(path, "a");
        if (f != NULL) {
            result = fwrite(line, 1, len, f) == (size_t) len ? 0 : -1;
            if (fclose(f) != 0) result = -1;
        }
    }
    pthread_mutex_unlock(&lock);
    return result;
}

/* The directory the log files are in, or null before initLogSet. */
JNIEXPORT jstring JNICALL Java_com_lanretia_log_jni_EMMWriteLogNative_getLogFilesPath(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    jstring path = current >= 0 ? (*env)->NewStringUTF(env, log_dir) : NULL;
    pthread_mutex_unlock(&lock);
    return path;
}
