/*
 * Stand-in for the cocos2d-x game's native library (libcocos2djs), which is not rebuilt here.
 * It implements only BaseActivity.nativeNotify: each call is written to android.util.Log with
 * tag "nativeNotify" and message "sType sCmd sMsg", and returns true.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jboolean JNICALL Java_com_soltarix_app_BaseActivity_nativeNotify(
        JNIEnv *env, jclass clazz, jstring type, jstring cmd, jstring msg)
{
    jstring parts[3] = { type, cmd, msg };
    const char *text[3];
    size_t length = 3;
    for (int i = 0; i < 3; i++) {
        text[i] = parts[i] ? (*env)->GetStringUTFChars(env, parts[i], NULL) : "null";
        length += strlen(text[i]);
    }
    char *line = malloc(length);
    snprintf(line, length, "%s %s %s", text[0], text[1], text[2]);
    for (int i = 0; i < 3; i++) {
        if (parts[i]) {
            (*env)->ReleaseStringUTFChars(env, parts[i], text[i]);
        }
    }
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "nativeNotify"),
                                (*env)->NewStringUTF(env, line));
    free(line);
    return JNI_TRUE;
}
