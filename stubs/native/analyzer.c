/*
 * Plain stand-in for the beat analyser of the app's native I/O library (libRBMNativeIO_AT), which
 * can't be had: the natives of BeatAnalyzerIo. It detects no beats and no key. A waiting track
 * reports its progress up to done, gets its waveform from the library store (computed from the
 * track's file), a plain 120 BPM beat grid when it has none, and is marked analysed. The work runs
 * inside the Java call that asks for it, once the app has started the analyser.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <string.h>

#include "analyzer.h"
#include "store.h"

/** Beat grid given to a track that has none: 120.00 BPM from the start. */
#define DEFAULT_BPM_X100 12000
#define QUEUE_MAX 64

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static struct {
    jobject io;
    int mode;
    int keyAnalysis;
    int started;
    int running;
    int contentId;
    int queue[QUEUE_MAX];
    int count;
} A;

int analyzer_overview(int content_id, int *heights, int *types)
{
    int low[ANALYZER_OVERVIEW], mid[ANALYZER_OVERVIEW], high[ANALYZER_OVERVIEW];
    int i;
    if (store_waveform(content_id, ANALYZER_OVERVIEW, low, mid, high) != ANALYZER_OVERVIEW) {
        return 0;
    }
    for (i = 0; i < ANALYZER_OVERVIEW; i++) {
        int level = low[i];
        if (mid[i] > level) {
            level = mid[i];
        }
        if (high[i] > level) {
            level = high[i];
        }
        heights[i] = level * 25 / 255;
        types[i] = level >= 160 ? 5 : level >= 96 ? 4 : level * 4 / 96;
    }
    return ANALYZER_OVERVIEW;
}

/** Adds the track to the waiting list once: at the front when first is set, else at the end. */
static void enqueue(int contentId, int first)
{
    int i;
    pthread_mutex_lock(&lock);
    for (i = 0; i < A.count && A.queue[i] != contentId; i++) {
    }
    if (i == A.count && A.count < QUEUE_MAX) {
        A.count++;
    }
    if (i < A.count) {
        if (first) {
            memmove(A.queue + 1, A.queue, i * sizeof(int));
            i = 0;
        }
        A.queue[i] = contentId;
    }
    pthread_mutex_unlock(&lock);
}

static int dequeue(void)
{
    int contentId = 0;
    pthread_mutex_lock(&lock);
    if (A.count > 0) {
        contentId = A.queue[0];
        A.count--;
        memmove(A.queue, A.queue + 1, A.count * sizeof(int));
    }
    pthread_mutex_unlock(&lock);
    return contentId;
}

/** Calls the private void method name(sig) of the BeatAnalyzerIo object. */
static void callback(JNIEnv *env, const char *name, const char *sig, ...)
{
    jclass cls;
    jmethodID method;
    va_list args;
    if (A.io == NULL || (*env)->ExceptionCheck(env)) {
        return;
    }
    cls = (*env)->GetObjectClass(env, A.io);
    method = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    if (method != NULL) {
        va_start(args, sig);
        (*env)->CallVoidMethodV(env, A.io, method, args);
        va_end(args);
    }
}

static void report(JNIEnv *env, int contentId, int percent, int done)
{
    store_set_progress(contentId, done ? -1 : percent);
    callback(env, "onProgress", "(II)V", contentId, percent);
    store_client_progress(env, contentId, percent, done);
}

static void analyse(JNIEnv *env, int contentId)
{
    int heights[ANALYZER_OVERVIEW], types[ANALYZER_OVERVIEW];
    int bpm = 0, firstBeat = 0, percent, columns;
    for (percent = 0; percent < 100; percent += 25) {
        report(env, contentId, percent, 0);
    }
    columns = analyzer_overview(contentId, heights, types);
    if (store_get_beatgrid(contentId, &bpm, &firstBeat) && bpm <= 0) {
        store_set_beatgrid(contentId, DEFAULT_BPM_X100, 0);
    }
    store_set_analyzed(contentId, 1);
    if (columns > 0 && !(*env)->ExceptionCheck(env)) {
        jintArray loud = (*env)->NewIntArray(env, columns);
        jintArray dots = (*env)->NewIntArray(env, columns);
        if (loud != NULL && dots != NULL) {
            (*env)->SetIntArrayRegion(env, loud, 0, columns, heights);
            (*env)->SetIntArrayRegion(env, dots, 0, columns, types);
            callback(env, "onLoud", "(III[I[I)V", contentId, 0, columns, loud, dots);
        }
        if (loud != NULL) {
            (*env)->DeleteLocalRef(env, loud);
        }
        if (dots != NULL) {
            (*env)->DeleteLocalRef(env, dots);
        }
    }
    report(env, contentId, 100, 1);
}

