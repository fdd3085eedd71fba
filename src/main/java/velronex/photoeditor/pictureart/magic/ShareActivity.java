/*
 * Export runs on one worker thread started in onCreate. That thread copies the layer list, picks
 * the frame rect and the target file, then calls writeGif or writeVideo. Both writers share
 * drawFrame and report percents through Progress, which postProgress hands to the UI thread. Each
 * writer calls every renderer's enter before the first frame and exit in a finally block. The
 * video path alternates between feeding raw frames to the encoder and draining its output into
 * Muxing, which starts the muxer once the encoder's format is known; music samples are copied
 * after the last video sample.
 */
package velronex.photoeditor.pictureart.magic;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;
import com.squareup.gifencoder.MedianCutQuantizer;
import com.squareup.gifencoder.NearestColorDitherer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.DebugLog;
import midatix.github.com.base_libs.Utils.PreferenceUtil;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import velronex.photoeditor.pictureart.magic.bean.MagicSaveBean;
import velronex.photoeditor.pictureart.magic.transform.Renderer;
import velronex.photoeditor.pictureart.magic.view.SaveProgressView;
import xyz.miviren.collagemaker.R;

/**
 * The export screen: renders MagicActivity.layers frame by frame with the renderers' draw, at the
 * bean's fps, and writes an MP4 (H.264 through MediaCodec + MediaMuxer, with the chosen music) or
 * a GIF into the save folder, showing the progress over the preview; then opens VShowActivity.
 */
public class ShareActivity extends HomeActivity {

    /**
     * Fixed video length in ms. writeVideo uses 12000 / 1000 = 12 s, so 30 fps gives 360 frames;
     * the music copy also stops at 12,000,000 µs.
     */
    public static final int DURATION_MS = 12000;
    /**
     * H.264 ("video/avc"), used for both the format and the encoder lookup.
     */
    private static final String MIME_VIDEO = MediaFormat.MIMETYPE_VIDEO_AVC;

    /** Half-size picture of the collage, shown under the progress. */
    public static Bitmap previewBitmap;
    /** The sprite layout's show rect: the part of the layers a video frame holds. */
    public static Rect showRect;

    private SaveProgressView progressView;
    private TextView percentText;

    /**
     * The bean travels as a Serializable extra under "key_save_bean", and onCreate reads it back
     * under the same key.
     */
    public static void start(Context context, MagicSaveBean bean) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("key_save_bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_share_activity);
        progressView = findViewById(R.id.share_progress);
        percentText = findViewById(R.id.share_percent);
        percentText.setTypeface(AppState.typeface);
        if (previewBitmap != null) progressView.setImageBitmap(previewBitmap);
        // The bar runs to 100 because writers report whole percents from 1 to 100.
        progressView.setMaxProgress(100);

        MagicSaveBean bean = (MagicSaveBean) getIntent().getSerializableExtra("key_save_bean");
        // Without a bean or the editor's layers there is nothing to render, so the screen closes
        // at once.
        if (bean == null || MagicActivity.layers == null) {
            finish();
            return;
        }
        // Copies the list so that later changes to MagicActivity.layers do not alter the
        // iteration; the Renderer objects themselves are shared.
        List<Renderer> layers = new ArrayList<>(MagicActivity.layers);
        // Without a show rect the frame covers the output size from the origin. A copy is taken so
        // that a later change to showRect cannot move the crop mid-export.
        Rect rect = showRect == null ? new Rect(0, 0, bean.getOutWidth(), bean.getOutHeight()) : new Rect(showRect);
        File file = new File(saveDir(this), bean.getOutFileName() + (bean.isGif() ? ".gif" : ".mp4"));
        // Encoding runs off the UI thread; every view update goes back through runOnUiThread.
        new Thread(() -> {
            try {
                if (bean.isGif()) writeGif(file, layers, bean, this::postProgress);
                else writeVideo(this, file, layers, rect, bean, this::postProgress);
                runOnUiThread(() -> openViewer(file, bean.isGif()));
            } catch (Exception e) {
                DebugLog.log(e);
                runOnUiThread(() -> {
                    Toast.makeText(this, StringIds.loadFailed, Toast.LENGTH_SHORT).show();
                    finish();
                });
            }
        }).start();
    }

