package app.storage;

import android.content.Context;
import android.os.Environment;

import c.b.a.b.f_2;

import com.prirara.alledor.app.App;

import java.io.File;

public class StoragePaths {
    public static String getStoragePath() {
        Context context = App.context;
        if (context != null) {
            return context.getFilesDir().getPath();
        }
        int flag = f_2.a;

        if ("mounted".equals(Environment.getExternalStorageState())) {
            final File path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);

            if (path != null) {
                return path.getAbsolutePath();
            }
        }
        return "";
    }
}
