/*
 * Download listener for sharing an image. Once the download finishes, onSuccess turns imagePath
 * into a Uri and attaches it to an ACTION_SEND intent, and onFailed shows a toast instead. On
 * Android 7.0 and later the Uri comes from the MediaStore: either the existing row for the file's
 * absolute path, or a new row that the file's bytes are copied into. Earlier versions use a plain
 * file Uri.
 */
package app.prompts;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.diverser.ai.R;
import com.prirara.alledor.ArtResultActivity;

import com.huxq17.download.core.DownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Shares a generated image through the system chooser; onFailed() is the failure path and onSuccess()
 * the success path, and both end by calling hideLoadingDialog.
 */
public class ArtResultShareTask extends DownloadListener {

    public final ArtResultActivity activity;
    public final String imagePath;

    public ArtResultShareTask(ArtResultActivity activity, String imagePath) {
        super();
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onFailed() {
        Toast.makeText(activity, R.string.str_download_image_fail, Toast.LENGTH_SHORT).show();
        ArtResultActivity.hideLoadingDialog(activity);
    }

    @Override
    public void onSuccess() {
        Uri uri;
        Context context = activity;
        String imagePath = this.imagePath;

        Intent share = new Intent();
        //筛选出android 7.0以上的版本进行判断，如果小于7.0，则直接返回文件原始路径即可
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(String.valueOf(imagePath));
            String filePath = file.getAbsolutePath();//获取路径
            ContentResolver cr = context.getContentResolver();
            // Looks up the MediaStore row whose DATA column equals the absolute path, asking only
            // for _ID. A hit lets the image be shared without adding a second row for the same
            // file.
            Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // _ID is the only projected column, so getColumnIndex finds it in the result.
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                cursor.close();
                // The row id is appended to the images base path, so id 42 yields a Uri ending in
                // /42.
                uri = Uri.withAppendedPath(baseUri, "" + id);
            } else {//如果图片不在手机的共享图片数据库，就先把它插入。
                if (cursor != null) {
                    cursor.close();
                }
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                    // The new row carries only a display name. The Uri it returns is where the
                    // file's bytes are written next.
                    uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // Since Android 10 a new row may not name its file (_data): the image is copied in.
                    try (InputStream in = new FileInputStream(file); OutputStream out = cr.openOutputStream(uri)) {
                        byte[] buf = new byte[8192];
                        // Copies in chunks of up to 8192 bytes. read returns -1 at end of file,
                        // which ends the loop.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    } catch (IOException e) {
                        // Wraps the checked IOException so it can leave onSuccess as an unchecked
                        // exception.
                        throw new UncheckedIOException(e);
                    }
                } else {
                    // With no file on disk, the intent is still built and sent, carrying a null
                    // stream extra.
                    uri = null;
                }
            }
        } else {
            uri = Uri.fromFile(new File(String.valueOf(imagePath)));
        }

        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        // The grant flags let the app picked in the chooser open the content Uri.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(share, context.getString(R.string.set_share)));
        ArtResultActivity.hideLoadingDialog(activity);
    }
}
