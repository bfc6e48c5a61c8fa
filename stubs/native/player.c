/*
 * Plain stand-in for the player engine of the app's native I/O library (libRBMNativeIO_AT), which
 * can't be had: the natives of RbmPlayerIo. It plays no audio. It holds the loaded track, play and
 * pause, and a position that updateGUI (called every 20 ms by the app) moves on by the time that
 * passed, and answers through RbmPlayerIo's listener methods by JNI calls made inside the Java call.
 * Hot cues, memory cues, loops, comments and the beat grid are kept per track in the library store
 * (store.h); beat-grid edits are written there by saveBeat. A track analysed in Dynamic mode (the
 * store's analysed value 2) has a dynamic grid (isBeatDynamic) until a grid edit, which saveBeat
 * stores as a constant grid. Quantize and the metronome settings are the player's own.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <limits.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#include "analyzer.h"
#include "store.h"

/** Rate the positions are counted in for onPosition. */
#define SAMPLE_RATE 44100
/** Entries of the marker arrays of the waveform views and of the control state array. */
#define MARKERS 58
#define CONTROLS 34
/** Memory cues one track can hold before "CUE/LOOP POINT FULL". */
#define MEMORY_CUES_MAX 10
/** Waveform columns per ms of track for the zoomed view, and at most this many. */
#define ZOOM_COLUMN_MS 20
#define ZOOM_COLUMNS_MAX 30000
/** ms per pixel of the zoomed view: default and limits. */
#define ZOOM_DEFAULT 8
#define ZOOM_MIN 2
#define ZOOM_MAX 40
/** Beat grid steps: shift in ms, tempo in BPM x 100 and its limit, and the kept undo steps. */
#define SHIFT_MS 10
#define BPM_STEP 1
#define BPM_MAX 99999
#define UNDO_MAX 16
/** How long a message stays before the default view comes back, in ms. */
#define MESSAGE_MS 1000

/** onMessage values: the default view, the three messages, the cue list refresh, the file errors. */
enum {
    MSG_NONE = 0, MSG_FULL = 1, MSG_MEMORY = 2, MSG_DELETED = 3, MSG_CUE_LIST = 4, MSG_NOT_FOUND = 6,
    MSG_FORMAT = 7
};

static pthread_mutex_t lock = PTHREAD_RECURSIVE_MUTEX_INITIALIZER_NP;

static struct {
    int overviewWidth, zoomWidth;
    int callbacks;
    int client;
    int opened;
    int analyzer;
    int quantize, autoNext, beatSound, beatVolume;
    /** Screen the player is in: 0 play, 1 beat edit, 2 cue list. */
    int mode;

    int content;
    int lengthMs;
    double posMs;
    long long lastTick;
    int playing;
    int cueMs;
    /** Playing only while CUE, or the hot cue slot + 1, is held. */
    int cuePlay, hotPlay;
    int loopIn, loopOut, loopActive, autoLoop;
    int memSelected, hotSelected;
    StoreCue cues[STORE_MAX_CUES];
    int cueCount;
    int bpm, firstBeat, loadedBpm, loadedFirstBeat, dynamic;
    int undoBpm[UNDO_MAX], undoFirstBeat[UNDO_MAX], undoCount;

    int heights[ANALYZER_OVERVIEW], types[ANALYZER_OVERVIEW];
    int *zoomLevels, *zoomColors, zoomColumns;
    int zoomTouchX[2], zoomTouches;
    /** ms per pixel, and at the start of a pinch the scale and the fingers' distance. */
    double zoomMsPerPx, pinchMsPerPx;
    int pinchDistance;

    int message;
    long long messageUntil;
    int sentControls[CONTROLS], controlsSent;
    int sentIcons[MARKERS], iconsSent;
    /** The track played to its end (auto next follows). */
    int ended;
    /** prev / next pressed: the answer its release gives, + 1. */
    int prevDown, nextDown;
} P;

