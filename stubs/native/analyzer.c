/*
 * Stand-in for the beat analyser of the app's native I/O library (libRBMNativeIO_AT), which can't
 * be had: the natives of BeatAnalyzerIo. aubio reads the track's file (WAV or MP3, aubio_source)
 * and finds its beats (aubio_tempo); a line fitted through them gives the tempo and the first beat
 * of the track's beat grid in the library store. A file with hardly any onsets (aubio_onset) has
 * no beats to follow: it keeps its grid, or gets a plain 120 BPM one. The key is found plainly:
 * the spectra of aubio's phase vocoder are folded onto the 12 pitch classes and their sum is
 * matched against the major and minor key profiles (Krumhansl and Kessler); the best match is the
 * track's key.
 * A track reports its progress as its file is read, gets its waveform from the library store and
 * is marked analysed; "Detect Key" finds its key only, and the key setting adds the key to every
 * analysis. Dynamic mode (2) stores the track as analysed with the value 2, a dynamic grid; the
 * grid is fitted as in Normal mode, the store holding one tempo per track. With track analysis off
 * (init), the tracks waiting in the store stay unanalysed; the ones the app asks for (Analyze
 * Track, Detect Key, the track a player shows) are analysed all the same. The work runs inside
 * the Java call that asks for it, once the app has started the analyser.
 */
#include <aubio/aubio.h>
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdlib.h>
#include <string.h>

#include "analyzer.h"
#include "store.h"

/** Beat grid given to a track that has none: 120.00 BPM from the start. */
#define DEFAULT_BPM_X100 12000
#define QUEUE_MAX 64
/** The rate every file is read at (aubio's source resamples), so a tempo doesn't depend on it. */
#define RATE 44100
/** Samples aubio reads at a time; the windows of the beat tracking and of the key's spectra. */
#define HOP 512
#define TEMPO_WINDOW 1024
#define KEY_WINDOW 8192
/** Fewer onsets or beats than this: no beats to follow (aubio_tempo ticks on a plain tone too). */
#define MIN_BEATS 4
/** What an analysis finds. */
#define FIND_BEATS 1
#define FIND_KEY 2

/** Key profiles from the tonic up (Krumhansl and Kessler), major then minor; the keys' names. */
static const double PROFILE[2][12] = {
    { 6.35, 2.23, 3.48, 2.33, 4.38, 4.09, 2.52, 5.19, 2.39, 3.66, 2.29, 2.88 },
    { 6.33, 2.68, 3.52, 5.38, 2.60, 3.53, 2.54, 4.75, 3.98, 2.69, 3.34, 3.17 }
};
static const char *const KEY_NAMES[2][12] = {
    { "C", "Db", "D", "Eb", "E", "F", "F#", "G", "Ab", "A", "Bb", "B" },
    { "Cm", "C#m", "Dm", "Ebm", "Em", "Fm", "F#m", "Gm", "G#m", "Am", "Bbm", "Bm" }
};

