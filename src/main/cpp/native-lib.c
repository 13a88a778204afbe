/* native-lib: the JNI side of SplashActivity.stringFromJNI(). */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_melvenix_vadhuvarsuchak_registration_SplashActivity_stringFromJNI(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "native-lib");
}
