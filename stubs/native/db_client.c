/*
 * Part of the library store stand-in, which stands in for the library store of the app's native
 * I/O library (libRBMNativeIO_AT), a library that can't be had. This file implements the natives
 * of DbClientIo: each client browses the in-memory library through a stack of lists (root
 * categories, artists, albums, tracks, playlists, hot cue bank lists, histories, the tag list,
 * recently added tracks, search results) and edits it.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#include "analyzer.h"
#include "db_store.h"

#define JNI_CLIENT(name) Java_jp_selvedex_prosv_android_rbm_nativeio_DbClientIo_##name

/* Row kinds the list screens switch on. */
#define KIND_ITEM 0
#define KIND_FOLDER 1
#define KIND_ALBUM 2
#define KIND_TRACK 4
#define KIND_ARTIST 7
#define KIND_PLAYLIST 8
#define KIND_HCB_LIST 43
/* The root's recently added row, which the root list labels itself. */
#define KIND_RECENT 13

/* Root rows that are not categories. */
#define ROOT_RECENT 13
#define ROOT_TAG_LIST 40

/* Category ids of the root list (db_store.c names them). */
#define CAT_GENRE 1
#define CAT_ARTIST 2
#define CAT_ALBUM 3
#define CAT_TRACK 4
#define CAT_PLAYLIST 5
#define CAT_BPM 6
#define CAT_RATING 7
#define CAT_YEAR 8
#define CAT_KEY 12
#define CAT_COLOR 14
#define CAT_HOT_CUE_BANK 18
#define CAT_HISTORY 22

#define TAG_LIMIT 100
#define MAX_DEPTH 16
#define MAX_CLIENTS 64

enum {
    LT_ROOT, LT_ARTISTS, LT_ALBUMS, LT_TRACKS, LT_VALUES, LT_RATINGS, LT_COLORS, LT_PL_FOLDER,
    LT_PL_TRACKS, LT_HCB_FOLDER, LT_HCB_LIST, LT_HISTORIES, LT_HISTORY, LT_TAG, LT_RECENT,
    LT_SEARCH
};

/* What a track or album list holds. */
enum { F_ALL, F_ARTIST, F_ALBUM, F_GENRE, F_KEY, F_BPM, F_YEAR, F_RATING, F_COLOR };

typedef struct Level {
    int type;
    int category;     /* for value lists: which category */
    int filter;       /* F_* of a track or album list */
    int id;           /* artist, album, folder, playlist, history, bpm, year, rating or colour */
    int id2;          /* artist of an album's track list, 0 for any */
    char text[256];   /* genre or key of a track list; word of a search */
    int select;       /* row taken to go one level down */
} Level;

typedef struct Row {
    int id;
    int kind;
    int rev;
    char *title;
} Row;

typedef struct Client {
    int used;
    int local;
    int network;
    Level stack[MAX_DEPTH];
    int depth;
    Level saved[MAX_DEPTH];   /* lists left for the playlist track select mode */
    int saved_depth;
    int select_mode;
    int track_select;         /* the last setNextList picked a track */
    int last_playlist;
    Row *rows;
    int nrows;
    int recent_day;
    int search_count[3];      /* artists, albums, tracks of a search */
    int analyzer;
    int errors;
    jobject java;             /* the DbClientIo while its callbacks are on */
} Client;

static Client clients[MAX_CLIENTS];

static Client *client(int handle)
{
    return handle >= 1 && handle <= MAX_CLIENTS && clients[handle - 1].used
           ? &clients[handle - 1] : NULL;
}

static Level *top(Client *c)
{
    return &c->stack[c->depth - 1];
}

static Row *row(Client *c, int index)
{
    return index >= 0 && index < c->nrows ? &c->rows[index] : NULL;
}

static const char *category_name(int id)
{
    int i;
    for (i = 0; i < g_store.ncategories; i++) {
        if (g_store.categories[i].id == id) {
            return g_store.categories[i].name;
        }
    }
    return "";
}

/* ---- Building the rows of the current list ---- */

static int add_row(Client *c, int cap, int id, int kind, int rev, const char *title)
{
    if (c->nrows == cap) {
        cap = cap == 0 ? 64 : cap * 2;
        c->rows = realloc(c->rows, sizeof(Row) * cap);
    }
    c->rows[c->nrows].id = id;
    c->rows[c->nrows].kind = kind;
    c->rows[c->nrows].rev = rev;
    c->rows[c->nrows].title = db_strdup(title);
    c->nrows++;
    return cap;
}

static void clear_rows(Client *c)
{
    int i;
    for (i = 0; i < c->nrows; i++) {
        free(c->rows[i].title);
    }
    c->nrows = 0;
}

static int track_matches(const Level *l, const Track *t)
{
    switch (l->filter) {
    case F_ARTIST:
        return t->artist_id == l->id;
    case F_ALBUM:
        return t->album_id == l->id && (l->id2 == 0 || t->artist_id == l->id2);
    case F_GENRE:
        return db_strcaseeq(t->genre, l->text);
    case F_KEY:
        return db_strcaseeq(t->key, l->text);
    case F_BPM:
        return t->bpm_x100 / 100 == l->id;
    case F_YEAR:
        return t->year == l->id;
    case F_RATING:
        return t->rating == l->id;
    case F_COLOR:
        return t->color == l->id;
    }
    return 1;
}

/* Sorting a list of track pointers; the key depends on the list. */
static int sort_by_album_order;

static int track_order(const void *a, const void *b)
{
    const Track *x = *(Track *const *) a, *y = *(Track *const *) b;
    int d;
    if (sort_by_album_order && x->track_no != y->track_no) {
        return x->track_no - y->track_no;
    }
    d = db_strcasecmp(x->title, y->title);
    return d != 0 ? d : x->id - y->id;
}

static int recent_order(const void *a, const void *b)
{
    const Track *x = *(Track *const *) a, *y = *(Track *const *) b;
    int d = db_day_of(y->added) - db_day_of(x->added);
    return d != 0 ? d : y->id - x->id;
}

static int row_order(const void *a, const void *b)
{
    const Row *x = a, *y = b;
    int d = db_strcasecmp(x->title, y->title);
    return d != 0 ? d : x->id - y->id;
}

static int is_recent(const Client *c, const Track *t)
{
    int day = db_day_of(t->added);
    return day > 0 && (c->recent_day <= 0 || day > db_today() - c->recent_day);
}

/** Adds the tracks the filter lets through, sorted. */
static int add_tracks(Client *c, int cap, const Level *l, int recent)
{
    Track **list = malloc(sizeof(Track *) * (g_store.ntracks + 1));
    int i, n = 0;
    for (i = 0; i < g_store.ntracks; i++) {
        if (recent ? is_recent(c, g_store.tracks[i]) : track_matches(l, g_store.tracks[i])) {
            list[n++] = g_store.tracks[i];
        }
    }
    sort_by_album_order = l->filter == F_ALBUM;
    qsort(list, n, sizeof(Track *), recent ? recent_order : track_order);
    for (i = 0; i < n; i++) {
        cap = add_row(c, cap, list[i]->id, KIND_TRACK, list[i]->rev, list[i]->title);
    }
    free(list);
    return cap;
}

static int add_track_ids(Client *c, int cap, const IntVec *ids)
{
    int i;
    for (i = 0; i < ids->n; i++) {
        Track *t = db_track(ids->v[i]);
        if (t != NULL) {
            cap = add_row(c, cap, t->id, KIND_TRACK, t->rev, t->title);
        }
    }
    return cap;
}

/** Artists (or albums) of the tracks a filter lets through, each once, by name. */
static int add_names(Client *c, int cap, const Level *l, int albums, const char *word)
{
    char *seen = calloc((albums ? g_store.nalbums : g_store.nartists) + 1, 1);
    int first = c->nrows, i;
    for (i = 0; i < g_store.ntracks; i++) {
        Track *t = g_store.tracks[i];
        int id = albums ? t->album_id : t->artist_id;
        const char *name = albums ? t->album : t->artist;
        if (id > 0 && !seen[id] && (l == NULL || track_matches(l, t))
            && (word == NULL || db_strcasecontains(name, word))) {
            seen[id] = 1;
            cap = add_row(c, cap, id, albums ? KIND_ALBUM : KIND_ARTIST, 0, name);
        }
    }
    qsort(c->rows + first, c->nrows - first, sizeof(Row), row_order);
    free(seen);
    return cap;
}

