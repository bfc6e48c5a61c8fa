/*
 * Stand-in for the library store of the app's native I/O library (libRBMNativeIO_AT), which can't
 * be had: a small in-memory music library. This file holds the library and keeps it in two text
 * files of its own format at the paths DBInitialize is given (the library, and the analysis data:
 * cues, beat grids, keys), implements the natives of DbServerIo and the store.h interface the
 * player and analyser stand-ins use.
 */
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

#include "db_store.h"
#include "kernel.h"

#define JNI_SERVER(name) Java_jp_selvedex_prosv_android_rbm_nativeio_DbServerIo_##name

#define MAIN_HEADER "LIBSTORE\t1"
#define EXT_HEADER "LIBSTOREEXT\t1"

Store g_store;

/** Survives a re-initialisation of the library, so a session keeps its history. */
static int current_history = 0;
/** Row of the settings stream that DevFetchNext*Row gives next. */
static int stream_row = 0;

/** Library files written and not yet reported over USB; the second file's path. */
static int saved_unreported = 0;
static char saved_ext_path[1024];

static pthread_mutex_t lock;
static pthread_once_t lock_once = PTHREAD_ONCE_INIT;

static void lock_init(void)
{
    pthread_mutexattr_t attr;
    pthread_mutexattr_init(&attr);
    pthread_mutexattr_settype(&attr, PTHREAD_MUTEX_RECURSIVE);
    pthread_mutex_init(&lock, &attr);
}

void db_lock(void)
{
    pthread_once(&lock_once, lock_init);
    pthread_mutex_lock(&lock);
}

static int save_files(void);

static void save_if_dirty(void)
{
    if (g_store.open && g_store.dirty) {
        save_files();
    }
}

/* Each change is written to the library files before the lock is let go, as a database commits
 * it, so a player reading the files over the cable sees it. */
void db_unlock(void)
{
    save_if_dirty();
    pthread_mutex_unlock(&lock);
}

/* ---- Lists of ints ---- */

void vec_push(IntVec *vec, int value)
{
    vec_insert(vec, vec->n, value);
}

void vec_insert(IntVec *vec, int index, int value)
{
    if (vec->n == vec->cap) {
        vec->cap = vec->cap == 0 ? 16 : vec->cap * 2;
        vec->v = realloc(vec->v, sizeof(int) * vec->cap);
    }
    if (index < 0 || index > vec->n) {
        index = vec->n;
    }
    memmove(vec->v + index + 1, vec->v + index, sizeof(int) * (vec->n - index));
    vec->v[index] = value;
    vec->n++;
}

void vec_remove_at(IntVec *vec, int index)
{
    if (index >= 0 && index < vec->n) {
        memmove(vec->v + index, vec->v + index + 1, sizeof(int) * (vec->n - index - 1));
        vec->n--;
    }
}

int vec_remove_value(IntVec *vec, int value)
{
    int i, removed = 0;
    for (i = vec->n - 1; i >= 0; i--) {
        if (vec->v[i] == value) {
            vec_remove_at(vec, i);
            removed++;
        }
    }
    return removed;
}

int vec_index(const IntVec *vec, int value)
{
    int i;
    for (i = 0; i < vec->n; i++) {
        if (vec->v[i] == value) {
            return i;
        }
    }
    return -1;
}

void vec_free(IntVec *vec)
{
    free(vec->v);
    memset(vec, 0, sizeof *vec);
}

/* ---- Text ---- */

char *db_strdup(const char *s)
{
    return strdup(s != NULL ? s : "");
}

void db_setstr(char **dst, const char *s)
{
    char *copy = db_strdup(s);
    free(*dst);
    *dst = copy;
}

static int lower(int c)
{
    return c >= 'A' && c <= 'Z' ? c + 32 : c;
}

int db_strcasecmp(const char *a, const char *b)
{
    while (*a != 0 && lower((unsigned char) *a) == lower((unsigned char) *b)) {
        a++;
        b++;
    }
    return lower((unsigned char) *a) - lower((unsigned char) *b);
}

int db_strcaseeq(const char *a, const char *b)
{
    return a != NULL && b != NULL && db_strcasecmp(a, b) == 0;
}

int db_strcasecontains(const char *text, const char *word)
{
    size_t n = strlen(word), i;
    for (; *text != 0; text++) {
        for (i = 0; i < n && lower((unsigned char) text[i]) == lower((unsigned char) word[i]); i++) {
        }
        if (i == n) {
            return 1;
        }
    }
    return n == 0;
}

/* ---- JNI ---- */

char *db_jstr(JNIEnv *env, jstring s)
{
    jsize n, i;
    const jchar *chars;
    char *out, *p;

    if (s == NULL) {
        return NULL;
    }
    n = (*env)->GetStringLength(env, s);
    chars = (*env)->GetStringChars(env, s, NULL);
    out = p = malloc((size_t) n * 3 + 1);
    for (i = 0; i < n; i++) {
        unsigned int c = chars[i];
        if (c >= 0xD800 && c < 0xDC00 && i + 1 < n && chars[i + 1] >= 0xDC00 && chars[i + 1] < 0xE000) {
            c = 0x10000 + ((c - 0xD800) << 10) + (chars[++i] - 0xDC00);
        }
        if (c < 0x80) {
            *p++ = (char) c;
        } else if (c < 0x800) {
            *p++ = (char) (0xC0 | (c >> 6));
            *p++ = (char) (0x80 | (c & 0x3F));
        } else if (c < 0x10000) {
            *p++ = (char) (0xE0 | (c >> 12));
            *p++ = (char) (0x80 | ((c >> 6) & 0x3F));
            *p++ = (char) (0x80 | (c & 0x3F));
        } else {
            *p++ = (char) (0xF0 | (c >> 18));
            *p++ = (char) (0x80 | ((c >> 12) & 0x3F));
            *p++ = (char) (0x80 | ((c >> 6) & 0x3F));
            *p++ = (char) (0x80 | (c & 0x3F));
        }
    }
    *p = 0;
    (*env)->ReleaseStringChars(env, s, chars);
    return out;
}

jstring db_newstr(JNIEnv *env, const char *utf8)
{
    const unsigned char *s = (const unsigned char *) (utf8 != NULL ? utf8 : "");
    jchar *buf = malloc(sizeof(jchar) * (strlen((const char *) s) * 2 + 1));
    jsize n = 0;
    jstring result;

    while (*s != 0) {
        unsigned int c = *s++;
        int more = c >= 0xF0 ? 3 : c >= 0xE0 ? 2 : c >= 0xC0 ? 1 : 0;
        c &= more == 3 ? 0x07 : more == 2 ? 0x0F : more == 1 ? 0x1F : 0x7F;
        for (; more > 0 && (*s & 0xC0) == 0x80; more--) {
            c = (c << 6) | (*s++ & 0x3F);
        }
        if (c >= 0x10000) {
            buf[n++] = (jchar) (0xD800 + ((c - 0x10000) >> 10));
            buf[n++] = (jchar) (0xDC00 + ((c - 0x10000) & 0x3FF));
        } else {
            buf[n++] = (jchar) c;
        }
    }
    result = (*env)->NewString(env, buf, n);
    free(buf);
    return result;
}

void db_out_int(JNIEnv *env, jintArray a, int value)
{
    if (a != NULL && (*env)->GetArrayLength(env, a) > 0) {
        jint v = value;
        (*env)->SetIntArrayRegion(env, a, 0, 1, &v);
    }
}

