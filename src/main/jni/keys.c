/*
 * The app's native library "keys": getNativeKey1 returns the Base64 of the web API's base URL
 * (ending in "/"), which MainActivity decodes. The address is not written here: it is read from
 * the environment variable LOGOCREATOR_API_BASE, so each start points the app at its own server.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char BASE64_ALPHABET[] =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

JNIEXPORT jstring JNICALL
Java_com_norratra_logocreator_logomaker_main_MainActivity_getNativeKey1(JNIEnv *env, jobject thiz) {
    const char *url = getenv("LOGOCREATOR_API_BASE");
    if (url == NULL) {
        url = "";
    }
    size_t length = strlen(url);
    char *encoded = malloc(4 * ((length + 2) / 3) + 1);
    size_t out = 0;
    for (size_t i = 0; i < length; i += 3) {
        unsigned int chunk = (unsigned char) url[i] << 16;
        if (i + 1 < length) chunk |= (unsigned char) url[i + 1] << 8;
        if (i + 2 < length) chunk |= (unsigned char) url[i + 2];
        encoded[out++] = BASE64_ALPHABET[(chunk >> 18) & 63];
        encoded[out++] = BASE64_ALPHABET[(chunk >> 12) & 63];
        encoded[out++] = i + 1 < length ? BASE64_ALPHABET[(chunk >> 6) & 63] : '=';
        encoded[out++] = i + 2 < length ? BASE64_ALPHABET[chunk & 63] : '=';
    }
    encoded[out] = '\0';
    jstring result = (*env)->NewStringUTF(env, encoded);
    free(encoded);
    return result;
}
