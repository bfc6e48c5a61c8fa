/*
 * Internal part of the library store stand-in (db_*.c), which stands in for the library store of
 * the app's native I/O library (libRBMNativeIO_AT), a library that can't be had. It holds the
 * in-memory library shared by db_store.c (DbServerIo natives, files, store.h), db_client.c
 * (DbClientIo natives and each client's list state) and db_wave.c (reading the audio files).
 */
#ifndef DB_STORE_H
#define DB_STORE_H

#include <jni.h>
#include "store.h"

/** A growable list of ints. */
typedef struct IntVec {
    int *v;
    int n;
    int cap;
} IntVec;

void vec_push(IntVec *vec, int value);
void vec_insert(IntVec *vec, int index, int value);
void vec_remove_at(IntVec *vec, int index);
/** Removes every entry equal to value; returns how many went. */
int vec_remove_value(IntVec *vec, int value);
int vec_index(const IntVec *vec, int value);
void vec_free(IntVec *vec);

/** Waveform kept per track: the level of three bands in small blocks of the decoded sound. */
typedef struct Wave {
    int blocks;
    float *band[3];
} Wave;

typedef struct Track {
    int id;
    /* DBAddContent's arguments, stored by position under the meaning the importer gives them. */
    char *path;        /* file path relative to the library root, "/Contents/a/b.mp3" */
    char *file;        /* file name */
    char *title;
    char *artist;
    char *album;
    char *genre;
    int length_s;      /* length in seconds */
    int track_no;
    int year;
    char *added;       /* import day, yyyy-MM-dd */
    char *artwork;     /* artwork file relative to the root, or "" */
    int file_size;
    char *composer;
    char *modified;    /* file date, yyyy-MM-dd */
    int favorite;
    /* Edited in the app. */
    int rating;        /* 0..5 */
    int color;         /* 0 none, 1..8 */
    char *comment;
    int autoload;      /* hot cue auto load */
    int edited;        /* changed by this app (setModifiedByRBMFromContentID) */
    /* Read from the file at import. */
    int format;        /* 1 MP3, 2 AAC, 3 MP4, 4 M4A, 11 WAV, 12 AIFF */
    int bitrate;       /* kbps, 0 for variable */
    int length_ms;
    /* Analysis data, kept in the second file. */
    int bpm_x100;
    int first_beat_ms;
    char *key;
    int analyzed;
    int ncues;
    StoreCue *cues;
    /* Kept while the process runs. */
    int progress;      /* analysis progress, -1 none */
    int rev;           /* bumped on every change, so lists see changed rows */
    int artist_id;
    int album_id;
    int image_id;
    Wave *wave;
} Track;

/** A playlist, playlist folder, hot cue bank list or its folder. */
typedef struct Node {
    int id;
    int parent;        /* 0 at the top */
    int folder;
    char *name;
    IntVec items;      /* playlist: content ids; hot cue bank list: slot, content id, ms triples */
} Node;

typedef struct NodeList {
    Node *v;
    int n;
    int cap;
    int next_id;
} NodeList;

/** A history: the tracks played in one session. */
typedef struct History {
    int id;
    char *name;
    IntVec tracks;
} History;

/** A category of the root list, a sort, or a colour, as the settings streams list them. */
typedef struct Entry {
    int id;
    char *name;
    int pos;           /* 0 = parked */
    int enabled;
} Entry;

typedef struct Store {
    int open;
    char main_path[1024];
    char ext_path[1024];
    char root[1024];   /* library root the relative paths start from */
    int dirty;
    Track **tracks;
    int ntracks;
    int cap_tracks;
    int next_track_id;
    NodeList playlists;
    NodeList hcb;
    History *histories;
    int nhistories;
    int next_history_id;
    IntVec tags;       /* the tag list */
    IntVec analysis;   /* tracks waiting for analysis */
    Entry categories[24];
    int ncategories;
    Entry sorts[24];
    int nsorts;
    Entry colors[8];
    int sub_column;    /* -1 none */
    char *device_name;
    char *history_name;
    /* Names and images, numbered in the order tracks bring them. */
    char **artists;
    int nartists;
    char **albums;
    int *album_artist;
    int nalbums;
    char **images;
    int nimages;
} Store;

extern Store g_store;

/** The store's lock; it may be taken again by the thread that holds it. */
void db_lock(void);
void db_unlock(void);

Track *db_track(int id);
void db_touch(Track *t);
void db_remove_track(int id);
Node *db_node(NodeList *list, int id);
int db_node_index(NodeList *list, int id);
Node *db_node_add(NodeList *list, int parent, const char *name, int folder, int index);
void db_node_delete(NodeList *list, int id);
History *db_history(int id);
int db_history_add(const char *name);
int db_history_delete(int id);
/** The current history, made under the history name when there is none yet. */
int db_current_history(int create);
int db_set_current_history(int id);
/** Reports files written since the last call over USB; call it without holding the lock. */
void db_report_saved(void);
/** Day number (days since 1970-01-01) of a yyyy-MM-dd date, 0 when not a date. */
int db_day_of(const char *date);
int db_today(void);
/** Name of a colour 1..8, or "". */
const char *db_color_name(int color);

/* Text helpers. */
char *db_strdup(const char *s);
void db_setstr(char **dst, const char *s);
int db_strcaseeq(const char *a, const char *b);
int db_strcasecontains(const char *text, const char *word);
int db_strcasecmp(const char *a, const char *b);

/* JNI helpers: Java strings as UTF-8 and back, and one-element output arrays. */
char *db_jstr(JNIEnv *env, jstring s);
jstring db_newstr(JNIEnv *env, const char *utf8);
void db_out_int(JNIEnv *env, jintArray a, int value);
void db_out_bool(JNIEnv *env, jbooleanArray a, int value);
void db_out_str(JNIEnv *env, jobjectArray a, const char *value);

/* db_wave.c */
/** Reads the file's format, length and bitrate; returns the format or a failure code below. */
int wave_probe(const char *path, int *length_ms, int *bitrate, int *fail);
/** Decodes the file into the blocks of a Wave; NULL when it can't be read at all. */
Wave *wave_compute(const char *path);
void wave_free(Wave *w);
/** Levels of columns equal slices of the wave, 0..255. */
void wave_columns(const Wave *w, int columns, int *low, int *mid, int *high);

#endif
