package velronex.photoeditor.pictureart.magic.editor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/** The device's audio for the host: MediaStore's audio table (authority "media") with the given rows. */
public class DeviceAudioProvider extends ContentProvider {
    private static Object[][] rows = new Object[0][];

    /** Each row: title, duration ms, artist, file path. */
    static void serve(Object[]... tracks) {
        rows = tracks;
        Robolectric.buildContentProvider(DeviceAudioProvider.class).create(MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < rows.length; i++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case MediaStore.Audio.Media.TITLE: row[c] = rows[i][0]; break;
                    case MediaStore.Audio.Media.DURATION: row[c] = rows[i][1]; break;
                    case MediaStore.Audio.Media.ARTIST: row[c] = rows[i][2]; break;
                    case MediaStore.Audio.Media.DATA: row[c] = rows[i][3]; break;
                    case MediaStore.Audio.Media._ID: row[c] = i + 1; break;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "audio/*";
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