    /** The folder chosen in the settings, else the app's storage folder. */
    static File saveDir(Context context) {
        // An empty stored path, which is the default, falls back to AppState's storage folder.
        // mkdirs creates missing parents and does nothing when the folder already exists.
        String path = (String) PreferenceUtil.get(context, AppState.prefsName, AppState.savePathKey, "");
        File dir = TextUtils.isEmpty(path) ? AppState.getStorageDir() : new File(path);
        dir.mkdirs();
        return dir;
    }

    /**
     * Called from the worker thread, so both views are updated inside runOnUiThread.
     */
    private void postProgress(int percent) {
        runOnUiThread(() -> {
            progressView.setProgress(percent);
            percentText.setText(percent + "%");
        });
    }

    /**
     * The viewer gets a file URI plus a gif flag. finish keeps this progress screen off the back
     * stack.
     */
    private void openViewer(File file, boolean gif) {
        Intent intent = new Intent(this, VShowActivity.class);
        intent.setData(Uri.fromFile(file));
        intent.putExtra("key_is_gif", gif);
        startActivity(intent);
        finish();
    }

    /**
     * Percent callback shared by both writers, so that the writers need no reference to the
     * activity.
     */
    interface Progress {
        void onProgress(int percent);
    }

    /** Every layer at time ms, on a white ground. */
    static void drawFrame(Canvas canvas, List<Renderer> layers, int ms) {
        // All layers are moved to the time before any of them draws. Later layers paint over
        // earlier ones on the white ground.
        canvas.drawColor(Color.WHITE);
        for (Renderer layer : layers) layer.setProgress(ms);
        for (Renderer layer : layers) layer.draw(canvas);
    }

