/*
 * Stand-in for the library store of the app's native I/O library (libRBMNativeIO_AT), which can't
 * be had. The store (db_*.c) is a small in-memory music library kept in a plain file format of its
 * own; it serves the natives of DbServerIo and DbClientIo.
 *
 * This header is the part the player and analyser stand-ins use: per-track file, cue, beat grid,
 * key and analysis data, and the waveform. Every function takes the store's lock itself, so it can
 * be called from any Java thread. Content ids are the ids DBAddContent hands out (> 0). Unless said
 * otherwise a function returns 1 on success and 0 when the store is not open or the id is unknown.
 * Changes are written to the library files when the app finalizes the database.
 */
#ifndef STORE_H
#define STORE_H

#include <jni.h>

/** Hot cue slots are 1..STORE_HOT_CUES (A..H). */
#define STORE_HOT_CUES 8
/** Most cues (hot and memory together) kept for one track. */
#define STORE_MAX_CUES 128
/** Bytes of a cue comment, UTF-8, including the terminating NUL. */
#define STORE_COMMENT_MAX 256

#define STORE_CUE_MEMORY 0
#define STORE_CUE_HOT 1

/** One cue point or loop of a track. */
typedef struct StoreCue {
    int type;                        /* STORE_CUE_MEMORY or STORE_CUE_HOT */
    int slot;                        /* hot cue slot 1..8 (A..H); 0 for a memory cue */
    int in_ms;                       /* cue point, or loop start, in ms from the track start */
    int out_ms;                      /* loop end in ms, or -1 when the cue is not a loop */
    int color;                       /* colour code, 0 for none */
    char comment[STORE_COMMENT_MAX]; /* UTF-8 comment, "" for none */
} StoreCue;

/** Copies the absolute path of the track's file into path (size bytes). */
int store_track_path(int content_id, char *path, int size);

/** Length of the track in ms, from its file; 0 when unknown. */
int store_track_length_ms(int content_id);

/**
 * Copies up to max cues of the track into cues, hot cues first by slot, then memory cues by time.
 * Returns the number of cues the track has (which may exceed max), 0 for none or unknown ids.
 */
int store_get_cues(int content_id, StoreCue *cues, int max);

/** Replaces all cues of the track by the count given (at most STORE_MAX_CUES are kept). */
int store_set_cues(int content_id, const StoreCue *cues, int count);

/** Beat grid: tempo in BPM x 100 (0 when none) and the first beat's position in ms. */
int store_get_beatgrid(int content_id, int *bpm_x100, int *first_beat_ms);
int store_set_beatgrid(int content_id, int bpm_x100, int first_beat_ms);

/** Musical key as text (for example "Am"), "" when none. */
int store_get_key(int content_id, char *key, int size);
int store_set_key(int content_id, const char *key);

/** Analysed value: 1 when the track has been analysed, 2 when analysed in Dynamic mode, else 0. */
int store_is_analyzed(int content_id);
int store_set_analyzed(int content_id, int analyzed);

/** Analysis progress 0..100 while a track is being analysed, -1 when not; track lists show it. */
int store_set_progress(int content_id, int percent);

/**
 * Takes the next track waiting for analysis (queued by import, and when the library opens unless
 * analysed) and returns its content id, or 0 when none waits.
 */
int store_next_analysis(void);

/**
 * Computes the track's waveform from its file in columns equal slices of its length: the level
 * of the low, middle and high part of the sound in each slice, 0..255 each (any pointer may be
 * NULL). Returns columns, or 0 when there is no waveform. It decodes the file without holding the
 * store's lock and keeps the result, so later calls are quick.
 */
int store_waveform(int content_id, int columns, int *low, int *mid, int *high);

/**
 * Reports a track's analysis progress to every DbClientIo whose callbacks are on
 * (DbClientIo.setCallback) and whose current list shows the track: calls its onProgress(true,
 * row, percent, true) on env's thread, with -1 for the percent once done.
 */
void store_client_progress(JNIEnv *env, int content_id, int percent, int done);

/**
 * Tells the library server that a player browsed the library: calls ReceiveUpdateEvent(category,
 * id) of the DbServerIo opened last, on env's thread. Returns 0 when no server is open.
 */
int store_server_browsed(JNIEnv *env, int category, int id);

/**
 * Content id of the track step rows after (step > 0) or before (step < 0) content_id in the
 * current list of the client whose handle ClientInitialize returned; 0 when there is none, or the
 * list doesn't hold content_id.
 */
int store_client_neighbour(int client, int content_id, int step);

/** 1 while the library is open: DBInitialize done and no DBFinalize that saved it since. */
int store_is_open(void);

#endif
