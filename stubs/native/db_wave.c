/*
 * Part of the library store stand-in, which stands in for the library store of the app's native
 * I/O library (libRBMNativeIO_AT), a library that can't be had. This file reads the tracks' audio
 * files: it tells their format, length and bitrate at import, and computes their waveform by
 * decoding them (MPEG audio with libmpg123, PCM WAV directly; any other file from its bytes).
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>

#include <mpg123.h>

#include "db_store.h"

/** Blocks a second of sound in a Wave. */
#define BLOCKS_PER_SECOND 50

static const char *extension(const char *path)
{
    const char *dot = strrchr(path, '.');
    const char *slash = strrchr(path, '/');
    return (dot != NULL && (slash == NULL || dot > slash)) ? dot + 1 : "";
}

static unsigned int le32(const unsigned char *p)
{
    return p[0] | (p[1] << 8) | (p[2] << 16) | ((unsigned int) p[3] << 24);
}

static unsigned int be32(const unsigned char *p)
{
    return ((unsigned int) p[0] << 24) | (p[1] << 16) | (p[2] << 8) | p[3];
}

static int is_mpeg(const unsigned char *head, size_t n, const char *ext)
{
    if (n >= 3 && memcmp(head, "ID3", 3) == 0) {
        return 1;
    }
    if (n >= 2 && head[0] == 0xFF && (head[1] & 0xE0) == 0xE0) {
        return 1;
    }
    return strcasecmp(ext, "mp3") == 0;
}

static mpg123_handle *mpeg_open(const char *path)
{
    int err = 0;
    const long *rates;
    size_t nrates, i;
    mpg123_handle *mh;

    mpg123_init();
    mh = mpg123_new(NULL, &err);
    if (mh == NULL) {
        return NULL;
    }
    mpg123_param(mh, MPG123_ADD_FLAGS, MPG123_QUIET, 0);
    mpg123_format_none(mh);
    mpg123_rates(&rates, &nrates);
    for (i = 0; i < nrates; i++) {
        mpg123_format(mh, rates[i], MPG123_MONO | MPG123_STEREO, MPG123_ENC_SIGNED_16);
    }
    if (mpg123_open(mh, path) != MPG123_OK) {
        mpg123_delete(mh);
        return NULL;
    }
    return mh;
}

/** Format, length and bitrate of an MPEG audio file; 0 when libmpg123 can't read it. */
static int probe_mpeg(const char *path, int *length_ms, int *bitrate)
{
    long rate;
    int channels, encoding;
    off_t samples;
    struct mpg123_frameinfo info;
    mpg123_handle *mh = mpeg_open(path);

    if (mh == NULL) {
        return 0;
    }
    if (mpg123_getformat(mh, &rate, &channels, &encoding) != MPG123_OK || rate <= 0) {
        mpg123_close(mh);
        mpg123_delete(mh);
        return 0;
    }
    mpg123_scan(mh);
    samples = mpg123_length(mh);
    if (samples > 0) {
        *length_ms = (int) ((long long) samples * 1000 / rate);
    }
    if (mpg123_info(mh, &info) == MPG123_OK) {
        /* A header frame marks constant bitrate files as variable too: the mean decides. */
        struct stat st;
        long mean = stat(path, &st) == 0 && *length_ms > 0
                    ? (long) ((long long) st.st_size * 8 / *length_ms) : 0;
        *bitrate = info.vbr == MPG123_CBR || (mean * 100 > info.bitrate * 97L
                                              && mean * 100 < info.bitrate * 103L)
                   ? info.bitrate : 0;
    }
    mpg123_close(mh);
    mpg123_delete(mh);
    return 1;
}

/**
 * Looks through the top-level boxes of an MPEG-4 file for the sample entry that tells the codec:
 * "drms" is protected, "alac" is lossless. Returns 1 for protected, 2 for lossless, else 0.
 */
static int mp4_codec_flag(FILE *f)
{
    unsigned char box[8];
    long pos = 0;
    int flag = 0;

    while (fseek(f, pos, SEEK_SET) == 0 && fread(box, 1, 8, f) == 8) {
        unsigned int size = be32(box);
        if (memcmp(box + 4, "moov", 4) == 0 && size > 8 && size < (64u << 20)) {
            unsigned char *moov = malloc(size - 8);
            size_t n = moov != NULL ? fread(moov, 1, size - 8, f) : 0, i;
            for (i = 0; i + 4 <= n && flag == 0; i++) {
                if (memcmp(moov + i, "drms", 4) == 0) {
                    flag = 1;
                } else if (memcmp(moov + i, "alac", 4) == 0) {
                    flag = 2;
                }
            }
            free(moov);
            break;
        }
        if (size < 8) {
            break;
        }
        pos += size;
    }
    return flag;
}

