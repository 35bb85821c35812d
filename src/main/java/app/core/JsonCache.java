package app.core;

import android.content.Context;

import app.logging.AppLog;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The app's JSON file cache: one file per name in the app's files directory.
 */
public final class JsonCache {

    /**
     * The text cached under name, or "" when there is none.
     */
    public static String read(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        // A missing file and a failed read both give "", the same as an empty cache.
        if (!file.exists()) {
            return "";
        }
        try {
            return ConfigUtils.readText(new FileInputStream(file));
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Writes model as JSON under name, replacing what was cached there.
     */
    public static void write(Context context, String name, Object model) {
        // Opening the stream truncates the file, so a write that fails midway can leave it partly
        // written; only a log line reports it.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(new Gson().toJson(model).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            AppLog.error("Cache write failed for " + name + ": " + e);
        }
    }
}