/** Distinct genres, keys, tempos or years; row ids count from 1 in the sorted order. */
static int add_values(Client *c, int cap, int category)
{
    int first = c->nrows, i, k;
    char text[32];
    for (i = 0; i < g_store.ntracks; i++) {
        Track *t = g_store.tracks[i];
        const char *value = category == CAT_GENRE ? t->genre : category == CAT_KEY ? t->key : text;
        if (category == CAT_BPM || category == CAT_YEAR) {
            int v = category == CAT_BPM ? t->bpm_x100 / 100 : t->year;
            if (v <= 0) {
                continue;
            }
            snprintf(text, sizeof text, "%04d", v);
        }
        if (value[0] == 0) {
            continue;
        }
        for (k = first; k < c->nrows && !db_strcaseeq(c->rows[k].title, value); k++) {
        }
        if (k == c->nrows) {
            cap = add_row(c, cap, 0, KIND_ITEM, 0, value);
        }
    }
    qsort(c->rows + first, c->nrows - first, sizeof(Row), row_order);
    for (i = first; i < c->nrows; i++) {
        c->rows[i].id = i - first + 1;
        if (category == CAT_BPM || category == CAT_YEAR) {
            /* Shown without the zeros that sorted them. */
            snprintf(text, sizeof text, "%d", atoi(c->rows[i].title));
            db_setstr(&c->rows[i].title, text);
        }
    }
    return cap;
}

static int add_nodes(Client *c, int cap, NodeList *list, int parent, int list_kind)
{
    int i;
    for (i = 0; i < list->n; i++) {
        if (list->v[i].parent == parent) {
            cap = add_row(c, cap, list->v[i].id, list->v[i].folder ? KIND_FOLDER : list_kind, 0,
                          list->v[i].name);
        }
    }
    return cap;
}

static void build_rows(Client *c)
{
    Level *l = top(c);
    int cap = 0, i, pos;
    Node *node;
    History *h;

    clear_rows(c);
    free(c->rows);
    c->rows = NULL;
    if (!g_store.open) {
        return;
    }
    switch (l->type) {
    case LT_ROOT:
        /* Enabled categories by position; enabled ones without a position come last. */
        for (pos = 1; pos <= 100; pos++) {
            for (i = 0; i < g_store.ncategories; i++) {
                Entry *e = &g_store.categories[i];
                if ((e->pos > 0 && e->pos < 100 ? e->pos : 100) == pos && e->enabled) {
                    cap = add_row(c, cap, e->id, KIND_ITEM, 0, e->name);
                }
            }
        }
        cap = add_row(c, cap, ROOT_RECENT, KIND_RECENT, 0, "RECENTLY ADDED");
        cap = add_row(c, cap, ROOT_TAG_LIST, KIND_ITEM, 0, "TAG LIST");
        break;
    case LT_ARTISTS:
        cap = add_names(c, cap, NULL, 0, NULL);
        break;
    case LT_ALBUMS:
        cap = add_names(c, cap, l, 1, NULL);
        break;
    case LT_TRACKS:
        cap = add_tracks(c, cap, l, 0);
        break;
    case LT_VALUES:
        cap = add_values(c, cap, l->category);
        break;
    case LT_RATINGS:
        for (i = 5; i >= 0; i--) {
            cap = add_row(c, cap, i + 1, KIND_ITEM, 0, "*****" + 5 - i);
            if (i == 0) {
                db_setstr(&c->rows[c->nrows - 1].title, "-");
            }
        }
        break;
    case LT_COLORS:
        for (i = 1; i <= 8; i++) {
            cap = add_row(c, cap, i, KIND_ITEM, 0, db_color_name(i));
        }
        break;
    case LT_PL_FOLDER:
        cap = add_nodes(c, cap, &g_store.playlists, l->id, KIND_PLAYLIST);
        break;
    case LT_HCB_FOLDER:
        cap = add_nodes(c, cap, &g_store.hcb, l->id, KIND_HCB_LIST);
        break;
    case LT_PL_TRACKS:
        node = db_node(&g_store.playlists, l->id);
        if (node != NULL) {
            cap = add_track_ids(c, cap, &node->items);
        }
        break;
    case LT_HCB_LIST:
        node = db_node(&g_store.hcb, l->id);
        for (i = 0; node != NULL && i + 2 < node->items.n; i += 3) {
            Track *t = db_track(node->items.v[i + 1]);
            if (t != NULL) {
                cap = add_row(c, cap, t->id, KIND_TRACK, t->rev, t->title);
            }
        }
        break;
    case LT_HISTORIES:
        for (i = 0; i < g_store.nhistories; i++) {
            cap = add_row(c, cap, g_store.histories[i].id, KIND_ITEM, 0, g_store.histories[i].name);
        }
        break;
    case LT_HISTORY:
        h = db_history(l->id);
        if (h != NULL) {
            cap = add_track_ids(c, cap, &h->tracks);
        }
        break;
    case LT_TAG:
        cap = add_track_ids(c, cap, &g_store.tags);
        break;
    case LT_RECENT:
        cap = add_tracks(c, cap, l, 1);
        break;
    case LT_SEARCH:
        cap = add_names(c, cap, NULL, 0, l->text);
        c->search_count[0] = c->nrows;
        cap = add_names(c, cap, NULL, 1, l->text);
        c->search_count[1] = c->nrows - c->search_count[0];
        for (i = 0; i < g_store.ntracks; i++) {
            Track *t = g_store.tracks[i];
            if (db_strcasecontains(t->title, l->text) || db_strcasecontains(t->artist, l->text)
                || db_strcasecontains(t->album, l->text)) {
                cap = add_row(c, cap, t->id, KIND_TRACK, t->rev, t->title);
            }
        }
        qsort(c->rows + c->search_count[0] + c->search_count[1], c->nrows - c->search_count[0]
              - c->search_count[1], sizeof(Row), row_order);
        c->search_count[2] = c->nrows - c->search_count[0] - c->search_count[1];
        break;
    }
}

/* ---- Moving between lists ---- */

static void push(Client *c, int type)
{
    Level *l;
    if (c->depth >= MAX_DEPTH) {
        return;
    }
    l = &c->stack[c->depth++];
    memset(l, 0, sizeof *l);
    l->type = type;
}

static void go_root(Client *c)
{
    c->depth = 0;
    push(c, LT_ROOT);
    c->track_select = 0;
    build_rows(c);
}

/** Goes into row r of the current list; returns 0 when the row leads nowhere. */
static int descend(Client *c, const Row *r)
{
    Level parent = *top(c);
    int category = r->id;

    if (parent.type == LT_ROOT) {
        switch (category) {
        case CAT_ARTIST:
            push(c, LT_ARTISTS);
            break;
        case CAT_ALBUM:
            push(c, LT_ALBUMS);
            break;
        case CAT_TRACK:
            push(c, LT_TRACKS);
            break;
        case CAT_GENRE:
        case CAT_KEY:
        case CAT_BPM:
        case CAT_YEAR:
            push(c, LT_VALUES);
            break;
        case CAT_RATING:
            push(c, LT_RATINGS);
            break;
        case CAT_COLOR:
            push(c, LT_COLORS);
            break;
        case CAT_PLAYLIST:
            push(c, LT_PL_FOLDER);
            break;
        case CAT_HOT_CUE_BANK:
            push(c, LT_HCB_FOLDER);
            break;
        case CAT_HISTORY:
            push(c, LT_HISTORIES);
            break;
        case ROOT_RECENT:
            push(c, LT_RECENT);
            break;
        case ROOT_TAG_LIST:
            push(c, LT_TAG);
            break;
        default:
            return 0;
        }
        top(c)->category = category;
        return 1;
    }
    if (r->kind == KIND_ARTIST) {
        push(c, LT_ALBUMS);
        top(c)->filter = F_ARTIST;
        top(c)->id = r->id;
    } else if (r->kind == KIND_ALBUM) {
        push(c, LT_TRACKS);
        top(c)->filter = F_ALBUM;
        top(c)->id = r->id;
        top(c)->id2 = parent.filter == F_ARTIST ? parent.id : 0;
    } else if (parent.type == LT_VALUES) {
        push(c, LT_TRACKS);
        top(c)->filter = parent.category == CAT_GENRE ? F_GENRE : parent.category == CAT_KEY
                         ? F_KEY : parent.category == CAT_BPM ? F_BPM : F_YEAR;
        top(c)->id = atoi(r->title);
        snprintf(top(c)->text, sizeof top(c)->text, "%s", r->title);
    } else if (parent.type == LT_RATINGS || parent.type == LT_COLORS) {
        push(c, LT_TRACKS);
        top(c)->filter = parent.type == LT_RATINGS ? F_RATING : F_COLOR;
        top(c)->id = parent.type == LT_RATINGS ? r->id - 1 : r->id;
    } else if (parent.type == LT_PL_FOLDER || parent.type == LT_HCB_FOLDER) {
        int hcb = parent.type == LT_HCB_FOLDER;
        push(c, r->kind == KIND_FOLDER ? parent.type : hcb ? LT_HCB_LIST : LT_PL_TRACKS);
        top(c)->id = r->id;
        if (top(c)->type == LT_PL_TRACKS && !c->select_mode) {
            c->last_playlist = r->id;
        }
    } else if (parent.type == LT_HISTORIES) {
        push(c, LT_HISTORY);
        top(c)->id = r->id;
    } else {
        return 0;
    }
    top(c)->category = parent.category;
    return 1;
}