int wave_probe(const char *path, int *length_ms, int *bitrate, int *fail)
{
    unsigned char head[64];
    size_t n = 0;
    const char *ext = extension(path);
    FILE *f = fopen(path, "rb");
    int format = 0;

    *fail = 0;
    if (f != NULL) {
        n = fread(head, 1, sizeof head, f);
    }
    if (f != NULL && n >= 12 && memcmp(head, "RIFF", 4) == 0 && memcmp(head + 8, "WAVE", 4) == 0) {
        unsigned char chunk[8];
        unsigned char fmt[16];
        long pos = 12;
        unsigned int tag = 0, byte_rate = 0;
        format = 11;
        while (fseek(f, pos, SEEK_SET) == 0 && fread(chunk, 1, 8, f) == 8) {
            unsigned int size = le32(chunk + 4);
            if (memcmp(chunk, "fmt ", 4) == 0 && fread(fmt, 1, 16, f) == 16) {
                tag = fmt[0] | (fmt[1] << 8);
                byte_rate = le32(fmt + 8);
            } else if (memcmp(chunk, "data", 4) == 0 && byte_rate > 0) {
                *length_ms = (int) ((long long) size * 1000 / byte_rate);
                *bitrate = (int) (byte_rate * 8 / 1000);
            }
            pos += 8 + size + (size & 1);
        }
        if (tag != 1 && tag != 3 && tag != 0xFFFE) {
            format = 0;
            *fail = 6;
        }
    } else if (f != NULL && n >= 12 && memcmp(head, "FORM", 4) == 0) {
        format = memcmp(head + 8, "AIFF", 4) == 0 ? 12 : 0;
        *fail = format == 0 ? 7 : 0;
    } else if (strcasecmp(ext, "m4a") == 0 || strcasecmp(ext, "mp4") == 0
               || strcasecmp(ext, "aac") == 0) {
        format = strcasecmp(ext, "m4a") == 0 ? 4 : strcasecmp(ext, "mp4") == 0 ? 3 : 2;
        if (f != NULL && n >= 8 && memcmp(head + 4, "ftyp", 4) == 0) {
            int flag = mp4_codec_flag(f);
            if (flag != 0) {
                format = 0;
                *fail = flag == 1 ? 10 : 1;
            }
        }
    } else if (strcasecmp(ext, "wav") == 0 || strcasecmp(ext, "aif") == 0
               || strcasecmp(ext, "aiff") == 0) {
        /* Named as a wave or AIFF file but not one inside: refused, unless it isn't there yet. */
        format = f == NULL ? (strcasecmp(ext, "wav") == 0 ? 11 : 12) : 0;
    } else if (is_mpeg(head, n, ext)) {
        format = 1;
        if (f != NULL && !probe_mpeg(path, length_ms, bitrate)) {
            format = 0;
        }
    }
    if (f != NULL) {
        fclose(f);
    }
    return format;
}

/** Splits sound into three bands and keeps their mean level per block. */
typedef struct Bands {
    Wave *w;
    int cap;
    int block_len;
    int count;
    double a_low, a_mid;
    double lp_low, lp_mid;
    double sum[3];
} Bands;

/** Coefficient of a one-pole low-pass filter at cutoff Hz. */
static double one_pole(double cutoff, long rate)
{
    double w = 2.0 * 3.14159265 * cutoff / rate;
    return w / (1.0 + w);
}

static void bands_init(Bands *b, Wave *w, long rate)
{
    memset(b, 0, sizeof *b);
    b->w = w;
    b->block_len = (int) (rate / BLOCKS_PER_SECOND);
    if (b->block_len < 1) {
        b->block_len = 1;
    }
    b->a_low = one_pole(250.0, rate);
    b->a_mid = one_pole(3000.0, rate);
}

static void bands_add(Bands *b, double x)
{
    int i;
    b->lp_low += b->a_low * (x - b->lp_low);
    b->lp_mid += b->a_mid * (x - b->lp_mid);
    b->sum[0] += b->lp_low < 0 ? -b->lp_low : b->lp_low;
    b->sum[1] += b->lp_mid > b->lp_low ? b->lp_mid - b->lp_low : b->lp_low - b->lp_mid;
    b->sum[2] += x > b->lp_mid ? x - b->lp_mid : b->lp_mid - x;
    if (++b->count < b->block_len) {
        return;
    }
    if (b->w->blocks == b->cap) {
        b->cap = b->cap == 0 ? 1024 : b->cap * 2;
        for (i = 0; i < 3; i++) {
            b->w->band[i] = realloc(b->w->band[i], sizeof(float) * b->cap);
        }
    }
    for (i = 0; i < 3; i++) {
        b->w->band[i][b->w->blocks] = (float) (b->sum[i] / b->count);
        b->sum[i] = 0;
    }
    b->w->blocks++;
    b->count = 0;
}

