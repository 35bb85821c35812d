package app.gallery;

import android.database.Cursor;

import app.gallery.db.DaoSession;

import com.prirara.alledor.app.App;
import com.prirara.alledor.db.MyGallery;

import i.a.b.g.e_2;

import java.util.ArrayList;
import java.util.List;

public class GalleryLoader {

    /**
     * Returns an empty list, never null, when the session or the gallery dao is missing.
     */
    public static List<MyGallery> loadGalleries() {
        DaoSession daoSession = App.daoSession;
        List myGalleries = null;
        if (daoSession != null) {
            i.a.b.a dao = daoSession.myGalleryDao;
            if (dao != null) {
                i.a.b.e.a db = dao.a_4;
                e_2 statements = dao.e;
                // Builds the "select all" statement once and caches it on the statements object
                if (statements.e == null) {
                    String tableName = statements.b;
                    String[] columns = statements.c;
                    StringBuilder builder = new StringBuilder("SELECT ");
                    int length = columns.length;
                    // Each column is quoted and aliased to T, e.g. columns a,b give SELECT
                    // T."a",T."b".
                    for (int index = 0; index < length; index++) {
                        String column = columns[index];
                        builder.append("T");
                        builder.append(".\"");
                        builder.append(column);
                        builder.append('"');
                        if (index < length - 1) {
                            builder.append(',');
                        }
                    }
                    statements.e = builder.append(" FROM ").append('"').append(tableName).append('"').append(' ')
                            .append("T").append(' ').toString();
                }
                // The cursor is closed in finally even if row mapping throws.
                Cursor cursor = db.h(statements.e, null);
                try {
                    myGalleries = dao.d(cursor);
                } finally {
                    cursor.close();
                }
            }
        }
        ArrayList<MyGallery> list = new ArrayList<>();

        if (myGalleries != null) {
            list.addAll(e.i.e_2.l(myGalleries));
        }
        return list;
    }
}
