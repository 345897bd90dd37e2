/*
 * native-lib: the URL getters of com.dormelor.paya.main.PayaApplication.
 * Each getter returns a setting read from the environment (see README, "Settings"):
 * PAYA_ADMIN_URL, PAYA_API_URL, PAYA_CDN_URL, PAYA_IMAGES_URL, PAYA_SOCKET_URL.
 * An unset setting gives an empty string.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL
Java_com_dormelor_paya_main_PayaApplication_adminMainURLJNI(JNIEnv *env, jobject thiz) {
    return setting(env, "PAYA_ADMIN_URL");
}

JNIEXPORT jstring JNICALL
Java_com_dormelor_paya_main_PayaApplication_apiMainURLJNI(JNIEnv *env, jobject thiz) {
    return setting(env, "PAYA_API_URL");
}

JNIEXPORT jstring JNICALL
Java_com_dormelor_paya_main_PayaApplication_cdnMainURLJNI(JNIEnv *env, jobject thiz) {
    return setting(env, "PAYA_CDN_URL");
}

JNIEXPORT jstring JNICALL
Java_com_dormelor_paya_main_PayaApplication_imagesURLJNI(JNIEnv *env, jobject thiz) {
    return setting(env, "PAYA_IMAGES_URL");
}

JNIEXPORT jstring JNICALL
Java_com_dormelor_paya_main_PayaApplication_socketURLJNI(JNIEnv *env, jobject thiz) {
    return setting(env, "PAYA_SOCKET_URL");
}