static int decode_mpeg(const char *path, Wave *w)
{
    long rate;
    int channels, encoding, ret;
    short buf[4096];
    size_t done, i;
    Bands b;
    mpg123_handle *mh = mpeg_open(path);

    if (mh == NULL) {
        return 0;
    }
    if (mpg123_getformat(mh, &rate, &channels, &encoding) != MPG123_OK || rate <= 0) {
        mpg123_close(mh);
        mpg123_delete(mh);
        return 0;
    }
    bands_init(&b, w, rate);
    do {
        ret = mpg123_read(mh, (unsigned char *) buf, sizeof buf, &done);
        if (ret == MPG123_NEW_FORMAT) {
            mpg123_getformat(mh, &rate, &channels, &encoding);
        }
        for (i = 0; i + channels <= done / 2; i += channels) {
            double x = buf[i];
            if (channels > 1) {
                x = (x + buf[i + 1]) / 2;
            }
            bands_add(&b, x / 32768.0);
        }
    } while (ret == MPG123_OK || ret == MPG123_NEW_FORMAT);
    mpg123_close(mh);
    mpg123_delete(mh);
    return w->blocks > 0;
}

/** 16-bit PCM WAV. */
static int decode_wav(FILE *f, Wave *w)
{
    unsigned char chunk[8];
    unsigned char fmt[16];
    long pos = 12;
    int channels = 0, bits = 0;
    long rate = 0;

    while (fseek(f, pos, SEEK_SET) == 0 && fread(chunk, 1, 8, f) == 8) {
        unsigned int size = le32(chunk + 4);
        if (memcmp(chunk, "fmt ", 4) == 0 && fread(fmt, 1, 16, f) == 16) {
            channels = fmt[2] | (fmt[3] << 8);
            rate = (long) le32(fmt + 4);
            bits = fmt[14] | (fmt[15] << 8);
        } else if (memcmp(chunk, "data", 4) == 0 && bits == 16 && channels > 0 && rate > 0) {
            unsigned char frame[64];
            unsigned int left = size;
            Bands b;
            bands_init(&b, w, rate);
            while (left >= (unsigned int) channels * 2 && channels <= 32
                   && fread(frame, 2, channels, f) == (size_t) channels) {
                short s = (short) (frame[0] | (frame[1] << 8));
                bands_add(&b, s / 32768.0);
                left -= channels * 2;
            }
            return w->blocks > 0;
        }
        pos += 8 + size + (size & 1);
    }
    return 0;
}

/** Any other file: its bytes taken as 8-bit samples, 8000 a second. */
static int decode_bytes(FILE *f, Wave *w)
{
    unsigned char buf[4096];
    size_t n, i;
    Bands b;

    bands_init(&b, w, 8000);
    fseek(f, 0, SEEK_SET);
    while ((n = fread(buf, 1, sizeof buf, f)) > 0) {
        for (i = 0; i < n; i++) {
            bands_add(&b, ((signed char) buf[i]) / 128.0);
        }
    }
    return w->blocks > 0;
}

Wave *wave_compute(const char *path)
{
    unsigned char head[12];
    size_t n;
    int ok = 0;
    Wave *w;
    FILE *f = fopen(path, "rb");

    if (f == NULL) {
        return NULL;
    }
    w = calloc(1, sizeof *w);
    n = fread(head, 1, sizeof head, f);
    if (n == 12 && memcmp(head, "RIFF", 4) == 0 && memcmp(head + 8, "WAVE", 4) == 0) {
        ok = decode_wav(f, w);
    } else if (is_mpeg(head, n, extension(path))) {
        ok = decode_mpeg(path, w);
    }
    if (!ok) {
        wave_free(w);
        w = calloc(1, sizeof *w);
        ok = decode_bytes(f, w);
    }
    fclose(f);
    if (!ok) {
        wave_free(w);
        return NULL;
    }
    return w;
}

void wave_free(Wave *w)
{
    int i;
    if (w != NULL) {
        for (i = 0; i < 3; i++) {
            free(w->band[i]);
        }
        free(w);
    }
}

void wave_columns(const Wave *w, int columns, int *low, int *mid, int *high)
{
    int *out[3];
    float top = 0;
    int i, c, k;

    out[0] = low;
    out[1] = mid;
    out[2] = high;
    for (i = 0; i < 3; i++) {
        for (k = 0; k < w->blocks; k++) {
            if (w->band[i][k] > top) {
                top = w->band[i][k];
            }
        }
    }
    for (i = 0; i < 3; i++) {
        if (out[i] == NULL) {
            continue;
        }
        for (c = 0; c < columns; c++) {
            int from = (int) ((long long) c * w->blocks / columns);
            int to = (int) ((long long) (c + 1) * w->blocks / columns);
            float level = 0;
            if (to <= from) {
                to = from + 1;
            }
            for (k = from; k < to && k < w->blocks; k++) {
                if (w->band[i][k] > level) {
                    level = w->band[i][k];
                }
            }
            out[i][c] = top > 0 ? (int) (level * 255 / top) : 0;
        }
    }
}
