/*
 * Builds the database session for the single MyGallery entity. It copies the shared DAO
 * configuration and gives the copy an identity scope matching the requested type. It then creates
 * the MyGalleryDao bound to this session and registers it. Generic session operations on MyGallery
 * objects are routed to that DAO.
 */
package app.gallery.db;

import com.prirara.alledor.db.MyGallery;
import com.prirara.alledor.db.MyGalleryDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.identityscope.IdentityScopeLong;
import org.greenrobot.greendao.identityscope.IdentityScopeObject;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    public DaoConfig myGalleryDaoConfig;

    public MyGalleryDao myGalleryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The copy keeps the identity scope set below local to this session instead of changing
        // the config held in the shared map.
        myGalleryDaoConfig = new DaoConfig(daoConfigMap.get(MyGalleryDao.class));
        IdentityScope identityScope;
        // With None, entities are not cached, so each load builds new objects.
        if (type == IdentityScopeType.None) {
            identityScope = null;
        } else {
            if (type != IdentityScopeType.Session) {
                throw new IllegalArgumentException("Unsupported type: " + type);
            }
            // A numeric primary key gets the Long-keyed scope; any other key type uses the
            // Object-keyed scope.
            identityScope = myGalleryDaoConfig.keyIsNumeric ? new IdentityScopeLong<>() : new IdentityScopeObject<>();
        }
        myGalleryDaoConfig.setIdentityScope(identityScope);

        myGalleryDao = new MyGalleryDao(myGalleryDaoConfig, this);

        // Without registration, session-level calls taking a MyGallery object could not find the
        // DAO for that class.
        registerDao(MyGallery.class, myGalleryDao);
    }

    public MyGalleryDao getMyGalleryDao() {
        return myGalleryDao;
    }
}
