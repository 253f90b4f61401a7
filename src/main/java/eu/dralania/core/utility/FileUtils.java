/*
 * Helpers for moving media between content uris: a streamed copy from one uri to another, a lookup
 * of a uri's file path, and a timestamped name for a new image file.
 */
package eu.dralania.core.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.garrolix.utility.Logcat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies what source points at into destination.
     */
    public static void saveCopyFile(Context context, Uri source, Uri destination) {
        ContentResolver resolver = context.getContentResolver();
        // Both streams come from the content resolver and are closed by try-with-resources even
        // when the copy fails part way.
        try (InputStream in = resolver.openInputStream(source);
             OutputStream out = resolver.openOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in chunks of up to 8192 bytes until read reports end of stream with -1. Only
            // the bytes actually read are written.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | NullPointerException e) {
            Logcat.e("saveCopyFile %s", e.getMessage());
        }
    }

    /**
     * The file path of a file or media store uri, or null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other schemes are asked for the media store DATA column. Null is returned when the query
        // yields no cursor or no rows.
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }

    public static String getUniqueImageFilename() {
        return "img_" + System.currentTimeMillis() + ".jpg";
    }
}
