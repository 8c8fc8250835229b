/* Stand-in for the native library cocos2dcpp (the engine and the game's native code), which is
 * not rebuilt here: hideDialog only says that it was called. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_solnotra_bridesdentist_Dentist_hideDialog(JNIEnv *env, jobject self) {
    fprintf(stderr, "cocos2dcpp: hideDialog called\n");
    fflush(stderr);
}
