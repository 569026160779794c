/*
 * Stand-in for the vendor's native date/time engines (NativeESFT, ExtractorKr, ExtractorCn), shared
 * part: finds numeric dates (YYYY-MM-DD, YYYY/MM/DD, YYYY.MM.DD) and times (HH:MM, HH:MM:SS) in a
 * text and answers with the JSON array the Java side parses (BasicEntityResult): per entity
 * resultType "1", 14-digit startTime/endTime ('-' for an unknown digit), content, beginIndex and
 * endIndex (character offsets, as strings), inputInformStart/End (given date, time, seconds: 1/0)
 * and cycle ("--------------": none). A date and a time right after it, joined by spaces and at
 * most one of the rules file's joining words, are one entity. A lone time is on the current day.
 */
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define TIE_WORDS 16

static char tie_words[TIE_WORDS][32];
static int tie_word_count;

/* Reads the joining words of the rules file, one a line; '#' starts a comment line. */
static void tie_load_rules(const char *path) {
    FILE *file = fopen(path, "r");
    char line[64];
    tie_word_count = 0;
    if (file == NULL) return;
    while (tie_word_count < TIE_WORDS && fgets(line, sizeof line, file) != NULL) {
        line[strcspn(line, "\r\n")] = 0;
        if (line[0] != 0 && line[0] != '#' && strlen(line) < 32) strcpy(tie_words[tie_word_count++], line);
    }
    fclose(file);
}

static int tie_digits(const unsigned short *s, int n, int at, int count) {
    int i;
    if (at + count > n) return 0;
    for (i = 0; i < count; i++) if (s[at + i] > 127 || !isdigit(s[at + i])) return 0;
    return at + count < n && s[at + count] < 128 && isdigit(s[at + count]) ? 0 : 1;
}

static int tie_value(const unsigned short *s, int at, int count) {
    int v = 0, i;
    for (i = 0; i < count; i++) v = v * 10 + (s[at + i] - '0');
    return v;
}

/* A date at i: its end, or -1. */
static int tie_date(const unsigned short *s, int n, int i, int *y, int *mo, int *d) {
    unsigned short sep;
    if ((i > 0 && s[i - 1] < 128 && isalnum(s[i - 1])) || !tie_digits(s, n, i, 4) || i + 10 > n) return -1;
    sep = s[i + 4];
    if ((sep != '-' && sep != '/' && sep != '.') || s[i + 7] != sep) return -1;
    if (!tie_digits(s, n, i + 5, 2) || !tie_digits(s, n, i + 8, 2)) return -1;
    *y = tie_value(s, i, 4); *mo = tie_value(s, i + 5, 2); *d = tie_value(s, i + 8, 2);
    if (*mo < 1 || *mo > 12 || *d < 1 || *d > 31) return -1;
    return i + 10;
}

/* A time at i: its end, or -1; *sec is -1 without seconds. */
static int tie_time(const unsigned short *s, int n, int i, int *h, int *mi, int *sec) {
    int len;
    if (i > 0 && s[i - 1] < 128 && (isalnum(s[i - 1]) || s[i - 1] == ':')) return -1;
    len = i + 1 < n && s[i + 1] == ':' ? 1 : 2;
    if (!tie_digits(s, n, i, len) || i + len + 3 > n || s[i + len] != ':' || !tie_digits(s, n, i + len + 1, 2)) return -1;
    *h = tie_value(s, i, len); *mi = tie_value(s, i + len + 1, 2); *sec = -1;
    if (*h > 23 || *mi > 59) return -1;
    i += len + 3;
    if (i + 3 <= n && s[i] == ':' && tie_digits(s, n, i + 1, 2)) {
        *sec = tie_value(s, i + 1, 2);
        i += 3;
    }
    return i;
}

