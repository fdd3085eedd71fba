/*
 * Deletes single files, copies a folder tree, and deletes a file or a folder tree by recursing
 * through listFiles.
 */
package midatix.github.com.base_libs.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /** Copies a folder and everything below it; a missing source copies nothing. */
    public static void copyDir(File from, File to) {
        File[] files = from.listFiles();
        // listFiles is null when from is not a readable directory.
        if (files == null) {
            return;
        }
        // The target folder must exist before its children are written.
        to.mkdirs();
        for (File file : files) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                copyDir(file, target);
            } else {
                // Try-with-resources closes both streams. An IOException is only logged, and the
                // loop goes on with the next file.
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    DebugLog.error(e.getMessage());
                }
            }
        }
    }

    /** Deletes a file or a folder with everything below it. */
    public static void deleteFile(File file) {
        // listFiles is null for a plain file. For a folder the children go first, because a folder
        // must be empty before it can be deleted.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
