/*
 * Stand-in for the native library "Encode" that com.cytavo.official.util.Encode loads
 * (the original library is not part of the project). It exports GetEncodeStr and answers a
 * signature for the string it is given: the FNV-1a 64-bit hash of the string's UTF-8 bytes
 * and of the same bytes reversed, as 32 lowercase hex characters. The backend stand-in
 * ignores signatures; nothing is decoded here.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

static uint64_t fnv1a(const unsigned char *s, jsize n, int reverse)
{
    uint64_t h = 0xcbf29ce484222325ULL;
    for (jsize i = 0; i < n; i++) {
        h ^= s[reverse ? n - 1 - i : i];
        h *= 0x100000001b3ULL;
    }
    return h;
}

JNIEXPORT jstring JNICALL
Java_com_cytavo_official_util_Encode_GetEncodeStr(JNIEnv *env, jclass cls, jstring input, jobject context)
{
    (void) cls; (void) context;
    const char *s = "";
    jsize n = 0;
    if (input != NULL) {
        s = (*env)->GetStringUTFChars(env, input, NULL);
        if (s == NULL) return NULL; /* OutOfMemoryError pending */
        n = (*env)->GetStringUTFLength(env, input);
    }
    char out[33];
    snprintf(out, sizeof out, "%016llx%016llx",
             (unsigned long long) fnv1a((const unsigned char *) s, n, 0),
             (unsigned long long) fnv1a((const unsigned char *) s, n, 1));
    if (input != NULL) (*env)->ReleaseStringUTFChars(env, input, s);
    return (*env)->NewStringUTF(env, out);
}
