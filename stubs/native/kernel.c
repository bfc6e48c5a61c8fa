/*
 * Plain stand-in for the kernel part of the app's native I/O library (libRBMNativeIO_AT), which
 * can't be had: the statics of KernelStaticIo, DeviceStaticIo and FileReaderStaticIo. It keeps the
 * Java VM and the directories the app hands over, and calls KernelStaticIo's mtp* methods for the
 * files the library store reports. It plays no audio and reads no files itself.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#include "kernel.h"

static JavaVM *vm = NULL;

/** Classes handed over by the VM setters; their static methods are the callbacks. */
static jclass kernelClass = NULL;
static jclass deviceClass = NULL;
static jclass fileReaderClass = NULL;

static char mountDirectory[1024] = "";
static char documentDirectory[1024] = "";

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *javaVm, void *reserved)
{
    vm = javaVm;
    return JNI_VERSION_1_6;
}

JNIEnv *kernel_env(void)
{
    JNIEnv *env = NULL;
    if (vm == NULL || (*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return NULL;
    }
    return env;
}

const char *kernel_mount_directory(void)
{
    return mountDirectory;
}

const char *kernel_document_directory(void)
{
    return documentDirectory;
}

/** Replaces *slot by a global reference to cls, or clears it when cls is NULL. */
static void keepClass(JNIEnv *env, jclass *slot, jclass cls)
{
    if (*slot != NULL) {
        (*env)->DeleteGlobalRef(env, *slot);
        *slot = NULL;
    }
    if (cls != NULL) {
        *slot = (*env)->NewGlobalRef(env, cls);
    }
}

static void keepString(JNIEnv *env, char *buffer, size_t size, jstring value)
{
    buffer[0] = '\0';
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        if (chars != NULL) {
            snprintf(buffer, size, "%s", chars);
            (*env)->ReleaseStringUTFChars(env, value, chars);
        }
    }
}

/** Calls the static void method name(String) of KernelStaticIo, or name() when path is NULL. */
static void callKernel(const char *name, const char *path)
{
    JNIEnv *env = kernel_env();
    if (env == NULL || kernelClass == NULL) {
        return;
    }
    if (path != NULL) {
        jmethodID method = (*env)->GetStaticMethodID(env, kernelClass, name, "(Ljava/lang/String;)V");
        jstring value = (*env)->NewStringUTF(env, path);
        if (method != NULL && value != NULL) {
            (*env)->CallStaticVoidMethod(env, kernelClass, method, value);
        }
        if (value != NULL) {
            (*env)->DeleteLocalRef(env, value);
        }
    } else {
        jmethodID method = (*env)->GetStaticMethodID(env, kernelClass, name, "()V");
        if (method != NULL) {
            (*env)->CallStaticVoidMethod(env, kernelClass, method);
        }
    }
}

void kernel_mtp_update_path(const char *path)
{
    callKernel("mtpUpdatePath", path);
}

void kernel_mtp_delete_path(const char *path)
{
    callKernel("mtpDeletePath", path);
}

void kernel_mtp_update_db(void)
{
    callKernel("mtpUpdateDB", NULL);
}

JNIEXPORT void JNICALL Java_jp_selvedex_prosv_android_rbm_nativeio_KernelStaticIo_setMountDirectory(
        JNIEnv *env, jclass cls, jstring path)
{
    keepString(env, mountDirectory, sizeof(mountDirectory), path);
}

JNIEXPORT void JNICALL Java_jp_selvedex_prosv_android_rbm_nativeio_KernelStaticIo_setDocumentDirectory(
        JNIEnv *env, jclass cls, jstring path)
{
    keepString(env, documentDirectory, sizeof(documentDirectory), path);
}

JNIEXPORT void JNICALL Java_jp_selvedex_prosv_android_rbm_nativeio_KernelStaticIo_setKernelVM(
        JNIEnv *env, jclass cls)
{
    if (vm == NULL) {
        (*env)->GetJavaVM(env, &vm);
    }
    keepClass(env, &kernelClass, cls);
}

JNIEXPORT void JNICALL Java_jp_selvedex_prosv_android_rbm_nativeio_DeviceStaticIo_setDeviceVM(
        JNIEnv *env, jclass cls)
{
    keepClass(env, &deviceClass, cls);
}

JNIEXPORT void JNICALL Java_jp_selvedex_prosv_android_rbm_nativeio_DeviceStaticIo_resetDeviceVM(
        JNIEnv *env, jclass cls)
{
    keepClass(env, &deviceClass, NULL);
}

JNIEXPORT void JNICALL Java_jp_selvedex_prosv_android_rbm_nativeio_FileReaderStaticIo_setFileReaderVM(
        JNIEnv *env, jclass cls)
{
    keepClass(env, &fileReaderClass, cls);
}

JNIEXPORT void JNICALL Java_jp_selvedex_prosv_android_rbm_nativeio_FileReaderStaticIo_resetFileReaderVM(
        JNIEnv *env, jclass cls)
{
    keepClass(env, &fileReaderClass, NULL);
}
