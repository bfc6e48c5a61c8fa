/*
 * Plain stand-in for the player link of the app's native I/O library (libRBMNativeIO_AT), which
 * can't be had: the natives of RbmLinkIo. There is no network. In player mode one stand-in DJ
 * unit answers the search and, a moment after the link starts, joins at this machine's loopback
 * address, through the same rcv* callbacks a real one causes; it asks for the app's My Setting and
 * Device Setting, writes back what it read, shows a dragged track as loaded, reports its players'
 * play state each second and leaves on stop.
 * It refuses a dragged track only while it plays with the load lock of its My Setting on.
 * The Java system property link.standin.kind sets the kind it answers the search with: 0 (the
 * default) a DJ player, player 1; 1 or 2 an all-in-one unit, its two decks players 9 and 10, or 11
 * and 12. An all-in-one unit also reports the USB stick in it (a client opened over the network
 * browses the store's library, the only one here) and the state of its loop and effect panel, which
 * the app can remote-control; LinkUnitStandIn (stubs/cable) works its browse controls, and a track
 * it opens on the phone's library is reported to the app's library server (DbServerIo). In
 * PC-program mode a stand-in PC program searches for the app and asks to connect (it is new until
 * the app accepted it once; the app's documents folder keeps the names); once accepted, it
 * connects, reports a transfer, during which it sends the library of the folder that the Java
 * system property link.standin.pclibrary names (none when unset), and ends the session. Joining
 * and the PC program's session go one step a moment after the other, from a thread of its own,
 * since the app makes no call while it waits. Other events are delivered by JNI calls made inside
 * the Java call that causes them, after that call's own work, in the order they were queued.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#include "kernel.h"
#include "store.h"

/** Player number this app gets on the link. */
#define OWN_PLAYER 5
/** Mode given to LinkStart for the PC-program link, and the one that only searches. */
#define MODE_PC 2
#define MODE_SEARCH 4
/** Device kind the stand-in player reports in its requests. */
#define STANDIN_KIND 1
/** Check word the setting write requests carry, as the app's read answers do. */
#define SETTING_CHECK 0x12345678
/** Play states: playing, and loaded and cued. */
#define PLAY_STATE_PLAY 3
#define PLAY_STATE_CUE 6
/** Load status a player answers a dropped track with: refused by its load lock, or loaded. */
#define LOAD_LOCKED 0
#define LOAD_DONE 1
/** Byte of My Setting that holds the eject/load lock (1 on). */
#define MY_LOAD_LOCK 13
/** Category the phone's library server reports a browsed track with, its content id as the id. */
#define BROWSED_TRACK 5
/** Pause before each step of a session, in ms. */
#define STEP_MS 250
/** Pause between two status reports of a joined unit, in ms. */
#define STATUS_MS 1000

enum {
    EV_SEARCH_RESULT, EV_MEMBER, EV_SYSTEM, EV_AUTHENTICATION, EV_GETNAME, EV_PROPERTY,
    EV_MYSETTING_READ, EV_DEVSETTING_READ, EV_MYSETTING_WRITE, EV_DEVSETTING_WRITE,
    EV_DRAGDROP_RES, EV_MUSIC_CHANGE, EV_PLAY_STATE, EV_USB, EV_REMOTE_STATUS, EV_SELECTOR, EV_PUSH,
    EV_PC_SEARCH, EV_PC_CONNECTING, EV_PC_CONNECTED, EV_PC_TRANSFER, EV_JOIN
};

typedef struct {
    int kind, a, b, c;
} Event;

#define QUEUE_SIZE 64

static pthread_mutex_t queueLock = PTHREAD_MUTEX_INITIALIZER;
static Event queue[QUEUE_SIZE];
static int queueHead = 0, queueTail = 0;
/** Depth of link calls on this thread; only the outermost one delivers the queue. */
static __thread int depth = 0;

/** A block of setting values as the app sent them. */
typedef struct {
    int count;
    jboolean *flags;
    int flagCount;
    int *values;
} Setting;

static struct {
    int started;
    int mode;
    /** Search code of the unit, its first player number, and the deck a track was loaded on. */
    int kind, player, deck;
    int connected;
    int playState;
    int content;
    /** PC-program mode: 0 none, 1 waiting, 2 connecting, 3 connected, 4 receiving. */
    int pcState;
    int myWritten, devWritten;
    Setting my, my2, dev;
    int remote[36];
    char deviceName[256];
    char documentsPath[1024];
    char nfsExportPath[1024];
    unsigned char ifaddr[3][4];
    int memory[4];
    /** The RbmLinkIo the link was started with; the unit's controls report to it. */
    jobject link;
} L;

static void push(int kind, int a, int b, int c)
{
    pthread_mutex_lock(&queueLock);
    if ((queueTail + 1) % QUEUE_SIZE != queueHead) {
        queue[queueTail].kind = kind;
        queue[queueTail].a = a;
        queue[queueTail].b = b;
        queue[queueTail].c = c;
        queueTail = (queueTail + 1) % QUEUE_SIZE;
    }
    pthread_mutex_unlock(&queueLock);
}