/* ---- Natives: the client ---- */

JNIEXPORT jint JNICALL JNI_CLIENT(ClientInitialize)(JNIEnv *env, jobject self)
{
    int i, handle = 0;
    db_lock();
    for (i = 0; i < MAX_CLIENTS && handle == 0; i++) {
        if (!clients[i].used) {
            memset(&clients[i], 0, sizeof clients[i]);
            clients[i].used = 1;
            clients[i].recent_day = 7;
            go_root(&clients[i]);
            handle = i + 1;
        }
    }
    db_unlock();
    return handle;
}

JNIEXPORT void JNICALL JNI_CLIENT(ClientFinalize)(JNIEnv *env, jobject self, jint handle)
{
    Client *c;
    db_lock();
    c = client(handle);
    if (c != NULL) {
        clear_rows(c);
        free(c->rows);
        if (c->java != NULL) {
            (*env)->DeleteGlobalRef(env, c->java);
        }
        memset(c, 0, sizeof *c);
    }
    db_unlock();
}

static jboolean open_client(int handle, int network)
{
    Client *c;
    int ok = 0;
    db_lock();
    c = client(handle);
    if (c != NULL && g_store.open) {
        c->local = !network;
        c->network = network;
        c->select_mode = 0;
        go_root(c);
        ok = 1;
    }
    db_unlock();
    return ok;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientLocalOpen)(JNIEnv *env, jobject self, jint handle,
                                                      jint playerNo, jbyteArray path)
{
    return open_client(handle, 0);
}

/**
 * The only library on this machine is the one the store serves, so a client opened over the
 * network browses it as the players do.
 */
JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientNetworkOpen)(JNIEnv *env, jobject self, jint handle,
        jint playerNo, jint serverNo, jbyteArray address)
{
    if (address == NULL || (*env)->GetArrayLength(env, address) == 0) {
        return JNI_FALSE;
    }
    return open_client(handle, 1);
}

JNIEXPORT void JNICALL JNI_CLIENT(ClientClose)(JNIEnv *env, jobject self, jint handle)
{
    Client *c;
    db_lock();
    c = client(handle);
    if (c != NULL) {
        c->local = 0;
        c->network = 0;
    }
    db_unlock();
    db_report_saved();
}

/** Runs a client query under the store's lock; 0 (or false) without a client. */
#define WITH_CLIENT(handle, expr) \
    Client *c; \
    int result = 0; \
    db_lock(); \
    c = client(handle); \
    if (c != NULL) { \
        result = (expr); \
    } \
    db_unlock(); \
    return result

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientIsLocalConnect)(JNIEnv *env, jobject self, jint handle)
{
    WITH_CLIENT(handle, c->local);
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientIsNetworkConnect)(JNIEnv *env, jobject self, jint handle)
{
    WITH_CLIENT(handle, c->network);
}

JNIEXPORT void JNICALL JNI_CLIENT(ClientSetAnalyzer)(JNIEnv *env, jobject self, jint handle,
                                                    jboolean enable)
{
    Client *c;
    db_lock();
    c = client(handle);
    if (c != NULL) {
        c->analyzer = enable;
    }
    db_unlock();
}

JNIEXPORT void JNICALL JNI_CLIENT(ClientSetErrorHandler)(JNIEnv *env, jobject self, jint handle,
                                                        jboolean enable)
{
    Client *c;
    db_lock();
    c = client(handle);
    if (c != NULL) {
        c->errors = enable;
    }
    db_unlock();
}

JNIEXPORT void JNICALL JNI_CLIENT(ClientSetCallback)(JNIEnv *env, jobject self, jint handle,
                                                    jboolean enable)
{
    Client *c;
    db_lock();
    c = client(handle);
    if (c != NULL) {
        if (c->java != NULL) {
            (*env)->DeleteGlobalRef(env, c->java);
            c->java = NULL;
        }
        if (enable) {
            c->java = (*env)->NewGlobalRef(env, self);
        }
    }
    db_unlock();
}

void store_client_progress(JNIEnv *env, int content_id, int percent, int done)
{
    jobject targets[MAX_CLIENTS];
    int rows[MAX_CLIENTS];
    int i, k, n = 0, thrown = 0;
    db_lock();
    for (i = 0; i < MAX_CLIENTS; i++) {
        if (clients[i].used && clients[i].java != NULL) {
            for (k = 0; k < clients[i].nrows && !(clients[i].rows[k].kind == KIND_TRACK
                                                  && clients[i].rows[k].id == content_id); k++) {
            }
            if (k < clients[i].nrows) {
                rows[n] = k;
                targets[n++] = (*env)->NewLocalRef(env, clients[i].java);
            }
        }
    }
    db_unlock();
    for (i = 0; i < n; i++) {
        jclass cls = (*env)->GetObjectClass(env, targets[i]);
        jmethodID m = (*env)->GetMethodID(env, cls, "onProgress", "(ZIIZ)V");
        /* A listener's exception stays pending for the Java caller; no more calls are made. */
        if (m != NULL && !thrown) {
            (*env)->CallVoidMethod(env, targets[i], m, JNI_TRUE, rows[i], done ? -1 : percent,
                                   JNI_TRUE);
            thrown = (*env)->ExceptionCheck(env);
        }
        (*env)->DeleteLocalRef(env, cls);
        (*env)->DeleteLocalRef(env, targets[i]);
    }
}

/**
 * Takes a screen's setting for a category (Prepare and the lists for all-in-one units pass the hot
 * cue bank with false). The root list still shows every category the settings enable: Prepare's
 * list is where hot cue bank lists are made and edited, so it has to reach them.
 */
JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientSetCategory)(JNIEnv *env, jobject self, jint handle,
                                                        jint category, jboolean show)
{
    WITH_CLIENT(handle, 1);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetRecentDay)(JNIEnv *env, jobject self, jint handle)
{
    WITH_CLIENT(handle, c->recent_day);
}

JNIEXPORT void JNICALL JNI_CLIENT(ClientSetRecentDay)(JNIEnv *env, jobject self, jint handle,
                                                     jint day)
{
    Client *c;
    db_lock();
    c = client(handle);
    if (c != NULL) {
        c->recent_day = day;
        if (top(c)->type == LT_RECENT) {
            build_rows(c);
        }
    }
    db_unlock();
}

int store_client_neighbour(int handle, int content_id, int step)
{
    Client *c;
    int i, id = 0;
    db_lock();
    c = client(handle);
    for (i = 0; c != NULL && i < c->nrows; i++) {
        if (c->rows[i].kind == KIND_TRACK && c->rows[i].id == content_id) {
            Row *r = row(c, i + step);
            id = r != NULL && r->kind == KIND_TRACK ? r->id : 0;
            break;
        }
    }
    db_unlock();
    return id;
}

/* ---- Natives: moving between lists ---- */

JNIEXPORT void JNICALL JNI_CLIENT(ClientSetRootList)(JNIEnv *env, jobject self, jint handle)
{
    Client *c;
    db_lock();
    c = client(handle);
    if (c != NULL) {
        c->select_mode = 0;
        go_root(c);
    }
    db_unlock();
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientSetNextList)(JNIEnv *env, jobject self, jint handle,
                                                    jint index, jboolean playOnly)
{
    Client *c;
    Row *r, copy;
    int result = 0;
    db_lock();
    c = client(handle);
    r = c != NULL ? row(c, index) : NULL;
    if (r != NULL) {
        top(c)->select = index;
        if (r->kind == KIND_TRACK) {
            c->track_select = 1;
            result = r->id;
        } else {
            copy = *r;
            copy.title = db_strdup(r->title);
            if (descend(c, &copy)) {
                c->track_select = 0;
                build_rows(c);
                result = c->nrows;
            }
            free(copy.title);
        }
    }
    db_unlock();
    return result;
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientSetPrevList)(JNIEnv *env, jobject self, jint handle)
{
    Client *c;
    int result = 0;
    db_lock();
    c = client(handle);
    if (c != NULL) {
        if (c->depth > 1) {
            c->depth--;
        }
        c->track_select = 0;
        build_rows(c);
        result = top(c)->select;
    }
    db_unlock();
    return result;
}

