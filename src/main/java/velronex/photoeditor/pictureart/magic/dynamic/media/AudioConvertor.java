package velronex.photoeditor.pictureart.magic.dynamic.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Cuts lengthMs of a track from startMs into an AAC .m4a: MediaExtractor + a MediaCodec decoder
 * write the PCM of the window to a scratch file, then a MediaCodec AAC encoder and a MediaMuxer
 * write the output. The window is found by counting PCM bytes (16-bit samples at the track's rate
 * and channel count).
 */
public class AudioConvertor {
    private static final long TIMEOUT_US = 10000;
    private static final String AAC = MediaFormat.MIMETYPE_AUDIO_AAC;

    public interface ConvertListener {
        void onError(Exception e);

        void onSuccess(String outPath);
    }

    /** Runs convert on a new thread; the listener is called on that thread. */
    public void convertInBackground(final String src, final String dst, final String tempPcm,
                                    final int startMs, final int lengthMs, final ConvertListener listener) {
        new Thread(() -> {
            try {
                convert(src, dst, tempPcm, startMs, lengthMs);
                listener.onSuccess(dst);
            } catch (Exception e) {
                listener.onError(e);
            }
        }).start();
    }

    private void convert(String src, String dst, String tempPcm, int startMs, int lengthMs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(src);
        MediaFormat format = null;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                break;
            }
        }
        if (format == null) {
            extractor.release();
            throw new IOException("no audio track in " + src);
        }
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        long bytesPerSecond = sampleRate * channels * 2L;
        try {
            decode(extractor, format, tempPcm, startMs * bytesPerSecond / 1000, (long) (startMs + lengthMs) * bytesPerSecond / 1000);
        } finally {
            extractor.release();
        }
        encode(tempPcm, dst, sampleRate, channels, bytesPerSecond);
    }

    /** Decodes the track, keeping PCM bytes [from, to) in pcmPath. */
    private void decode(MediaExtractor extractor, MediaFormat format, String pcmPath, long from, long to) throws IOException {
        MediaCodec decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        decoder.configure(format, null, null, 0);
        decoder.start();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        long position = 0;
        try (FileOutputStream pcm = new FileOutputStream(pcmPath)) {
            while (position < to) {
                if (!inputDone) {
                    int in = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        int size = extractor.readSampleData(decoder.getInputBuffer(in), 0);
                        if (size < 0) {
                            decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int out = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out >= 0) {
                    byte[] chunk = new byte[info.size];
                    decoder.getOutputBuffer(out).get(chunk);
                    decoder.releaseOutputBuffer(out, false);
                    int skip = (int) Math.max(0, from - position);
                    int keep = (int) Math.min(chunk.length, to - position) - skip;
                    if (keep > 0) {
                        pcm.write(chunk, skip, keep);
                    }
                    position += chunk.length;
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } finally {
            decoder.stop();
            decoder.release();
        }
    }

    /** Encodes the PCM file to AAC in an MPEG-4 file. */
    private void encode(String pcmPath, String dst, int sampleRate, int channels, long bytesPerSecond) throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        MediaCodec encoder = MediaCodec.createEncoderByType(AAC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        MediaMuxer muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int track = -1;
        boolean inputDone = false;
        long read = 0;
        try (FileInputStream pcm = new FileInputStream(pcmPath)) {
            while (true) {
                if (!inputDone) {
                    int in = encoder.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buffer = encoder.getInputBuffer(in);
                        byte[] chunk = new byte[buffer.remaining()];
                        int size = pcm.read(chunk);
                        if (size <= 0) {
                            encoder.queueInputBuffer(in, 0, 0, read * 1000000 / bytesPerSecond, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            buffer.put(chunk, 0, size);
                            encoder.queueInputBuffer(in, 0, size, read * 1000000 / bytesPerSecond, 0);
                            read += size;
                        }
                    }
                }
                int out = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    track = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                } else if (out >= 0) {
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        muxer.writeSampleData(track, encoder.getOutputBuffer(out), info);
                    }
                    encoder.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } finally {
            encoder.stop();
            encoder.release();
            if (track >= 0) {
                muxer.stop();
            }
            muxer.release();
        }
    }
}
