/*
 * Stand-in for the game's native library (libgame.so); the Cocos2d-x game is not rebuilt here.
 * It holds only the native methods that the Java shell calls, and each writes one line to
 * stderr (through System.err) naming the call and its arguments, so a run shows what reached the game.
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *line)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jobject err = (*env)->GetStaticObjectField(env, sys,
		(*env)->GetStaticFieldID(env, sys, "err", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

static void sayInts(JNIEnv *env, const char *call, jint a, jint b)
{
	char line[128];
	snprintf(line, sizeof line, "%s(%d, %d)", call, a, b);
	say(env, line);
}

static void sayText(JNIEnv *env, const char *call, jint n, jstring text)
{
	char line[1024];
	const char *s = (*env)->GetStringUTFChars(env, text, NULL);
	if (n < 0)
		snprintf(line, sizeof line, "%s(%s)", call, s);
	else
		snprintf(line, sizeof line, "%s(%d, %s)", call, n, s);
	(*env)->ReleaseStringUTFChars(env, text, s);
	say(env, line);
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_common_CommonActivity_batteryChangeNotify(JNIEnv *env, jclass c, jint level, jint status)
{
	sayInts(env, "CommonActivity.batteryChangeNotify", level, status);
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_common_CommonActivity_wifiChangeNotify(JNIEnv *env, jclass c, jint level, jint state)
{
	sayInts(env, "CommonActivity.wifiChangeNotify", level, state);
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_common_CommonActivity_nativeHideProgressDialog(JNIEnv *env, jclass c)
{
	say(env, "CommonActivity.nativeHideProgressDialog()");
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_common_CommonActivity_onPatchFinishedNotify(JNIEnv *env, jclass c, jint result, jstring path)
{
	sayText(env, "CommonActivity.onPatchFinishedNotify", result, path);
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_mgdd_MainActivity_ShowSpMessage(JNIEnv *env, jclass c, jstring text)
{
	sayText(env, "MainActivity.ShowSpMessage", -1, text);
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_mgdd_MainActivity_batteryChangeNotify(JNIEnv *env, jclass c, jint level, jint status)
{
	sayInts(env, "MainActivity.batteryChangeNotify", level, status);
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_mgdd_MainActivity_wifiChangeNotify(JNIEnv *env, jclass c, jint level, jint state)
{
	sayInts(env, "MainActivity.wifiChangeNotify", level, state);
}
