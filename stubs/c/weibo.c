/*
 * Stand-in for the native library "weibo" that xyz.bribeto.note.OptHelper loads with
 * System.loadLibrary("weibo"). The library itself can't be had; this one only lets the class load.
 * OptHelper is a Kotlin object, so its `external fun loadModel(context: Context)` is an instance
 * method: the receiver is the OptHelper instance, the one argument the Context.
 * loadModel does nothing: no check is made and none passes here.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_xyz_bribeto_note_OptHelper_loadModel(JNIEnv *env, jobject thiz, jobject context) {
    (void) env;
    (void) thiz;
    (void) context;
}
