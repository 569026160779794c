/*
 * Mirrors an asset folder tree from one context's assets into another context's files directory.
 * Each folder is created first, and a file with the same name is overwritten.
 */
package util;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an asset folder into the files directory, as the text-info service does with its pattern
 * resources.
 */
public final class AssetCopier {
    private AssetCopier() {
    }

    public static void prepareDirectory(File directory) throws IOException {
        // An existing directory passes; a path that exists as a plain file fails mkdirs and
        // throws.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
    }

    /**
     * Copies the asset folder path of source, with its subfolders, to the same path under the
     * files directory of target. A missing or empty asset folder fails.
     */
    public static void copyAssets(Context source, Context target, String path) throws IOException {
        String[] names = source.getAssets().list(path);
        // The check covers the top folder and every subfolder reached through recursion.
        if (names == null || names.length == 0) {
            throw new FileNotFoundException("no assets in " + path);
        }
        File directory = new File(target.getFilesDir(), path);
        prepareDirectory(directory);
        for (String name : names) {
            String child = path + "/" + name;
            String[] children = source.getAssets().list(child);
            // A child whose listing is empty is opened as a file, since asset listings give files
            // no children.
            if (children != null && children.length > 0) {
                // Recursion uses the full child path, so its files land in the matching subfolder
                // under the files directory.
                copyAssets(source, target, child);
                continue;
            }
            try (InputStream in = source.getAssets().open(child);
                 OutputStream out = new FileOutputStream(new File(directory, name))) {
                // Streams in 8 KB chunks until read returns -1, so a large asset is never held
                // whole in memory.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }
}
