/*
 * Picks a directory for stored files. It prefers the app's internal files directory when
 * App.instance is set, then the public Pictures directory when external storage is mounted. It
 * returns an empty string when neither is available.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;

import com.prirara.alledor.app.App;

import java.io.File;

public class StoragePaths {
    public static String getStoragePath() {
        Context context = App.instance;
        if (context != null) {
            return context.getFilesDir().getPath();
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            final File path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);

            if (path != null) {
                return path.getAbsolutePath();
            }
        }
        // Callers must handle the empty string, since joining a file name onto it yields a
        // relative path.
        return "";
    }
}