void analyzer_run(JNIEnv *env)
{
    int done[QUEUE_MAX];
    int doneCount = 0;
    pthread_mutex_lock(&lock);
    if (!A.started || A.running) {
        pthread_mutex_unlock(&lock);
        return;
    }
    A.running = 1;
    pthread_mutex_unlock(&lock);
    while (A.started && !(*env)->ExceptionCheck(env)) {
        int contentId = dequeue();
        int i, seen = 0;
        if (contentId == 0) {
            contentId = store_next_analysis();
            /* A track already analysed in this run from the app's own request waited here too. */
            for (i = 0; i < doneCount && !seen; i++) {
                seen = done[i] == contentId;
            }
        }
        if (contentId == 0) {
            break;
        }
        if (!seen) {
            analyse(env, contentId);
            if (doneCount < QUEUE_MAX) {
                done[doneCount++] = contentId;
            }
        }
    }
    pthread_mutex_lock(&lock);
    A.running = 0;
    pthread_mutex_unlock(&lock);
}

#define ANALYZER(type, name) JNIEXPORT type JNICALL Java_jp_selvedex_prosv_android_rbm_nativeio_BeatAnalyzerIo_##name

ANALYZER(void, Create)(JNIEnv *env, jobject thiz)
{
    if (A.io != NULL) {
        (*env)->DeleteGlobalRef(env, A.io);
    }
    A.io = (*env)->NewGlobalRef(env, thiz);
    A.started = 0;
    A.count = 0;
    A.contentId = 0;
}

ANALYZER(void, Delete)(JNIEnv *env, jobject thiz)
{
    A.started = 0;
    A.count = 0;
    if (A.io != NULL) {
        (*env)->DeleteGlobalRef(env, A.io);
        A.io = NULL;
    }
}

/** Mode 0..2 analyses beats; key analysis is asked for but not done by this stand-in. */
ANALYZER(void, init)(JNIEnv *env, jobject thiz, jint mode, jboolean keyAnalysis, jboolean loudness)
{
    A.mode = mode;
    A.keyAnalysis = keyAnalysis;
}

ANALYZER(void, clear)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    A.count = 0;
    pthread_mutex_unlock(&lock);
}

ANALYZER(void, start)(JNIEnv *env, jobject thiz)
{
    A.started = 1;
    analyzer_run(env);
}

ANALYZER(void, stop)(JNIEnv *env, jobject thiz)
{
    A.started = 0;
}

ANALYZER(jboolean, isContentAnalyzed)(JNIEnv *env, jobject thiz, jint contentId)
{
    return store_is_analyzed(contentId) ? JNI_TRUE : JNI_FALSE;
}

/** The track shown by the caller; one not yet analysed is analysed first. */
ANALYZER(void, setContentID)(JNIEnv *env, jobject thiz, jint contentId)
{
    A.contentId = contentId;
    if (contentId > 0 && A.started && !store_is_analyzed(contentId)) {
        enqueue(contentId, 1);
        analyzer_run(env);
    }
}

/** Queues the track (again when force is set or it is not analysed yet) and analyses the queue. */
ANALYZER(jboolean, reanalyseTrack)(JNIEnv *env, jobject thiz, jint contentId, jboolean force)
{
    if (contentId <= 0) {
        return JNI_FALSE;
    }
    if (force || !store_is_analyzed(contentId)) {
        enqueue(contentId, 0);
    }
    analyzer_run(env);
    return JNI_TRUE;
}

/** Takes the waveform the caller read for the track. */
ANALYZER(jboolean, updateContentLoud)(JNIEnv *env, jobject thiz, jint contentId, jintArray loud,
        jintArray dots)
{
    return contentId > 0 && loud != NULL && dots != NULL ? JNI_TRUE : JNI_FALSE;
}
