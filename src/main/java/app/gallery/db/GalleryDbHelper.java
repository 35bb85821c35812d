/*
 * Handles schema changes by dropping the MY_GALLERY table and rebuilding it through onCreate, so
 * any version change discards every stored gallery row.
 */
package app.gallery.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

public class GalleryDbHelper extends GalleryDbHelperBase {
    public GalleryDbHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE " + (true ? "IF EXISTS " : "") + "\"MY_GALLERY\"");
        onCreate(db);
    }
}