    /** gifTime seconds of the timeline at the bean's fps, cropped and scaled as the bean says. */
    static void writeGif(File file, List<Renderer> layers, MagicSaveBean bean, Progress progress) throws IOException {
        // The frame count is seconds × fps; for example 3 s at 10 fps gives 30 frames, each with a
        // 100 ms delay.
        int width = bean.getOutWidth(), height = bean.getOutHeight(), fps = bean.getOutFPS();
        int frames = bean.getGifTime() * fps;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // Scale first, then translate: a layer point (x, y) lands at ((x − dx)·s, (y − dy)·s), so
        // dx and dy are in layer units.
        canvas.scale(bean.getGifScale(), bean.getGifScale());
        canvas.translate(-bean.getGifDx(), -bean.getGifDy());
        int[] pixels = new int[width * height];
        ImageOptions options = new ImageOptions()
                .setColorQuantizer(MedianCutQuantizer.INSTANCE)
                .setDitherer(NearestColorDitherer.INSTANCE)
                .setDelay(1000 / fps, TimeUnit.MILLISECONDS);
        for (Renderer layer : layers) layer.enter();
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            // The last argument is the loop count; 0 means the GIF repeats forever.
            GifEncoder encoder = new GifEncoder(out, width, height, 0);
            for (int i = 0; i < frames; i++) {
                // Frame time in ms: at 30 fps, frame 45 is drawn at 45 × 1000 / 30 = 1500 ms.
                drawFrame(canvas, layers, i * 1000 / fps);
                frame.getPixels(pixels, 0, width, 0, 0, width, height);
                encoder.addImage(pixels, width, options);
                // (i + 1) · 100 / frames reaches exactly 100 on the last frame; with 30 frames the
                // first report is 3.
                progress.onProgress((i + 1) * 100 / frames);
            }
            encoder.finishEncoding();
        } finally {
            for (Renderer layer : layers) layer.exit();
        }
    }

    /**
     * 12 s at the bean's fps, the show rect scaled to the bean's size (even numbers, as H.264
     * needs), NV12 frames into an AVC encoder, muxed with up to 12 s of the chosen music.
     */
    static void writeVideo(Context context, File file, List<Renderer> layers, Rect show, MagicSaveBean bean,
                           Progress progress) throws IOException {
        // Clearing the low bit makes each side even, for example 721 → 720, which fits the 2×2
        // chroma blocks of NV12.
        int width = bean.getOutWidth() & ~1, height = bean.getOutHeight() & ~1, fps = bean.getOutFPS();
        int frames = DURATION_MS / 1000 * fps;
        MediaFormat format = MediaFormat.createVideoFormat(MIME_VIDEO, width, height);
        // Semi-planar YUV 4:2:0 is the NV12 layout that toNv12 writes.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // The bit rate is 5 bits per pixel per second: 720×1280 gives 4,608,000 bps.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 5);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        // One key frame every second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        MediaCodec codec = MediaCodec.createEncoderByType(MIME_VIDEO);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        // If the muxer or the music cannot be opened, the started encoder and any created muxer
        // are released before the exception propagates to onCreate's handler.
        MediaMuxer muxer = null;
        MediaExtractor music;
        try {
            muxer = new MediaMuxer(file.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            music = bean.getMusicPath() == null ? null : openMusic(context, bean.getMusicPath());
        } catch (IOException e) {
            codec.stop();
            codec.release();
            if (muxer != null) muxer.release();
            throw e;
        }
        Muxing muxing = new Muxing(muxer, music);

        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // Maps the show rect onto the whole frame. For example, a 1080-wide rect into a 720-wide
        // frame gives an x scale of 0.667, applied after moving the rect's corner to the origin.
        canvas.scale(width / (float) show.width(), height / (float) show.height());
        canvas.translate(-show.left, -show.top);
        int[] argb = new int[width * height];
        // NV12 size is a full Y plane plus a half-size interleaved UV plane: 720×1280 → 1,382,400
        // bytes.
        byte[] yuv = new byte[width * height * 3 / 2];
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        for (Renderer layer : layers) layer.enter();
        try {
            int i = 0;
            boolean ended = false;
            // The loop runs frames + 1 input slots; the extra slot at i == frames carries only the
            // end-of-stream flag.
            while (!ended && i <= frames) {
                // Waits up to 10 ms for a free input buffer. When none is free, i stays the same
                // and the same frame is retried after a drain.
                int in = codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    // Presentation time in µs: at 30 fps, frame 1 is at 33,333 µs.
                    long timeUs = i * 1000000L / fps;
                    if (i == frames) {
                        codec.queueInputBuffer(in, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else {
                        drawFrame(canvas, layers, i * 1000 / fps);
                        frame.getPixels(argb, 0, width, 0, 0, width, height);
                        toNv12(argb, yuv, width, height);
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        buffer.clear();
                        buffer.put(yuv);
                        codec.queueInputBuffer(in, 0, yuv.length, timeUs, 0);
                        progress.onProgress((i + 1) * 100 / frames);
                    }
                    i++;
                }
                // A non-blocking drain after each attempt keeps the encoder's output moving, so
                // input buffers come back free.
                ended = drain(codec, muxing, info, false);
            }
            while (!ended) ended = drain(codec, muxing, info, true);
            // Music samples are written only after every video sample. This is a no-op when no
            // music track was added.
            muxing.copyMusic();
        } finally {
            for (Renderer layer : layers) layer.exit();
            codec.stop();
            codec.release();
            if (music != null) music.release();
            // MediaMuxer.stop throws if start was never called, so it runs only when a track set
            // was started.
            if (muxing.started) muxer.stop();
            muxer.release();
        }
    }

    /** The muxer's tracks; it starts once the encoder's format is known. */
    static final class Muxing {
        final MediaMuxer muxer;
        final MediaExtractor music;
        /**
         * −1 marks a track that has not been added. musicTrack stays −1 when there is no music.
         */
        int videoTrack = -1, musicTrack = -1, videoSamples;
        boolean started;

        Muxing(MediaMuxer muxer, MediaExtractor music) {
            this.muxer = muxer;
            this.music = music;
        }

        /**
         * MediaMuxer needs every track added before start, so the video track and the music track
         * are added together here, once.
         */
        void start(MediaFormat videoFormat) {
            videoTrack = muxer.addTrack(videoFormat);
            // getSampleTrackIndex returns the track openMusic selected, read before any sample is
            // advanced.
            if (music != null) musicTrack = muxer.addTrack(music.getTrackFormat(music.getSampleTrackIndex()));
            muxer.start();
            started = true;
        }

        void copyMusic() {
            if (musicTrack < 0) return;
            // Each compressed audio sample is read into this 512 KiB buffer, which is reused for
            // every sample.
            ByteBuffer buffer = ByteBuffer.allocate(512 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int size;
            // Stops at the end of the track, when readSampleData returns −1, or at the first
            // sample at or past 12 s.
            while ((size = music.readSampleData(buffer, 0)) >= 0 && music.getSampleTime() < DURATION_MS * 1000L) {
                // Extractor sync samples are marked as key frames for the muxer.
                info.set(0, size, music.getSampleTime(), (music.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                muxer.writeSampleData(musicTrack, buffer, info);
                music.advance();
            }
        }
    }

    /** Writes what the encoder has ready; true once it reported the end of the stream. */
    private static boolean drain(MediaCodec codec, Muxing muxing, MediaCodec.BufferInfo info, boolean waitForEnd) {
        while (true) {
            // Returns at once while frames are still being fed, and waits 10 ms per try during the
            // final drain.
            int out = codec.dequeueOutputBuffer(info, waitForEnd ? 10000 : 0);
            // false tells the caller the stream has not ended yet.
            if (out == MediaCodec.INFO_TRY_AGAIN_LATER) return false;
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The output format carries the encoder's setup data, which the muxer needs before
                // it can start.
                muxing.start(codec.getOutputFormat());
                continue;
            }
            // Other negative codes, such as buffers-changed, hold no data, so the loop asks again.
            if (out < 0) continue;
            ByteBuffer data = codec.getOutputBuffer(out);
            // Codec-config buffers hold the same setup data already passed in the format, so size
            // 0 keeps them out of the file while still releasing them.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) info.size = 0;
            if (info.size > 0) {
                // Starts the muxer if a sample arrives before any format-changed notice.
                if (!muxing.started) muxing.start(codec.getOutputFormat());
                // Limits the buffer to the valid region the encoder reported.
                data.position(info.offset);
                data.limit(info.offset + info.size);
                muxing.muxer.writeSampleData(muxing.videoTrack, data, info);
                muxing.videoSamples++;
            }
            // Every dequeued buffer goes back to the encoder, written or not; false means it is
            // not rendered to a surface.
            codec.releaseOutputBuffer(out, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return true;
        }
    }

    /** A packaged track ("music/music...") or a file; its first audio track selected. */
    private static MediaExtractor openMusic(Context context, String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        // The "music/music" prefix matches the savePath of MusicManger's presets.
        // AssetManager.openFd works only on assets stored uncompressed.
        if (path.startsWith("music/music")) {
            try (AssetFileDescriptor fd = context.getAssets().openFd(path)) {
                extractor.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            }
        } else extractor.setDataSource(path);
        // Selects the first track whose MIME type starts with "audio/"; video or other tracks in
        // the file are skipped.
        for (int t = 0; t < extractor.getTrackCount(); t++) {
            String mime = extractor.getTrackFormat(t).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                extractor.selectTrack(t);
                return extractor;
            }
        }
        // A file with no audio track gives null, and the video is then written without sound.
        extractor.release();
        return null;
    }

    /** ARGB to NV12 (Y plane, then interleaved U and V at quarter size), BT.601. */
    static void toNv12(int[] argb, byte[] yuv, int width, int height) {
        // The UV write position starts right after the Y plane and advances two bytes per 2×2
        // block.
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                // Alpha is dropped; the frame was drawn on white, so it is opaque.
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                // Integer BT.601 luma in the 16–235 range: white (255, 255, 255) gives (56,100 +
                // 128) >> 8 = 219, plus 16 = 235.
                yuv[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma is taken from the top-left pixel of each 2×2 block, not averaged, which
                // needs even width and height.
                if ((y & 1) == 0 && (x & 1) == 0) {
                    // U comes first, then V. Grey keeps both at 128: for white, (−38 − 74 +
                    // 112)·255 = 0.
                    yuv[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }
}