void db_out_bool(JNIEnv *env, jbooleanArray a, int value)
{
    if (a != NULL && (*env)->GetArrayLength(env, a) > 0) {
        jboolean v = value ? JNI_TRUE : JNI_FALSE;
        (*env)->SetBooleanArrayRegion(env, a, 0, 1, &v);
    }
}

void db_out_str(JNIEnv *env, jobjectArray a, const char *value)
{
    if (a != NULL && (*env)->GetArrayLength(env, a) > 0) {
        jstring s = db_newstr(env, value);
        (*env)->SetObjectArrayElement(env, a, 0, s);
        (*env)->DeleteLocalRef(env, s);
    }
}

/* ---- Dates ---- */

static int days_from_civil(int y, int m, int d)
{
    int era, yoe, doy, doe;
    y -= m <= 2;
    era = (y >= 0 ? y : y - 399) / 400;
    yoe = y - era * 400;
    doy = (153 * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
    doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
    return era * 146097 + doe - 719468;
}

int db_day_of(const char *date)
{
    int y, m, d;
    if (date == NULL || sscanf(date, "%d-%d-%d", &y, &m, &d) != 3) {
        return 0;
    }
    return days_from_civil(y, m, d);
}

int db_today(void)
{
    time_t now = time(NULL);
    struct tm tm;
    localtime_r(&now, &tm);
    return days_from_civil(tm.tm_year + 1900, tm.tm_mon + 1, tm.tm_mday);
}

/* ---- Tracks ---- */

Track *db_track(int id)
{
    int i;
    for (i = 0; i < g_store.ntracks; i++) {
        if (g_store.tracks[i]->id == id) {
            return g_store.tracks[i];
        }
    }
    return NULL;
}

void db_touch(Track *t)
{
    t->rev++;
    g_store.dirty = 1;
}

/** Number of name in a growing table of names, added when new. */
static int name_id(char ***names, int *n, const char *name)
{
    int i;
    if (name == NULL || name[0] == 0) {
        return 0;
    }
    for (i = 0; i < *n; i++) {
        if (db_strcaseeq((*names)[i], name)) {
            return i + 1;
        }
    }
    *names = realloc(*names, sizeof(char *) * (*n + 1));
    (*names)[(*n)++] = db_strdup(name);
    return *n;
}

/** Gives the track its artist, album and image numbers. */
static void index_track(Track *t)
{
    int before = g_store.nalbums;
    t->artist_id = name_id(&g_store.artists, &g_store.nartists, t->artist);
    t->album_id = name_id(&g_store.albums, &g_store.nalbums, t->album);
    if (g_store.nalbums > before) {
        g_store.album_artist = realloc(g_store.album_artist, sizeof(int) * g_store.nalbums);
        g_store.album_artist[g_store.nalbums - 1] = t->artist_id;
    }
    t->image_id = name_id(&g_store.images, &g_store.nimages, t->artwork);
}

static Track *new_track(int id)
{
    Track *t = calloc(1, sizeof *t);
    t->id = id;
    t->progress = -1;
    if (g_store.ntracks == g_store.cap_tracks) {
        g_store.cap_tracks = g_store.cap_tracks == 0 ? 64 : g_store.cap_tracks * 2;
        g_store.tracks = realloc(g_store.tracks, sizeof(Track *) * g_store.cap_tracks);
    }
    g_store.tracks[g_store.ntracks++] = t;
    if (id >= g_store.next_track_id) {
        g_store.next_track_id = id + 1;
    }
    return t;
}

static void free_track(Track *t)
{
    free(t->path);
    free(t->file);
    free(t->title);
    free(t->artist);
    free(t->album);
    free(t->genre);
    free(t->added);
    free(t->artwork);
    free(t->composer);
    free(t->modified);
    free(t->comment);
    free(t->key);
    free(t->cues);
    wave_free(t->wave);
    free(t);
}

void db_remove_track(int id)
{
    int i, k;
    for (i = 0; i < g_store.ntracks; i++) {
        if (g_store.tracks[i]->id == id) {
            free_track(g_store.tracks[i]);
            memmove(g_store.tracks + i, g_store.tracks + i + 1,
                    sizeof(Track *) * (g_store.ntracks - i - 1));
            g_store.ntracks--;
            break;
        }
    }
    for (i = 0; i < g_store.playlists.n; i++) {
        vec_remove_value(&g_store.playlists.v[i].items, id);
    }
    for (i = 0; i < g_store.hcb.n; i++) {
        IntVec *items = &g_store.hcb.v[i].items;
        for (k = items->n - 3; k >= 0; k -= 3) {
            if (items->v[k + 1] == id) {
                vec_remove_at(items, k);
                vec_remove_at(items, k);
                vec_remove_at(items, k);
            }
        }
    }
    for (i = 0; i < g_store.nhistories; i++) {
        vec_remove_value(&g_store.histories[i].tracks, id);
    }
    vec_remove_value(&g_store.tags, id);
    vec_remove_value(&g_store.analysis, id);
    g_store.dirty = 1;
}

static void track_full_path(const Track *t, char *out, size_t size)
{
    snprintf(out, size, "%s%s", g_store.root, t->path);
}

/* ---- Playlists, hot cue bank lists ---- */

Node *db_node(NodeList *list, int id)
{
    int i = db_node_index(list, id);
    return i >= 0 ? &list->v[i] : NULL;
}

int db_node_index(NodeList *list, int id)
{
    int i;
    for (i = 0; i < list->n; i++) {
        if (list->v[i].id == id) {
            return i;
        }
    }
    return -1;
}

Node *db_node_add(NodeList *list, int parent, const char *name, int folder, int index)
{
    Node node;
    if (list->n == list->cap) {
        list->cap = list->cap == 0 ? 16 : list->cap * 2;
        list->v = realloc(list->v, sizeof(Node) * list->cap);
    }
    if (index < 0 || index > list->n) {
        index = list->n;
    }
    memset(&node, 0, sizeof node);
    node.id = list->next_id > 0 ? list->next_id : 1;
    list->next_id = node.id + 1;
    node.parent = parent;
    node.folder = folder;
    node.name = db_strdup(name);
    memmove(list->v + index + 1, list->v + index, sizeof(Node) * (list->n - index));
    list->v[index] = node;
    list->n++;
    g_store.dirty = 1;
    return &list->v[index];
}

void db_node_delete(NodeList *list, int id)
{
    int i = db_node_index(list, id);
    if (i < 0) {
        return;
    }
    free(list->v[i].name);
    vec_free(&list->v[i].items);
    memmove(list->v + i, list->v + i + 1, sizeof(Node) * (list->n - i - 1));
    list->n--;
    for (i = list->n - 1; i >= 0; i--) {
        if (i < list->n && list->v[i].parent == id) {
            db_node_delete(list, list->v[i].id);
            i = list->n;
        }
    }
    g_store.dirty = 1;
}

static void free_nodes(NodeList *list)
{
    int i;
    for (i = 0; i < list->n; i++) {
        free(list->v[i].name);
        vec_free(&list->v[i].items);
    }
    free(list->v);
    memset(list, 0, sizeof *list);
}

/* ---- Histories ---- */

History *db_history(int id)
{
    int i;
    for (i = 0; i < g_store.nhistories; i++) {
        if (g_store.histories[i].id == id) {
            return &g_store.histories[i];
        }
    }
    return NULL;
}

static History *history_insert(int id, const char *name)
{
    History *h;
    g_store.histories = realloc(g_store.histories, sizeof(History) * (g_store.nhistories + 1));
    h = &g_store.histories[g_store.nhistories++];
    memset(h, 0, sizeof *h);
    h->id = id;
    h->name = db_strdup(name);
    if (id >= g_store.next_history_id) {
        g_store.next_history_id = id + 1;
    }
    g_store.dirty = 1;
    return h;
}

int db_history_add(const char *name)
{
    if (name == NULL || name[0] == 0) {
        return -1;
    }
    return history_insert(g_store.next_history_id > 0 ? g_store.next_history_id : 1, name)->id;
}

int db_history_delete(int id)
{
    History *h = db_history(id);
    if (h == NULL) {
        return 0;
    }
    free(h->name);
    vec_free(&h->tracks);
    memmove(h, h + 1, sizeof(History) * (g_store.nhistories - (h - g_store.histories) - 1));
    g_store.nhistories--;
    g_store.dirty = 1;
    return 1;
}

int db_current_history(int create)
{
    if (db_history(current_history) == NULL) {
        current_history = 0;
    }
    if (current_history == 0 && create && g_store.open) {
        char name[512];
        int n = 1, i, taken;
        time_t now = time(NULL);
        struct tm tm;
        localtime_r(&now, &tm);
        do {
            snprintf(name, sizeof name, n == 1 ? "%s %04d-%02d-%02d" : "%s %04d-%02d-%02d (%d)",
                     g_store.history_name, tm.tm_year + 1900, tm.tm_mon + 1, tm.tm_mday, n);
            for (taken = 0, i = 0; i < g_store.nhistories; i++) {
                taken |= db_strcaseeq(g_store.histories[i].name, name);
            }
            n++;
        } while (taken);
        current_history = db_history_add(name);
    }
    return current_history;
}

int db_set_current_history(int id)
{
    int previous = current_history;
    current_history = id;
    return previous;
}

/* ---- Settings tables ---- */

static const Entry default_categories[] = {
    { 2, "ARTIST", 1, 1 }, { 3, "ALBUM", 2, 1 }, { 4, "TRACK", 3, 1 }, { 12, "KEY", 4, 1 },
    { 5, "PLAYLIST", 5, 1 }, { 22, "HISTORY", 6, 1 }, { 18, "HOT CUE BANK", 7, 1 },
    { 1, "GENRE", 0, 0 }, { 6, "BPM", 0, 0 }, { 7, "RATING", 0, 0 }, { 8, "YEAR", 0, 0 },
    { 14, "COLOR", 0, 0 }
};

static const Entry default_sorts[] = {
    { 0, "TITLE", 1, 1 }, { 1, "ARTIST", 2, 1 }, { 2, "ALBUM", 3, 1 }, { 3, "BPM", 4, 1 },
    { 4, "RATING", 5, 1 }, { 5, "GENRE", 6, 1 }, { 12, "DATE ADDED", 7, 1 }, { 6, "KEY", 0, 0 },
    { 7, "TIME", 0, 0 }, { 8, "BITRATE", 0, 0 }, { 9, "COMMENT", 0, 0 }, { 10, "YEAR", 0, 0 },
    { 11, "LABEL", 0, 0 }, { 13, "COLOR", 0, 0 }, { 15, "COMPOSER", 0, 0 },
    { 16, "FILE NAME", 0, 0 }, { 17, "TRACK NUMBER", 0, 0 }
};

static const char *default_colors[] = {
    "Pink", "Red", "Orange", "Yellow", "Green", "Aqua", "Blue", "Purple"
};

/** RGB of the colours 1..8. */
static const int color_codes[] = {
    0xF870F8, 0xF80000, 0xF8A030, 0xF8E331, 0x10B176, 0x00D4E6, 0x3050F8, 0x8C00F8
};

const char *db_color_name(int color)
{
    return color >= 1 && color <= 8 ? g_store.colors[color - 1].name : "";
}

static void set_defaults(void)
{
    int i;
    g_store.ncategories = sizeof default_categories / sizeof default_categories[0];
    for (i = 0; i < g_store.ncategories; i++) {
        g_store.categories[i] = default_categories[i];
        g_store.categories[i].name = db_strdup(default_categories[i].name);
    }
    g_store.nsorts = sizeof default_sorts / sizeof default_sorts[0];
    for (i = 0; i < g_store.nsorts; i++) {
        g_store.sorts[i] = default_sorts[i];
        g_store.sorts[i].name = db_strdup(default_sorts[i].name);
    }
    for (i = 0; i < 8; i++) {
        g_store.colors[i].id = i + 1;
        g_store.colors[i].name = db_strdup(default_colors[i]);
        g_store.colors[i].pos = i + 1;
        g_store.colors[i].enabled = 1;
    }
    g_store.sub_column = -1;
    g_store.device_name = db_strdup("");
    g_store.history_name = db_strdup("HISTORY");
    g_store.next_track_id = 1;
    g_store.next_history_id = 1;
    g_store.playlists.next_id = 1;
    g_store.hcb.next_id = 1;
}

static Entry *entry(Entry *table, int *n, int max, int id, int add)
{
    int i;
    for (i = 0; i < *n; i++) {
        if (table[i].id == id) {
            return &table[i];
        }
    }
    if (!add || *n >= max) {
        return NULL;
    }
    memset(&table[*n], 0, sizeof table[*n]);
    table[*n].id = id;
    return &table[(*n)++];
}

static void free_store(void)
{
    int i;
    for (i = 0; i < g_store.ntracks; i++) {
        free_track(g_store.tracks[i]);
    }
    free(g_store.tracks);
    free_nodes(&g_store.playlists);
    free_nodes(&g_store.hcb);
    for (i = 0; i < g_store.nhistories; i++) {
        free(g_store.histories[i].name);
        vec_free(&g_store.histories[i].tracks);
    }
    free(g_store.histories);
    vec_free(&g_store.tags);
    vec_free(&g_store.analysis);
    for (i = 0; i < g_store.ncategories; i++) {
        free(g_store.categories[i].name);
    }
    for (i = 0; i < g_store.nsorts; i++) {
        free(g_store.sorts[i].name);
    }
    for (i = 0; i < 8; i++) {
        free(g_store.colors[i].name);
    }
    for (i = 0; i < g_store.nartists; i++) {
        free(g_store.artists[i]);
    }
    for (i = 0; i < g_store.nalbums; i++) {
        free(g_store.albums[i]);
    }
    for (i = 0; i < g_store.nimages; i++) {
        free(g_store.images[i]);
    }
    free(g_store.artists);
    free(g_store.albums);
    free(g_store.album_artist);
    free(g_store.images);
    free(g_store.device_name);
    free(g_store.history_name);
    memset(&g_store, 0, sizeof g_store);
}

/* ---- Files: one record a line, fields split by tabs, \t \n \\ escaped ---- */

static void put(FILE *f, const char *s)
{
    fputc('\t', f);
    for (; s != NULL && *s != 0; s++) {
        if (*s == '\t') {
            fputs("\\t", f);
        } else if (*s == '\n') {
            fputs("\\n", f);
        } else if (*s == '\\') {
            fputs("\\\\", f);
        } else {
            fputc(*s, f);
        }
    }
}

static void put_int(FILE *f, int value)
{
    fprintf(f, "\t%d", value);
}

static void put_items(FILE *f, const IntVec *items)
{
    int i;
    fputc('\t', f);
    for (i = 0; i < items->n; i++) {
        fprintf(f, i == 0 ? "%d" : " %d", items->v[i]);
    }
}

static void put_nodes(FILE *f, const char *tag, const NodeList *list)
{
    int i;
    for (i = 0; i < list->n; i++) {
        fputs(tag, f);
        put_int(f, list->v[i].id);
        put_int(f, list->v[i].parent);
        put_int(f, list->v[i].folder);
        put(f, list->v[i].name);
        put_items(f, &list->v[i].items);
        fputc('\n', f);
    }
}

static void put_entries(FILE *f, const char *tag, const Entry *table, int n)
{
    int i;
    for (i = 0; i < n; i++) {
        fputs(tag, f);
        put_int(f, table[i].id);
        put(f, table[i].name);
        put_int(f, table[i].pos);
        put_int(f, table[i].enabled);
        fputc('\n', f);
    }
}

/** Writes through a temporary file that then replaces path. */
static int write_file(const char *path, int ext)
{
    char tmp[1100];
    int i, k, ok;
    FILE *f;

    snprintf(tmp, sizeof tmp, "%s.tmp", path);
    f = fopen(tmp, "w");
    if (f == NULL) {
        return -1;
    }
    if (ext) {
        fputs(EXT_HEADER "\n", f);
        for (i = 0; i < g_store.ntracks; i++) {
            Track *t = g_store.tracks[i];
            fputs("X", f);
            put_int(f, t->id);
            put_int(f, t->bpm_x100);
            put_int(f, t->first_beat_ms);
            put(f, t->key);
            put_int(f, t->analyzed);
            fputc('\n', f);
            for (k = 0; k < t->ncues; k++) {
                StoreCue *c = &t->cues[k];
                fputs("Q", f);
                put_int(f, t->id);
                put_int(f, c->type);
                put_int(f, c->slot);
                put_int(f, c->in_ms);
                put_int(f, c->out_ms);
                put_int(f, c->color);
                put(f, c->comment);
                fputc('\n', f);
            }
        }
    } else {
        fputs(MAIN_HEADER "\n", f);
        fputs("D", f);
        put(f, g_store.device_name);
        fputs("\nN", f);
        put(f, g_store.history_name);
        fputs("\nU", f);
        put_int(f, g_store.sub_column);
        fputc('\n', f);
        for (i = 0; i < g_store.ntracks; i++) {
            Track *t = g_store.tracks[i];
            fputs("T", f);
            put_int(f, t->id);
            put(f, t->path);
            put(f, t->file);
            put(f, t->title);
            put(f, t->artist);
            put(f, t->album);
            put(f, t->genre);
            put_int(f, t->length_s);
            put_int(f, t->track_no);
            put_int(f, t->year);
            put(f, t->added);
            put(f, t->artwork);
            put_int(f, t->file_size);
            put(f, t->composer);
            put(f, t->modified);
            put_int(f, t->favorite);
            put_int(f, t->rating);
            put_int(f, t->color);
            put(f, t->comment);
            put_int(f, t->autoload);
            put_int(f, t->edited);
            put_int(f, t->format);
            put_int(f, t->bitrate);
            put_int(f, t->length_ms);
            fputc('\n', f);
        }
        put_nodes(f, "P", &g_store.playlists);
        put_nodes(f, "B", &g_store.hcb);
        for (i = 0; i < g_store.nhistories; i++) {
            fputs("H", f);
            put_int(f, g_store.histories[i].id);
            put(f, g_store.histories[i].name);
            put_items(f, &g_store.histories[i].tracks);
            fputc('\n', f);
        }
        fputs("G", f);
        put_items(f, &g_store.tags);
        fputc('\n', f);
        put_entries(f, "K", g_store.categories, g_store.ncategories);
        put_entries(f, "S", g_store.sorts, g_store.nsorts);
        put_entries(f, "L", g_store.colors, 8);
    }
    ok = fclose(f) == 0;
    if (!ok || rename(tmp, path) != 0) {
        remove(tmp);
        return -1;
    }
    return 0;
}

/** Splits a line into at most max fields in place, undoing the escapes; returns the count. */
static int split(char *line, char **fields, int max)
{
    int n = 0;
    char *r = line, *w = line;
    fields[n++] = w;
    for (; *r != 0; r++) {
        if (*r == '\t') {
            *w++ = 0;
            if (n == max) {
                break;
            }
            fields[n++] = w;
        } else if (*r == '\\' && r[1] != 0) {
            r++;
            *w++ = *r == 't' ? '\t' : *r == 'n' ? '\n' : *r;
        } else {
            *w++ = *r;
        }
    }
    *w = 0;
    return n;
}

static void parse_items(const char *text, IntVec *items)
{
    char *end;
    while (*text != 0) {
        long v = strtol(text, &end, 10);
        if (end == text) {
            break;
        }
        vec_push(items, (int) v);
        text = end;
    }
}

static void parse_node(NodeList *list, char **f, int n)
{
    Node *node;
    if (n < 6) {
        return;
    }
    list->next_id = atoi(f[1]);
    node = db_node_add(list, atoi(f[2]), f[4], atoi(f[3]), -1);
    parse_items(f[5], &node->items);
}

/** Reads a whole file; NULL when it isn't there (or is a folder). */
static char *read_file(const char *path)
{
    struct stat st;
    FILE *f = stat(path, &st) == 0 && S_ISREG(st.st_mode) ? fopen(path, "rb") : NULL;
    long size;
    char *text;
    if (f == NULL) {
        return NULL;
    }
    fseek(f, 0, SEEK_END);
    size = ftell(f);
    fseek(f, 0, SEEK_SET);
    text = malloc(size + 1);
    size = (long) fread(text, 1, size, f);
    text[size] = 0;
    fclose(f);
    return text;
}

/** Loads a library file; 0 when read or missing, -1 when it isn't one. */
static int load_file(const char *path, int ext)
{
    char *text = read_file(path), *line, *next;
    const char *header = ext ? EXT_HEADER : MAIN_HEADER;
    char *f[32];
    int next_playlist = 1, next_hcb = 1, n;

    if (text == NULL) {
        return 0;
    }
    if (strncmp(text, header, strlen(header)) != 0) {
        free(text);
        return -1;
    }
    for (line = text; line != NULL; line = next) {
        next = strchr(line, '\n');
        if (next != NULL) {
            *next++ = 0;
        }
        n = split(line, f, 32);
        if (f[0][0] == 'T' && n >= 25) {
            Track *t = new_track(atoi(f[1]));
            t->path = db_strdup(f[2]);
            t->file = db_strdup(f[3]);
            t->title = db_strdup(f[4]);
            t->artist = db_strdup(f[5]);
            t->album = db_strdup(f[6]);
            t->genre = db_strdup(f[7]);
            t->length_s = atoi(f[8]);
            t->track_no = atoi(f[9]);
            t->year = atoi(f[10]);
            t->added = db_strdup(f[11]);
            t->artwork = db_strdup(f[12]);
            t->file_size = atoi(f[13]);
            t->composer = db_strdup(f[14]);
            t->modified = db_strdup(f[15]);
            t->favorite = atoi(f[16]);
            t->rating = atoi(f[17]);
            t->color = atoi(f[18]);
            t->comment = db_strdup(f[19]);
            t->autoload = atoi(f[20]);
            t->edited = atoi(f[21]);
            t->format = atoi(f[22]);
            t->bitrate = atoi(f[23]);
            t->length_ms = atoi(f[24]);
            t->key = db_strdup("");
            index_track(t);
        } else if (f[0][0] == 'P' || f[0][0] == 'B') {
            parse_node(f[0][0] == 'P' ? &g_store.playlists : &g_store.hcb, f, n);
            if (n >= 6 && f[0][0] == 'P' && atoi(f[1]) >= next_playlist) {
                next_playlist = atoi(f[1]) + 1;
            } else if (n >= 6 && f[0][0] == 'B' && atoi(f[1]) >= next_hcb) {
                next_hcb = atoi(f[1]) + 1;
            }
        } else if (f[0][0] == 'H' && n >= 4) {
            parse_items(f[3], &history_insert(atoi(f[1]), f[2])->tracks);
        } else if (f[0][0] == 'G' && n >= 2) {
            parse_items(f[1], &g_store.tags);
        } else if ((f[0][0] == 'K' || f[0][0] == 'S' || f[0][0] == 'L') && n >= 5) {
            Entry *e = f[0][0] == 'K'
                       ? entry(g_store.categories, &g_store.ncategories, 24, atoi(f[1]), 1)
                       : f[0][0] == 'S' ? entry(g_store.sorts, &g_store.nsorts, 24, atoi(f[1]), 1)
                       : atoi(f[1]) >= 1 && atoi(f[1]) <= 8 ? &g_store.colors[atoi(f[1]) - 1] : NULL;
            if (e != NULL) {
                db_setstr(&e->name, f[2]);
                e->pos = atoi(f[3]);
                e->enabled = atoi(f[4]);
            }
        } else if (f[0][0] == 'D' && n >= 2) {
            db_setstr(&g_store.device_name, f[1]);
        } else if (f[0][0] == 'N' && n >= 2) {
            db_setstr(&g_store.history_name, f[1]);
        } else if (f[0][0] == 'U' && n >= 2) {
            g_store.sub_column = atoi(f[1]);
        } else if (f[0][0] == 'X' && n >= 6 && db_track(atoi(f[1])) != NULL) {
            Track *t = db_track(atoi(f[1]));
            t->bpm_x100 = atoi(f[2]);
            t->first_beat_ms = atoi(f[3]);
            db_setstr(&t->key, f[4]);
            t->analyzed = atoi(f[5]);
        } else if (f[0][0] == 'Q' && n >= 8 && db_track(atoi(f[1])) != NULL) {
            Track *t = db_track(atoi(f[1]));
            StoreCue *c;
            t->cues = realloc(t->cues, sizeof(StoreCue) * (t->ncues + 1));
            c = &t->cues[t->ncues++];
            c->type = atoi(f[2]);
            c->slot = atoi(f[3]);
            c->in_ms = atoi(f[4]);
            c->out_ms = atoi(f[5]);
            c->color = atoi(f[6]);
            snprintf(c->comment, sizeof c->comment, "%s", f[7]);
        }
    }
    if (!ext) {
        g_store.playlists.next_id = next_playlist;
        g_store.hcb.next_id = next_hcb;
    }
    free(text);
    return 0;
}

static int save_files(void)
{
    int ret;
    if (!g_store.open) {
        return -1;
    }
    ret = write_file(g_store.main_path, 0) | write_file(g_store.ext_path, 1);
    if (ret == 0) {
        g_store.dirty = 0;
        saved_unreported = 1;
        snprintf(saved_ext_path, sizeof saved_ext_path, "%s", g_store.ext_path);
    }
    return ret;
}

void db_report_saved(void)
{
    char ext[1024];
    int report;
    db_lock();
    report = saved_unreported;
    saved_unreported = 0;
    snprintf(ext, sizeof ext, "%s", saved_ext_path);
    db_unlock();
    if (report) {
        kernel_mtp_update_db();
        kernel_mtp_update_path(ext);
    }
}

static void copy_bytes(JNIEnv *env, jbyteArray a, char *out, size_t size)
{
    jsize n = a != NULL ? (*env)->GetArrayLength(env, a) : 0;
    if ((size_t) n >= size) {
        n = (jsize) size - 1;
    }
    if (n > 0) {
        (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *) out);
    }
    out[n > 0 ? n : 0] = 0;
}