JNIEXPORT void JNICALL JNI_CLIENT(ClientSetSearchList)(JNIEnv *env, jobject self, jint handle,
                                                      jstring word)
{
    char *s = db_jstr(env, word);
    Client *c;
    db_lock();
    c = client(handle);
    if (c != NULL && s != NULL) {
        c->depth = 1;
        c->stack[0].type = LT_ROOT;
        push(c, LT_SEARCH);
        snprintf(top(c)->text, sizeof top(c)->text, "%s", s);
        c->track_select = 0;
        build_rows(c);
    }
    db_unlock();
    free(s);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientUpdateList)(JNIEnv *env, jobject self, jint handle,
                                                   jboolean tagList)
{
    Client *c;
    int result = 0;
    db_lock();
    c = client(handle);
    if (c != NULL) {
        build_rows(c);
        result = c->nrows;
    }
    db_unlock();
    return result;
}

/** Lists are built whole in memory, so there is nothing to read ahead. */
JNIEXPORT void JNICALL JNI_CLIENT(ClientBufferingList)(JNIEnv *env, jobject self, jint handle,
                                                      jint index, jboolean user)
{
}

/** Takes a changed track's row up to date; true when it had changed. */
static int refresh_row(Row *r)
{
    Track *t = r != NULL && r->kind == KIND_TRACK ? db_track(r->id) : NULL;
    if (t == NULL || t->rev == r->rev) {
        return 0;
    }
    r->rev = t->rev;
    db_setstr(&r->title, t->title);
    return 1;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientUpdateListItemFromID)(JNIEnv *env, jobject self,
        jint handle, jint id, jboolean dstList)
{
    Client *c;
    int i, changed = 0;
    db_lock();
    c = client(handle);
    for (i = 0; c != NULL && i < c->nrows; i++) {
        if (c->rows[i].id == id) {
            changed |= refresh_row(&c->rows[i]);
        }
    }
    db_unlock();
    return changed;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientUpdateListItemFromIndex)(JNIEnv *env, jobject self,
        jint handle, jint index, jboolean dstList)
{
    WITH_CLIENT(handle, refresh_row(row(c, index)));
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientSetPlayListTrackSelectList)(JNIEnv *env, jobject self,
                                                                   jint handle)
{
    Client *c;
    int result = 0;
    db_lock();
    c = client(handle);
    if (c != NULL && (c->select_mode || top(c)->type == LT_PL_TRACKS)) {
        if (!c->select_mode) {
            memcpy(c->saved, c->stack, sizeof c->stack);
            c->saved_depth = c->depth;
            c->last_playlist = top(c)->id;
            c->select_mode = 1;
        }
        go_root(c);
        result = c->nrows;
    }
    db_unlock();
    return result;
}

JNIEXPORT void JNICALL JNI_CLIENT(ClientResetPlayListTrackSelectList)(JNIEnv *env, jobject self,
                                                                     jint handle)
{
    Client *c;
    db_lock();
    c = client(handle);
    if (c != NULL && c->select_mode) {
        c->select_mode = 0;
        memcpy(c->stack, c->saved, sizeof c->stack);
        c->depth = c->saved_depth;
        c->track_select = 0;
        build_rows(c);
    }
    db_unlock();
}

/* ---- Natives: what the current list is ---- */

static int in_search(Client *c)
{
    int i;
    for (i = 0; i < c->depth; i++) {
        if (c->stack[i].type == LT_SEARCH) {
            return 1;
        }
    }
    return 0;
}

static int is_track_list(Client *c)
{
    int t = top(c)->type;
    return t == LT_TRACKS || t == LT_PL_TRACKS || t == LT_HISTORY || t == LT_TAG
           || t == LT_RECENT || t == LT_HCB_LIST;
}

static int has_tracks(Client *c)
{
    int i;
    for (i = 0; i < c->nrows; i++) {
        if (c->rows[i].kind == KIND_TRACK) {
            return 1;
        }
    }
    return 0;
}

#define TOP_IS(t) (top(c)->type == (t))

#define PREDICATE(name, expr) \
    JNIEXPORT jboolean JNICALL JNI_CLIENT(name)(JNIEnv *env, jobject self, jint handle, \
                                                jboolean dstList) \
    { \
        WITH_CLIENT(handle, (expr)); \
    }

PREDICATE(ClientIsRootList, TOP_IS(LT_ROOT))
PREDICATE(ClientIsAlbumList, TOP_IS(LT_ALBUMS))
PREDICATE(ClientIsArtistList, TOP_IS(LT_ARTISTS))
PREDICATE(ClientIsColorRoot, TOP_IS(LT_COLORS))
PREDICATE(ClientIsFolderList, 0)
PREDICATE(ClientIsHCBList, TOP_IS(LT_HCB_FOLDER) || TOP_IS(LT_HCB_LIST))
PREDICATE(ClientIsHCBListFolder, TOP_IS(LT_HCB_FOLDER))
PREDICATE(ClientIsHCBListRoot, TOP_IS(LT_HCB_FOLDER) && top(c)->id == 0)
PREDICATE(ClientIsHCBListList, TOP_IS(LT_HCB_LIST))
PREDICATE(ClientIsHistory, TOP_IS(LT_HISTORIES) || TOP_IS(LT_HISTORY))
PREDICATE(ClientIsHistoryRoot, TOP_IS(LT_HISTORIES))
PREDICATE(ClientIsInitialJump, TOP_IS(LT_ARTISTS) || TOP_IS(LT_ALBUMS)
          || (TOP_IS(LT_TRACKS) && top(c)->filter != F_ALBUM)
          || (TOP_IS(LT_VALUES) && top(c)->category == CAT_GENRE))
PREDICATE(ClientIsPlayList, TOP_IS(LT_PL_FOLDER) || TOP_IS(LT_PL_TRACKS))
PREDICATE(ClientIsPlayListFolder, TOP_IS(LT_PL_FOLDER))
PREDICATE(ClientIsPlayListList, TOP_IS(LT_PL_TRACKS))
PREDICATE(ClientIsPlayListRoot, TOP_IS(LT_PL_FOLDER) && top(c)->id == 0)
PREDICATE(ClientIsRating, TOP_IS(LT_TRACKS) && top(c)->filter == F_RATING)
PREDICATE(ClientIsRatingRoot, TOP_IS(LT_RATINGS))
PREDICATE(ClientIsRecentList, TOP_IS(LT_RECENT))
PREDICATE(ClientIsSearch, in_search(c))
PREDICATE(ClientIsSearchRoot, TOP_IS(LT_SEARCH))
PREDICATE(ClientIsTagList, TOP_IS(LT_TAG))
PREDICATE(ClientIsTrackExist, has_tracks(c))
PREDICATE(ClientIsTrackList, is_track_list(c))
PREDICATE(ClientIsTrackSelect, c->track_select)

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientIsPlayListTrackSelectList)(JNIEnv *env, jobject self,
                                                                      jint handle)
{
    WITH_CLIENT(handle, c->select_mode);
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientIsTagListToPlayList)(JNIEnv *env, jobject self,
                                                                jint handle)
{
    WITH_CLIENT(handle, g_store.tags.n > 0);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetListItemNum)(JNIEnv *env, jobject self, jint handle,
                                                       jboolean dstList)
{
    WITH_CLIENT(handle, c->nrows);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetListSelectIndex)(JNIEnv *env, jobject self, jint handle,
                                                           jboolean dstList)
{
    WITH_CLIENT(handle, top(c)->select);
}

/** The id of what the current list shows: a playlist, folder, history, artist, album ... */
JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetListTitleID)(JNIEnv *env, jobject self, jint handle,
                                                       jboolean dstList)
{
    WITH_CLIENT(handle, TOP_IS(LT_ROOT) ? 0 : TOP_IS(LT_VALUES) || TOP_IS(LT_RATINGS)
                || TOP_IS(LT_COLORS) || (TOP_IS(LT_TRACKS) && top(c)->filter == F_ALL)
                || TOP_IS(LT_ARTISTS) || (TOP_IS(LT_ALBUMS) && top(c)->filter == F_ALL)
                || TOP_IS(LT_HISTORIES) || TOP_IS(LT_RECENT) || TOP_IS(LT_TAG)
                ? top(c)->category : top(c)->id);
}

static void list_title(Client *c, char *out, size_t size)
{
    Level *l = top(c);
    Node *node;
    History *h;
    const char *text = category_name(l->category);

    switch (l->type) {
    case LT_ROOT:
        text = "";
        break;
    case LT_ALBUMS:
        if (l->filter == F_ARTIST && l->id >= 1 && l->id <= g_store.nartists) {
            text = g_store.artists[l->id - 1];
        }
        break;
    case LT_TRACKS:
        if (l->filter == F_ALBUM && l->id >= 1 && l->id <= g_store.nalbums) {
            text = g_store.albums[l->id - 1];
        } else if (l->filter == F_RATING) {
            text = l->id > 0 ? "*****" + 5 - l->id : "-";
        } else if (l->filter == F_COLOR) {
            text = db_color_name(l->id);
        } else if (l->filter != F_ALL) {
            text = l->text;
        }
        break;
    case LT_PL_FOLDER:
    case LT_PL_TRACKS:
    case LT_HCB_FOLDER:
    case LT_HCB_LIST:
        node = db_node(l->type == LT_PL_FOLDER || l->type == LT_PL_TRACKS
                       ? &g_store.playlists : &g_store.hcb, l->id);
        if (node != NULL) {
            text = node->name;
        }
        break;
    case LT_HISTORY:
        h = db_history(l->id);
        if (h != NULL) {
            text = h->name;
        }
        break;
    case LT_TAG:
        text = "TAG LIST";
        break;
    case LT_RECENT:
        text = "RECENTLY ADDED";
        break;
    case LT_SEARCH:
        text = l->text;
        break;
    }
    snprintf(out, size, "%s", text);
}

