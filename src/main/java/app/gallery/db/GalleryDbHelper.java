package app.gallery.db;

import android.content.Context;

import i.a.b.e.a;

public class GalleryDbHelper extends GalleryDbHelperBase {
    public GalleryDbHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void f(a db, int oldVersion, int newVersion) {
        db.d("DROP TABLE " + (true ? "IF EXISTS " : "") + "\"MY_GALLERY\"");
        a(db);
    }
}