static long long now(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

/** Calls the private void method name(sig) of the RbmPlayerIo object, while callbacks are on. */
static void callback(JNIEnv *env, jobject io, const char *name, const char *sig, ...)
{
    jclass cls;
    jmethodID method;
    va_list args;
    if (!P.callbacks || (*env)->ExceptionCheck(env)) {
        return;
    }
    cls = (*env)->GetObjectClass(env, io);
    method = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    if (method != NULL) {
        va_start(args, sig);
        (*env)->CallVoidMethodV(env, io, method, args);
        va_end(args);
    }
}

static jintArray ints(JNIEnv *env, const int *values, int count)
{
    jintArray array = (*env)->NewIntArray(env, count);
    if (array != NULL) {
        (*env)->SetIntArrayRegion(env, array, 0, count, values);
    }
    return array;
}

static void message(JNIEnv *env, jobject io, int value)
{
    callback(env, io, "onMessage", "(I)V", value);
    if (value >= MSG_FULL && value <= MSG_DELETED) {
        P.message = value;
        P.messageUntil = now() + MESSAGE_MS;
    }
}

/* ---------- beat grid ---------- */

static double beatMs(void)
{
    return P.bpm > 0 ? 6000000.0 / P.bpm : 0;
}

/** Time of the beat nearest t, or t without a grid. */
static int nearestBeat(int t)
{
    double beat = beatMs();
    if (beat <= 0) {
        return t;
    }
    t = P.firstBeat + (int) ((long long) ((t - P.firstBeat) / beat + (t >= P.firstBeat ? 0.5 : -0.5)) * beat);
    return t < 0 ? 0 : t;
}

static int snap(int t)
{
    return P.quantize ? nearestBeat(t) : t;
}

/** Keeps the first beat within the first bar, so beats keep their place. */
static void normalizeGrid(void)
{
    double bar = beatMs() * 4, first;
    if (bar > 0) {
        first = P.firstBeat - (long long) (P.firstBeat / bar) * bar;
        /* Whole ms down, so the beat is never after the position it was set at. */
        P.firstBeat = (int) (first < 0 ? first + bar : first);
    }
}

static void pushUndo(void)
{
    if (P.undoCount == UNDO_MAX) {
        memmove(P.undoBpm, P.undoBpm + 1, (UNDO_MAX - 1) * sizeof(int));
        memmove(P.undoFirstBeat, P.undoFirstBeat + 1, (UNDO_MAX - 1) * sizeof(int));
        P.undoCount--;
    }
    P.undoBpm[P.undoCount] = P.bpm;
    P.undoFirstBeat[P.undoCount] = P.firstBeat;
    P.undoCount++;
}

/** 1-based number of the beat at the position, within 256, or 0 before the first beat. */
static int beatNumber(void)
{
    double beat = beatMs();
    if (beat <= 0 || P.posMs < P.firstBeat) {
        return 0;
    }
    return (int) ((long long) ((P.posMs - P.firstBeat) / beat) % 256) + 1;
}

/* ---------- cues ---------- */

static int compareCues(const void *a, const void *b)
{
    const StoreCue *x = a, *y = b;
    if (x->type != y->type) {
        return y->type - x->type;
    }
    return x->type == STORE_CUE_HOT ? x->slot - y->slot : x->in_ms - y->in_ms;
}

static void saveCues(JNIEnv *env, jobject io)
{
    qsort(P.cues, P.cueCount, sizeof(StoreCue), compareCues);
    store_set_cues(P.content, P.cues, P.cueCount);
    message(env, io, MSG_CUE_LIST);
}

static int memoryCount(void)
{
    int i, n = 0;
    for (i = 0; i < P.cueCount; i++) {
        n += P.cues[i].type == STORE_CUE_MEMORY;
    }
    return n;
}

/** Index in P.cues of memory cue number (in time order), or -1. */
static int memoryCue(int number)
{
    int i;
    for (i = 0; i < P.cueCount; i++) {
        if (P.cues[i].type == STORE_CUE_MEMORY && number-- == 0) {
            return i;
        }
    }
    return -1;
}

/** Index in P.cues of the hot cue in slot 0..7 (A..H), or -1. */
static int hotCue(int slot)
{
    int i;
    for (i = 0; i < P.cueCount; i++) {
        if (P.cues[i].type == STORE_CUE_HOT && P.cues[i].slot == slot + 1) {
            return i;
        }
    }
    return -1;
}

/** Place of the hot cue of slot 0..7 among the set hot cues. */
static int hotOrder(int slot)
{
    int i, n = 0;
    for (i = 0; i < slot; i++) {
        n += hotCue(i) >= 0;
    }
    return n;
}

/** Adds a cue at in, or the active loop, and saves the cues. */
static void addCue(JNIEnv *env, jobject io, int type, int slot, int in)
{
    StoreCue *cue;
    if (P.cueCount == STORE_MAX_CUES) {
        message(env, io, MSG_FULL);
        return;
    }
    cue = &P.cues[P.cueCount++];
    memset(cue, 0, sizeof(*cue));
    cue->type = type;
    cue->slot = slot;
    cue->in_ms = P.loopActive ? P.loopIn : in;
    cue->out_ms = P.loopActive ? P.loopOut : -1;
    saveCues(env, io);
}

static void removeCue(JNIEnv *env, jobject io, int index)
{
    if (index < 0) {
        return;
    }
    memmove(P.cues + index, P.cues + index + 1, (P.cueCount - index - 1) * sizeof(StoreCue));
    P.cueCount--;
    P.memSelected = -1;
    P.hotSelected = -1;
    saveCues(env, io);
    message(env, io, MSG_DELETED);
}

/** Moves to the cue and stands there, with its loop ready. */
static void callCue(const StoreCue *cue)
{
    P.posMs = P.cueMs = cue->in_ms;
    P.playing = 0;
    P.loopActive = 0;
    P.autoLoop = 0;
    if (cue->out_ms > cue->in_ms) {
        P.loopIn = cue->in_ms;
        P.loopOut = cue->out_ms;
    }
}

/** UTF-8 text into Unicode code points; returns their number. */
static int decodeUtf8(const char *text, int *points, int max)
{
    const unsigned char *s = (const unsigned char *) text;
    int n = 0;
    while (*s && n < max) {
        int c = *s++, more = c >= 0xF0 ? 3 : c >= 0xE0 ? 2 : c >= 0xC0 ? 1 : 0;
        c &= more == 3 ? 0x07 : more == 2 ? 0x0F : more == 1 ? 0x1F : 0x7F;
        while (more-- > 0 && (*s & 0xC0) == 0x80) {
            c = (c << 6) | (*s++ & 0x3F);
        }
        points[n++] = c;
    }
    return n;
}

static void encodeUtf8(JNIEnv *env, jintArray points, char *text, int size)
{
    int count = points != NULL ? (*env)->GetArrayLength(env, points) : 0;
    jint *p = count > 0 ? (*env)->GetIntArrayElements(env, points, NULL) : NULL;
    int i, n = 0;
    for (i = 0; i < count; i++) {
        unsigned int c = p[i];
        int bytes = c < 0x80 ? 1 : c < 0x800 ? 2 : c < 0x10000 ? 3 : 4;
        if (n + bytes >= size) {
            break;
        }
        if (bytes == 1) {
            text[n++] = c;
        } else {
            int shift = (bytes - 1) * 6;
            text[n++] = (bytes == 2 ? 0xC0 : bytes == 3 ? 0xE0 : 0xF0) | (c >> shift);
            while (shift > 0) {
                shift -= 6;
                text[n++] = 0x80 | ((c >> shift) & 0x3F);
            }
        }
    }
    text[n] = '\0';
    if (p != NULL) {
        (*env)->ReleaseIntArrayElements(env, points, p, JNI_ABORT);
    }
}

/** Fills the out-parameters of getHotCue / getMemCue from the cue. */
static jboolean readCue(JNIEnv *env, int index, jintArray in, jintArray out, jintArray color,
        jobjectArray comment)
{
    StoreCue *cue;
    if (index < 0) {
        return JNI_FALSE;
    }
    cue = &P.cues[index];
    if (in != NULL) {
        (*env)->SetIntArrayRegion(env, in, 0, 1, &cue->in_ms);
    }
    if (out != NULL) {
        (*env)->SetIntArrayRegion(env, out, 0, 1, &cue->out_ms);
    }
    if (color != NULL) {
        (*env)->SetIntArrayRegion(env, color, 0, 1, &cue->color);
    }
    if (comment != NULL && cue->comment[0] != '\0') {
        int points[STORE_COMMENT_MAX];
        int count = decodeUtf8(cue->comment, points, STORE_COMMENT_MAX);
        jintArray text = ints(env, points, count);
        (*env)->SetObjectArrayElement(env, comment, 0, text);
        (*env)->DeleteLocalRef(env, text);
    }
    return JNI_TRUE;
}

/* ---------- track ---------- */

static void unload(void)
{
    free(P.zoomLevels);
    free(P.zoomColors);
    P.zoomLevels = P.zoomColors = NULL;
    P.zoomColumns = 0;
    P.content = 0;
    P.lengthMs = 0;
    P.posMs = 0;
    P.playing = P.cuePlay = P.hotPlay = 0;
    P.cueMs = 0;
    P.loopIn = P.loopOut = -1;
    P.loopActive = P.autoLoop = 0;
    P.memSelected = P.hotSelected = -1;
    P.cueCount = 0;
    P.bpm = P.firstBeat = 0;
    P.undoCount = 0;
    P.iconsSent = 0;
    memset(P.heights, 0, sizeof(P.heights));
    memset(P.types, 0, sizeof(P.types));
}

/** Loads the track from the library store; 0 with the message to show when it can't. */
static int load(int content, int *error)
{
    char path[4096];
    int *low, *mid, *high;
    int i, length;
    unload();
    if (!store_track_path(content, path, sizeof(path)) || access(path, R_OK) != 0) {
        *error = MSG_NOT_FOUND;
        return 0;
    }
    length = store_track_length_ms(content);
    if (length <= 0) {
        *error = MSG_FORMAT;
        return 0;
    }
    P.content = content;
    P.lengthMs = length;
    P.cueCount = store_get_cues(content, P.cues, STORE_MAX_CUES);
    if (P.cueCount > STORE_MAX_CUES) {
        P.cueCount = STORE_MAX_CUES;
    }
    store_get_beatgrid(content, &P.bpm, &P.firstBeat);
    P.loadedBpm = P.bpm;
    P.loadedFirstBeat = P.firstBeat;
    P.dynamic = store_is_analyzed(content) == 2;
    analyzer_overview(content, P.heights, P.types);
    P.zoomColumns = length / ZOOM_COLUMN_MS + 1;
    if (P.zoomColumns > ZOOM_COLUMNS_MAX) {
        P.zoomColumns = ZOOM_COLUMNS_MAX;
    }
    low = malloc(3 * P.zoomColumns * sizeof(int));
    mid = low + P.zoomColumns;
    high = mid + P.zoomColumns;
    if (store_waveform(content, P.zoomColumns, low, mid, high) == P.zoomColumns) {
        P.zoomLevels = malloc(P.zoomColumns * sizeof(int));
        P.zoomColors = malloc(P.zoomColumns * sizeof(int));
        for (i = 0; i < P.zoomColumns; i++) {
            int level = low[i] > mid[i] ? low[i] : mid[i];
            level = high[i] > level ? high[i] : level;
            P.zoomLevels[i] = level * 31 / 255;
            P.zoomColors[i] = (mid[i] + high[i]) * 8 / 512;
        }
    } else {
        P.zoomColumns = 0;
    }
    free(low);
    return 1;
}

/** Pixel of time t in the overview, or -1 outside the track. */
static int overviewX(int t)
{
    return t < 0 || P.lengthMs <= 0 ? -1 : (int) ((long long) t * P.overviewWidth / P.lengthMs);
}

/** Pixel of time t in the zoomed view, the position in its middle. */
static int zoomX(double t)
{
    return P.zoomWidth / 2 + (int) ((t - P.posMs) / P.zoomMsPerPx);
}

/**
 * Marker positions as both waveform views read them: [0] start (zoom) or cursor (overview), [1]
 * end or cue point, [2] cue point, [3]/[4] the active loop, [5]/[6] a loop that is ready, [7]/[8]
 * a loop being set, [9..18] hot cues with their letters 1..8 at [29..38], [39..46] memory cues.
 */
static void markers(int *m, int zoom)
{
    int i, hot = 0, memory = 0;
    for (i = 0; i < MARKERS; i++) {
        m[i] = -1;
    }
    for (i = 3; i <= 8; i++) {
        m[i] = INT_MIN;
    }
    if (zoom) {
        m[0] = zoomX(0);
        m[1] = zoomX(P.lengthMs);
        m[2] = zoomX(P.cueMs);
        if (P.loopIn >= 0 && P.loopOut > P.loopIn) {
            m[P.loopActive ? 3 : 5] = zoomX(P.loopIn);
            m[P.loopActive ? 4 : 6] = zoomX(P.loopOut);
        } else if (P.loopIn >= 0) {
            m[7] = zoomX(P.loopIn);
            m[8] = zoomX(P.posMs);
        }
    } else {
        m[0] = overviewX((int) P.posMs);
        m[1] = overviewX(P.cueMs);
    }
    for (i = 0; i < P.cueCount; i++) {
        int x = zoom ? zoomX(P.cues[i].in_ms) : overviewX(P.cues[i].in_ms);
        if (P.cues[i].type == STORE_CUE_HOT && hot < 10) {
            m[9 + hot] = x;
            m[29 + hot] = P.cues[i].slot;
            hot++;
        } else if (P.cues[i].type == STORE_CUE_MEMORY && memory < 8) {
            m[39 + memory++] = x;
        }
    }
}

/** The control states RbmPlayerIo's listener applies (see HybridPlayerActivity.applyControlStates). */
static void controls(int *c)
{
    int loaded = P.content > 0, grid = loaded && P.bpm > 0, i;
    static const int autoLoops[4] = { 4, 8, 16, 32 };
    memset(c, 0, CONTROLS * sizeof(int));
    c[0] = c[1] = loaded;
    c[3] = P.playing;
    c[4] = loaded && !P.playing;
    c[5] = P.loopIn >= 0;
    c[6] = P.loopActive;
    c[7] = P.loopIn >= 0 && P.loopOut > P.loopIn;
    c[8] = P.quantize;
    for (i = 0; i < 4; i++) {
        c[9 + i] = P.loopActive && P.autoLoop == autoLoops[i];
    }
    c[13] = P.memSelected >= 0 ? 1 : 0;
    for (i = 0; i < 8; i++) {
        int index = hotCue(i);
        c[14 + i] = index < 0 ? 0 : P.cues[index].out_ms > P.cues[index].in_ms ? 2 : 1;
    }
    c[22] = P.beatVolume;
    c[23] = loaded && P.undoCount > 0;
    for (i = 24; i < CONTROLS; i++) {
        c[i] = grid;
    }
}

static int stepTrack(JNIEnv *env, jobject io, int step);

/** Goes on to the next track after the end when auto next is on, then sends what changed: controls,
 * cue icons, then position, overview cursor and zoomed view. */
static void update(JNIEnv *env, jobject io)
{
    int c[CONTROLS], icons[MARKERS];
    int totalSec = P.lengthMs / 1000;
    if (P.ended) {
        P.ended = 0;
        if (P.autoNext && stepTrack(env, io, 1)) {
            P.playing = 1;
        }
    }
    if (!P.callbacks) {
        return;
    }
    if (P.message != MSG_NONE && now() >= P.messageUntil) {
        P.message = MSG_NONE;
        callback(env, io, "onMessage", "(I)V", MSG_NONE);
    }
    controls(c);
    if (!P.controlsSent || memcmp(c, P.sentControls, sizeof(c)) != 0) {
        jintArray array = ints(env, c, CONTROLS);
        memcpy(P.sentControls, c, sizeof(c));
        P.controlsSent = 1;
        callback(env, io, "onButton", "([I)V", array);
        (*env)->DeleteLocalRef(env, array);
    }
    if (P.content <= 0) {
        return;
    }
    /* The cursor, icons[0], moves with onLoudPlayPos; the icons are sent when the rest changed. */
    markers(icons, 0);
    if (!P.iconsSent || memcmp(icons + 1, P.sentIcons + 1, (MARKERS - 1) * sizeof(int)) != 0) {
        jintArray array = ints(env, icons, MARKERS);
        memcpy(P.sentIcons, icons, sizeof(icons));
        P.iconsSent = 1;
        callback(env, io, "onLoudPos", "([IIZII)V", array, 0, JNI_FALSE, 1, totalSec);
        (*env)->DeleteLocalRef(env, array);
    }
    callback(env, io, "onPosition", "(IIIII)V", SAMPLE_RATE,
            (int) ((long long) P.lengthMs * SAMPLE_RATE / 1000),
            (int) ((long long) P.posMs * SAMPLE_RATE / 1000), P.bpm, beatNumber());
    callback(env, io, "onLoudPlayPos", "(IIZII)V", overviewX((int) P.posMs), overviewX(P.cueMs),
            JNI_FALSE, 1, totalSec);
    if (P.zoomWidth > 0) {
        int *levels = calloc(P.zoomWidth, sizeof(int));
        int *colors = calloc(P.zoomWidth, sizeof(int));
        int *clips = calloc(P.zoomWidth, sizeof(int));
        int m[MARKERS], i;
        double beat = beatMs();
        jintArray a, b, d, e;
        for (i = 0; i < P.zoomWidth; i++) {
            double t = P.posMs + (double) (i - P.zoomWidth / 2) * P.zoomMsPerPx;
            colors[i] = -1;
            if (t >= 0 && t < P.lengthMs && P.zoomColumns > 0) {
                int column = (int) (t * P.zoomColumns / P.lengthMs);
                levels[i] = P.zoomLevels[column];
                colors[i] = P.zoomColors[column];
            }
        }
        if (beat > 0) {
            /* Beats as strips at the edges: red on the first beat of a bar, gray on the others. */
            long long n = (long long) ((P.posMs - P.zoomWidth / 2 * P.zoomMsPerPx - P.firstBeat) / beat);
            for (; ; n++) {
                double t = P.firstBeat + n * beat;
                int x = zoomX(t);
                if (x >= P.zoomWidth) {
                    break;
                }
                if (x >= 0 && t >= 0 && t < P.lengthMs) {
                    clips[x] = n % 4 == 0 ? 1 : 2;
                }
            }
        }
        markers(m, 1);
        a = ints(env, levels, P.zoomWidth);
        b = ints(env, colors, P.zoomWidth);
        d = ints(env, clips, P.zoomWidth);
        e = ints(env, m, MARKERS);
        callback(env, io, "onZoom", "(I[I[I[I[II)V", 0, a, b, d, e, 0);
        (*env)->DeleteLocalRef(env, a);
        (*env)->DeleteLocalRef(env, b);
        (*env)->DeleteLocalRef(env, d);
        (*env)->DeleteLocalRef(env, e);
        free(levels);
        free(colors);
        free(clips);
    }
}

/** Tells the listener about the track now loaded (or none): song, screen (-1 without a track),
 * overview, state. */
static void assigned(JNIEnv *env, jobject io)
{
    callback(env, io, "onSongAssigned", "(I)V", P.content);
    callback(env, io, "onPlayer", "(III)V", P.content > 0 ? P.mode : -1, 0, 0);
    if (P.content > 0) {
        int icons[MARKERS];
        jintArray h = ints(env, P.heights, ANALYZER_OVERVIEW);
        jintArray t = ints(env, P.types, ANALYZER_OVERVIEW);
        jintArray i;
        markers(icons, 0);
        i = ints(env, icons, MARKERS);
        callback(env, io, "onLoud", "(III[I[I[IIZII)V", P.content, 0, ANALYZER_OVERVIEW, h, t, i, 0,
                JNI_FALSE, 1, P.lengthMs / 1000);
        (*env)->DeleteLocalRef(env, h);
        (*env)->DeleteLocalRef(env, t);
        (*env)->DeleteLocalRef(env, i);
        memcpy(P.sentIcons, icons, sizeof(icons));
        P.iconsSent = 1;
    } else {
        callback(env, io, "onPosition", "(IIIII)V", 0, 0, 0, 0, -1);
    }
}

/** Loads the track and tells the listener, or shows why it can't. */
static void setTrack(JNIEnv *env, jobject io, int content)
{
    int error = MSG_NONE;
    if (content > 0 && !load(content, &error)) {
        message(env, io, error);
    } else if (content <= 0) {
        unload();
    }
    P.lastTick = now();
    assigned(env, io);
}

/** Moves the position on by the time that passed, through loops, up to the end. */
static void advance(void)
{
    long long t = now();
    if (P.playing && P.lastTick > 0) {
        P.posMs += (double) (t - P.lastTick);
        if (P.loopActive && P.loopOut > P.loopIn && P.posMs >= P.loopOut) {
            P.posMs = P.loopIn + (long long) (P.posMs - P.loopOut) % (P.loopOut - P.loopIn);
        }
        if (P.posMs >= P.lengthMs) {
            P.posMs = P.lengthMs;
            P.playing = P.cuePlay = P.hotPlay = 0;
            P.ended = 1;
        }
    }
    P.lastTick = t;
}

/** Loads the track step rows away in the list of the client the player is bound to. */
static int stepTrack(JNIEnv *env, jobject io, int step)
{
    int next = P.content > 0 ? store_client_neighbour(P.client, P.content, step) : 0;
    if (next <= 0) {
        return 0;
    }
    setTrack(env, io, next);
    return P.content > 0;
}

/** Back to the start of the track, or at its start to the track before; 0 when there is none. */
static int previousTrack(JNIEnv *env, jobject io)
{
    if (P.content > 0 && P.posMs >= 1000) {
        P.posMs = 0;
        return 1;
    }
    return stepTrack(env, io, -1);
}

#define PLAYER(type, name) JNIEXPORT type JNICALL Java_jp_selvedex_prosv_android_rbm_nativeio_RbmPlayerIo_##name
#define BEGIN pthread_mutex_lock(&lock); advance()
#define END update(env, thiz); pthread_mutex_unlock(&lock)

/** Create(400, 768): the widths of the overview and of the zoomed view. */
PLAYER(void, Create)(JNIEnv *env, jobject thiz, jint overviewWidth, jint zoomWidth)
{
    pthread_mutex_lock(&lock);
    unload();
    P.overviewWidth = overviewWidth > 0 ? overviewWidth : ANALYZER_OVERVIEW;
    P.zoomWidth = zoomWidth > 0 ? zoomWidth : 0;
    P.zoomMsPerPx = ZOOM_DEFAULT;
    P.controlsSent = 0;
    pthread_mutex_unlock(&lock);
}

PLAYER(void, Delete)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    unload();
    P.callbacks = 0;
    pthread_mutex_unlock(&lock);
}