JNIEXPORT jstring JNICALL JNI_CLIENT(ClientGetListTitleString)(JNIEnv *env, jobject self,
                                                              jint handle, jboolean dstList)
{
    char title[512] = "";
    Client *c;
    db_lock();
    c = client(handle);
    if (c != NULL) {
        list_title(c, title, sizeof title);
    }
    db_unlock();
    return db_newstr(env, title);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetListItemFromIndex)(JNIEnv *env, jobject self,
        jint handle, jint index, jintArray kind, jobjectArray title, jboolean dstList)
{
    Client *c;
    Row *r;
    int id = 0;
    db_lock();
    c = client(handle);
    r = c != NULL ? row(c, index) : NULL;
    if (r != NULL) {
        db_out_int(env, kind, r->kind);
        db_out_str(env, title, r->title);
        id = r->id;
    }
    db_unlock();
    return id;
}

static int in_current_history(int id)
{
    History *h = db_history(db_current_history(0));
    return h != NULL && vec_index(&h->tracks, id) >= 0;
}

static int file_missing(const Track *t)
{
    char full[2048];
    struct stat st;
    snprintf(full, sizeof full, "%s%s", g_store.root, t->path);
    return stat(full, &st) != 0;
}

/**
 * A row with what a track row shows: kind, title, artist, whether it is tagged, in the current
 * history, has cues, misses its file, its artwork, the day it was added (in a hot cue bank list
 * its slot) and its analysis progress.
 */
JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetListTrackItemFromIndex)(JNIEnv *env, jobject self,
        jint handle, jint index, jintArray kind, jobjectArray title, jobjectArray artist,
        jbooleanArray tagged, jbooleanArray inHistory, jbooleanArray hasCues,
        jbooleanArray missing, jbooleanArray unused, jintArray image, jintArray day,
        jintArray progress, jboolean dstList)
{
    Client *c;
    Row *r;
    Track *t;
    int id = 0;
    db_lock();
    c = client(handle);
    r = c != NULL ? row(c, index) : NULL;
    if (r != NULL) {
        t = r->kind == KIND_TRACK ? db_track(r->id) : NULL;
        id = r->id;
        db_out_int(env, kind, r->kind);
        db_out_str(env, title, r->title);
        db_out_str(env, artist, t != NULL ? t->artist : "");
        db_out_bool(env, tagged, t != NULL && vec_index(&g_store.tags, t->id) >= 0);
        db_out_bool(env, inHistory, t != NULL && in_current_history(t->id));
        db_out_bool(env, hasCues, t != NULL && t->ncues > 0);
        db_out_bool(env, missing, t != NULL && file_missing(t));
        db_out_bool(env, unused, 0);
        db_out_int(env, image, t != NULL ? t->image_id : 0);
        if (t != NULL && TOP_IS(LT_HCB_LIST)) {
            Node *node = db_node(&g_store.hcb, top(c)->id);
            db_out_int(env, day, node != NULL && 3 * index + 2 < node->items.n
                       ? node->items.v[3 * index] : 0);
        } else {
            db_out_int(env, day, t != NULL ? db_day_of(t->added) : 0);
        }
        db_out_int(env, progress, t != NULL ? t->progress : -1);
    }
    db_unlock();
    return id;
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetListInitialIndex)(JNIEnv *env, jobject self,
        jint handle, jstring character, jboolean dstList)
{
    char *s = db_jstr(env, character);
    Client *c;
    int i, found = -1;
    db_lock();
    c = client(handle);
    for (i = 0; c != NULL && s != NULL && s[0] != 0 && i < c->nrows && found < 0; i++) {
        int first = (unsigned char) c->rows[i].title[0];
        int letter = (first | 32) >= 'a' && (first | 32) <= 'z';
        int wanted = (unsigned char) s[0];
        if (((wanted | 32) >= 'a' && (wanted | 32) <= 'z') ? letter && (first | 32) == (wanted | 32)
            : !letter) {
            found = i;
        }
    }
    db_unlock();
    free(s);
    return found;
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetRecentListSectionNum)(JNIEnv *env, jobject self,
        jint handle, jboolean dstList)
{
    Client *c;
    int i, n = 0, last = -1;
    db_lock();
    c = client(handle);
    for (i = 0; c != NULL && TOP_IS(LT_RECENT) && i < c->nrows; i++) {
        Track *t = db_track(c->rows[i].id);
        int day = t != NULL ? db_day_of(t->added) : 0;
        n += day != last;
        last = day;
    }
    db_unlock();
    return n;
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetRecentListTrackItemNum)(JNIEnv *env, jobject self,
        jint handle, jint section, jboolean dstList)
{
    Client *c;
    int i, n = -1, count = 0, last = -1;
    db_lock();
    c = client(handle);
    for (i = 0; c != NULL && TOP_IS(LT_RECENT) && i < c->nrows; i++) {
        Track *t = db_track(c->rows[i].id);
        int day = t != NULL ? db_day_of(t->added) : 0;
        if (day != last) {
            n++;
            last = day;
        }
        count += n == section;
    }
    db_unlock();
    return count;
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetSearchRootListArtistItemNum)(JNIEnv *env, jobject self,
        jint handle, jboolean dstList)
{
    WITH_CLIENT(handle, TOP_IS(LT_SEARCH) ? c->search_count[0] : 0);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetSearchRootListAlbumItemNum)(JNIEnv *env, jobject self,
        jint handle, jboolean dstList)
{
    WITH_CLIENT(handle, TOP_IS(LT_SEARCH) ? c->search_count[1] : 0);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetSearchRootListTrackItemNum)(JNIEnv *env, jobject self,
        jint handle, jboolean dstList)
{
    WITH_CLIENT(handle, TOP_IS(LT_SEARCH) ? c->search_count[2] : 0);
}

JNIEXPORT jstring JNICALL JNI_CLIENT(ClientGetSearchRootListTitleString)(JNIEnv *env,
        jobject self, jint handle)
{
    char word[256] = "";
    Client *c;
    int i;
    db_lock();
    c = client(handle);
    for (i = 0; c != NULL && i < c->depth; i++) {
        if (c->stack[i].type == LT_SEARCH) {
            snprintf(word, sizeof word, "%s", c->stack[i].text);
        }
    }
    db_unlock();
    return db_newstr(env, word);
}

/* ---- Natives: tracks ---- */

/** Copies ids into a Java int array as far as it reaches; returns how many there are. */
static int out_ids(JNIEnv *env, jintArray a, const IntVec *ids)
{
    if (a != NULL && ids->n > 0) {
        jsize n = (*env)->GetArrayLength(env, a);
        (*env)->SetIntArrayRegion(env, a, 0, n < ids->n ? n : ids->n, ids->v);
    }
    return ids->n;
}

/** The tracks of the album (kind 2) or artist (kind 7) row, in the order the album plays. */
static void row_tracks(Client *c, int index, int kind, IntVec *ids)
{
    Row *r = row(c, index);
    Level l;
    int i;
    Track **list;
    int n = 0;

    if (r == NULL || r->kind != kind) {
        return;
    }
    memset(&l, 0, sizeof l);
    l.filter = kind == KIND_ALBUM ? F_ALBUM : F_ARTIST;
    l.id = r->id;
    l.id2 = kind == KIND_ALBUM && top(c)->filter == F_ARTIST ? top(c)->id : 0;
    list = malloc(sizeof(Track *) * (g_store.ntracks + 1));
    for (i = 0; i < g_store.ntracks; i++) {
        if (track_matches(&l, g_store.tracks[i])) {
            list[n++] = g_store.tracks[i];
        }
    }
    sort_by_album_order = 1;
    qsort(list, n, sizeof(Track *), track_order);
    for (i = 0; i < n; i++) {
        vec_push(ids, list[i]->id);
    }
    free(list);
}

