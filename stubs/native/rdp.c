/*
 * Stand-in for the native library "rdp", which can't be had. Its one function is the
 * integrity check AppViewActivity.says; this stand-in holds no such check and always answers
 * -1, which is never the answer the caller expects, so the check stays in force.
 */
#include <jni.h>

JNIEXPORT jint JNICALL
Java_com_android_arlogin_activity_AppViewActivity_says(JNIEnv *env, jclass cls, jint a)
{
    (void) env;
    (void) cls;
    (void) a;
    return -1;
}
