/*
 * Wraps a MediaCodec audio decoder that the caller feeds and drains one step at a time.
 * createDecoder, or its MP3 and AAC shortcuts, builds and starts the codec from a source format.
 * Each decode call then queues at most one input buffer and copies out at most one output buffer,
 * returning the bytes copied. Once the output format is reported, it replaces the source format
 * for rate and channel queries. resetDecoder rebuilds the codec from the saved source format, and
 * releaseDecoder drops all state.
 */
package jp.selvedex.prosv.android.rbm.nativeio;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import java.io.IOException;
import java.nio.ByteBuffer;

@SuppressLint("InlinedApi")
public class FileReadMC {

	/**
	 * The format the decoder is built from; resetDecoder reuses it to rebuild the codec.
	 */
	private MediaFormat sourceFormat = null;
	private MediaFormat outputFormat = null;
	/**
	 * Gains the end-of-stream flag once empty input has been queued, which stops any further
	 * input.
	 */
	private int codecFlags = 0;
	private MediaCodec codec = null;
	private MediaCodec.BufferInfo bufferInfo = null;

	/**
	 * Below API 21 the index selects from the codec's buffer array; from 21 on, the codec returns
	 * the buffer directly.
	 */
	@SuppressWarnings("deprecation")
	private ByteBuffer getInputBuffer( int inputBufferId ){
		ByteBuffer buffer = null;
		if( Build.VERSION.SDK_INT < 21 ){
			ByteBuffer[] buffers = codec.getInputBuffers();
			if( buffers != null ) buffer = buffers[inputBufferId];

		}else{
			buffer = codec.getInputBuffer( inputBufferId );
		}
		return buffer;
	}

	@SuppressWarnings("deprecation")
	private ByteBuffer getOutputBuffer( int inputBufferId ){
		ByteBuffer buffer = null;
		if( Build.VERSION.SDK_INT < 21 ){
			ByteBuffer[] buffers = codec.getOutputBuffers();
			if( buffers != null ) buffer = buffers[inputBufferId];

		}else{
			buffer = codec.getOutputBuffer( inputBufferId );
		}
		return buffer;
	}

	public boolean createDecoder( String independentId, String mimeType
			, int mediaDuration, int mediaSamplingRate, byte[] mediaCSDData ){
		// createAudioFormat takes a MIME type, sample rate and channel count, so mediaDuration is
		// used as the sample rate and mediaSamplingRate as the channel count.
		MediaFormat format = MediaFormat.createAudioFormat( mimeType, mediaDuration, mediaSamplingRate );
		// Codec-specific data is set as csd-0 only when a non-empty array is given; the MP3 path
		// passes null.
		if( mediaCSDData != null && mediaCSDData.length > 0 ) format.setByteBuffer( "csd-0", ByteBuffer.wrap( mediaCSDData ) );
		sourceFormat = format;

		outputFormat = null;
		codecFlags = 0;
		bufferInfo = new MediaCodec.BufferInfo();

		format = sourceFormat;
		try {
			codec = MediaCodec.createDecoderByType( format.getString( MediaFormat.KEY_MIME ) );
		}catch( IOException e ){
			// On failure every field is cleared, so decode then returns 0 and the format queries
			// return 0.
			releaseDecoder();
			return false;
		}

		// No surface and no crypto are given; flag 0 configures a decoder rather than an encoder.
		codec.configure( format, null, null, 0 );
		codec.start();

		return true;
	}

	public boolean createMp3Decoder( String independentId, int mediaDuration, int mediaSamplingRate ){
		String mimeType = MediaFormat.MIMETYPE_AUDIO_MPEG;
		return createDecoder( independentId, mimeType, mediaDuration, mediaSamplingRate, null );
	}

	public boolean createMp4Decoder( String independentId, int mediaDuration, int mediaSamplingRate, byte[] mediaCSDData ){
		String mimeType = MediaFormat.MIMETYPE_AUDIO_AAC;
		return createDecoder( independentId, mimeType, mediaDuration, mediaSamplingRate, mediaCSDData );
	}