/* ---- DbServerIo: the library files ---- */

JNIEXPORT jint JNICALL JNI_SERVER(DBInitialize)(JNIEnv *env, jclass cls, jbyteArray mainPath,
                                                jbyteArray extPath)
{
    int ret, i;
    char *slash;
    struct stat st;

    db_lock();
    free_store();
    set_defaults();
    copy_bytes(env, mainPath, g_store.main_path, sizeof g_store.main_path);
    copy_bytes(env, extPath, g_store.ext_path, sizeof g_store.ext_path);
    /* The library file lies two folders below the root that track paths are relative to. */
    snprintf(g_store.root, sizeof g_store.root, "%s", g_store.main_path);
    for (i = 0; i < 3 && (slash = strrchr(g_store.root, '/')) != NULL; i++) {
        *slash = 0;
    }
    ret = g_store.main_path[0] == 0 ? -1 : 0;
    if (ret == 0 && stat(g_store.main_path, &st) == 0 && st.st_size == 0) {
        ret = -1;
    }
    if (ret == 0) {
        ret = load_file(g_store.main_path, 0);
    }
    if (ret == 0) {
        ret = load_file(g_store.ext_path, 1);
    }
    if (ret == 0) {
        /* Tracks not analysed yet wait for the analyser again. */
        for (i = 0; i < g_store.ntracks; i++) {
            if (!g_store.tracks[i]->analyzed) {
                vec_push(&g_store.analysis, g_store.tracks[i]->id);
            }
        }
        g_store.open = 1;
        g_store.dirty = 0;
        if (stat(g_store.ext_path, &st) != 0) {
            ret = write_file(g_store.ext_path, 1);
        }
    } else {
        free_store();
    }
    db_unlock();
    return ret;
}