PLAYER(void, SetCallback)(JNIEnv *env, jobject thiz, jboolean on)
{
    pthread_mutex_lock(&lock);
    P.callbacks = on;
    P.controlsSent = 0;
    P.iconsSent = 0;
    pthread_mutex_unlock(&lock);
}

PLAYER(void, setAnalyzer)(JNIEnv *env, jobject thiz, jboolean on)
{
    P.analyzer = on;
}

PLAYER(void, setClient)(JNIEnv *env, jobject thiz, jint client, jintArray root)
{
    P.client = client;
}

PLAYER(void, deviceOpen)(JNIEnv *env, jobject thiz)
{
    P.opened = 1;
}

PLAYER(void, deviceClose)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    P.opened = 0;
    P.playing = P.cuePlay = P.hotPlay = 0;
    pthread_mutex_unlock(&lock);
}

PLAYER(void, setWaveWidth)(JNIEnv *env, jobject thiz, jint width, jint zoomWidth)
{
    BEGIN;
    if (width > 0) {
        P.overviewWidth = width;
    }
    if (zoomWidth > 0) {
        P.zoomWidth = zoomWidth;
    }
    P.iconsSent = 0;
    END;
}

PLAYER(void, setAutoNext)(JNIEnv *env, jobject thiz, jboolean on)
{
    P.autoNext = on;
}