/* Where a time may start after a date ending at i: past spaces and one joining word. */
static int tie_join(const unsigned short *s, int n, int i) {
    int k, w, len;
    while (i < n && s[i] == ' ') i++;
    for (w = 0; w < tie_word_count; w++) {
        len = strlen(tie_words[w]);
        for (k = 0; k < len && i + k < n && s[i + k] == (unsigned char) tie_words[w][k]; k++);
        if (k == len && i + k < n && s[i + k] == ' ') {
            i += k;
            while (i < n && s[i] == ' ') i++;
            break;
        }
    }
    return i;
}

/* The JSON answer for the text s (n characters) at now ("yyyyMMddHHmmss"); the caller frees it. */
static char *tie_scan(const unsigned short *s, int n, const char *now) {
    size_t size = 2, used = 1;
    char *out = malloc(size), entity[512], start[15], time[7];
    int i = 0, end, y, mo, d, h, mi, sec, hasDate, hasTime;
    strcpy(out, "[");
    while (i < n) {
        hasDate = (end = tie_date(s, n, i, &y, &mo, &d)) >= 0;
        hasTime = 0;
        if (hasDate) {
            int t = tie_join(s, n, end), tend = tie_time(s, n, t, &h, &mi, &sec);
            if (tend >= 0) { hasTime = 1; end = tend; }
        } else {
            hasTime = (end = tie_time(s, n, i, &h, &mi, &sec)) >= 0;
        }
        if (!hasDate && !hasTime) { i++; continue; }
        if (hasDate) snprintf(start, sizeof start, "%04d%02d%02d", y, mo, d);
        else snprintf(start, sizeof start, "%.8s", now);
        if (hasTime && sec >= 0) snprintf(time, sizeof time, "%02d%02d%02d", h, mi, sec);
        else if (hasTime) snprintf(time, sizeof time, "%02d%02d--", h, mi);
        else strcpy(time, "------");
        strcat(start, time);
        snprintf(entity, sizeof entity, "%s{\"resultType\":\"1\",\"startTime\":\"%s\",\"endTime\":\"%s\",\"content\":\"%s\","
                 "\"beginIndex\":\"%d\",\"endIndex\":\"%d\",\"inputInformStart\":\"%d%d%d\",\"inputInformEnd\":\"%d%d%d\","
                 "\"cycle\":\"--------------\"}", used > 1 ? "," : "", start, start, start, i, end,
                 hasDate, hasTime, hasTime && sec >= 0, hasDate, hasTime, hasTime && sec >= 0);
        while (used + strlen(entity) + 2 > size) out = realloc(out, size *= 2);
        strcat(out, entity);
        used += strlen(entity);
        i = end;
    }
    if (used == 1) { out[0] = 0; return out; }
    strcat(out, "]");
    return out;
}

#ifdef TIE_DOUBLE_BYTE
/* Text in a double-byte encoding (KSC5601, GB2312): a byte of 0x80 and over starts a two-byte
 * character, which the scan reads as one non-ASCII character. */
#include <jni.h>
static jbyteArray tie_scan_bytes(JNIEnv *env, jbyteArray input, jstring currTime) {
    jsize len = (*env)->GetArrayLength(env, input), i, n = 0;
    jbyte *bytes = (*env)->GetByteArrayElements(env, input, NULL);
    unsigned short *s = malloc(sizeof(unsigned short) * (len + 1));
    const char *now = (*env)->GetStringUTFChars(env, currTime, NULL);
    char *json;
    jbyteArray result;
    for (i = 0; i < len; i++) {
        unsigned char b = (unsigned char) bytes[i];
        if (b >= 0x80) { s[n++] = 0xFFFF; i++; } else s[n++] = b;
    }
    json = tie_scan(s, n, now);
    result = (*env)->NewByteArray(env, strlen(json));
    (*env)->SetByteArrayRegion(env, result, 0, strlen(json), (const jbyte *) json);
    free(json);
    free(s);
    (*env)->ReleaseStringUTFChars(env, currTime, now);
    (*env)->ReleaseByteArrayElements(env, input, bytes, JNI_ABORT);
    return result;
}
#endif
