/*
 * Stand-in for the app's native key library libjni: the natives of
 * com.samsung.android.service.airviewdictionary.Jni answer fixed placeholder tokens, never a
 * real key. The stand-in translation servers (stubs/servers/TranslationServers.java) accept them.
 * Built with gcc by tools/native.sh into target/native/libjni.so.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_samsung_android_service_airviewdictionary_Jni_gt(JNIEnv *env, jclass cls, jobject obj) {
    return (*env)->NewStringUTF(env, "placeholder-google-key");
}

JNIEXPORT jstring JNICALL Java_com_samsung_android_service_airviewdictionary_Jni_od(JNIEnv *env, jclass cls, jobject obj) {
    return (*env)->NewStringUTF(env, "placeholder-oanda-key");
}

JNIEXPORT jstring JNICALL Java_com_samsung_android_service_airviewdictionary_Jni_bdt(JNIEnv *env, jclass cls, jobject obj) {
    return (*env)->NewStringUTF(env, "placeholder-baidu-secret");
}