PLAYER(void, setBeatSound)(JNIEnv *env, jobject thiz, jint sound)
{
    P.beatSound = sound;
}

PLAYER(void, soundVolumeButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    P.beatVolume = (P.beatVolume + 1) % 4;
    END;
}

PLAYER(void, soundVolumeButtonUp)(JNIEnv *env, jobject thiz)
{
}

/** The screen: 0 play, 1 beat edit, 2 cue list. */
PLAYER(jint, getPlayerState)(JNIEnv *env, jobject thiz)
{
    return P.mode;
}

PLAYER(void, setPlayerState)(JNIEnv *env, jobject thiz, jint mode)
{
    BEGIN;
    P.mode = mode;
    callback(env, thiz, "onPlayer", "(III)V", mode, 0, 0);
    END;
}

PLAYER(void, updateGUI)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    END;
}

PLAYER(void, setSource)(JNIEnv *env, jobject thiz, jint content, jint position, jboolean cross)
{
    BEGIN;
    setTrack(env, thiz, content);
    END;
}

PLAYER(jboolean, isBeatDynamic)(JNIEnv *env, jobject thiz)
{
    return P.content > 0 && P.dynamic ? JNI_TRUE : JNI_FALSE;
}

/* ---------- play, cue ---------- */

PLAYER(void, playButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    if (P.content > 0) {
        if (P.cuePlay || P.hotPlay) {
            P.cuePlay = P.hotPlay = 0;
        } else {
            P.playing = !P.playing;
            if (P.playing && P.posMs >= P.lengthMs) {
                P.posMs = 0;
            }
        }
    }
    END;
}