JNIEXPORT jint JNICALL JNI_SERVER(DBFinalize)(JNIEnv *env, jclass cls)
{
    int ret;
    db_lock();
    ret = save_files();
    /* A library that could not be saved stays open, so its unsaved changes are not lost. */
    if (ret == 0) {
        free_store();
    }
    db_unlock();
    db_report_saved();
    return ret;
}

int store_is_open(void)
{
    int open;
    db_lock();
    open = g_store.open;
    db_unlock();
    return open;
}

/* ---- DbServerIo: tracks ---- */

JNIEXPORT jint JNICALL JNI_SERVER(DBAddContent)(JNIEnv *env, jclass cls, jstring path,
        jstring fileName, jstring title, jstring artist, jstring album, jstring genre,
        jint lengthSeconds, jint trackNo, jint year, jstring addedDate, jstring artwork,
        jint fileSize, jstring composer, jstring modifiedDate, jboolean favorite,
        jintArray failure)
{
    char *rel = db_jstr(env, path);
    char full[2048];
    int format, fail, length_ms = 0, bitrate = -1, id = 0, i;
    Track *t;

    db_lock();
    for (i = 0; g_store.open && rel != NULL && i < g_store.ntracks; i++) {
        if (strcmp(g_store.tracks[i]->path, rel) == 0) {
            id = g_store.tracks[i]->id;
        }
    }
    if (!g_store.open || rel == NULL || id > 0) {
        db_unlock();
        free(rel);
        return id;
    }
    snprintf(full, sizeof full, "%s%s", g_store.root, rel);
    format = wave_probe(full, &length_ms, &bitrate, &fail);
    if (format == 0) {
        db_out_int(env, failure, fail);
        db_unlock();
        free(rel);
        return 0;
    }
    t = new_track(g_store.next_track_id);
    t->path = rel;
    t->file = db_jstr(env, fileName);
    t->title = db_jstr(env, title);
    t->artist = db_jstr(env, artist);
    t->album = db_jstr(env, album);
    t->genre = db_jstr(env, genre);
    t->length_s = lengthSeconds;
    t->track_no = trackNo;
    t->year = year;
    t->added = db_jstr(env, addedDate);
    t->artwork = db_jstr(env, artwork);
    t->file_size = fileSize;
    t->composer = db_jstr(env, composer);
    t->modified = db_jstr(env, modifiedDate);
    t->favorite = favorite;
    t->format = format;
    t->length_ms = length_ms > 0 ? length_ms : lengthSeconds * 1000;
    /* Where the file doesn't tell it, the bitrate follows from its size and length. */
    t->bitrate = bitrate >= 0 ? bitrate
                 : t->length_ms > 0 ? (int) ((long long) fileSize * 8 / t->length_ms) : 0;
    t->comment = db_strdup("");
    t->key = db_strdup("");
    for (i = 0; i < 6; i++) {
        char **s = i == 0 ? &t->file : i == 1 ? &t->title : i == 2 ? &t->artist
                   : i == 3 ? &t->album : i == 4 ? &t->genre : &t->artwork;
        if (*s == NULL) {
            *s = db_strdup("");
        }
    }
    for (i = 0; i < 3; i++) {
        char **s = i == 0 ? &t->added : i == 1 ? &t->composer : &t->modified;
        if (*s == NULL) {
            *s = db_strdup("");
        }
    }
    if (t->title[0] == 0) {
        db_setstr(&t->title, t->file);
    }
    index_track(t);
    vec_push(&g_store.analysis, t->id);
    g_store.dirty = 1;
    id = t->id;
    db_unlock();
    return id;
}

