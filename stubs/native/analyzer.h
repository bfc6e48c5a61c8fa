/*
 * Part of the beat analyser stand-in (analyzer.c) that the library store and the player use.
 */
#ifndef ANALYZER_H
#define ANALYZER_H

#include <jni.h>

/** Columns of the overview waveform. */
#define ANALYZER_OVERVIEW 400

/**
 * Analyses every track waiting (the app's requests, then with analysis on store_next_analysis)
 * inside the calling Java call, once the app has started the analyser; does nothing otherwise.
 */
void analyzer_run(JNIEnv *env);

/**
 * The app asks for the track (a list's Analyze Track, or with key set its Detect Key): it is
 * queued whether analysis is on or off, and the queue is analysed.
 */
void analyzer_request(JNIEnv *env, int content_id, int key);

/**
 * Overview waveform of the track in ANALYZER_OVERVIEW columns: heights 0..25 and types 0..5 (0..3
 * dark, 4..5 light). Returns ANALYZER_OVERVIEW, or 0 when the track has no waveform.
 */
int analyzer_overview(int content_id, int *heights, int *types);

#endif