PLAYER(void, playButtonUp)(JNIEnv *env, jobject thiz)
{
}

/** Playing: back to the cue point. Standing at it: play while held. Elsewhere: set it here. */
PLAYER(void, cueButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    if (P.content > 0) {
        if (P.playing) {
            P.playing = P.hotPlay = 0;
            P.posMs = P.cueMs;
        } else if ((int) P.posMs == P.cueMs) {
            P.playing = P.cuePlay = 1;
        } else {
            P.posMs = P.cueMs = snap((int) P.posMs);
        }
    }
    END;
}

PLAYER(void, cueButtonUp)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    if (P.cuePlay) {
        P.cuePlay = P.playing = 0;
        P.posMs = P.cueMs;
    }
    END;
}

/* ---------- hot cues, memory cues ---------- */

/** A set hot cue is jumped to (played while held when standing); an empty one is set here. */
PLAYER(void, hotCueButtonDown)(JNIEnv *env, jobject thiz, jint slot)
{
    BEGIN;
    if (P.content > 0 && slot >= 0 && slot < STORE_HOT_CUES) {
        int index = hotCue(slot);
        if (index >= 0) {
            StoreCue *cue = &P.cues[index];
            P.posMs = cue->in_ms;
            if (cue->out_ms > cue->in_ms) {
                P.loopIn = cue->in_ms;
                P.loopOut = cue->out_ms;
                P.loopActive = 1;
                P.autoLoop = 0;
            }
            P.hotSelected = hotOrder(slot);
            if (!P.playing) {
                P.playing = 1;
                P.hotPlay = slot + 1;
            }
        } else {
            addCue(env, thiz, STORE_CUE_HOT, slot + 1, snap((int) P.posMs));
        }
    }
    END;
}