static int pop(Event *event)
{
    int found = 0;
    pthread_mutex_lock(&queueLock);
    if (queueHead != queueTail) {
        *event = queue[queueHead];
        queueHead = (queueHead + 1) % QUEUE_SIZE;
        found = 1;
    }
    pthread_mutex_unlock(&queueLock);
    return found;
}

static void clearQueue(void)
{
    pthread_mutex_lock(&queueLock);
    queueHead = queueTail;
    pthread_mutex_unlock(&queueLock);
}

static void freeSetting(Setting *setting)
{
    free(setting->flags);
    free(setting->values);
    memset(setting, 0, sizeof(*setting));
}

/** Keeps the flags and the byte values of one setting block, the bytes read as 0 to 255. */
static void keepSetting(JNIEnv *env, Setting *setting, jbooleanArray flags, jbyteArray values)
{
    freeSetting(setting);
    if (flags != NULL) {
        setting->flagCount = (*env)->GetArrayLength(env, flags);
        setting->flags = calloc(setting->flagCount + 1, sizeof(jboolean));
        (*env)->GetBooleanArrayRegion(env, flags, 0, setting->flagCount, setting->flags);
    }
    if (values != NULL) {
        jbyte *bytes;
        int i;
        setting->count = (*env)->GetArrayLength(env, values);
        bytes = calloc(setting->count + 1, 1);
        setting->values = calloc(setting->count + 1, sizeof(int));
        (*env)->GetByteArrayRegion(env, values, 0, setting->count, bytes);
        for (i = 0; i < setting->count; i++) {
            setting->values[i] = bytes[i] & 0xFF;
        }
        free(bytes);
    }
}

static jintArray intArray(JNIEnv *env, const Setting *setting)
{
    jintArray array = (*env)->NewIntArray(env, setting->count);
    if (array != NULL && setting->count > 0) {
        (*env)->SetIntArrayRegion(env, array, 0, setting->count, (const jint *) setting->values);
    }
    return array;
}

static jbooleanArray booleanArray(JNIEnv *env, const Setting *setting)
{
    jbooleanArray array = (*env)->NewBooleanArray(env, setting->flagCount);
    if (array != NULL && setting->flagCount > 0) {
        (*env)->SetBooleanArrayRegion(env, array, 0, setting->flagCount, setting->flags);
    }
    return array;
}

/** Calls the void method name(sig) of the RbmLinkIo object with the given arguments. */
static void callback(JNIEnv *env, jobject link, const char *name, const char *sig, ...)
{
    jclass cls = (*env)->GetObjectClass(env, link);
    jmethodID method = (*env)->GetMethodID(env, cls, name, sig);
    va_list args;
    (*env)->DeleteLocalRef(env, cls);
    if (method == NULL) {
        return;
    }
    va_start(args, sig);
    (*env)->CallVoidMethodV(env, link, method, args);
    va_end(args);
}

/** The stand-in PC program goes by this machine's name. */
static void computerName(char *name, size_t size)
{
    if (gethostname(name, size - 1) != 0 || name[0] == '\0') {
        snprintf(name, size, "localhost");
    }
    name[size - 1] = '\0';
}

/** File in the app's documents folder naming the PC programs the app accepted, one a line. */
static int knownFile(char *path, size_t size)
{
    if (kernel_document_directory()[0] == '\0') {
        return 0;
    }
    snprintf(path, size, "%s/LINK/linked_computers.txt", kernel_document_directory());
    return 1;
}

static int isKnown(const char *name)
{
    char path[1200], line[256];
    int known = 0;
    FILE *file = knownFile(path, sizeof(path)) ? fopen(path, "r") : NULL;
    while (file != NULL && !known && fgets(line, sizeof(line), file) != NULL) {
        line[strcspn(line, "\n")] = '\0';
        known = strcmp(line, name) == 0;
    }
    if (file != NULL) {
        fclose(file);
    }
    return known;
}

static void remember(const char *name)
{
    char path[1200];
    FILE *file;
    if (isKnown(name) || !knownFile(path, sizeof(path))) {
        return;
    }
    *strrchr(path, '/') = '\0';
    mkdir(path, 0777);
    strcat(path, "/linked_computers.txt");
    file = fopen(path, "a");
    if (file != NULL) {
        fprintf(file, "%s\n", name);
        fclose(file);
    }
}

static void sendPcLibrary(void);

