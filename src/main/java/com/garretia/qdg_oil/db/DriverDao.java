/*
 * Maps Driver objects to the DRIVER SQLite table for greenDAO. Properties fixes the order of the
 * 18 columns, and createTable and dropTable manage the table and a unique index on DRIVER_ID. The
 * two bindValues methods write an entity's fields into an insert or update statement in that
 * order, and the readEntity methods turn a cursor row back into a Driver. The key is the nullable
 * Long pId stored in _id; it is filled in after insert and shows greenDAO whether a Driver is
 * already stored. Column order must match across Properties, the CREATE statement, binding and
 * reading, or fields land in the wrong columns.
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
 * DAO for table "DRIVER", in the shape greenDAO generates for {@link Driver}.
 */
public class DriverDao extends AbstractDao<Driver, Long> {

    /**
     * Table name greenDAO uses for queries; createTable and dropTable spell it out again in their
     * SQL, so a rename must change all three.
     */
    public static final String TABLENAME = "DRIVER";

    /**
     * Properties of entity Driver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the key: a Long, so that null can mean not yet stored. It lives in the _id
         * column, which as INTEGER PRIMARY KEY is SQLite's rowid.
         */
        public final static Property PId = new Property(0, Long.class, "pId", true, "_id");
        /**
         * A primitive int, so the column is NOT NULL and an unset driver_id is stored as 0; the
         * unique index then allows only one such row.
         */
        public final static Property Driver_id = new Property(1, int.class, "driver_id", false, "DRIVER_ID");
        public final static Property Relation_type = new Property(2, String.class, "relation_type", false, "RELATION_TYPE");
        public final static Property Driver = new Property(3, String.class, "driver", false, "DRIVER");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Personid = new Property(5, String.class, "personid", false, "PERSONID");
        public final static Property First_time = new Property(6, String.class, "first_time", false, "FIRST_TIME");
        public final static Property Certificate_no = new Property(7, String.class, "certificate_no", false, "CERTIFICATE_NO");
        public final static Property Valid_time = new Property(8, String.class, "valid_time", false, "VALID_TIME");
        public final static Property If_default = new Property(9, String.class, "if_default", false, "IF_DEFAULT");
        public final static Property If_audit = new Property(10, String.class, "if_audit", false, "IF_AUDIT");
        public final static Property Note = new Property(11, String.class, "note", false, "NOTE");
        public final static Property If_lock = new Property(12, String.class, "if_lock", false, "IF_LOCK");
        public final static Property Certificate_photo_url = new Property(13, String.class, "certificate_photo_url", false, "CERTIFICATE_PHOTO_URL");
        public final static Property Personid_photo_url = new Property(14, String.class, "personid_photo_url", false, "PERSONID_PHOTO_URL");
        public final static Property Personid_back_url = new Property(15, String.class, "personid_back_url", false, "PERSONID_BACK_URL");
        public final static Property Real_head_photo = new Property(16, String.class, "real_head_photo", false, "REAL_HEAD_PHOTO");
        public final static Property Car_id = new Property(17, String.class, "car_id", false, "CAR_ID");
    }

    public DriverDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS to both the table and the index, so calling this on an
        // existing database leaves it unchanged instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns follow the Properties ordinals exactly; the unique index on DRIVER_ID makes a
        // second insert with an existing driver_id fail with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"DRIVER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: pId
                "\"DRIVER_ID\" INTEGER NOT NULL ," + // 1: driver_id
                "\"RELATION_TYPE\" TEXT ," + // 2: relation_type
                "\"DRIVER\" TEXT ," + // 3: driver
                "\"PHONE\" TEXT ," + // 4: phone
                "\"PERSONID\" TEXT ," + // 5: personid
                "\"FIRST_TIME\" TEXT ," + // 6: first_time
                "\"CERTIFICATE_NO\" TEXT ," + // 7: certificate_no
                "\"VALID_TIME\" TEXT ," + // 8: valid_time
                "\"IF_DEFAULT\" TEXT ," + // 9: if_default
                "\"IF_AUDIT\" TEXT ," + // 10: if_audit
                "\"NOTE\" TEXT ," + // 11: note
                "\"IF_LOCK\" TEXT ," + // 12: if_lock
                "\"CERTIFICATE_PHOTO_URL\" TEXT ," + // 13: certificate_photo_url
                "\"PERSONID_PHOTO_URL\" TEXT ," + // 14: personid_photo_url
                "\"PERSONID_BACK_URL\" TEXT ," + // 15: personid_back_url
                "\"REAL_HEAD_PHOTO\" TEXT ," + // 16: real_head_photo
                "\"CAR_ID\" TEXT);"); // 17: car_id
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DRIVER_DRIVER_ID ON \"DRIVER\"" +
                " (\"DRIVER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRIVER\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement whose parameters follow Properties order, shifted by one because SQL
     * parameters count from 1: property n binds at n+1, e.g. phone (4) binds at 5 and car_id (17)
     * at 18.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Driver entity) {
        // Statements are reused between rows; clearing first makes every skipped null field bind
        // as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long pId = entity.getPId();
        if (pId != null) {
            // A null pId leaves _id NULL, so on insert SQLite picks the next rowid, which
            // updateKeyAfterInsert then writes back into the entity.
            stmt.bindLong(1, pId);
        }
        // Bound without a check because the int cannot be null.
        stmt.bindLong(2, entity.getDriver_id());
 
        String relation_type = entity.getRelation_type();
        // Each string field follows the same rule: bound when present, otherwise left NULL by
        // clearBindings.
        if (relation_type != null) {
            stmt.bindString(3, relation_type);
        }
 
        String driver = entity.getDriver();
        if (driver != null) {
            stmt.bindString(4, driver);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String personid = entity.getPersonid();
        if (personid != null) {
            stmt.bindString(6, personid);
        }
 
        String first_time = entity.getFirst_time();
        if (first_time != null) {
            stmt.bindString(7, first_time);
        }
 
        String certificate_no = entity.getCertificate_no();
        if (certificate_no != null) {
            stmt.bindString(8, certificate_no);
        }
 
        String valid_time = entity.getValid_time();
        if (valid_time != null) {
            stmt.bindString(9, valid_time);
        }
 
        String if_default = entity.getIf_default();
        if (if_default != null) {
            stmt.bindString(10, if_default);
        }
 
        String if_audit = entity.getIf_audit();
        if (if_audit != null) {
            stmt.bindString(11, if_audit);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(12, note);
        }
 
        String if_lock = entity.getIf_lock();
        if (if_lock != null) {
            stmt.bindString(13, if_lock);
        }
 
        String certificate_photo_url = entity.getCertificate_photo_url();
        if (certificate_photo_url != null) {
            stmt.bindString(14, certificate_photo_url);
        }
 
        String personid_photo_url = entity.getPersonid_photo_url();
        if (personid_photo_url != null) {
            stmt.bindString(15, personid_photo_url);
        }
 
        String personid_back_url = entity.getPersonid_back_url();
        if (personid_back_url != null) {
            stmt.bindString(16, personid_back_url);
        }
 
        String real_head_photo = entity.getReal_head_photo();
        if (real_head_photo != null) {
            stmt.bindString(17, real_head_photo);
        }
 
        String car_id = entity.getCar_id();
        if (car_id != null) {
            // The last parameter, 18, is CAR_ID, the eighteenth column in the CREATE statement.
            stmt.bindString(18, car_id);
        }
    }

    /**
     * Same binding for a raw android SQLiteStatement; when a column changes, both methods need the
     * same order and null handling so that rows do not differ by which path wrote them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Driver entity) {
        stmt.clearBindings();
 
        Long pId = entity.getPId();
        if (pId != null) {
            stmt.bindLong(1, pId);
        }
        stmt.bindLong(2, entity.getDriver_id());
 
        String relation_type = entity.getRelation_type();
        if (relation_type != null) {
            stmt.bindString(3, relation_type);
        }
 
        String driver = entity.getDriver();
        if (driver != null) {
            stmt.bindString(4, driver);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String personid = entity.getPersonid();
        if (personid != null) {
            stmt.bindString(6, personid);
        }
 
        String first_time = entity.getFirst_time();
        if (first_time != null) {
            stmt.bindString(7, first_time);
        }
 
        String certificate_no = entity.getCertificate_no();
        if (certificate_no != null) {
            stmt.bindString(8, certificate_no);
        }
 
        String valid_time = entity.getValid_time();
        if (valid_time != null) {
            stmt.bindString(9, valid_time);
        }
 
        String if_default = entity.getIf_default();
        if (if_default != null) {
            stmt.bindString(10, if_default);
        }
 
        String if_audit = entity.getIf_audit();
        if (if_audit != null) {
            stmt.bindString(11, if_audit);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(12, note);
        }
 
        String if_lock = entity.getIf_lock();
        if (if_lock != null) {
            stmt.bindString(13, if_lock);
        }
 
        String certificate_photo_url = entity.getCertificate_photo_url();
        if (certificate_photo_url != null) {
            stmt.bindString(14, certificate_photo_url);
        }
 
        String personid_photo_url = entity.getPersonid_photo_url();
        if (personid_photo_url != null) {
            stmt.bindString(15, personid_photo_url);
        }
 
        String personid_back_url = entity.getPersonid_back_url();
        if (personid_back_url != null) {
            stmt.bindString(16, personid_back_url);
        }
 
        String real_head_photo = entity.getReal_head_photo();
        if (real_head_photo != null) {
            stmt.bindString(17, real_head_photo);
        }
 
        String car_id = entity.getCar_id();
        if (car_id != null) {
            stmt.bindString(18, car_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row, read as null when _id is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Driver readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so column offset+n holds
        // property n; e.g. with offset 0, phone is column 4.
        Driver entity = new Driver( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pId
            cursor.getInt(offset + 1), // driver_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // relation_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // driver
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // personid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // first_time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // certificate_no
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // valid_time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // if_default
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // if_audit
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // note
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // if_lock
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // certificate_photo_url
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // personid_photo_url
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // personid_back_url
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // real_head_photo
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // car_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Driver entity, int offset) {
        // Overwrites every field of an existing Driver from the row, nulls included, with the same
        // column mapping as the constructor path above.
        entity.setPId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read with getInt and no null check because its column is NOT NULL.
        entity.setDriver_id(cursor.getInt(offset + 1));
        entity.setRelation_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDriver(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPersonid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFirst_time(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCertificate_no(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setValid_time(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIf_default(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIf_audit(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNote(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIf_lock(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCertificate_photo_url(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPersonid_photo_url(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPersonid_back_url(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReal_head_photo(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCar_id(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }

    @Override
    protected final Long updateKeyAfterInsert(Driver entity, long rowId) {
        // rowId is the new _id, because _id is the rowid alias; storing it makes hasKey true and
        // lets later key-based updates and deletes find the row.
        entity.setPId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Driver entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getPId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Driver entity) {
        // Unlike getKey, this reads entity directly, so a null argument throws; a Driver that was
        // never inserted has no key here.
        return entity.getPId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