JNIEXPORT jint JNICALL JNI_SERVER(DBGetContentID)(JNIEnv *env, jclass cls, jstring path,
                                                  jstring fileName)
{
    char *rel = db_jstr(env, path);
    int i, id = 0;
    db_lock();
    for (i = 0; rel != NULL && i < g_store.ntracks && id == 0; i++) {
        if (strcmp(g_store.tracks[i]->path, rel) == 0) {
            id = g_store.tracks[i]->id;
        }
    }
    db_unlock();
    free(rel);
    return id;
}

/**
 * The index-th artwork file name after the ones the library already uses, relative to the root:
 * in the Artwork folder beside the library file's folder, where the app looks for artwork.
 */
JNIEXPORT jstring JNICALL JNI_SERVER(DBGetNextArtworkPath)(JNIEnv *env, jclass cls, jint index)
{
    char dir[1024], path[1100], *slash;
    int n, i;
    db_lock();
    n = g_store.nimages + (index > 0 ? index : 1);
    snprintf(dir, sizeof dir, "%s", g_store.main_path + strlen(g_store.root));
    for (i = 0; i < 2 && (slash = strrchr(dir, '/')) != NULL; i++) {
        *slash = 0;
    }
    db_unlock();
    snprintf(path, sizeof path, "%s/Artwork/%05d/a%d.jpg", dir, (n - 1) / 1000 + 1, n);
    return db_newstr(env, path);
}