static void deliver(JNIEnv *env, jobject link, const Event *e)
{
    switch (e->kind) {
    case EV_SEARCH_RESULT:
        callback(env, link, "rcvSreachResult", "(I)V", e->a);
        break;
    case EV_MEMBER:
        callback(env, link, "rcvLinkMemberStatus", "(IIZ)V", e->a, 0, (jboolean) e->b);
        break;
    case EV_SYSTEM:
        callback(env, link, "rcvMySystemStatus", "(IZZ)V", e->a, (jboolean) e->b, (jboolean) e->b);
        break;
    case EV_AUTHENTICATION:
        callback(env, link, "rcvRBMAuthentication", "()V");
        break;
    case EV_GETNAME:
        callback(env, link, "rcvGetnamereq", "(IIIII)V", L.player, 127, 0, 0, 1);
        break;
    case EV_PROPERTY:
        callback(env, link, "rcvDevicePropReq", "(II)V", L.player, 0x7F000001);
        break;
    case EV_MYSETTING_READ:
        callback(env, link, "rcvMysettingReadreq", "(II)V", L.player, STANDIN_KIND);
        break;
    case EV_DEVSETTING_READ:
        callback(env, link, "rcvDevsettingReadreq", "(II)V", L.player, STANDIN_KIND);
        break;
    case EV_MYSETTING_WRITE: {
        jintArray values = intArray(env, &L.my);
        jbooleanArray flags = booleanArray(env, &L.my);
        jintArray values2 = intArray(env, &L.my2);
        jbooleanArray flags2 = booleanArray(env, &L.my2);
        callback(env, link, "rcvMysettingWritereq", "(III[I[Z[I[Z)V", L.player, SETTING_CHECK,
                e->a, values, flags, values2, flags2);
        break;
    }
    case EV_DEVSETTING_WRITE:
        callback(env, link, "rcvDevsettingWritereq", "(III[I)V", L.player, SETTING_CHECK, e->a,
                intArray(env, &L.dev));
        break;
    case EV_DRAGDROP_RES:
        callback(env, link, "rcvMusicDragdropRes", "(II)V", e->a, e->b);
        break;
    case EV_MUSIC_CHANGE:
        callback(env, link, "rcvPlayMusicChg", "(III)V", e->a, e->b, e->c);
        break;
    case EV_PLAY_STATE:
        callback(env, link, "rcvPlayState", "(II)V", e->a, e->b);
        break;
    case EV_USB:
        callback(env, link, "rcvUsbConnectStatus", "(Z)V", (jboolean) e->a);
        break;
    case EV_REMOTE_STATUS: {
        /* The unit, its channel and status number, then the 36 values LinkGetRemoteStatus gives. */
        jvalue args[39];
        jclass cls = (*env)->GetObjectClass(env, link);
        jmethodID method = (*env)->GetMethodID(env, cls, "rcvRemoteStatus",
                "(IIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIII)V");
        int i;
        args[0].i = L.player;
        args[1].i = 0;
        args[2].i = 0;
        for (i = 0; i < 36; i++) {
            args[3 + i].i = L.remote[i];
        }
        if (method != NULL) {
            (*env)->CallVoidMethodA(env, link, method, args);
        }
        break;
    }
    case EV_SELECTOR:
        callback(env, link, "rcvHidRotarySelectorVal", "(II)V", L.player, e->a);
        break;
    case EV_PUSH:
        callback(env, link, "rcvHidRotaryStatus", "(II)V", L.player, e->a);
        break;
    case EV_PC_SEARCH:
        callback(env, link, "rcvDeviceSearchReq", "(IIII)V", 127, 0, 0, 1);
        break;
    case EV_PC_CONNECTING: {
        char name[256];
        computerName(name, sizeof(name));
        callback(env, link, "rcvRekordboxConnecting", "(Ljava/lang/String;Z)V",
                (*env)->NewStringUTF(env, name), (jboolean) !isKnown(name));
        break;
    }
    case EV_JOIN:
        /* The unit joins the link and asks for the app's name, properties and settings. */
        push(EV_MEMBER, L.player, 1, 0);
        if (L.kind != 0) {
            push(EV_MEMBER, L.player + 1, 1, 0);
        }
        push(EV_SYSTEM, OWN_PLAYER, 1, 0);
        push(EV_AUTHENTICATION, 0, 0, 0);
        push(EV_GETNAME, 0, 0, 0);
        push(EV_PROPERTY, 0, 0, 0);
        push(EV_MYSETTING_READ, 0, 0, 0);
        push(EV_DEVSETTING_READ, 0, 0, 0);
        if (L.kind != 0) {
            /* An all-in-one unit: a stick in it, both channels of its panel at power-on (loop and
             * effect beat 1/1, the first effect chosen). */
            int c;
            for (c = 0; c < 2; c++) {
                L.remote[6 * c] = L.remote[6 * c + 1] = 1;
                L.remote[12 + 12 * c] = L.remote[13 + 12 * c] = L.remote[19 + 12 * c] = 1;
            }
            push(EV_USB, 1, 0, 0);
            push(EV_REMOTE_STATUS, 0, 0, 0);
        }
        break;
    case EV_PC_CONNECTED:
        L.pcState = e->a ? 3 : 0;
        callback(env, link, "rcvRekordboxConnected", "(ZI)V", (jboolean) e->a, e->b);
        break;
    case EV_PC_TRANSFER:
        L.pcState = e->a == 0 ? 4 : 3;
        callback(env, link, "rcvFileTransferStatus", "(I)V", e->a);
        if (e->a == 0) {
            sendPcLibrary();
        }
        break;
    }
}

