package app.gallery.db;

import android.content.Context;

import i.a.b.e.a;
import i.a.b.e.b_2;

public abstract class GalleryDbHelperBase extends b_2 {
    public GalleryDbHelperBase(Context context, String name) {
        super(context, name, 1);
    }

    @Override
    public void a(a db) {
        String create = "CREATE TABLE ";
        db.d(create + (false ? "IF NOT EXISTS " : "") + "\"MY_GALLERY\" (" +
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
