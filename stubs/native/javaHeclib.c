/* Stand-in for the native record-store library javaHeclib, which hec.model.AbstractTSRecord loads
 * when its class is first used. The record store itself is the pure Java one in hec.heclib (the
 * project's Java classes declare no native methods), so this library only has to load: it
 * answers the JNI version it was built for. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	return JNI_VERSION_1_8;
}