static void enter(void)
{
    depth++;
}

/** Leaves a link call; the outermost one delivers every queued event, also those queued meanwhile. */
static void leave(JNIEnv *env, jobject link)
{
    Event event;
    if (depth == 1) {
        while (!(*env)->ExceptionCheck(env) && pop(&event)) {
            (*env)->PushLocalFrame(env, 16);
            deliver(env, link, &event);
            (*env)->PopLocalFrame(env, NULL);
        }
    }
    depth--;
}

/*
 * A session of the stand-in PC program or unit: steps one a moment after the other, from a thread
 * of its own, as a device answers over the network a moment later.
 */
static pthread_mutex_t sessionLock = PTHREAD_MUTEX_INITIALIZER;
static JavaVM *sessionVm = NULL;
static const Event *sessionSteps;
static int sessionLength;
static pthread_t sessionThread;
static int sessionRunning = 0;
static volatile int sessionStop = 0;

static void *session(void *link)
{
    struct timespec slice = { 0, 10 * 1000000 };
    JNIEnv *env = NULL;
    int i, t;
    if ((*sessionVm)->AttachCurrentThread(sessionVm, (void **) &env, NULL) != JNI_OK) {
        return NULL;
    }
    /* After its steps, a joined unit keeps sending its players' status each second while it is on
     * the link. */
    for (i = 0; i < sessionLength || L.connected; i++) {
        for (t = 0; t < (i < sessionLength ? STEP_MS : STATUS_MS) && !sessionStop; t += 10) {
            nanosleep(&slice, NULL);
        }
        if (sessionStop) {
            break;
        }
        enter();
        if (i < sessionLength) {
            push(sessionSteps[i].kind, sessionSteps[i].a, sessionSteps[i].b, sessionSteps[i].c);
        } else {
            push(EV_PLAY_STATE, L.player, L.deck == L.player ? L.playState : 0, 0);
            if (L.kind != 0) {
                push(EV_PLAY_STATE, L.player + 1, L.deck == L.player + 1 ? L.playState : 0, 0);
            }
        }
        leave(env, link);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        }
    }
    (*env)->DeleteGlobalRef(env, link);
    (*sessionVm)->DetachCurrentThread(sessionVm);
    return NULL;
}

/** Ends the session; waits for its thread unless called from it (then it ends by itself). */
static void stopSession(void)
{
    pthread_t thread;
    int join = 0;
    pthread_mutex_lock(&sessionLock);
    thread = sessionThread;
    if (sessionRunning) {
        sessionStop = 1;
        sessionRunning = 0;
        if (pthread_equal(pthread_self(), thread)) {
            pthread_detach(thread);
        } else {
            join = 1;
        }
    }
    pthread_mutex_unlock(&sessionLock);
    if (join) {
        pthread_join(thread, NULL);
    }
}

static void startSession(JNIEnv *env, jobject link, const Event *steps, int length)
{
    stopSession();
    pthread_mutex_lock(&sessionLock);
    (*env)->GetJavaVM(env, &sessionVm);
    sessionSteps = steps;
    sessionLength = length;
    sessionStop = 0;
    sessionRunning = pthread_create(&sessionThread, NULL, session, (*env)->NewGlobalRef(env, link)) == 0;
    pthread_mutex_unlock(&sessionLock);
}

/** The unit's kind: the search code set by the Java system property link.standin.kind, else 0. */
static int unitKind(JNIEnv *env)
{
    jclass integer = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID get = (*env)->GetStaticMethodID(env, integer, "getInteger",
            "(Ljava/lang/String;I)Ljava/lang/Integer;");
    jobject kind = (*env)->CallStaticObjectMethod(env, integer, get,
            (*env)->NewStringUTF(env, "link.standin.kind"), 0);
    return (*env)->CallIntMethod(env, kind, (*env)->GetMethodID(env, integer, "intValue", "()I"));
}

static void resetLink(void)
{
    stopSession();
    clearQueue();
    L.started = 0;
    L.mode = 0;
    L.connected = 0;
    L.playState = 0;
    L.content = 0;
    L.deck = 0;
    L.pcState = 0;
    L.myWritten = 0;
    L.devWritten = 0;
    memset(L.remote, 0, sizeof(L.remote));
}

#define LINK(type, name) JNIEXPORT type JNICALL Java_jp_selvedex_prosv_android_rbm_nativeio_RbmLinkIo_##name

LINK(jboolean, LinkCreateLinkAPI)(JNIEnv *env, jobject thiz)
{
    return JNI_TRUE;
}

