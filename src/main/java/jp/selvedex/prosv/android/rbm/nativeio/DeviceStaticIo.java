/*
 * Streams 16-bit stereo PCM to one AudioTrack held in static state and paces the writes with a
 * credit counter. No Java code here calls the private open, write, close and can-write methods, so
 * native code drives them. Open builds the track and primes it with silence. Each write consumes a
 * credit, and either marker callbacks or the no-callback path add credits back. The counter
 * methods are synchronised because the track's position callbacks may fire on a different thread
 * from the writer.
 */
package jp.selvedex.prosv.android.rbm.nativeio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import java.util.Arrays;

public class DeviceStaticIo {

    /**
     * Only one track exists at a time: open sets it and close clears it. Close dereferences it
     * without a check, so close must follow a successful open.
     */
    private static AudioTrack audioTrack = null;
    /**
     * Number of writes granted but not yet used; it never drops below zero.
     */
    private static int pendingBuffers = 0;
    /**
     * At 0 there are no position callbacks and a credit is granted per write. At 2 a credit is
     * granted when the notification marker is reached.
     */
    private static int notificationMode = 0;

    private static boolean audioTrackCanWrite() {
        // On false the call first sleeps 1 ms, so a caller polling it does not spin at full speed.
        if (isWritable()) return true;
        try { Thread.sleep(1); } catch (InterruptedException e) { e.printStackTrace(); }
        return false;
    }

    private static void audioTrackClose() {
        audioTrack.stop();
        audioTrack.release();
        audioTrack = null;
        // Resetting both counters means the next open starts with no credits and no callback mode.
        notificationMode = 0;
        pendingBuffers = 0;
    }

    private static int audioTrackOpen(int streamType, int sampleRate, int channelCount, int bytesPerSample) {
        int outChannel = AudioFormat.CHANNEL_OUT_STEREO;

        // bufferSize is in bytes, and halving it gives the count of 16-bit samples. For example,
        // 7680 bytes gives 3840 samples, which is 1920 stereo frames.
        int bufferSize = AudioTrack.getMinBufferSize( sampleRate, outChannel, AudioFormat.ENCODING_PCM_16BIT );
        int frameSamples = bufferSize / 2;

        int nativeSampleRate = AudioTrack.getNativeOutputSampleRate( AudioManager.STREAM_SYSTEM );
        // If the device's native output rate needs a larger minimum buffer than the requested
        // rate, that larger size is used, so the track is never smaller than either minimum.
        if( sampleRate != nativeSampleRate ){
            int adjustSize = AudioTrack.getMinBufferSize( nativeSampleRate, outChannel, AudioFormat.ENCODING_PCM_16BIT );
            if( bufferSize < adjustSize ){
                bufferSize = adjustSize;
                frameSamples = bufferSize / 2;
            }
        }

        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O ){
            audioTrack = new AudioTrack( AudioManager.STREAM_MUSIC, sampleRate, outChannel, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM );
            // A track that fails to initialise is released and no frames are reported.
            if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                audioTrack.release();
                audioTrack = null;
                return 0;
            }
        } else {
            // Build the track once; a failed build reports no frames
            while (audioTrack == null) {
                try {
                    audioTrack = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder()
                            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                        .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(sampleRate)
                            .setChannelMask(outChannel)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .build())
                        .setBufferSizeInBytes(bufferSize)
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .build();
                } catch (UnsupportedOperationException e) {
                    // The failure is logged and no frames are reported.
                    e.printStackTrace();
                    return 0;
                }
            }

            // Only this branch turns on marker callbacks; the legacy constructor path leaves the
            // mode as close last reset it.
            notificationMode = 2;
        }

        if (notificationMode == 1) {
            audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                @Override
                public void onPeriodicNotification(AudioTrack track) {
                    playback();
                }

                @Override
                public void onMarkerReached(AudioTrack track) {
                }
            });
        } else if (notificationMode == 2) {
            audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                @Override
                public void onPeriodicNotification(AudioTrack track) {
                }

                @Override
                public void onMarkerReached(AudioTrack track) {
                    playback();
                }
            });
        }
        // The track is started, then primed with one buffer of silence, frameSamples 16-bit zeros
        // long.
        audioTrack.play();

        short[] silence = new short[frameSamples];
        Arrays.fill(silence, (short) 0);
        audioTrack.write(silence, 0, silence.length);

        if (notificationMode == 1) {
            audioTrack.setPositionNotificationPeriod(frameSamples / 4);
        } else if (notificationMode == 2) {
            // frameSamples / 4 is a frame position halfway through the silence. For example, 3840
            // samples of stereo silence are 1920 frames, so the marker sits at 960, and reaching
            // it grants the first credit.
            audioTrack.setNotificationMarkerPosition(frameSamples / 4);
        } else {
            // Without callbacks, the first credit is granted at once.
            playback();
        }

        // The returned size is counted in 16-bit samples; both failure paths above return 0
        // instead.
        return frameSamples;
    }

    private static void audioTrackWrite( short[] pcmData, int size ){
        // size is in bytes and write counts shorts, hence size / 2.
        audioTrack.write( pcmData, 0, size / 2 );

        // One credit is used per write. In mode 0 it is handed straight back below, so only the
        // stream-mode write call itself limits the pace.
        written();
        if ( notificationMode == 1 ) {
            // OK
        } else if ( notificationMode == 2 ) {
            // size / 4 converts bytes to stereo 16-bit frames. For example, 4096 bytes is 1024
            // frames. The marker is a frame position, so it is set that far past the head.
            audioTrack.setNotificationMarkerPosition( audioTrack.getPlaybackHeadPosition() + size / 4 );
        } else {
            playback();
        }
    }

    /**
     * These three methods share the class lock, which keeps the counter consistent between the
     * writer and the position callback.
     */
    private static synchronized boolean isWritable() {
        return ( 0 < pendingBuffers );
    }

    private static synchronized void playback() {
        pendingBuffers++;
    }

    private static synchronized void written() {
        if ( 0 < pendingBuffers ) pendingBuffers--;
    }

    public native static void resetDeviceVM();
    public native static void setDeviceVM();

}
