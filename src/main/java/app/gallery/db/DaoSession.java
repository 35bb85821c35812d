package app.gallery.db;

import com.prirara.alledor.db.MyGallery;
import com.prirara.alledor.db.MyGalleryDao;

import i.a.b.f.d_2;

import java.util.Map;

public class DaoSession extends i.a.b.b_2 {

    public i.a.b.g.a myGalleryDaoConfig;

    public MyGalleryDao myGalleryDao;

    public DaoSession(i.a.b.e.a db, d_2 type, Map<Class<? extends i.a.b.a<?, ?>>, i.a.b.g.a>
            daoConfigMap) {
        super(db);

        myGalleryDaoConfig = new i.a.b.g.a(daoConfigMap.get(MyGalleryDao.class));
        i.a.b.f.a identityScope;
        if (type == d_2.None) {
            identityScope = null;
        } else {
            if (type != d_2.Session) {
                throw new IllegalArgumentException("Unsupported type: " + type);
            }
            identityScope = myGalleryDaoConfig.l ? new i.a.b.f.b_2<>() : new i.a.b.f.c_2<>();
        }
        myGalleryDaoConfig.n = identityScope;

        myGalleryDao = new MyGalleryDao(myGalleryDaoConfig, this);

        a.put(MyGallery.class, myGalleryDao);
    }
}