LINK(jboolean, LinkCreateLinkIO)(JNIEnv *env, jobject thiz)
{
    return JNI_TRUE;
}

LINK(void, LinkDeleteLinkAPI)(JNIEnv *env, jobject thiz)
{
    resetLink();
}

LINK(void, LinkDeleteLinkIO)(JNIEnv *env, jobject thiz)
{
    resetLink();
    freeSetting(&L.my);
    freeSetting(&L.my2);
    freeSetting(&L.dev);
}

LINK(jboolean, LinkStart)(JNIEnv *env, jobject thiz, jint mode)
{
    enter();
    resetLink();
    L.started = 1;
    L.mode = mode;
    L.kind = unitKind(env);
    L.player = L.kind == 0 ? 1 : L.kind == 1 ? 9 : 11;
    if (L.link != NULL) {
        (*env)->DeleteGlobalRef(env, L.link);
    }
    L.link = (*env)->NewGlobalRef(env, thiz);
    if (mode == MODE_PC && store_is_open()) {
        /* The PC program writes the library files, so it can't be linked while they are open. */
        L.started = 0;
        leave(env, thiz);
        return JNI_FALSE;
    } else if (mode == MODE_PC) {
        L.pcState = 1;
        push(EV_PC_SEARCH, 0, 0, 0);
    } else if (mode == MODE_SEARCH) {
        push(EV_SEARCH_RESULT, L.kind, 0, 0);
    } else {
        /* The unit is on the link at once; the app hears of it a moment later. */
        static const Event join[] = { { EV_JOIN, 0, 0, 0 } };
        L.connected = 1;
        startSession(env, thiz, join, 1);
    }
    leave(env, thiz);
    return JNI_TRUE;
}

LINK(jboolean, LinkStop)(JNIEnv *env, jobject thiz)
{
    resetLink();
    return JNI_TRUE;
}

/* The stop at the library's shutdown; there is nothing more to end than LinkStop ends. */
LINK(jboolean, LinkStopForFinalize)(JNIEnv *env, jobject thiz)
{
    return Java_jp_selvedex_prosv_android_rbm_nativeio_RbmLinkIo_LinkStop(env, thiz);
}

LINK(jboolean, LinkIsStarting)(JNIEnv *env, jobject thiz)
{
    return L.started ? JNI_TRUE : JNI_FALSE;
}

LINK(jboolean, LinkIsConnectedWithProDJLink)(JNIEnv *env, jobject thiz)
{
    return L.started && L.connected ? JNI_TRUE : JNI_FALSE;
}

static int isStandin(int member)
{
    return L.connected && (member == L.player || (L.kind != 0 && member == L.player + 1));
}

LINK(jboolean, LinkGetMemberConnected)(JNIEnv *env, jobject thiz, jint member)
{
    return isStandin(member) ? JNI_TRUE : JNI_FALSE;
}

LINK(jint, LinkGetPlayState)(JNIEnv *env, jobject thiz, jint member)
{
    return isStandin(member) && member == L.deck ? L.playState : 0;
}

/**
 * Fills the track loaded on the member: first the player that holds it (this app), second its
 * slot kind, third its track kind, fourth reserved, fifth its content id. A member without a
 * track leaves the buffers as the caller preset them.
 */
LINK(void, LinkGetMusicID)(JNIEnv *env, jobject thiz, jint member, jbyteArray first,
        jbyteArray second, jbyteArray third, jbyteArray fourth, jintArray fifth)
{
    if (isStandin(member) && member == L.deck && L.content > 0) {
        jbyte player = OWN_PLAYER, slot = 0, kind = 1, reserved = 0;
        jint content = L.content;
        (*env)->SetByteArrayRegion(env, first, 0, 1, &player);
        (*env)->SetByteArrayRegion(env, second, 0, 1, &slot);
        (*env)->SetByteArrayRegion(env, third, 0, 1, &kind);
        (*env)->SetByteArrayRegion(env, fourth, 0, 1, &reserved);
        (*env)->SetIntArrayRegion(env, fifth, 0, 1, &content);
    }
}

/** The stand-in is the only player, so it is master, and it is not synced. */
LINK(jboolean, LinkGetMasterAndSyncInfo)(JNIEnv *env, jobject thiz, jint member,
        jintArray master, jintArray sync)
{
    jint isMaster = 1, syncState = 0;
    if (!isStandin(member)) {
        return JNI_FALSE;
    }
    (*env)->SetIntArrayRegion(env, master, 0, 1, &isMaster);
    (*env)->SetIntArrayRegion(env, sync, 0, 1, &syncState);
    return JNI_TRUE;
}

/** The stand-in player is at this machine's loopback address. */
LINK(void, LinkGetIp)(JNIEnv *env, jobject thiz, jint member, jbyteArray ip)
{
    if (isStandin(member)) {
        jbyte loopback[4] = { 127, 0, 0, 1 };
        (*env)->SetByteArrayRegion(env, ip, 0, 4, loopback);
    }
}