static int row_tracks_out(JNIEnv *env, int handle, int index, int kind, jintArray out, int first)
{
    IntVec ids = { 0 };
    Client *c;
    int result = 0;
    db_lock();
    c = client(handle);
    if (c != NULL) {
        row_tracks(c, index, kind, &ids);
        result = first ? (ids.n > 0 ? ids.v[0] : 0) : out_ids(env, out, &ids);
    }
    db_unlock();
    vec_free(&ids);
    return result;
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetListAlbumContentIDFromIndex)(JNIEnv *env, jobject self,
        jint handle, jint index, jintArray ids, jboolean tagList)
{
    return row_tracks_out(env, handle, index, KIND_ALBUM, ids, 0);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetListArtistContentIDFromIndex)(JNIEnv *env, jobject self,
        jint handle, jint index, jintArray ids, jboolean tagList)
{
    return row_tracks_out(env, handle, index, KIND_ARTIST, ids, 0);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetListAlbumFirstTrackIDFromIndex)(JNIEnv *env,
        jobject self, jint handle, jint index, jboolean tagList)
{
    return row_tracks_out(env, handle, index, KIND_ALBUM, NULL, 1);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetAlbumImageIDFromAlbumID)(JNIEnv *env, jobject self,
        jint handle, jint albumId)
{
    int i, image = 0;
    db_lock();
    for (i = 0; client(handle) != NULL && i < g_store.ntracks && image == 0; i++) {
        if (g_store.tracks[i]->album_id == albumId) {
            image = g_store.tracks[i]->image_id;
        }
    }
    db_unlock();
    return image;
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetImageDataFromImageID)(JNIEnv *env, jobject self,
        jint handle, jint imageId, jobjectArray image)
{
    char full[2048];
    FILE *f = NULL;
    long size = 0;
    db_lock();
    if (client(handle) != NULL && imageId >= 1 && imageId <= g_store.nimages) {
        snprintf(full, sizeof full, "%s%s", g_store.root, g_store.images[imageId - 1]);
        f = fopen(full, "rb");
    }
    db_unlock();
    if (f != NULL) {
        char *data;
        fseek(f, 0, SEEK_END);
        size = ftell(f);
        fseek(f, 0, SEEK_SET);
        data = malloc(size > 0 ? size : 1);
        size = (long) fread(data, 1, size, f);
        fclose(f);
        if (size > 0 && image != NULL && (*env)->GetArrayLength(env, image) > 0) {
            jbyteArray bytes = (*env)->NewByteArray(env, size);
            (*env)->SetByteArrayRegion(env, bytes, 0, size, (jbyte *) data);
            (*env)->SetObjectArrayElement(env, image, 0, bytes);
            (*env)->DeleteLocalRef(env, bytes);
        }
        free(data);
    }
    return (jint) size;
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetTrackArtistAlbumFromContentID)(JNIEnv *env,
        jobject self, jint handle, jint id, jboolean tagList, jobjectArray title,
        jobjectArray artist, jobjectArray album, jintArray image)
{
    Track *t;
    db_lock();
    t = client(handle) != NULL ? db_track(id) : NULL;
    if (t != NULL) {
        db_out_str(env, title, t->title);
        db_out_str(env, artist, t->artist);
        db_out_str(env, album, t->album);
        db_out_int(env, image, t->image_id);
    }
    db_unlock();
    return t != NULL;
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetTrackCueNumFromContentID)(JNIEnv *env, jobject self,
        jint handle, jint id, jboolean quality, jboolean tagList)
{
    Track *t;
    int n;
    db_lock();
    t = client(handle) != NULL ? db_track(id) : NULL;
    n = t != NULL ? t->ncues : 0;
    db_unlock();
    return n;
}

/** Fills (item id, number, text) slots as far as the arrays reach; the rest get item id 0. */
static void out_items(JNIEnv *env, jintArray values, jintArray items, jobjectArray texts,
                      const int *ids, const int *numbers, const char **strings, int n)
{
    jsize len = items != NULL ? (*env)->GetArrayLength(env, items) : 0, i;
    for (i = 0; i < len; i++) {
        jint item = i < n ? ids[i] : 0, value = i < n ? numbers[i] : 0;
        (*env)->SetIntArrayRegion(env, items, i, 1, &item);
        if (values != NULL && i < (*env)->GetArrayLength(env, values)) {
            (*env)->SetIntArrayRegion(env, values, i, 1, &value);
        }
        if (texts != NULL && i < (*env)->GetArrayLength(env, texts)) {
            jstring s = db_newstr(env, i < n ? strings[i] : "");
            (*env)->SetObjectArrayElement(env, texts, i, s);
            (*env)->DeleteLocalRef(env, s);
        }
    }
}

/**
 * Item ids as the track info panels read them: 2 artist, 4 title, 7 album, 10 rating, 11 length
 * in seconds, 13 BPM x 100, 15 key, 16 bitrate, 19 colour (number and name), 35 comment.
 */
JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetTrackAllDisplayInfoFromContentID)(JNIEnv *env,
        jobject self, jint handle, jint id, jboolean tagList, jintArray values, jintArray items,
        jobjectArray texts, jintArray image)
{
    Track *t;
    db_lock();
    t = client(handle) != NULL ? db_track(id) : NULL;
    if (t != NULL) {
        int ids[] = { 4, 2, 7, 10, 11, 13, 15, 16, 19, 35 };
        int numbers[] = { 0, 0, 0, t->rating, t->length_ms / 1000, t->bpm_x100, 0, t->bitrate,
                          t->color, 0 };
        const char *strings[] = { t->title, t->artist, t->album, "", "", "", t->key, "",
                                  db_color_name(t->color), t->comment };
        out_items(env, values, items, texts, ids, numbers, strings, 10);
        db_out_int(env, image, t->image_id);
    }
    db_unlock();
    return t != NULL ? 10 : 0;
}

/** Item ids: 11 length in seconds, 4 file format, 47 hot cue auto load. */
JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetTrackAllPlayingInfoFromContentID)(JNIEnv *env,
        jobject self, jint handle, jint id, jboolean tagList, jintArray values, jintArray items,
        jobjectArray texts)
{
    Track *t;
    db_lock();
    t = client(handle) != NULL ? db_track(id) : NULL;
    if (t != NULL) {
        int ids[] = { 11, 4, 47 };
        int numbers[] = { t->length_ms / 1000, t->format, t->autoload };
        const char *strings[] = { "", "", "" };
        out_items(env, values, items, texts, ids, numbers, strings, 3);
    }
    db_unlock();
    return t != NULL ? 3 : 0;
}

static jboolean edit_track(int handle, int id, int what, int value, const char *text)
{
    Track *t;
    db_lock();
    t = client(handle) != NULL ? db_track(id) : NULL;
    if (t != NULL) {
        if (what == 0) {
            t->autoload = value;
        } else if (what == 1) {
            db_setstr(&t->comment, text);
        } else {
            t->edited = 1;
        }
        db_touch(t);
    }
    db_unlock();
    return t != NULL;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientSetTrackAutoLoadFromContentID)(JNIEnv *env,
        jobject self, jint handle, jint id, jboolean on)
{
    return edit_track(handle, id, 0, on != 0, NULL);
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientSetTrackCommentFromContentID)(JNIEnv *env,
        jobject self, jint handle, jint id, jstring comment)
{
    char *s = db_jstr(env, comment);
    jboolean ok = edit_track(handle, id, 1, 0, s);
    free(s);
    return ok;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientSetModifiedByRBMFromContentID)(JNIEnv *env,
        jobject self, jint handle, jint id)
{
    return edit_track(handle, id, 2, 0, NULL);
}

/**
 * The content id of a row's track (0 for none); a reanalysis first forgets the earlier one, unless
 * the track's file is gone.
 */
static int row_for_analysis(int handle, int index, int again)
{
    Client *c;
    Row *r;
    Track *t = NULL;
    db_lock();
    c = client(handle);
    r = c != NULL ? row(c, index) : NULL;
    if (r != NULL && r->kind == KIND_TRACK) {
        t = db_track(r->id);
    }
    if (t != NULL) {
        if (again && !file_missing(t)) {
            t->analyzed = 0;
            db_touch(t);
        }
    }
    db_unlock();
    return t != NULL ? t->id : 0;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientReanalyzeListTrackFromIndex)(JNIEnv *env, jobject self,
        jint handle, jint index, jboolean dstList)
{
    int id = row_for_analysis(handle, index, 1);
    analyzer_request(env, id, 0);
    return id > 0;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientKeyanalyzeListTrackFromIndex)(JNIEnv *env, jobject self,
        jint handle, jint index, jboolean dstList)
{
    int id = row_for_analysis(handle, index, 0);
    analyzer_request(env, id, 1);
    return id > 0;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientDelListTrackFromID)(JNIEnv *env, jobject self,
        jint handle, jint id, jboolean dstList)
{
    int ok;
    db_lock();
    ok = client(handle) != NULL && db_track(id) != NULL;
    if (ok) {
        db_remove_track(id);
    }
    db_unlock();
    return ok;
}

