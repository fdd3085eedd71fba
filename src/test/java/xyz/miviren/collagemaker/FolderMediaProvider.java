package xyz.miviren.collagemaker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's photos and music for the host: serves the images of one folder as MediaStore's
 * image table and its .wav files as the audio table (authority "media"), row ids 1, 2, ... in name
 * order. The video table has no rows. {@link #addMusicDecoder} is the device's music decoder and
 * {@link DeviceExtractor} its MediaExtractor.
 */
public class FolderMediaProvider extends ContentProvider {

    private static File[] photos = new File[0];
    private static File[] music = new File[0];

    /** The tracks the decoder has read, by path: the folder's WAVs, then each cut a player opens. */
    private static final Map<String, Track> tracks = new ConcurrentHashMap<>();
    /** Lengths in ms of the packaged tracks a player opened by descriptor, by data source. */
    private static final Map<String, Integer> packaged = new ConcurrentHashMap<>();

    /** A track as the decoder reads it: 16-bit PCM samples, their rate and channels, its artist tag. */
    private static final class Track {
        int rate, channels;
        byte[] pcm;
        String artist = "<unknown>";   // as MediaStore has it for a file without the tag

        int durationMs() {
            return (int) (pcm.length * 1000L / (rate * channels * 2));
        }
    }

    /**
     * The device's MediaExtractor (a shadow): as on Android, a read leaves the buffer's position at
     * offset and its limit after the sample; Robolectric's leaves the position after the sample.
     */
    @Implements(MediaExtractor.class)
    public static class DeviceExtractor extends ShadowMediaExtractor {
        @Implementation
        @Override
        protected int readSampleData(ByteBuffer buffer, int offset) {
            buffer.limit(buffer.capacity()).position(offset);
            int size = super.readSampleData(buffer, offset);
            if (size >= 0) {
                buffer.limit(offset + size).position(offset);
            }
            return size;
        }
    }

    /** Serves the images of this folder as the device's photos and its WAVs as its music. */
    public static void serve(File folder) {
        File[] files = folder.listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(jpe?g|png|gif|webp)"));
        photos = files == null ? new File[0] : files;
        Arrays.sort(photos);
        File[] wavs = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(".wav"));
        music = wavs == null ? new File[0] : wavs;
        Arrays.sort(music);
        tracks.clear();
        for (File wav : music) {
            decode(wav.getPath());
        }
        Robolectric.buildContentProvider(FolderMediaProvider.class).create(MediaStore.AUTHORITY);
    }

    /**
     * The device's music decoder: MediaPlayer knows every track the app opens, its length read from
     * the file. A packaged track (an asset opened by descriptor) is an MPEG-4 file; any other is a
     * path, read once into MediaExtractor's samples: a WAV, or the bare samples Robolectric's
     * MediaMuxer writes for a cut, which keep the format of the device's music (its first WAV).
     */
    public static void addMusicDecoder() {
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            String source = fd + "@" + offset;
            try {
                // Not closed: the descriptor is the app's.
                packaged.put(source, mp4DurationMs(new FileInputStream(fd).getChannel(), offset));
            } catch (IOException e) {
                // no file behind it: the player does not know it
            }
            return source;
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String path = ReflectionHelpers.getField(source, "dataSource");
            Integer ms = packaged.get(path);
            Track track = ms == null ? decode(path) : null;
            if (track != null) {
                ms = track.durationMs();
            }
            return ms == null ? null : new ShadowMediaPlayer.MediaInfo(ms, 0);
        });
    }

    /** The file's track, added to MediaExtractor's on the first read; null when it can't be read. */
    private static Track decode(String path) {
        Track track = tracks.get(path);
        if (track != null) {
            return track;
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            return null;
        }
        track = new Track();
        ByteBuffer in = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.length > 12 && new String(bytes, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")) {
            // Its chunks: "fmt " (channels, rate), "data" (samples) and, inside "LIST", the artist "IART".
            for (int at = 12; at + 8 <= bytes.length; ) {
                String id = new String(bytes, at, 4, StandardCharsets.US_ASCII);
                int size = in.getInt(at + 4);
                if (id.equals("fmt ")) {
                    track.channels = in.getShort(at + 10);
                    track.rate = in.getInt(at + 12);
                } else if (id.equals("data")) {
                    track.pcm = Arrays.copyOfRange(bytes, at + 8, Math.min(bytes.length, at + 8 + size));
                } else if (id.equals("IART")) {
                    track.artist = new String(bytes, at + 8, size, StandardCharsets.UTF_8).replace("\0", "");
                }
                at += id.equals("LIST") ? 12 : 8 + size + (size & 1);
            }
        } else {
            Track device = music.length > 0 ? decode(music[0].getPath()) : null;
            if (device == null) {
                return null;
            }
            track.pcm = bytes;
            track.rate = device.rate;
            track.channels = device.channels;
        }
        if (track.pcm == null || track.rate == 0 || track.channels == 0) {
            return null;
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, track.rate, track.channels), track.pcm);
        tracks.put(path, track);
        return track;
    }

    /** An MPEG-4 file's length in ms, from its movie header (moov/mvhd); the file starts at offset. */
    private static int mp4DurationMs(FileChannel file, long offset) throws IOException {
        ByteBuffer box = ByteBuffer.allocate(40);
        for (long at = offset; ; ) {
            box.clear();
            file.read(box, at);
            long size = box.getInt(0) & 0xffffffffL;
            String type = new String(box.array(), 4, 4, StandardCharsets.US_ASCII);
            if (type.equals("mvhd")) {
                boolean wide = box.get(8) == 1;   // version 1: 64-bit times
                long scale = box.getInt(wide ? 28 : 20) & 0xffffffffL;
                long duration = wide ? box.getLong(32) : box.getInt(24) & 0xffffffffL;
                return scale == 0 ? 0 : (int) (duration * 1000 / scale);
            }
            if (size < 8) {
                return 0;
            }
            at += type.equals("moov") ? 8 : size;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        boolean audio = uri.getPathSegments().contains("audio");
        File[] files = audio ? music : uri.getPathSegments().contains("images") ? photos : new File[0];
        for (int i = 0; i < files.length; i++) {
            if (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals(String.valueOf(i + 1))) {
                Object[] row = new Object[columns.length];
                Track track = audio ? decode(files[i].getPath()) : null;
                for (int c = 0; c < columns.length; c++) {
                    row[c] = columns[c].equals(MediaStore.Images.Media._ID) ? i + 1
                            : columns[c].equals(MediaStore.Images.Media.DISPLAY_NAME) ? files[i].getName()
                            : columns[c].equals(MediaStore.Images.Media.DATA) ? files[i].getPath()
                            : track == null ? null
                            : columns[c].equals(MediaStore.Audio.Media.TITLE) ? files[i].getName().replaceAll("\\.[^.]*$", "")
                            : columns[c].equals(MediaStore.Audio.Media.DURATION) ? track.durationMs()
                            : columns[c].equals(MediaStore.Audio.Media.ARTIST) ? track.artist : null;
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(photos[Integer.parseInt(uri.getLastPathSegment()) - 1],
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