/** What reading a track's file found: beat times in s, the onsets, the pitch-class sums. */
typedef struct Found {
    double *beats;
    int beatCount;
    int onsets;
    double chroma[12];
} Found;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static struct {
    jobject io;
    int mode;
    int keyAnalysis;
    int analysis;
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

/**
 * Reads the track's file with aubio, reporting 0, 25, 50 and 75 percent as it goes, and collects
 * what is to be found: the beats and onsets, and the pitch-class sums of the spectra. Returns 0
 * when the file can't be read.
 */
static int readTrack(JNIEnv *env, int contentId, int find, Found *found)
{
    char path[2048];
    aubio_source_t *source;
    aubio_tempo_t *tempo;
    aubio_onset_t *onset;
    aubio_pvoc_t *pvoc = NULL;
    cvec_t *spectrum = NULL;
    fvec_t *in, *out;
    uint_t rate, read = HOP, last = 0;
    long long frames = 0, length;
    int pitch[KEY_WINDOW / 2 + 1], quarter = 0, capacity = 0, i;

    if (!store_track_path(contentId, path, sizeof path)
        || (source = new_aubio_source(path, RATE, HOP)) == NULL) {
        return 0;
    }
    rate = aubio_source_get_samplerate(source);
    length = aubio_source_get_duration(source);
    tempo = new_aubio_tempo("default", TEMPO_WINDOW, HOP, rate);
    onset = new_aubio_onset("default", TEMPO_WINDOW, HOP, rate);
    in = new_fvec(HOP);
    out = new_fvec(1);
    if (find & FIND_KEY) {
        pvoc = new_aubio_pvoc(KEY_WINDOW, HOP);
        spectrum = new_cvec(KEY_WINDOW);
        /* Pitch class of each bin (C = 0) from 60 Hz to 5 kHz, -1 outside. */
        for (i = 0; i <= KEY_WINDOW / 2; i++) {
            double hz = (double) i * rate / KEY_WINDOW;
            pitch[i] = hz < 60 || hz > 5000 ? -1 : (int) (lround(12 * log2(hz / 440)) + 129) % 12;
        }
    }
    while (read == HOP && tempo != NULL && onset != NULL) {
        while (quarter < 4 && (length > 0 ? frames * 4 >= quarter * length : quarter == 0)) {
            report(env, contentId, 25 * quarter++, 0);
        }
        aubio_source_do(source, in, &read);
        frames += read;
        if (find & FIND_BEATS) {
            /* A beat moves the last beat on; out misses beats in quiet blocks, so it isn't used. */
            aubio_tempo_do(tempo, in, out);
            if (aubio_tempo_get_last(tempo) != last) {
                last = aubio_tempo_get_last(tempo);
                if (found->beatCount == capacity) {
                    capacity = capacity * 2 + 64;
                    found->beats = realloc(found->beats, capacity * sizeof(double));
                }
                found->beats[found->beatCount++] = (double) last / rate;
            }
            aubio_onset_do(onset, in, out);
            found->onsets += out->data[0] != 0;
        }
        if (pvoc != NULL) {
            aubio_pvoc_do(pvoc, in, spectrum);
            for (i = 0; i <= KEY_WINDOW / 2; i++) {
                if (pitch[i] >= 0) {
                    found->chroma[pitch[i]] += spectrum->norm[i];
                }
            }
        }
    }
    while (quarter < 4) {
        report(env, contentId, 25 * quarter++, 0);
    }
    if (pvoc != NULL) {
        del_aubio_pvoc(pvoc);
        del_cvec(spectrum);
    }
    if (tempo != NULL) {
        del_aubio_tempo(tempo);
    }
    if (onset != NULL) {
        del_aubio_onset(onset);
    }
    del_fvec(in);
    del_fvec(out);
    del_aubio_source(source);
    return 1;
}

static int compareTimes(const void *a, const void *b)
{
    double d = *(const double *) a - *(const double *) b;
    return (d > 0) - (d < 0);
}

/**
 * Fits the beat grid through the beats found: each beat is counted on from the one before by the
 * median beat interval (so a beat missed, or a stretch at half time, keeps the count), and a
 * least-squares line through the counts gives the beat length and the first beat. Returns 0 when
 * there are no beats to follow.
 */
static int fitGrid(const Found *found, int *bpm, int *firstBeat)
{
    double *gaps, median, beat, first, k = 0, sk = 0, st = 0, skk = 0, skt = 0;
    int n = found->beatCount, i;
    if (n < MIN_BEATS || found->onsets < MIN_BEATS) {
        return 0;
    }
    gaps = malloc((n - 1) * sizeof(double));
    for (i = 1; i < n; i++) {
        gaps[i - 1] = found->beats[i] - found->beats[i - 1];
    }
    qsort(gaps, n - 1, sizeof(double), compareTimes);
    median = gaps[(n - 1) / 2];
    free(gaps);
    for (i = 0; i < n && median > 0; i++) {
        if (i > 0) {
            k += fmax(1, floor((found->beats[i] - found->beats[i - 1]) / median + 0.5));
        }
        sk += k;
        st += found->beats[i];
        skk += k * k;
        skt += k * found->beats[i];
    }
    beat = median > 0 ? (n * skt - sk * st) / (n * skk - sk * sk) : 0;
    if (!(beat > 0)) {
        return 0;
    }
    /* The first beat within the first beat length; one a hair before the start is at 0. */
    first = (st - beat * sk) / n;
    first = fmax(0, first - beat * floor(first / beat + 0.05));
    *bpm = (int) lround(60 * 100 / beat);
    *firstBeat = (int) lround(first * 1000);
    return 1;
}

/** The key whose profile correlates best with the pitch-class sums, or NULL when they are flat. */
static const char *bestKey(const double *chroma)
{
    const char *key = NULL;
    double mean = 0, spread = 0, best = -2;
    int mode, tonic, i;
    for (i = 0; i < 12; i++) {
        mean += chroma[i] / 12;
    }
    for (i = 0; i < 12; i++) {
        spread += (chroma[i] - mean) * (chroma[i] - mean);
    }
    for (mode = 0; mode < 2 && spread > 0; mode++) {
        for (tonic = 0; tonic < 12; tonic++) {
            double profileMean = 0, together = 0, profileSpread = 0, r;
            for (i = 0; i < 12; i++) {
                profileMean += PROFILE[mode][i] / 12;
            }
            for (i = 0; i < 12; i++) {
                double p = PROFILE[mode][(i - tonic + 12) % 12] - profileMean;
                together += (chroma[i] - mean) * p;
                profileSpread += p * p;
            }
            r = together / sqrt(spread * profileSpread);
            if (r > best) {
                best = r;
                key = KEY_NAMES[mode][tonic];
            }
        }
    }
    return key;
}

static void analyse(JNIEnv *env, int contentId, int find)
{
    int heights[ANALYZER_OVERVIEW], types[ANALYZER_OVERVIEW];
    int bpm = 0, firstBeat = 0, columns = 0;
    const char *key;
    Found found;
    memset(&found, 0, sizeof found);
    if (!readTrack(env, contentId, find, &found)) {
        /* A file that can't be read gives nothing: the end is reported and the track stays as it was. */
        report(env, contentId, 100, 1);
        return;
    }
    if ((find & FIND_KEY) && (key = bestKey(found.chroma)) != NULL) {
        store_set_key(contentId, key);
    }
    if (find & FIND_BEATS) {
        columns = analyzer_overview(contentId, heights, types);
        if (fitGrid(&found, &bpm, &firstBeat)) {
            store_set_beatgrid(contentId, bpm, firstBeat);
        } else if (store_get_beatgrid(contentId, &bpm, &firstBeat) && bpm <= 0) {
            store_set_beatgrid(contentId, DEFAULT_BPM_X100, 0);
        }
        store_set_analyzed(contentId, A.mode == 2 ? 2 : 1);
    }
    free(found.beats);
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
    int pending;
    pthread_mutex_lock(&lock);
    if (!A.started || A.running) {
        pthread_mutex_unlock(&lock);
        return;
    }
    A.running = 1;
    pthread_mutex_unlock(&lock);
    while (A.started && !(*env)->ExceptionCheck(env)) {
        int contentId = dequeue();
        int find = A.keyAnalysis ? FIND_BEATS | FIND_KEY : FIND_BEATS;
        if (contentId < 0) {
            contentId = -contentId;
            find = FIND_KEY;
        }
        /* With analysis on, the tracks waiting in the store; one analysed on request is done. */
        while (contentId == 0 && A.analysis && (contentId = store_next_analysis()) != 0
               && store_is_analyzed(contentId)) {
            contentId = 0;
        }
        if (contentId == 0) {
            break;
        }
        analyse(env, contentId, find);
    }
    pthread_mutex_lock(&lock);
    A.running = 0;
    /* A request queued by another thread since the queue was found empty is taken up here. */
    pending = A.count > 0 && !(*env)->ExceptionCheck(env);
    pthread_mutex_unlock(&lock);
    if (pending) {
        analyzer_run(env);
    }
}

void analyzer_request(JNIEnv *env, int content_id, int key)
{
    if (content_id > 0) {
        enqueue(key ? -content_id : content_id, 0);
        analyzer_run(env);
    }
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

/**
 * Mode 0..2 analyses beats (2 marks the grid dynamic), and the key too when keyAnalysis is set. The
 * app hands its track analysis setting over as the last flag: when off, tracks wait unanalysed
 * until the app asks for them.
 */
ANALYZER(void, init)(JNIEnv *env, jobject thiz, jint mode, jboolean keyAnalysis, jboolean analysis)
{
    A.mode = mode;
    A.keyAnalysis = keyAnalysis;
    A.analysis = analysis;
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

/**
 * The import's call for each track it adds: with analysis on, queues the track (again when force
 * is set or it is not analysed yet) and analyses the queue.
 */
ANALYZER(jboolean, reanalyseTrack)(JNIEnv *env, jobject thiz, jint contentId, jboolean force)
{
    if (contentId <= 0) {
        return JNI_FALSE;
    }
    if (A.analysis && (force || !store_is_analyzed(contentId))) {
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