/** Removes the track of a row of the current list from the library, as by its id above. */
static int remove_track_row(Client *c, int index)
{
    Row *r = row(c, index);
    if (r == NULL || r->kind != KIND_TRACK || db_track(r->id) == NULL) {
        return 0;
    }
    db_remove_track(r->id);
    build_rows(c);
    return 1;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientDelListTrackFromIndex)(JNIEnv *env, jobject self,
        jint handle, jint index, jboolean tagList, jboolean dstList)
{
    WITH_CLIENT(handle, remove_track_row(c, index));
}

/* ---- Natives: waveforms ---- */

/** 1200 points of six values: low twice, middle, then the low, middle and high bands. */
JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetNewWholeWaveFromContentID)(JNIEnv *env, jobject self,
        jint handle, jint id, jintArray out)
{
    int low[1200], mid[1200], high[1200], values[7200], i;
    if (client(handle) == NULL || out == NULL || (*env)->GetArrayLength(env, out) < 7200
        || store_waveform(id, 1200, low, mid, high) != 1200) {
        return 0;
    }
    for (i = 0; i < 1200; i++) {
        values[i * 6] = low[i];
        values[i * 6 + 1] = low[i];
        values[i * 6 + 2] = mid[i];
        values[i * 6 + 3] = low[i];
        values[i * 6 + 4] = mid[i];
        values[i * 6 + 5] = high[i];
    }
    (*env)->SetIntArrayRegion(env, out, 0, 7200, values);
    return 1200;
}

/** The analyser's 400-column overview: heights 0..25 and shades 0..5, as it sends them too. */
JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetLoudWaveFromContentID)(JNIEnv *env, jobject self,
        jint handle, jint id, jintArray heights, jintArray shades)
{
    int h[ANALYZER_OVERVIEW], s[ANALYZER_OVERVIEW];
    if (client(handle) == NULL || heights == NULL || shades == NULL
        || (*env)->GetArrayLength(env, heights) < ANALYZER_OVERVIEW
        || (*env)->GetArrayLength(env, shades) < ANALYZER_OVERVIEW
        || analyzer_overview(id, h, s) != ANALYZER_OVERVIEW) {
        return 0;
    }
    (*env)->SetIntArrayRegion(env, heights, 0, ANALYZER_OVERVIEW, h);
    (*env)->SetIntArrayRegion(env, shades, 0, ANALYZER_OVERVIEW, s);
    return ANALYZER_OVERVIEW;
}

/* ---- Natives: the tag list ---- */

static int tag(int id, int on)
{
    int at = vec_index(&g_store.tags, id);
    if (db_track(id) == NULL || (on && at >= 0) || (!on && at < 0)
        || (on && g_store.tags.n >= TAG_LIMIT)) {
        return 0;
    }
    if (on) {
        vec_push(&g_store.tags, id);
    } else {
        vec_remove_at(&g_store.tags, at);
    }
    db_touch(db_track(id));
    return 1;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientAddTrackTagFromID)(JNIEnv *env, jobject self,
        jint handle, jint id)
{
    WITH_CLIENT(handle, tag(id, 1));
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientUpdateListTrackTagFromIndex)(JNIEnv *env, jobject self,
        jint handle, jint index, jboolean dstList)
{
    Row *r;
    WITH_CLIENT(handle, (r = row(c, index)) != NULL && r->kind == KIND_TRACK
                && tag(r->id, vec_index(&g_store.tags, r->id) < 0));
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientDelTagListTrackTagAll)(JNIEnv *env, jobject self,
        jint handle)
{
    Client *c;
    int ok;
    db_lock();
    c = client(handle);
    ok = c != NULL;
    while (ok && g_store.tags.n > 0) {
        tag(g_store.tags.v[g_store.tags.n - 1], 0);
    }
    db_unlock();
    return ok;
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetTagListTrackTagContentID)(JNIEnv *env, jobject self,
        jint handle, jintArray ids)
{
    WITH_CLIENT(handle, out_ids(env, ids, &g_store.tags));
}

/* ---- Natives: playlists and hot cue bank lists ---- */

/** The folder the current list shows, or -1 when it shows none of this kind. */
static int current_folder(Client *c, int hcb)
{
    return TOP_IS(hcb ? LT_HCB_FOLDER : LT_PL_FOLDER) ? top(c)->id : -1;
}

static int child_named(NodeList *list, int parent, const char *name)
{
    int i;
    for (i = 0; name != NULL && i < list->n; i++) {
        if (list->v[i].parent == parent && db_strcaseeq(list->v[i].name, name)) {
            return list->v[i].id;
        }
    }
    return 0;
}

static int new_playlist(int parent, const char *name, int folder, const IntVec *tracks)
{
    Node *node;
    Node *up = db_node(&g_store.playlists, parent);
    int i;
    if (name == NULL || name[0] == 0 || (parent != 0 && (up == NULL || !up->folder))) {
        return 0;
    }
    node = db_node_add(&g_store.playlists, parent, name, folder, -1);
    for (i = 0; tracks != NULL && i < tracks->n; i++) {
        vec_push(&node->items, tracks->v[i]);
    }
    return node->id;
}

static int name_op(JNIEnv *env, int handle, jstring name, int op, int arg, int hcb)
{
    char *s = db_jstr(env, name);
    NodeList *list = hcb ? &g_store.hcb : &g_store.playlists;
    Client *c;
    Node *node;
    History *h;
    Row *r;
    int result = 0, folder;

    db_lock();
    c = client(handle);
    if (c != NULL && g_store.open) {
        folder = current_folder(c, hcb);
        switch (op) {
        case 0: /* name taken in the current folder */
            result = folder >= 0 ? child_named(list, folder, s) : 0;
            break;
        case 1: /* name taken at the top */
            result = child_named(list, 0, s);
            break;
        case 2: /* new list or folder in the current folder */
            if (folder >= 0 && s != NULL && s[0] != 0) {
                result = hcb ? db_node_add(list, folder, s, arg, -1)->id
                         : new_playlist(folder, s, arg, NULL);
            }
            break;
        case 3: /* rename */
            node = db_node(list, arg);
            if (node != NULL && s != NULL && s[0] != 0) {
                db_setstr(&node->name, s);
                g_store.dirty = 1;
                result = 1;
            }
            break;
        case 4: /* the tag list saved as a playlist */
            result = new_playlist(0, s, 0, &g_store.tags);
            break;
        case 5: /* the history of a row saved as a playlist */
            r = TOP_IS(LT_HISTORIES) ? row(c, arg) : NULL;
            h = r != NULL ? db_history(r->id) : NULL;
            result = h != NULL ? new_playlist(0, s, 0, &h->tracks) : 0;
            break;
        }
    }
    db_unlock();
    free(s);
    return result;
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientExistListPlayListName)(JNIEnv *env, jobject self,
        jint handle, jstring name, jboolean dstList)
{
    return name_op(env, handle, name, 0, 0, 0);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientExistListHCBListName)(JNIEnv *env, jobject self,
        jint handle, jstring name, jboolean dstList)
{
    return name_op(env, handle, name, 0, 0, 1);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientExistPlayListRootPlayListName)(JNIEnv *env, jobject self,
        jint handle, jstring name)
{
    return name_op(env, handle, name, 1, 0, 0);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientAddListPlayListWithName)(JNIEnv *env, jobject self,
        jint handle, jstring name, jboolean folder, jboolean dstList)
{
    return name_op(env, handle, name, 2, folder != 0, 0);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientAddListHCBListWithName)(JNIEnv *env, jobject self,
        jint handle, jstring name, jboolean folder, jboolean dstList)
{
    return name_op(env, handle, name, 2, folder != 0, 1);
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientModListPlayListFromID)(JNIEnv *env, jobject self,
        jint handle, jint id, jstring name, jboolean dstList)
{
    return name_op(env, handle, name, 3, id, 0);
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientModListHCBListFromID)(JNIEnv *env, jobject self,
        jint handle, jint id, jstring name, jboolean dstList)
{
    return name_op(env, handle, name, 3, id, 1);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientAddTagListToPlayListWithName)(JNIEnv *env, jobject self,
        jint handle, jstring name)
{
    return name_op(env, handle, name, 4, 0, 0);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientAddListHistoryListToPlayListFromIndex)(JNIEnv *env,
        jobject self, jint handle, jint index, jstring name, jboolean dstList)
{
    return name_op(env, handle, name, 5, index, 0);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientAddPlayListWithName)(JNIEnv *env, jobject self,
        jint handle, jint parent, jstring name, jboolean folder)
{
    char *s = db_jstr(env, name);
    int id = 0;
    db_lock();
    if (client(handle) != NULL && g_store.open) {
        id = new_playlist(parent, s, folder != 0, NULL);
    }
    db_unlock();
    free(s);
    return id;
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetPlayListTotalNum)(JNIEnv *env, jobject self, jint handle)
{
    WITH_CLIENT(handle, g_store.playlists.n);
}