	public int getSamplingRate(){
		// Returns 0 when no decoder has been created or after release.
		MediaFormat format = ( outputFormat != null ) ? outputFormat : sourceFormat;
		if( format == null ) return 0;
		return format.getInteger( MediaFormat.KEY_SAMPLE_RATE );
	}

	public int getChannelNum(){
		MediaFormat format = ( outputFormat != null ) ? outputFormat : sourceFormat;
		if( format == null ) return 0;
		return format.getInteger( MediaFormat.KEY_CHANNEL_COUNT );
	}

	public int decode( byte[] mediaFData, int mediaDataSize, byte[] mediaOData ){
		if( codec == null ) return 0;

		// Feed encoded data to the decoder
		if( ( codecFlags & MediaCodec.BUFFER_FLAG_END_OF_STREAM ) == 0 ){
			// Waits with no timeout for a free input buffer.
			int inputBufferId = codec.dequeueInputBuffer( -1L );
			if( inputBufferId >= 0 ){
				if( mediaDataSize > 0 && mediaFData != null ){
					ByteBuffer buffer = getInputBuffer( inputBufferId );
					if( buffer != null ){
						// The smallest of the requested size, the buffer limit and the array
						// length is queued. For example, 8192 bytes into a buffer with limit 4096
						// queues 4096, and the rest is not carried over.
						int size = Math.min( Math.min( mediaDataSize, buffer.limit() ), mediaFData.length );
						buffer.put( mediaFData, 0, size );
						mediaDataSize = size;
					}

				}else{
					// Null or empty input queues an empty buffer flagged end-of-stream, and later
					// calls queue no more input.
					mediaDataSize = 0;
					codecFlags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
				}

				codec.queueInputBuffer( inputBufferId, 0, mediaDataSize, 0, codecFlags );
			}
		}

		// Get the decoded data
		if( ( bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM ) == 0 ){
			long flushTime = 0;
			// The first drain polls without waiting. Once an output has carried data or
			// end-of-stream has been queued, the drain waits until output is ready.
			if( bufferInfo.size > 0 || ( codecFlags & MediaCodec.BUFFER_FLAG_END_OF_STREAM ) != 0 ){
				flushTime = -1L;
			}
			int outputBufferId = codec.dequeueOutputBuffer( bufferInfo, flushTime );
			
			if( outputBufferId >= 0 ){
				int dataSize = bufferInfo.size;
				if( dataSize > 0 && mediaOData != null ){
					ByteBuffer buffer = getOutputBuffer( outputBufferId );
					if( buffer != null ){
						int size = Math.min( Math.min( dataSize, buffer.limit() ), mediaOData.length );
						buffer.get( mediaOData, 0, size );
						dataSize = size;
					}
				}
				
				codec.releaseOutputBuffer( outputBufferId, false );
				// Returns the number of bytes copied into mediaOData.
				return dataSize;

			}else if( outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED ){
				// The new format is kept for getSamplingRate and getChannelNum; this call still
				// returns 0.
				outputFormat = codec.getOutputFormat();
			}
		}

		// 0 also covers no output being ready yet, and every call after the end-of-stream output
		// has been seen.
		return 0;
	}

	public void releaseDecoder(){
		// Can be called repeatedly, because the null check skips stopping a codec that is already
		// gone.
		if( codec != null ){
			codec.stop();
			codec.release();
			codec = null;
		}

		sourceFormat = null;
		outputFormat = null;
		codecFlags = 0;
		bufferInfo = null;
	}

	public void resetDecoder(){
		if( codec == null ) return;

		codec.stop();
		codec.release();
		codec = null;

		codecFlags = 0;
		// A fresh BufferInfo clears the end-of-stream state so draining starts over; outputFormat
		// is kept.
		bufferInfo = new MediaCodec.BufferInfo();

		MediaFormat format = sourceFormat;
		try {
			codec = MediaCodec.createDecoderByType( format.getString( MediaFormat.KEY_MIME ) );
		}catch( IOException e ){
			// A failed rebuild clears everything, as in createDecoder.
			releaseDecoder();
			return;
		}

		codec.configure( format, null, null, 0 );
		codec.start();
	}

}