PLAYER(void, hotCueButtonUp)(JNIEnv *env, jobject thiz, jint slot)
{
    BEGIN;
    if (P.hotPlay == slot + 1) {
        int index = hotCue(slot);
        P.hotPlay = P.playing = 0;
        if (index >= 0) {
            P.posMs = P.cues[index].in_ms;
        }
    }
    END;
}

PLAYER(void, hotCueDelButtonDown)(JNIEnv *env, jobject thiz, jint slot)
{
    BEGIN;
    removeCue(env, thiz, hotCue(slot));
    END;
}

PLAYER(void, hotCueDelButtonUp)(JNIEnv *env, jobject thiz, jint slot)
{
}

/** Stores the cue point (the position while playing, or the active loop) as a memory cue. */
PLAYER(void, memCueRecButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    if (P.content > 0) {
        int in = P.playing ? snap((int) P.posMs) : P.cueMs, i, exists = 0;
        for (i = 0; i < P.cueCount; i++) {
            exists |= P.cues[i].type == STORE_CUE_MEMORY && P.cues[i].in_ms == (P.loopActive ? P.loopIn : in);
        }
        if (memoryCount() >= MEMORY_CUES_MAX) {
            message(env, thiz, MSG_FULL);
        } else if (!exists) {
            addCue(env, thiz, STORE_CUE_MEMORY, 0, in);
            message(env, thiz, MSG_MEMORY);
        }
    }
    END;
}

PLAYER(void, memCueRecButtonUp)(JNIEnv *env, jobject thiz)
{
}

/** Calls the memory cue before (step -1) or after (step 1) the position. */
static void stepMemoryCue(int step)
{
    int i, found = -1, number = 0, at = -1;
    for (i = 0; i < P.cueCount; i++) {
        if (P.cues[i].type == STORE_CUE_MEMORY) {
            int t = P.cues[i].in_ms;
            if ((step < 0 && t < (int) P.posMs - 100) || (step > 0 && t > (int) P.posMs + 100 && found < 0)) {
                found = i;
                at = number;
            }
            number++;
        }
    }
    if (found >= 0) {
        callCue(&P.cues[found]);
        P.memSelected = at;
    }
}

PLAYER(void, memCueLeftButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    stepMemoryCue(-1);
    END;
}

PLAYER(void, memCueLeftButtonUp)(JNIEnv *env, jobject thiz)
{
}

PLAYER(void, memCueRightButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    stepMemoryCue(1);
    END;
}

PLAYER(void, memCueRightButtonUp)(JNIEnv *env, jobject thiz)
{
}

PLAYER(void, callMemCue)(JNIEnv *env, jobject thiz, jint number)
{
    BEGIN;
    if (memoryCue(number) >= 0) {
        callCue(&P.cues[memoryCue(number)]);
        P.memSelected = number;
    }
    END;
}

PLAYER(void, callHotCue)(JNIEnv *env, jobject thiz, jint slot)
{
    BEGIN;
    if (hotCue(slot) >= 0) {
        callCue(&P.cues[hotCue(slot)]);
        P.hotSelected = hotOrder(slot);
    }
    END;
}

PLAYER(void, delMemCue)(JNIEnv *env, jobject thiz, jint number)
{
    BEGIN;
    removeCue(env, thiz, memoryCue(number));
    END;
}

PLAYER(void, delHotCue)(JNIEnv *env, jobject thiz, jint slot)
{
    BEGIN;
    removeCue(env, thiz, hotCue(slot));
    END;
}

/** Number of memory cues; loopActive[0] the one whose loop plays, selected[0] the called one. */
PLAYER(jint, getMemCueNum)(JNIEnv *env, jobject thiz, jintArray loopActive, jintArray selected)
{
    int count, active = -1, i;
    pthread_mutex_lock(&lock);
    count = memoryCount();
    for (i = 0; i < count && P.loopActive; i++) {
        StoreCue *cue = &P.cues[memoryCue(i)];
        if (cue->in_ms == P.loopIn && cue->out_ms == P.loopOut) {
            active = i;
        }
    }
    if (loopActive != NULL) {
        (*env)->SetIntArrayRegion(env, loopActive, 0, 1, &active);
    }
    if (selected != NULL) {
        (*env)->SetIntArrayRegion(env, selected, 0, 1, &P.memSelected);
    }
    pthread_mutex_unlock(&lock);
    return count;
}

/** Number of hot cues; mask[0] has bit n set for slot n, selected[0] the called one in that order. */
PLAYER(jint, getHotCueNum)(JNIEnv *env, jobject thiz, jintArray mask, jintArray selected)
{
    int count = 0, bits = 0, i;
    pthread_mutex_lock(&lock);
    for (i = 0; i < STORE_HOT_CUES; i++) {
        if (hotCue(i) >= 0) {
            bits |= 1 << i;
            count++;
        }
    }
    if (mask != NULL) {
        (*env)->SetIntArrayRegion(env, mask, 0, 1, &bits);
    }
    if (selected != NULL) {
        (*env)->SetIntArrayRegion(env, selected, 0, 1, &P.hotSelected);
    }
    pthread_mutex_unlock(&lock);
    return count;
}

