/*
 * greenDAO mapping between MyGallery objects and rows of the MY_GALLERY table. The Properties
 * ordinals fix the column order. The bindValues overloads write that order as 1-based statement
 * parameters, and the readEntity variants read it back as 0-based cursor columns shifted by an
 * offset. After an insert, the SQLite row ID is copied into the entity's id, which then serves as
 * the key for getKey, hasKey and updates.
 */
package com.prirara.alledor.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.gallery.db.DaoSession;

public class MyGalleryDao extends AbstractDao {

  /**
   * Name of the SQLite table this DAO reads and writes.
   */
  public static final String TABLENAME = "MY_GALLERY";

  /**
   * The ordinal (first argument) of each property sets its place in the column order: cursor
   * column offset+ordinal and statement parameter ordinal+1. For example, Url2 is ordinal 5, read
   * at offset+5 and bound at index 6. Id is the primary key, stored in the column named _id.
   */
  public static class Properties {
    public final static Property Id =
        new Property(0, Long.class, "id", true, "_id");
    public final static Property MyId =
        new Property(1, String.class, "myId", false, "MY_ID");
    public final static Property Prompt =
        new Property(2, String.class, "prompt", false, "PROMPT");
    public final static Property PromptOrigin =
        new Property(3, String.class, "promptOrigin", false, "PROMPT_ORIGIN");
    public final static Property Url =
        new Property(4, String.class, "url", false, "URL");
    public final static Property Url2 =
        new Property(5, String.class, "url2", false, "URL2");
    public final static Property Uuid =
        new Property(6, String.class, "uuid", false, "UUID");
    public final static Property Path =
        new Property(7, String.class, "path", false, "PATH");
    public final static Property Date =
        new Property(8, long.class, "date", false, "DATE");
  }

  public MyGalleryDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /**
   * clearBindings runs first so that a null field, which is skipped below, ends up bound as SQL
   * NULL rather than keeping a value from a previously bound entity.
   */
  @Override public void bindValues(SQLiteStatement stmt, Object entity) {
    MyGallery entity2 = (MyGallery)entity;

    stmt.clearBindings();

    // A null id leaves parameter 1 as NULL, which lets SQLite assign the row ID on insert.
    Long id = entity2.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }

    String myId = entity2.getMyId();
    if (myId != null) {
      stmt.bindString(2, myId);
    }

    String prompt = entity2.getPrompt();
    if (prompt != null) {
      stmt.bindString(3, prompt);
    }

    String promptOrigin = entity2.getPromptOrigin();
    if (promptOrigin != null) {
      stmt.bindString(4, promptOrigin);
    }

    String url = entity2.getUrl();
    if (url != null) {
      stmt.bindString(5, url);
    }

    String url2 = entity2.getUrl2();
    if (url2 != null) {
      stmt.bindString(6, url2);
    }

    String uuid = entity2.getUuid();
    if (uuid != null) {
      stmt.bindString(7, uuid);
    }

    String path = entity2.getPath();
    if (path != null) {
      stmt.bindString(8, path);
    }
    // Date is primitive, so it is bound unconditionally; an item created with 0 stores 0.
    stmt.bindLong(9, entity2.getDate());
  }

  /**
   * Same binding as the SQLiteStatement overload, through greenDAO's DatabaseStatement wrapper;
   * both must keep the same parameter order.
   */
  @Override public void bindValues(DatabaseStatement stmt, Object entity) {
    MyGallery entity2 = (MyGallery)entity;
    stmt.clearBindings();

    Long id = entity2.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }

    String myId = entity2.getMyId();
    if (myId != null) {
      stmt.bindString(2, myId);
    }

    String prompt = entity2.getPrompt();
    if (prompt != null) {
      stmt.bindString(3, prompt);
    }

    String promptOrigin = entity2.getPromptOrigin();
    if (promptOrigin != null) {
      stmt.bindString(4, promptOrigin);
    }

    String url = entity2.getUrl();
    if (url != null) {
      stmt.bindString(5, url);
    }

    String url2 = entity2.getUrl2();
    if (url2 != null) {
      stmt.bindString(6, url2);
    }

    String uuid = entity2.getUuid();
    if (uuid != null) {
      stmt.bindString(7, uuid);
    }

    String path = entity2.getPath();
    if (path != null) {
      stmt.bindString(8, path);
    }
    stmt.bindLong(9, entity2.getDate());
  }

  /**
   * The offset lets this row's columns start after other columns in a wider cursor; with offset 0,
   * id is column 0 and date is column 8. Each nullable column is checked with isNull so SQL NULL
   * becomes Java null instead of 0 or an empty value.
   */
  @Override public Object readEntity(Cursor cursor, int offset) {
    MyGallery entity = new MyGallery(
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // myId
        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // prompt
        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // promptOrigin
        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
        cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url2
        cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // uuid
        cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // path
        cursor.getLong(offset + 8) // date
    );
    return entity;
  }

  /**
   * Reads only the primary key column at offset+0, returning null when it is SQL NULL.
   */
  @Override public Object readKey(Cursor cursor, int offset) {
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }

  /**
   * Fills an existing entity from the cursor, in the same column order as readEntity above.
   */
  @Override public void readEntity(Cursor cursor, Object entity, int offset) {
    MyGallery entity2 = (MyGallery)entity;
    entity2.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity2.setMyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    entity2.setPrompt(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    entity2.setPromptOrigin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    entity2.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    entity2.setUrl2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    entity2.setUuid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    entity2.setPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    entity2.setDate(cursor.getLong(offset + 8));
  }

  /**
   * Stores the row ID SQLite returned for the insert in the entity, so hasKey is true afterward
   * and the object can be updated or deleted by key.
   */
  @Override public Object updateKeyAfterInsert(Object entity, long rowId) {
    ((MyGallery)entity).setId(rowId);
    return rowId;
  }

  /**
   * Returns null for a null entity or for one that has not been inserted yet.
   */
  @Override public Object getKey(Object entity) {
    return entity != null ? ((MyGallery)entity).getId() : null;
  }

  /**
   * Casts without a null check, so callers must pass a non-null MyGallery.
   */
  @Override public boolean hasKey(Object entity) {
    return ((MyGallery)entity).getId() != null;
  }

  /**
   * Returning true allows greenDAO to run updates on stored MyGallery rows.
   */
  @Override public boolean isEntityUpdateable() {
    return true;
  }
}
