package xyz.miviren.collagemaker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

import org.robolectric.Robolectric;

/**
 * The device's photos for the host: serves the images of one folder as MediaStore's image table
 * (authority "media"), row ids 1, 2, ... in name order. The other tables (music, video) have no rows.
 */
public class FolderMediaProvider extends ContentProvider {

    private static File[] photos = new File[0];

    /** Serves the images of this folder as the device's photos. */
    public static void serve(File folder) {
        File[] files = folder.listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(jpe?g|png|gif|webp)"));
        photos = files == null ? new File[0] : files;
        Arrays.sort(photos);
        Robolectric.buildContentProvider(FolderMediaProvider.class).create(MediaStore.AUTHORITY);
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
        for (int i = 0; i < photos.length && uri.getPathSegments().contains("images"); i++) {
            if (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals(String.valueOf(i + 1))) {
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    row[c] = columns[c].equals(MediaStore.Images.Media._ID) ? i + 1
                            : columns[c].equals(MediaStore.Images.Media.DISPLAY_NAME) ? photos[i].getName()
                            : columns[c].equals(MediaStore.Images.Media.DATA) ? photos[i].getPath() : null;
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