LINK(jint, LinkGetRbModeState)(JNIEnv *env, jobject thiz)
{
    return L.pcState;
}

LINK(void, LinkGetRemoteStatus)(JNIEnv *env, jobject thiz, jintArray status)
{
    (*env)->SetIntArrayRegion(env, status, 0, 36, L.remote);
}

LINK(void, LinkSetDeviceInfo)(JNIEnv *env, jobject thiz, jstring name, jint deviceClass, jint member)
{
    const char *chars = name != NULL ? (*env)->GetStringUTFChars(env, name, NULL) : NULL;
    strncpy(L.deviceName, chars != NULL ? chars : "", sizeof(L.deviceName) - 1);
    if (chars != NULL) {
        (*env)->ReleaseStringUTFChars(env, name, chars);
    }
}

static void keepPath(JNIEnv *env, char *buffer, size_t size, jstring path)
{
    const char *chars = path != NULL ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    strncpy(buffer, chars != NULL ? chars : "", size - 1);
    if (chars != NULL) {
        (*env)->ReleaseStringUTFChars(env, path, chars);
    }
}

LINK(void, LinkSetDocumentsPath)(JNIEnv *env, jobject thiz, jstring path)
{
    keepPath(env, L.documentsPath, sizeof(L.documentsPath), path);
}

LINK(void, LinkSetNfsExportPath)(JNIEnv *env, jobject thiz, jstring path)
{
    keepPath(env, L.nfsExportPath, sizeof(L.nfsExportPath), path);
}

LINK(void, LinkSetIfaddrInfo)(JNIEnv *env, jobject thiz, jbyteArray address, jbyteArray mask,
        jbyteArray broadcast)
{
    jbyteArray arrays[3] = { address, mask, broadcast };
    int i;
    for (i = 0; i < 3; i++) {
        memset(L.ifaddr[i], 0, 4);
        if (arrays[i] != NULL && (*env)->GetArrayLength(env, arrays[i]) >= 4) {
            (*env)->GetByteArrayRegion(env, arrays[i], 0, 4, (jbyte *) L.ifaddr[i]);
        }
    }
}

LINK(void, LinkSetMemoryInfo)(JNIEnv *env, jobject thiz, jint totalHigh, jint totalLow,
        jint freeHigh, jint freeLow)
{
    L.memory[0] = totalHigh;
    L.memory[1] = totalLow;
    L.memory[2] = freeHigh;
    L.memory[3] = freeLow;
}

/** The library changed; the stand-in player takes note. */
LINK(jboolean, LinkSndCDJRenew)(JNIEnv *env, jobject thiz, jint deviceId, jint playerNo, jint fullNo)
{
    return L.connected ? JNI_TRUE : JNI_FALSE;
}

LINK(jboolean, LinkSndDevicePropRes)(JNIEnv *env, jobject thiz, jint member, jint num, jstring name,
        jshortArray background, jshortArray text, jint hour, jint min, jint sec, jint hourTotal,
        jint minTotal, jint secTotal, jint year, jint month, jint day, jint level)
{
    return isStandin(member) ? JNI_TRUE : JNI_FALSE;
}

LINK(jboolean, LinkSndGetNameRes)(JNIEnv *env, jobject thiz, jint deviceId, jbyteArray address,
        jstring name, jint version)
{
    return isStandin(deviceId) ? JNI_TRUE : JNI_FALSE;
}

/** Answer to the My Setting read request; the stand-in player writes back what it read, once. */
LINK(jboolean, LinkSndMysettingReadres)(JNIEnv *env, jobject thiz, jint member, jint check,
        jint version, jbooleanArray flags, jbyteArray values, jbooleanArray flags2,
        jbyteArray values2, jint deviceNo)
{
    if (!isStandin(member)) {
        return JNI_FALSE;
    }
    enter();
    keepSetting(env, &L.my, flags, values);
    keepSetting(env, &L.my2, flags2, values2);
    if (!L.myWritten) {
        L.myWritten = 1;
        push(EV_MYSETTING_WRITE, version, 0, 0);
    }
    leave(env, thiz);
    return JNI_TRUE;
}

LINK(jboolean, LinkSndMysettingWriteres)(JNIEnv *env, jobject thiz, jint deviceId, jint status)
{
    return isStandin(deviceId) ? JNI_TRUE : JNI_FALSE;
}

/** My Setting sent to the players from the app's settings; the stand-in keeps it. */
LINK(jboolean, LinkSndMysettingData)(JNIEnv *env, jobject thiz, jint member, jint check, jint version,
        jbooleanArray flags, jbyteArray values, jbooleanArray flags2, jbyteArray values2)
{
    if (!L.connected) {
        return JNI_FALSE;
    }
    keepSetting(env, &L.my, flags, values);
    keepSetting(env, &L.my2, flags2, values2);
    return JNI_TRUE;
}