JNIEXPORT jboolean JNICALL JNI_SERVER(DBIsTrackExistFile)(JNIEnv *env, jclass cls, jint id)
{
    char full[2048];
    struct stat st;
    int ok = 0;
    Track *t;
    db_lock();
    t = db_track(id);
    if (t != NULL) {
        track_full_path(t, full, sizeof full);
        ok = stat(full, &st) == 0 && S_ISREG(st.st_mode);
    }
    db_unlock();
    return ok;
}

JNIEXPORT jboolean JNICALL JNI_SERVER(DBIsTrackAnalyzed)(JNIEnv *env, jclass cls, jint id)
{
    return store_is_analyzed(id) != 0;
}

JNIEXPORT jboolean JNICALL JNI_SERVER(DBIsTrackKnownFormat)(JNIEnv *env, jclass cls, jint id)
{
    Track *t;
    int known;
    db_lock();
    t = db_track(id);
    known = t != NULL && t->format != 0;
    db_unlock();
    return known;
}

/** Disables the categories the library files name that this store can't list. */
JNIEXPORT void JNICALL JNI_SERVER(DBDisableUnusedCategory)(JNIEnv *env, jclass cls)
{
    int i, k, known;
    db_lock();
    for (i = 0; i < g_store.ncategories; i++) {
        for (known = 0, k = 0; k < (int) (sizeof default_categories / sizeof default_categories[0]); k++) {
            known |= default_categories[k].id == g_store.categories[i].id;
        }
        if (!known && g_store.categories[i].enabled) {
            g_store.categories[i].enabled = 0;
            g_store.dirty = 1;
        }
    }
    db_unlock();
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevGetNumberOfTracks)(JNIEnv *env, jclass cls)
{
    return g_store.ntracks;
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevGetNumberOfPlaylists)(JNIEnv *env, jclass cls)
{
    int i, n = 0;
    db_lock();
    for (i = 0; i < g_store.playlists.n; i++) {
        n += !g_store.playlists.v[i].folder;
    }
    db_unlock();
    return n;
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevGetSongPlaylistCount)(JNIEnv *env, jclass cls, jint id)
{
    Node *node;
    int n;
    db_lock();
    node = db_node(&g_store.playlists, id);
    n = node != NULL ? node->items.n : 0;
    db_unlock();
    return n;
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevGetBitrate)(JNIEnv *env, jclass cls, jint id)
{
    Track *t;
    int bitrate;
    db_lock();
    t = db_track(id);
    bitrate = t != NULL ? t->bitrate : -1;
    db_unlock();
    return bitrate;
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevModifyColorID)(JNIEnv *env, jclass cls, jint id, jint color)
{
    Track *t;
    int ret = -1;
    db_lock();
    t = db_track(id);
    if (t != NULL && color >= 0 && color <= 8) {
        t->color = color;
        db_touch(t);
        ret = 0;
    }
    db_unlock();
    return ret;
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevModifyRating)(JNIEnv *env, jclass cls, jint id, jint rating)
{
    Track *t;
    int ret = -1;
    db_lock();
    t = db_track(id);
    if (t != NULL && rating >= 0 && rating <= 5) {
        t->rating = rating;
        db_touch(t);
        ret = 0;
    }
    db_unlock();
    return ret;
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevUpdateAllHCALSetting)(JNIEnv *env, jclass cls, jboolean on)
{
    int i;
    db_lock();
    for (i = 0; i < g_store.ntracks; i++) {
        if (g_store.tracks[i]->autoload != (on != 0)) {
            g_store.tracks[i]->autoload = on != 0;
            db_touch(g_store.tracks[i]);
        }
    }
    db_unlock();
    return 0;
}

/* ---- DbServerIo: histories and playlists ---- */

JNIEXPORT void JNICALL JNI_SERVER(DBDevSetHistoryName)(JNIEnv *env, jclass cls, jstring name)
{
    char *s = db_jstr(env, name);
    db_lock();
    if (s != NULL && s[0] != 0) {
        db_setstr(&g_store.history_name, s);
    }
    db_unlock();
    free(s);
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevAddHistory)(JNIEnv *env, jclass cls, jstring name)
{
    char *s = db_jstr(env, name);
    int id;
    db_lock();
    id = g_store.open ? db_history_add(s) : -1;
    db_unlock();
    free(s);
    return id;
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevAddTrackToHistory)(JNIEnv *env, jclass cls, jint historyId,
                                                          jint contentId)
{
    History *h;
    int ret = -1;
    db_lock();
    h = db_history(historyId);
    if (h != NULL && db_track(contentId) != NULL) {
        vec_push(&h->tracks, contentId);
        g_store.dirty = 1;
        ret = 0;
    }
    db_unlock();
    return ret;
}