/** Cue point in ms, loop end in ms (-1 for none), colour and comment of the hot cue of the slot. */
PLAYER(jboolean, getHotCue)(JNIEnv *env, jobject thiz, jint slot, jintArray in, jintArray out,
        jintArray color, jobjectArray comment)
{
    jboolean found;
    pthread_mutex_lock(&lock);
    found = readCue(env, hotCue(slot), in, out, color, comment);
    pthread_mutex_unlock(&lock);
    return found;
}

PLAYER(jboolean, getMemCue)(JNIEnv *env, jobject thiz, jint number, jintArray in, jintArray out,
        jintArray color, jobjectArray comment)
{
    jboolean found;
    pthread_mutex_lock(&lock);
    found = readCue(env, memoryCue(number), in, out, color, comment);
    pthread_mutex_unlock(&lock);
    return found;
}

PLAYER(void, setMemCueColor)(JNIEnv *env, jobject thiz, jint number, jint color)
{
    BEGIN;
    if (memoryCue(number) >= 0) {
        P.cues[memoryCue(number)].color = color;
        saveCues(env, thiz);
    }
    END;
}

static void setComment(JNIEnv *env, jobject thiz, int index, jintArray text)
{
    if (index >= 0) {
        encodeUtf8(env, text, P.cues[index].comment, STORE_COMMENT_MAX);
        saveCues(env, thiz);
    }
}

PLAYER(void, setHotCueComment)(JNIEnv *env, jobject thiz, jint slot, jintArray text)
{
    BEGIN;
    setComment(env, thiz, hotCue(slot), text);
    END;
}

PLAYER(void, setMemCueComment)(JNIEnv *env, jobject thiz, jint number, jintArray text)
{
    BEGIN;
    setComment(env, thiz, memoryCue(number), text);
    END;
}

/* ---------- loops, quantize ---------- */

PLAYER(void, loopInButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    if (P.content > 0) {
        P.loopIn = snap((int) P.posMs);
        P.loopOut = -1;
        P.loopActive = P.autoLoop = 0;
    }
    END;
}

PLAYER(void, loopInButtonUp)(JNIEnv *env, jobject thiz)
{
}

/** Ends a playing loop; else closes the loop begun with loop in, here, and plays it. */
PLAYER(void, loopOutButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    if (P.loopActive) {
        P.loopActive = P.autoLoop = 0;
    } else if (P.loopIn >= 0 && (int) P.posMs > P.loopIn) {
        int out = snap((int) P.posMs);
        P.loopOut = out > P.loopIn ? out : (int) P.posMs;
        P.loopActive = 1;
        P.posMs = P.loopIn;
    }
    END;
}

PLAYER(void, loopOutButtonUp)(JNIEnv *env, jobject thiz)
{
}

PLAYER(void, reLoopButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    if (P.loopActive) {
        P.loopActive = P.autoLoop = 0;
    } else if (P.loopIn >= 0 && P.loopOut > P.loopIn) {
        P.loopActive = 1;
        P.posMs = P.loopIn;
    }
    END;
}

PLAYER(void, reLoopButtonUp)(JNIEnv *env, jobject thiz)
{
}

/** A loop of so many beats from the beat at or before the position; again, it ends. */
PLAYER(void, autoLoopButtonDown)(JNIEnv *env, jobject thiz, jint beats)
{
    BEGIN;
    if (P.loopActive && P.autoLoop == beats) {
        P.loopActive = P.autoLoop = 0;
    } else if (P.content > 0 && P.bpm > 0) {
        double beat = beatMs();
        int in = nearestBeat((int) P.posMs);
        if (in > (int) P.posMs && in >= (int) beat) {
            in -= (int) beat;
        }
        P.loopIn = in;
        P.loopOut = in + (int) (beats * beat);
        P.loopActive = 1;
        P.autoLoop = beats;
    }
    END;
}

PLAYER(void, autoLoopButtonUp)(JNIEnv *env, jobject thiz, jint beats)
{
}

PLAYER(void, quantizeButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    P.quantize = !P.quantize;
    END;
}

PLAYER(void, quantizeButtonUp)(JNIEnv *env, jobject thiz)
{
}

/* ---------- track steps ---------- */

PLAYER(jboolean, prevButtonDown)(JNIEnv *env, jobject thiz)
{
    int result;
    BEGIN;
    result = previousTrack(env, thiz);
    P.prevDown = result + 1;
    END;
    return result ? JNI_TRUE : JNI_FALSE;
}

/** The release answers as its press did; a release without a press steps itself. */
PLAYER(jboolean, prevButtonUp)(JNIEnv *env, jobject thiz)
{
    int result;
    BEGIN;
    result = P.prevDown ? P.prevDown - 1 : previousTrack(env, thiz);
    P.prevDown = 0;
    END;
    return result ? JNI_TRUE : JNI_FALSE;
}

PLAYER(jboolean, nextButtonDown)(JNIEnv *env, jobject thiz)
{
    int result;
    BEGIN;
    result = stepTrack(env, thiz, 1);
    P.nextDown = result + 1;
    END;
    return result ? JNI_TRUE : JNI_FALSE;
}

PLAYER(jboolean, nextButtonUp)(JNIEnv *env, jobject thiz)
{
    int result;
    BEGIN;
    result = P.nextDown ? P.nextDown - 1 : stepTrack(env, thiz, 1);
    P.nextDown = 0;
    END;
    return result ? JNI_TRUE : JNI_FALSE;
}

/* ---------- beat grid ---------- */

/** Applies one beat-grid edit, kept for undo; saveBeat writes the grid to the library store. */
static void editGrid(int bpm, int firstBeat)
{
    if (P.content <= 0 || bpm <= 0 || bpm > BPM_MAX || (bpm == P.bpm && firstBeat == P.firstBeat)) {
        return;
    }
    pushUndo();
    P.dynamic = 0;
    P.bpm = bpm;
    P.firstBeat = firstBeat;
    normalizeGrid();
}

PLAYER(void, beatShiftLeftButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    editGrid(P.bpm, P.firstBeat - SHIFT_MS);
    END;
}

PLAYER(void, beatShiftLeftButtonUp)(JNIEnv *env, jobject thiz)
{
}

PLAYER(void, beatShiftRightButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    editGrid(P.bpm, P.firstBeat + SHIFT_MS);
    END;
}

