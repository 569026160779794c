/* Stand-in for the vendor's native date/time engine of ExtractorEuT (see tie.h). */
#include <jni.h>
#include "tie.h"

JNIEXPORT void JNICALL Java_com_samsung_android_intelligence_service_informationextraction_entity_ExtractorEuT_initJson(
        JNIEnv *env, jobject self, jstring loadPath, jstring locale) {
    const char *path = (*env)->GetStringUTFChars(env, loadPath, NULL);
    tie_load_rules(path);
    (*env)->ReleaseStringUTFChars(env, loadPath, path);
}

JNIEXPORT jstring JNICALL Java_com_samsung_android_intelligence_service_informationextraction_entity_ExtractorEuT_recognize(
        JNIEnv *env, jobject self, jstring locale, jstring sentence, jstring date, jstring supportedLocales) {
    jsize n = (*env)->GetStringLength(env, sentence);
    const jchar *s = (*env)->GetStringChars(env, sentence, NULL);
    const char *now = (*env)->GetStringUTFChars(env, date, NULL);
    char *json = tie_scan(s, n, now);
    jstring result = (*env)->NewStringUTF(env, json);
    free(json);
    (*env)->ReleaseStringUTFChars(env, date, now);
    (*env)->ReleaseStringChars(env, sentence, s);
    return result;
}