JNIEXPORT jint JNICALL JNI_SERVER(DBdsqlDelHistoryTrack)(JNIEnv *env, jclass cls, jint historyId,
                                                         jint contentId)
{
    History *h;
    int ret = -1;
    db_lock();
    h = db_history(historyId);
    if (h != NULL && vec_remove_value(&h->tracks, contentId) > 0) {
        g_store.dirty = 1;
        ret = 0;
    }
    db_unlock();
    return ret;
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevOpenHistoryDataStream)(JNIEnv *env, jclass cls)
{
    stream_row = 0;
    return 0;
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevFetchNextHistoryRow)(JNIEnv *env, jclass cls, jintArray id,
                                                            jobjectArray name)
{
    int ret = 1;
    db_lock();
    if (stream_row < g_store.nhistories) {
        db_out_int(env, id, g_store.histories[stream_row].id);
        db_out_str(env, name, g_store.histories[stream_row].name);
        stream_row++;
        ret = 0;
    }
    db_unlock();
    return ret;
}

static int delete_playlist(int id, int folder)
{
    Node *node;
    int ret = -1;
    db_lock();
    node = db_node(&g_store.playlists, id);
    if (node != NULL && node->folder == folder) {
        db_node_delete(&g_store.playlists, id);
        ret = 0;
    }
    db_unlock();
    return ret;
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevDeletePlaylist)(JNIEnv *env, jclass cls, jint id)
{
    return delete_playlist(id, 0);
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevDeletePlaylistFolder)(JNIEnv *env, jclass cls, jint id)
{
    return delete_playlist(id, 1);
}

/* ---- DbServerIo: device settings ---- */

JNIEXPORT jint JNICALL JNI_SERVER(DBDevModifyDevName)(JNIEnv *env, jclass cls, jstring name)
{
    char *s = db_jstr(env, name);
    db_lock();
    db_setstr(&g_store.device_name, s);
    g_store.dirty = 1;
    db_unlock();
    free(s);
    return 0;
}

JNIEXPORT jstring JNICALL JNI_SERVER(DBDevGetPropertyInfo)(JNIEnv *env, jclass cls)
{
    jstring s;
    db_lock();
    s = db_newstr(env, g_store.device_name);
    db_unlock();
    return s;
}

/** Row number n of a table in the order the settings show it: by position, parked rows last. */
static Entry *nth_entry(Entry *table, int count, int n)
{
    int i, k, rank;
    for (i = 0; i < count; i++) {
        for (rank = 0, k = 0; k < count; k++) {
            int pi = table[i].pos > 0 ? table[i].pos : 1000, pk = table[k].pos > 0 ? table[k].pos : 1000;
            rank += pk < pi || (pk == pi && table[k].id < table[i].id);
        }
        if (rank == n) {
            return &table[i];
        }
    }
    return NULL;
}

static int fetch_entry(JNIEnv *env, Entry *table, int count, jintArray id, jobjectArray name,
                       jintArray pos, jintArray flags)
{
    Entry *e;
    int ret = 1;
    db_lock();
    e = nth_entry(table, count, stream_row);
    if (e != NULL) {
        db_out_int(env, id, e->id);
        db_out_str(env, name, e->name);
        db_out_int(env, pos, e->pos);
        /* Bit 0: disabled. Bit 1: the sort shown in the right column. */
        db_out_int(env, flags, (e->enabled ? 0 : 1)
                   | (table == g_store.sorts && e->id == g_store.sub_column ? 2 : 0));
        stream_row++;
        ret = 0;
    }
    db_unlock();
    return ret;
}

JNIEXPORT void JNICALL JNI_SERVER(DBDevOpenCategoryDataStream)(JNIEnv *env, jclass cls)
{
    stream_row = 0;
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevFetchNextCategoryRow)(JNIEnv *env, jclass cls, jintArray id,
        jobjectArray name, jintArray pos, jintArray flags)
{
    return fetch_entry(env, g_store.categories, g_store.ncategories, id, name, pos, flags);
}

JNIEXPORT void JNICALL JNI_SERVER(DBDevOpenSortDataStream)(JNIEnv *env, jclass cls)
{
    stream_row = 0;
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevFetchNextSortRow)(JNIEnv *env, jclass cls, jintArray id,
        jobjectArray name, jintArray pos, jintArray flags)
{
    return fetch_entry(env, g_store.sorts, g_store.nsorts, id, name, pos, flags);
}

JNIEXPORT void JNICALL JNI_SERVER(DBDevOpenColorDataStream)(JNIEnv *env, jclass cls)
{
    stream_row = 0;
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevFetchNextColorRow)(JNIEnv *env, jclass cls, jintArray id,
        jintArray code, jintArray order, jobjectArray name)
{
    int ret = 1;
    db_lock();
    if (g_store.open && stream_row < 8) {
        db_out_int(env, id, stream_row + 1);
        db_out_int(env, code, color_codes[stream_row]);
        db_out_int(env, order, stream_row + 1);
        db_out_str(env, name, g_store.colors[stream_row].name);
        stream_row++;
        ret = 0;
    }
    db_unlock();
    return ret;
}

static void set_entry(Entry *table, int count, int id, int pos, int enabled)
{
    Entry *e;
    db_lock();
    e = entry(table, &count, count, id, 0);
    if (e != NULL) {
        if (pos >= 0) {
            e->pos = pos;
        }
        if (enabled >= 0) {
            e->enabled = enabled;
        }
        g_store.dirty = 1;
    }
    db_unlock();
}

JNIEXPORT void JNICALL JNI_SERVER(DBDevMoveCategory)(JNIEnv *env, jclass cls, jint id, jint pos)
{
    set_entry(g_store.categories, g_store.ncategories, id, pos, -1);
}

JNIEXPORT void JNICALL JNI_SERVER(DBDevEnableCategory)(JNIEnv *env, jclass cls, jint id)
{
    set_entry(g_store.categories, g_store.ncategories, id, -1, 1);
}

JNIEXPORT void JNICALL JNI_SERVER(DBDevDisableCategory)(JNIEnv *env, jclass cls, jint id)
{
    set_entry(g_store.categories, g_store.ncategories, id, -1, 0);
}

JNIEXPORT void JNICALL JNI_SERVER(DBDevMoveSort)(JNIEnv *env, jclass cls, jint id, jint pos)
{
    set_entry(g_store.sorts, g_store.nsorts, id, pos, -1);
}

JNIEXPORT void JNICALL JNI_SERVER(DBDevEnableSort)(JNIEnv *env, jclass cls, jint id)
{
    set_entry(g_store.sorts, g_store.nsorts, id, -1, 1);
}

JNIEXPORT void JNICALL JNI_SERVER(DBDevDisableSort)(JNIEnv *env, jclass cls, jint id)
{
    set_entry(g_store.sorts, g_store.nsorts, id, -1, 0);
}

JNIEXPORT void JNICALL JNI_SERVER(DBDevModifyColorComment)(JNIEnv *env, jclass cls, jint color,
                                                           jstring name)
{
    char *s = db_jstr(env, name);
    db_lock();
    if (g_store.open && color >= 1 && color <= 8 && s != NULL) {
        db_setstr(&g_store.colors[color - 1].name, s);
        g_store.dirty = 1;
    }
    db_unlock();
    free(s);
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevResetSubColumn)(JNIEnv *env, jclass cls)
{
    db_lock();
    g_store.sub_column = -1;
    g_store.dirty = 1;
    db_unlock();
    return 0;
}

JNIEXPORT jint JNICALL JNI_SERVER(DBDevSetSubColumn)(JNIEnv *env, jclass cls, jint sortId)
{
    int count, ret = -1;
    db_lock();
    count = g_store.nsorts;
    if (entry(g_store.sorts, &count, count, sortId, 0) != NULL) {
        g_store.sub_column = sortId;
        g_store.dirty = 1;
        ret = 0;
    }
    db_unlock();
    return ret;
}

/* ---- DbServerIo: the server the players browse ---- */

