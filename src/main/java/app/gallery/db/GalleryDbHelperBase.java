/*
 * Declares schema version 1 for the named database and creates the MY_GALLERY table. The table has
 * an integer primary key, text columns for ids, prompts, urls and path, and a required integer
 * DATE.
 */
package app.gallery.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public abstract class GalleryDbHelperBase extends DatabaseOpenHelper {
    public GalleryDbHelperBase(Context context, String name) {
        super(context, name, 1);
    }

    @Override
    public void onCreate(Database db) {
        String create = "CREATE TABLE ";
        // There is no IF NOT EXISTS, so this succeeds only on a new database or right after
        // onUpgrade drops the table. A column list change here also needs the version passed to
        // the super constructor raised.
        db.execSQL(create + (false ? "IF NOT EXISTS " : "") + "\"MY_GALLERY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"MY_ID\" TEXT," +
                "\"PROMPT\" TEXT," +
                "\"PROMPT_ORIGIN\" TEXT," +
                "\"URL\" TEXT," +
                "\"URL2\" TEXT," +
                "\"UUID\" TEXT," +
                "\"PATH\" TEXT," +
                "\"DATE\" INTEGER NOT NULL );");
    }
}
