/*
 * Maps User objects to and from the USER table. Properties gives each field a column ordinal and
 * name, and createTable builds the table in that same order. The bindValues pair writes a User
 * into statement slots at ordinal plus one, and the readEntity pair reads cursor columns at offset
 * plus ordinal. Row identity runs through id: after an insert the SQLite row id comes back via
 * updateKeyAfterInsert, and getKey and hasKey report it. Adding a field means changing all of
 * these in step.
 */
package com.garretia.qdg_oil.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER", in the shape greenDAO generates for {@link User}.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position used everywhere below, and the last is the
         * real column name; for example RealName at 5 is bound to slot 6 and read from offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property User_name = new Property(2, String.class, "user_name", false, "USER_NAME");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property CarNo = new Property(4, String.class, "carNo", false, "CAR_NO");
        public final static Property RealName = new Property(5, String.class, "realName", false, "REAL_NAME");
        public final static Property IdNumber = new Property(6, String.class, "idNumber", false, "ID_NUMBER");
        public final static Property IsLogin = new Property(7, boolean.class, "isLogin", false, "IS_LOGIN");
        public final static Property Remember = new Property(8, boolean.class, "remember", false, "REMEMBER");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the row id and assigns one when the
        // bound value is NULL; the two boolean columns are NOT NULL integers holding 1 or 0.
        db.execSQL("CREATE TABLE " + (ifNotExists? "IF NOT EXISTS ": "") + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: user_id
                "\"USER_NAME\" TEXT ," + // 2: user_name
                "\"PASSWORD\" TEXT ," + // 3: password
                "\"CAR_NO\" TEXT ," + // 4: carNo
                "\"REAL_NAME\" TEXT ," + // 5: realName
                "\"ID_NUMBER\" TEXT ," + // 6: idNumber
                "\"IS_LOGIN\" INTEGER NOT NULL ," + // 7: isLogin
                "\"REMEMBER\" INTEGER NOT NULL);"); // 8: remember
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Statements are reused between rows, so clearing first makes every slot skipped below for
        // a null field go in as NULL instead of keeping the previous row's value.
        stmt.clearBindings();
 
        // A null id leaves slot 1 unbound, which lets SQLite choose the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(3, user_name);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
 
        String carNo = entity.getCarNo();
        if (carNo != null) {
            stmt.bindString(5, carNo);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(6, realName);
        }
 
        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(7, idNumber);
        }
        // Booleans have no null case and are always bound, true as 1 and false as 0, matching the
        // NOT NULL columns.
        stmt.bindLong(8, entity.getIsLogin() ? 1L: 0L);
        stmt.bindLong(9, entity.getRemember() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, for the android.database statement type; the
     * two must keep the same slot order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(3, user_name);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
 
        String carNo = entity.getCarNo();
        if (carNo != null) {
            stmt.bindString(5, carNo);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(6, realName);
        }
 
        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(7, idNumber);
        }
        stmt.bindLong(8, entity.getIsLogin() ? 1L: 0L);
        stmt.bindLong(9, entity.getRemember() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, without building a User.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Column positions are relative to offset, so a query whose USER columns start after other
        // columns still maps correctly; NULL text columns become null fields.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // password
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // carNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // realName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // idNumber
            cursor.getShort(offset + 7) != 0, // isLogin
            cursor.getShort(offset + 8) != 0 // remember
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing User, id included, so a reused object keeps
        // nothing from its previous row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCarNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRealName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIdNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setIsLogin(cursor.getShort(offset + 7) != 0);
        entity.setRemember(cursor.getShort(offset + 8) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Writes the new row id back into the entity so a later update or delete of the same
        // object finds its row; a User inserted with a null id comes back holding the assigned row
        // id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Unlike getKey this dereferences entity directly, so it needs a non-null User; it is true
        // once id has been set by an insert, by a read or by a caller.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to update stored User rows by key.
        return true;
    }

}
