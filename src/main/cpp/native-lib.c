/* native-lib: the API URLs that SplashActivity reads. They are built from the server.url build
 * setting (SERVER_URL, default "http://127.0.0.1/"), where the API server stand-in under
 * stubs/server answers. */
#include <jni.h>

#ifndef SERVER_URL
#define SERVER_URL "http://127.0.0.1/"
#endif

static jstring url(JNIEnv *env, const char *value) {
    return (*env)->NewStringUTF(env, value);
}

JNIEXPORT jstring JNICALL
Java_com_zenvano_statusmakerapp_Activity_SplashActivity_BaseUrlFromJNI(JNIEnv *env, jobject thiz) {
    return url(env, SERVER_URL);
}

JNIEXPORT jstring JNICALL
Java_com_zenvano_statusmakerapp_Activity_SplashActivity_CategoryAndThumbAPIFromJNI(JNIEnv *env, jobject thiz) {
    return url(env, SERVER_URL "api/categories");
}

JNIEXPORT jstring JNICALL
Java_com_zenvano_statusmakerapp_Activity_SplashActivity_ParticleVideoAPIFromJNI(JNIEnv *env, jobject thiz) {
    return url(env, SERVER_URL "api/particle");
}

JNIEXPORT jstring JNICALL
Java_com_zenvano_statusmakerapp_Activity_SplashActivity_RingtoneAPIFromJNI(JNIEnv *env, jobject thiz) {
    return url(env, SERVER_URL "api/ringtone");
}

JNIEXPORT jstring JNICALL
Java_com_zenvano_statusmakerapp_Activity_SplashActivity_SpectrumVideoAPIFromJNI(JNIEnv *env, jobject thiz) {
    return url(env, SERVER_URL "api/spectrum");
}