/** Answer to the Device Setting read request; the stand-in player writes back what it read, once. */
LINK(jboolean, LinkSndDevsettingReadres)(JNIEnv *env, jobject thiz, jint member, jint check,
        jint count, jbyteArray values, jint state)
{
    if (!isStandin(member)) {
        return JNI_FALSE;
    }
    enter();
    keepSetting(env, &L.dev, NULL, values);
    if (!L.devWritten) {
        L.devWritten = 1;
        push(EV_DEVSETTING_WRITE, count, 0, 0);
    }
    leave(env, thiz);
    return JNI_TRUE;
}

LINK(jboolean, LinkSndDevsettingWriteres)(JNIEnv *env, jobject thiz, jint deviceId, jint status)
{
    return isStandin(deviceId) ? JNI_TRUE : JNI_FALSE;
}

/** The app's Device Setting changed; the stand-in player reads it again. */
LINK(jboolean, LinkSndDevsettingRenew)(JNIEnv *env, jobject thiz)
{
    if (!L.connected) {
        return JNI_FALSE;
    }
    enter();
    push(EV_DEVSETTING_READ, 0, 0, 0);
    leave(env, thiz);
    return JNI_TRUE;
}

/**
 * Loads the track on the deck: deck, content id, playlist, drop type, then the four values of the
 * drag data. The stand-in player answers, shows the track as its music and stands cued; while it
 * plays with the load lock of its My Setting on, it answers that it is locked and keeps its track.
 */
LINK(jboolean, LinkSndMusicDragdropReq)(JNIEnv *env, jobject thiz, jint deck, jint content,
        jint playlist, jint dropType, jint kind, jint trackNo, jint mediaType, jint deviceFullNo)
{
    if (!isStandin(deck) || content <= 0) {
        return JNI_FALSE;
    }
    enter();
    if (deck == L.deck && L.playState == PLAY_STATE_PLAY && L.my.count > MY_LOAD_LOCK
            && L.my.values[MY_LOAD_LOCK] == 1) {
        push(EV_DRAGDROP_RES, deck, LOAD_LOCKED, 0);
        leave(env, thiz);
        return JNI_TRUE;
    }
    L.deck = deck;
    L.content = content;
    L.playState = PLAY_STATE_CUE;
    push(EV_DRAGDROP_RES, deck, LOAD_DONE, 0);
    push(EV_MUSIC_CHANGE, deck, OWN_PLAYER, content);
    push(EV_PLAY_STATE, deck, PLAY_STATE_CUE, 0);
    leave(env, thiz);
    return JNI_TRUE;
}

/**
 * The app's remote control of the all-in-one unit's panel: the 36 values in the layout of its
 * status, except that each channel's loop length comes as a row of the app's ratio table (1/32 to
 * 32 beats); the unit takes them, and its status gives the loop as that ratio again.
 */
LINK(jboolean, LinkSndRemoteControl)(JNIEnv *env, jobject thiz, jint member,
        jint v0, jint v1, jint v2, jint v3, jint v4, jint v5, jint v6, jint v7, jint v8, jint v9,
        jint v10, jint v11, jint v12, jint v13, jint v14, jint v15, jint v16, jint v17, jint v18,
        jint v19, jint v20, jint v21, jint v22, jint v23, jint v24, jint v25, jint v26, jint v27,
        jint v28, jint v29, jint v30, jint v31, jint v32, jint v33, jint v34, jint v35)
{
    int values[36] = { v0, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16,
            v17, v18, v19, v20, v21, v22, v23, v24, v25, v26, v27, v28, v29, v30, v31, v32, v33,
            v34, v35 };
    if (L.kind == 0 || !isStandin(member)) {
        return JNI_FALSE;
    }
    memcpy(L.remote, values, sizeof(values));
    L.remote[0] = values[0] > 5 ? 1 << (values[0] - 5) : 1;
    L.remote[6] = values[6] > 5 ? 1 << (values[6] - 5) : 1;
    return JNI_TRUE;
}

/** The app asks the all-in-one unit for remote control; the unit answers with its panel's state. */
LINK(jboolean, LinkSndRemoteControlReq)(JNIEnv *env, jobject thiz, jint kind, jint num)
{
    if (L.kind == 0 || !isStandin(kind)) {
        return JNI_FALSE;
    }
    enter();
    push(EV_REMOTE_STATUS, 0, 0, 0);
    leave(env, thiz);
    return JNI_TRUE;
}

/** PC-program mode: the search answer makes the stand-in PC program ask to connect. */
LINK(jboolean, LinkSndDeviceSearchRes)(JNIEnv *env, jobject thiz, jbyteArray address, jstring name,
        jint busy, jint pcPlayer)
{
    if (L.mode != MODE_PC || L.pcState != 1) {
        return JNI_FALSE;
    }
    enter();
    L.pcState = 2;
    push(EV_PC_CONNECTING, 0, 0, 0);
    leave(env, thiz);
    return JNI_TRUE;
}