JNIEXPORT jint JNICALL JNI_CLIENT(ClientGetLastPlayListTitleID)(JNIEnv *env, jobject self,
        jint handle)
{
    WITH_CLIENT(handle, c->last_playlist);
}

/** Deletes the list or folder of a row of the current folder. */
static int delete_row_node(Client *c, int index, int hcb)
{
    Row *r = current_folder(c, hcb) >= 0 ? row(c, index) : NULL;
    if (r == NULL) {
        return 0;
    }
    db_node_delete(hcb ? &g_store.hcb : &g_store.playlists, r->id);
    build_rows(c);
    return 1;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientDelListPlayListFromIndex)(JNIEnv *env, jobject self,
        jint handle, jint index, jboolean dstList)
{
    WITH_CLIENT(handle, delete_row_node(c, index, 0));
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientDelListHCBListFromIndex)(JNIEnv *env, jobject self,
        jint handle, jint index, jboolean dstList)
{
    WITH_CLIENT(handle, delete_row_node(c, index, 1));
}

static int delete_children(int parent)
{
    int i;
    if (parent != 0 && db_node(&g_store.playlists, parent) == NULL) {
        return 0;
    }
    for (i = g_store.playlists.n - 1; i >= 0; i--) {
        if (i < g_store.playlists.n && g_store.playlists.v[i].parent == parent) {
            db_node_delete(&g_store.playlists, g_store.playlists.v[i].id);
            i = g_store.playlists.n;
        }
    }
    return 1;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientDelPlayListChildListFromParentID)(JNIEnv *env,
        jobject self, jint handle, jint parent)
{
    WITH_CLIENT(handle, delete_children(parent));
}

static int add_to_playlist(int playlist, int id)
{
    Node *node = db_node(&g_store.playlists, playlist);
    if (node == NULL || node->folder || db_track(id) == NULL) {
        return 0;
    }
    vec_push(&node->items, id);
    g_store.dirty = 1;
    return 1;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientAddPlayListTrackFromID)(JNIEnv *env, jobject self,
        jint handle, jint playlist, jint id)
{
    WITH_CLIENT(handle, add_to_playlist(playlist, id));
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientAddLastPlayListTrackFromIndex)(JNIEnv *env,
        jobject self, jint handle, jint index, jboolean fromSelectList)
{
    Row *r;
    WITH_CLIENT(handle, (r = row(c, index)) != NULL && r->kind == KIND_TRACK
                && add_to_playlist(c->last_playlist, r->id));
}

/** Items of the playlist the current list shows, or NULL. */
static IntVec *shown_playlist(Client *c)
{
    Node *node = TOP_IS(LT_PL_TRACKS) ? db_node(&g_store.playlists, top(c)->id) : NULL;
    return node != NULL ? &node->items : NULL;
}

static int remove_from_playlist(Client *c, int index)
{
    IntVec *items = shown_playlist(c);
    if (items == NULL || index < 0 || index >= items->n) {
        return 0;
    }
    vec_remove_at(items, index);
    g_store.dirty = 1;
    build_rows(c);
    return 1;
}

static int move_in_playlist(Client *c, int from, int to)
{
    IntVec *items = shown_playlist(c);
    int id;
    if (items == NULL || from < 0 || from >= items->n || to < 0 || to >= items->n) {
        return 0;
    }
    id = items->v[from];
    vec_remove_at(items, from);
    vec_insert(items, to, id);
    g_store.dirty = 1;
    build_rows(c);
    return 1;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientDelLastPlayListTrackFromIndex)(JNIEnv *env,
        jobject self, jint handle, jint index, jboolean track)
{
    WITH_CLIENT(handle, remove_from_playlist(c, index));
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientMoveLastPlayListTrackFromIndexToIndex)(JNIEnv *env,
        jobject self, jint handle, jint from, jint to, jboolean fromSelectList)
{
    WITH_CLIENT(handle, move_in_playlist(c, from, to));
}

/**
 * Moves list or folder id into folder dest (0 = the top) at position index among its lists; when
 * dest names no folder the list stays in its folder and only takes the new position.
 */
static int move_node(NodeList *list, int id, int dest, int index)
{
    int at = db_node_index(list, id), up, i, seen = 0;
    Node node, *d;
    if (at < 0) {
        return 0;
    }
    node = list->v[at];
    d = db_node(list, dest);
    if (dest == 0 || (d != NULL && d->folder && dest != id)) {
        for (up = dest; up != 0 && up != id; up = (d = db_node(list, up)) != NULL ? d->parent : 0) {
        }
        if (up != id) {
            node.parent = dest;
        }
    }
    memmove(list->v + at, list->v + at + 1, sizeof(Node) * (list->n - at - 1));
    list->n--;
    for (i = 0; i < list->n; i++) {
        if (list->v[i].parent == node.parent && seen++ == index) {
            break;
        }
    }
    memmove(list->v + i + 1, list->v + i, sizeof(Node) * (list->n - i));
    list->v[i] = node;
    list->n++;
    g_store.dirty = 1;
    return 1;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientMoveListPlayListFromIDToIndex)(JNIEnv *env,
        jobject self, jint handle, jint id, jint dest, jint index, jboolean dstList)
{
    WITH_CLIENT(handle, move_node(&g_store.playlists, id, dest, index));
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientMoveListHCBListFromIDToIndex)(JNIEnv *env,
        jobject self, jint handle, jint id, jint dest, jint index, jboolean dstList)
{
    WITH_CLIENT(handle, move_node(&g_store.hcb, id, dest, index));
}

/** Removes the cue in slot (1..3) from the hot cue bank list the current list shows. */
static int delete_bank_cue(Client *c, int slot)
{
    Node *node = TOP_IS(LT_HCB_LIST) ? db_node(&g_store.hcb, top(c)->id) : NULL;
    int k;
    for (k = 0; node != NULL && k + 2 < node->items.n; k += 3) {
        if (node->items.v[k] == slot) {
            vec_remove_at(&node->items, k);
            vec_remove_at(&node->items, k);
            vec_remove_at(&node->items, k);
            g_store.dirty = 1;
            build_rows(c);
            return 1;
        }
    }
    return 0;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientDelLastHCBListCueFromIndex)(JNIEnv *env, jobject self,
        jint handle, jint slot)
{
    WITH_CLIENT(handle, delete_bank_cue(c, slot));
}

/* ---- Natives: histories ---- */

static int add_row_to_history(Client *c, int index)
{
    Row *r = row(c, index);
    History *h;
    if (r == NULL || r->kind != KIND_TRACK || db_track(r->id) == NULL) {
        return 0;
    }
    h = db_history(db_current_history(1));
    if (h == NULL) {
        return 0;
    }
    vec_push(&h->tracks, r->id);
    db_touch(db_track(r->id));
    return 1;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientAddListTrackHistoryFromIndex)(JNIEnv *env,
        jobject self, jint handle, jint index, jboolean dstList)
{
    WITH_CLIENT(handle, add_row_to_history(c, index));
}

/** Removes the row from the history list shown, or the row's track from the current history. */
static int remove_history_row(Client *c, int index)
{
    History *h = TOP_IS(LT_HISTORY) ? db_history(top(c)->id) : NULL;
    Row *r = h == NULL ? row(c, index) : NULL;
    if (r != NULL && r->kind == KIND_TRACK && db_track(r->id) != NULL) {
        h = db_history(db_current_history(0));
        if (h == NULL || vec_remove_value(&h->tracks, r->id) == 0) {
            return 0;
        }
        db_touch(db_track(r->id));
        build_rows(c);
        return 1;
    }
    if (h == NULL || index < 0 || index >= h->tracks.n) {
        return 0;
    }
    vec_remove_at(&h->tracks, index);
    g_store.dirty = 1;
    build_rows(c);
    return 1;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientDelListTrackHistoryFromIndex)(JNIEnv *env,
        jobject self, jint handle, jint index, jboolean dstList)
{
    WITH_CLIENT(handle, remove_history_row(c, index));
}

static int delete_history_row(Client *c, int index)
{
    Row *r = TOP_IS(LT_HISTORIES) ? row(c, index) : NULL;
    if (r == NULL || !db_history_delete(r->id)) {
        return 0;
    }
    build_rows(c);
    return 1;
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientDelListHistoryListFromIndex)(JNIEnv *env, jobject self,
        jint handle, jint index, jboolean dstList)
{
    WITH_CLIENT(handle, delete_history_row(c, index));
}

JNIEXPORT jboolean JNICALL JNI_CLIENT(ClientDelHistoryListFromID)(JNIEnv *env, jobject self,
        jint handle, jint id)
{
    WITH_CLIENT(handle, db_history_delete(id));
}
