/*
 * Reads every saved gallery entry from App.daoSession's myGalleryDao into a new ArrayList. A null
 * session, null dao or null result each yield an empty list, so callers never receive null.
 */
package app.gallery;

import app.gallery.db.DaoSession;

import com.prirara.alledor.app.App;
import com.prirara.alledor.db.MyGallery;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class GalleryLoader {

    public static List<MyGallery> loadGalleries() {
        DaoSession daoSession = App.daoSession;
        List myGalleries = null;
        if (daoSession != null) {
            AbstractDao dao = daoSession.myGalleryDao;
            if (dao != null) {
                myGalleries = dao.loadAll();
            }
        }
        ArrayList<MyGallery> list = new ArrayList<>();

        if (myGalleries != null) {
            list.addAll(CollectionsKt.toList(myGalleries));
        }
        return list;
    }
}