/**
 * The PC program's library folder (Java system property link.standin.pclibrary, "" for none), and
 * the path the app wants the library file at.
 */
static char pcLibrary[1024], pcPath[1024];

/** Copies a file; 0 when from is not there or to can't be written. */
static int copyFile(const char *from, const char *to)
{
    char buffer[8192];
    size_t n;
    FILE *in = fopen(from, "rb"), *out = in != NULL ? fopen(to, "wb") : NULL;
    while (out != NULL && (n = fread(buffer, 1, sizeof(buffer), in)) > 0) {
        fwrite(buffer, 1, n, out);
    }
    if (in != NULL) {
        fclose(in);
    }
    return out != NULL && fclose(out) == 0;
}

/*
 * The stand-in PC program sends the library of its folder: export.pdb, in the library store's
 * format, to the path the app gave; exportExt.pdb (the cues, beat grids and keys) beside it, none
 * when the folder has none; and of MYSETTING.DAT, MYSETTING2.DAT and DEVSETTING.DAT those the
 * folder has, to the folder above, where the app reloads them from.
 */
static void sendPcLibrary(void)
{
    static const char *const settings[] = { "MYSETTING.DAT", "MYSETTING2.DAT", "DEVSETTING.DAT" };
    char from[1200], to[2400];
    const char *slash = strrchr(pcPath, '/');
    int dir = slash != NULL ? (int) (slash - pcPath) : 0, up = dir, i;
    while (up > 0 && pcPath[up - 1] != '/') {
        up--;
    }
    if (pcLibrary[0] == '\0' || slash == NULL) {
        return;
    }
    snprintf(from, sizeof(from), "%s/export.pdb", pcLibrary);
    if (copyFile(from, pcPath)) {
        snprintf(from, sizeof(from), "%s/exportExt.pdb", pcLibrary);
        snprintf(to, sizeof(to), "%.*s/exportExt.pdb", dir, pcPath);
        if (!copyFile(from, to)) {
            remove(to);
        }
    }
    for (i = 0; i < 3; i++) {
        snprintf(from, sizeof(from), "%s/%s", pcLibrary, settings[i]);
        snprintf(to, sizeof(to), "%.*s%s", up, pcPath, settings[i]);
        copyFile(from, to);
    }
}

/** Keeps the library folder the Java system property link.standin.pclibrary names, and the path. */
static void keepPcLibrary(JNIEnv *env, jstring path)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    keepPath(env, pcLibrary, sizeof(pcLibrary), (jstring) (*env)->CallStaticObjectMethod(env, system,
            get, (*env)->NewStringUTF(env, "link.standin.pclibrary")));
    keepPath(env, pcPath, sizeof(pcPath), path);
}

/** PC-program mode: once accepted, the stand-in PC program's session runs. */
LINK(jboolean, LinkSndDeviceConnectRes)(JNIEnv *env, jobject thiz, jstring path, jboolean allow,
        jint totalHigh, jint totalLow, jint freeHigh, jint freeLow, jint state)
{
    if (L.mode != MODE_PC || L.pcState != 2) {
        return JNI_FALSE;
    }
    if (allow) {
        static const Event steps[] = {
            { EV_PC_CONNECTED, 1, 0, 0 }, { EV_PC_TRANSFER, 0, 0, 0 }, { EV_PC_TRANSFER, 1, 0, 0 },
            { EV_PC_CONNECTED, 0, 0, 0 }
        };
        char name[256];
        computerName(name, sizeof(name));
        remember(name);
        keepPcLibrary(env, path);
        startSession(env, thiz, steps, 4);
    } else {
        L.pcState = 1;
    }
    return JNI_TRUE;
}

/* The handle a test works the all-in-one unit's browse controls with (LinkUnitStandIn). */

#define UNIT(type, name) JNIEXPORT type JNICALL Java_jp_selvedex_prosv_android_rekordbox_LinkUnitStandIn_##name

/** Reports a use of the linked all-in-one unit's controls to the app, on the calling thread. */
static void control(JNIEnv *env, int kind, int value)
{
    if (L.kind == 0 || !L.connected || L.link == NULL) {
        return;
    }
    enter();
    push(kind, value, 0, 0);
    if (kind == EV_PUSH) {
        push(kind, 0, 0, 0);
    }
    leave(env, L.link);
}

UNIT(void, turnSelector)(JNIEnv *env, jclass cls, jint steps)
{
    control(env, EV_SELECTOR, steps);
}

UNIT(void, pushSelector)(JNIEnv *env, jclass cls)
{
    control(env, EV_PUSH, 1);
}

/** The linked unit opens a track of the phone's library; the phone's library server hears of it. */
UNIT(void, browseTrack)(JNIEnv *env, jclass cls, jint content)
{
    char path[1024];
    if (L.kind != 0 && L.connected && store_track_path(content, path, sizeof(path))) {
        store_server_browsed(env, BROWSED_TRACK, content);
    }
}
