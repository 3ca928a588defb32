/*
 * greenDAO session that owns one data-access object each for Driver and User over a shared
 * Database. For each table, the constructor clones its config from the supplied map, sets the
 * identity scope and builds the DAO. It then registers the DAO under its entity class, so generic
 * session calls can find it. clear empties both identity caches.
 */
package com.garretia.qdg_oil.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig driverDaoConfig;
    private final DaoConfig userDaoConfig;

    private final DriverDao driverDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // Cloning gives this session its own identity scope instead of sharing the map's config. A
        // map without a DriverDao or UserDao entry fails here with a NullPointerException.
        driverDaoConfig = daoConfigMap.get(DriverDao.class).clone();
        driverDaoConfig.initIdentityScope(type);
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        driverDao = new DriverDao(driverDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        // Registration needs the DAOs built first; it maps each entity class to its DAO for the
        // session's generic methods.
        registerDao(Driver.class, driverDao);
        registerDao(User.class, userDao);
    }

    /**
     * Drops cached entity instances, so later loads read rows from the database again.
     */
    public void clear() {
        driverDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    public DriverDao getDriverDao() {
        return driverDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }
}
