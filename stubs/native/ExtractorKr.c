/* Stand-in for the vendor's Korean native date/time engine (KSC5601 text; see tie.h). */
#define TIE_DOUBLE_BYTE
#include "tie.h"

JNIEXPORT jbyteArray JNICALL Java_com_samsung_android_intelligence_service_informationextraction_entity_ExtractorKr_getTimeInfo_1native(
        JNIEnv *env, jobject self, jbyteArray input, jstring resDir, jstring currTime) {
    return tie_scan_bytes(env, input, currTime);
}