static int server_key = -1;
/** The DbServerIo opened last, which hears what the players browse. */
static jobject server_io = NULL;

JNIEXPORT jboolean JNICALL JNI_SERVER(ServerInitialize)(JNIEnv *env, jobject self)
{
    return JNI_TRUE;
}

JNIEXPORT void JNICALL JNI_SERVER(ServerFinalize)(JNIEnv *env, jobject self)
{
    db_lock();
    server_key = -1;
    db_unlock();
    db_report_saved();
}

JNIEXPORT void JNICALL JNI_SERVER(ServerOpen)(JNIEnv *env, jobject self, jint key)
{
    server_key = key;
    if (server_io != NULL) {
        (*env)->DeleteGlobalRef(env, server_io);
    }
    server_io = (*env)->NewGlobalRef(env, self);
}

JNIEXPORT void JNICALL JNI_SERVER(ServerClose)(JNIEnv *env, jobject self)
{
    db_lock();
    server_key = -1;
    db_unlock();
    db_report_saved();
}

JNIEXPORT jint JNICALL JNI_SERVER(ServerDisconnect)(JNIEnv *env, jobject self, jint key)
{
    return 0;
}

JNIEXPORT jint JNICALL JNI_SERVER(ServerSetCurrentHistoryID)(JNIEnv *env, jobject self, jint id)
{
    int previous;
    db_lock();
    previous = db_set_current_history(id);
    db_unlock();
    return previous;
}

JNIEXPORT jint JNICALL JNI_SERVER(ServerGetCurrentHistoryID)(JNIEnv *env, jobject self)
{
    int id;
    db_lock();
    id = db_current_history(0);
    db_unlock();
    return id;
}

JNIEXPORT jint JNICALL JNI_SERVER(ServerSetFilterSettingFolderPath)(JNIEnv *env, jobject self,
                                                                     jbyteArray path)
{
    return 0;
}

/* ---- store.h ---- */

int store_server_browsed(JNIEnv *env, int category, int id)
{
    jobject io;
    jmethodID method = NULL;
    db_lock();
    io = server_key >= 0 ? server_io : NULL;
    db_unlock();
    if (io != NULL) {
        jclass cls = (*env)->GetObjectClass(env, io);
        method = (*env)->GetMethodID(env, cls, "ReceiveUpdateEvent", "(II)V");
        (*env)->DeleteLocalRef(env, cls);
    }
    if (method != NULL) {
        (*env)->CallVoidMethod(env, io, method, category, id);
    }
    return method != NULL;
}

int store_track_path(int content_id, char *path, int size)
{
    Track *t;
    db_lock();
    t = db_track(content_id);
    if (t != NULL) {
        track_full_path(t, path, size);
    }
    db_unlock();
    return t != NULL;
}

int store_track_length_ms(int content_id)
{
    Track *t;
    int ms;
    db_lock();
    t = db_track(content_id);
    ms = t != NULL ? t->length_ms : 0;
    db_unlock();
    return ms;
}

static int cue_rank(const StoreCue *c)
{
    return c->type == STORE_CUE_HOT ? c->slot : 1000;
}

static int cue_order(const void *a, const void *b)
{
    const StoreCue *x = a, *y = b;
    if (cue_rank(x) != cue_rank(y)) {
        return cue_rank(x) - cue_rank(y);
    }
    return x->in_ms - y->in_ms;
}

int store_get_cues(int content_id, StoreCue *cues, int max)
{
    Track *t;
    int n = 0;
    db_lock();
    t = db_track(content_id);
    if (t != NULL) {
        n = t->ncues;
        memcpy(cues, t->cues, sizeof(StoreCue) * (n < max ? n : max));
    }
    db_unlock();
    return n;
}

int store_set_cues(int content_id, const StoreCue *cues, int count)
{
    Track *t;
    db_lock();
    t = db_track(content_id);
    if (t != NULL) {
        if (count > STORE_MAX_CUES) {
            count = STORE_MAX_CUES;
        }
        t->cues = realloc(t->cues, sizeof(StoreCue) * (count > 0 ? count : 1));
        memcpy(t->cues, cues, sizeof(StoreCue) * (count > 0 ? count : 0));
        t->ncues = count > 0 ? count : 0;
        qsort(t->cues, t->ncues, sizeof(StoreCue), cue_order);
        db_touch(t);
    }
    db_unlock();
    return t != NULL;
}

int store_get_beatgrid(int content_id, int *bpm_x100, int *first_beat_ms)
{
    Track *t;
    db_lock();
    t = db_track(content_id);
    if (t != NULL) {
        *bpm_x100 = t->bpm_x100;
        *first_beat_ms = t->first_beat_ms;
    }
    db_unlock();
    return t != NULL;
}

int store_set_beatgrid(int content_id, int bpm_x100, int first_beat_ms)
{
    Track *t;
    db_lock();
    t = db_track(content_id);
    if (t != NULL) {
        t->bpm_x100 = bpm_x100;
        t->first_beat_ms = first_beat_ms;
        db_touch(t);
    }
    db_unlock();
    return t != NULL;
}

int store_get_key(int content_id, char *key, int size)
{
    Track *t;
    db_lock();
    t = db_track(content_id);
    if (t != NULL) {
        snprintf(key, size, "%s", t->key);
    }
    db_unlock();
    return t != NULL;
}

int store_set_key(int content_id, const char *key)
{
    Track *t;
    db_lock();
    t = db_track(content_id);
    if (t != NULL) {
        db_setstr(&t->key, key);
        db_touch(t);
    }
    db_unlock();
    return t != NULL;
}

int store_is_analyzed(int content_id)
{
    Track *t;
    int analyzed;
    db_lock();
    t = db_track(content_id);
    analyzed = t != NULL ? t->analyzed : 0;
    db_unlock();
    return analyzed;
}

int store_set_analyzed(int content_id, int analyzed)
{
    Track *t;
    db_lock();
    t = db_track(content_id);
    if (t != NULL) {
        t->analyzed = analyzed;
        db_touch(t);
    }
    db_unlock();
    return t != NULL;
}

int store_set_progress(int content_id, int percent)
{
    Track *t;
    db_lock();
    t = db_track(content_id);
    if (t != NULL && t->progress != percent) {
        t->progress = percent;
        t->rev++;
    }
    db_unlock();
    return t != NULL;
}

int store_next_analysis(void)
{
    int id = 0;
    db_lock();
    while (id == 0 && g_store.analysis.n > 0) {
        id = g_store.analysis.v[0];
        vec_remove_at(&g_store.analysis, 0);
        if (db_track(id) == NULL) {
            id = 0;
        }
    }
    db_unlock();
    return id;
}

int store_waveform(int content_id, int columns, int *low, int *mid, int *high)
{
    char full[2048];
    Track *t;
    Wave *w;

    if (columns <= 0) {
        return 0;
    }
    db_lock();
    t = db_track(content_id);
    if (t != NULL && t->wave != NULL) {
        wave_columns(t->wave, columns, low, mid, high);
        db_unlock();
        return columns;
    }
    if (t != NULL) {
        track_full_path(t, full, sizeof full);
    }
    db_unlock();
    if (t == NULL || (w = wave_compute(full)) == NULL) {
        return 0;
    }
    db_lock();
    t = db_track(content_id);
    if (t != NULL && t->wave == NULL) {
        t->wave = w;
    } else if (t != NULL) {
        wave_free(w);
        w = t->wave;
    }
    if (t != NULL) {
        wave_columns(w, columns, low, mid, high);
    } else {
        wave_free(w);
    }
    db_unlock();
    return t != NULL ? columns : 0;
}
