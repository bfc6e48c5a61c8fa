/*
 * Shared part of the stand-in for the app's native I/O library: the Java VM it was loaded into,
 * the directories the app hands over, and the callbacks that tell the app which files changed.
 */
#ifndef KERNEL_H
#define KERNEL_H

#include <jni.h>

/** The JNIEnv of the calling thread, or NULL when the thread is not attached to the VM. */
JNIEnv *kernel_env(void);

/** Directory given by KernelStaticIo.setMountDirectory (the library root), or "" before that. */
const char *kernel_mount_directory(void);

/** Directory given by KernelStaticIo.setDocumentDirectory, or "" before that. */
const char *kernel_document_directory(void);

/** Reports a file that was written (KernelStaticIo.mtpUpdatePath), so it shows over USB. */
void kernel_mtp_update_path(const char *path);

/** Reports a file that was deleted (KernelStaticIo.mtpDeletePath). */
void kernel_mtp_delete_path(const char *path);

/** Reports that the library file was written (KernelStaticIo.mtpUpdateDB). */
void kernel_mtp_update_db(void);

#endif