PLAYER(void, beatShiftRightButtonUp)(JNIEnv *env, jobject thiz)
{
}

/** Shifts the grid so that the beat nearest the position falls on it. */
PLAYER(void, beatShiftPosButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    editGrid(P.bpm, P.firstBeat + (int) P.posMs - nearestBeat((int) P.posMs));
    END;
}

PLAYER(void, beatShiftPosButtonUp)(JNIEnv *env, jobject thiz)
{
}

/** Downbeat: the beat nearest the position becomes the first of its bar. */
PLAYER(void, beatUnitSetButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    editGrid(P.bpm, nearestBeat((int) P.posMs));
    END;
}

PLAYER(void, beatUnitSetButtonUp)(JNIEnv *env, jobject thiz)
{
}

/** The position becomes the first beat of a bar. */
PLAYER(void, beatIndexSetButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    editGrid(P.bpm, (int) P.posMs);
    END;
}

PLAYER(void, beatIndexSetButtonUp)(JNIEnv *env, jobject thiz)
{
}

/** Back to the grid the track was loaded with. */
PLAYER(void, beatIndexResetButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    editGrid(P.loadedBpm, P.loadedFirstBeat);
    END;
}

PLAYER(void, beatIndexResetButtonUp)(JNIEnv *env, jobject thiz)
{
}

PLAYER(void, beatBpmDecButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    editGrid(P.bpm - BPM_STEP, P.firstBeat);
    END;
}

PLAYER(void, beatBpmDecButtonUp)(JNIEnv *env, jobject thiz)
{
}

PLAYER(void, beatBpmIncButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    editGrid(P.bpm + BPM_STEP, P.firstBeat);
    END;
}

PLAYER(void, beatBpmIncButtonUp)(JNIEnv *env, jobject thiz)
{
}

PLAYER(void, beatBpmDoubleButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    editGrid(P.bpm * 2, P.firstBeat);
    END;
}

PLAYER(void, beatBpmDoubleButtonUp)(JNIEnv *env, jobject thiz)
{
}

PLAYER(void, beatBpmHalfButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    editGrid(P.bpm / 2, P.firstBeat);
    END;
}

PLAYER(void, beatBpmHalfButtonUp)(JNIEnv *env, jobject thiz)
{
}

/** Typed tempo, BPM x 100. */
PLAYER(void, setBeatBPMx100)(JNIEnv *env, jobject thiz, jint bpm)
{
    BEGIN;
    editGrid(bpm, P.firstBeat);
    END;
}

PLAYER(void, beatUndoButtonDown)(JNIEnv *env, jobject thiz)
{
    BEGIN;
    if (P.undoCount > 0) {
        P.undoCount--;
        P.bpm = P.undoBpm[P.undoCount];
        P.firstBeat = P.undoFirstBeat[P.undoCount];
    }
    END;
}

PLAYER(void, beatUndoButtonUp)(JNIEnv *env, jobject thiz)
{
}

PLAYER(void, saveBeat)(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    if (P.content > 0 && P.bpm > 0) {
        store_set_beatgrid(P.content, P.bpm, P.firstBeat);
        if (!P.dynamic && store_is_analyzed(P.content) == 2) {
            store_set_analyzed(P.content, 1);
        }
        P.loadedBpm = P.bpm;
        P.loadedFirstBeat = P.firstBeat;
    }
    pthread_mutex_unlock(&lock);
}

/* ---------- waveform touches ---------- */

/** A touch on the overview moves the position there. */
static void needle(int x)
{
    if (P.content > 0 && P.overviewWidth > 0) {
        long long t = (long long) x * P.lengthMs / P.overviewWidth;
        P.posMs = t < 0 ? 0 : t > P.lengthMs ? P.lengthMs : t;
    }
}

PLAYER(void, waveDown)(JNIEnv *env, jobject thiz, jint x)
{
    BEGIN;
    needle(x);
    END;
}

PLAYER(void, waveMove)(JNIEnv *env, jobject thiz, jint x)
{
    BEGIN;
    needle(x);
    END;
}

PLAYER(void, waveUp)(JNIEnv *env, jobject thiz, jint x)
{
    BEGIN;
    needle(x);
    END;
}

/** One finger drags the zoomed waveform (when standing); two fingers change its scale. */
static void zoomTouch(JNIEnv *env, jintArray points, int down)
{
    int x[2] = { 0, 0 }, n = points != NULL ? (*env)->GetArrayLength(env, points) : 0;
    if (n > 2) {
        n = 2;
    }
    if (n > 0) {
        (*env)->GetIntArrayRegion(env, points, 0, n, x);
    }
    if (!down && n == P.zoomTouches) {
        if (n == 2) {
            int after = abs(x[1] - x[0]);
            if (P.pinchDistance > 0 && after > 0) {
                double scale = P.pinchMsPerPx * P.pinchDistance / after;
                P.zoomMsPerPx = scale < ZOOM_MIN ? ZOOM_MIN : scale > ZOOM_MAX ? ZOOM_MAX : scale;
            }
        } else if (n == 1 && !P.playing && P.content > 0) {
            P.posMs -= (double) (x[0] - P.zoomTouchX[0]) * P.zoomMsPerPx;
            P.posMs = P.posMs < 0 ? 0 : P.posMs > P.lengthMs ? P.lengthMs : P.posMs;
        }
    } else if (n == 2) {
        /* A pinch starts: the scale follows the fingers' distance against this one. */
        P.pinchMsPerPx = P.zoomMsPerPx;
        P.pinchDistance = abs(x[1] - x[0]);
    }
    P.zoomTouches = n;
    P.zoomTouchX[0] = x[0];
    P.zoomTouchX[1] = x[1];
}

PLAYER(void, zoomDown)(JNIEnv *env, jobject thiz, jintArray points)
{
    BEGIN;
    zoomTouch(env, points, 1);
    END;
}

PLAYER(void, zoomMove)(JNIEnv *env, jobject thiz, jintArray points)
{
    BEGIN;
    zoomTouch(env, points, 0);
    END;
}

PLAYER(void, zoomUp)(JNIEnv *env, jobject thiz, jintArray points)
{
    BEGIN;
    P.zoomTouches = 0;
    END;
}
