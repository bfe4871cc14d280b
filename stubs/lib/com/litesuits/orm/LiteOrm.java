// Stand-in for LiteOrm (com.litesuits.orm.LiteOrm): a small object store over android.database.sqlite.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Saves objects as rows and reads them back. A class maps to the table named by its @Table
 * (or its simple name); each non-static, non-transient field of type int, long, short, byte,
 * boolean, float, double, String or their boxes becomes a column named by its @Column (or the
 * field name); other fields are left out. The @PrimaryKey field decides which row save()
 * replaces. A table is created on the first save or query of its class. Entities need a
 * no-argument constructor (it may be private).
 */
public class LiteOrm {
    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, Mapping> mappings = new HashMap<>();

    private LiteOrm(Context context, String dbName) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        helper = new SQLiteOpenHelper(app, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Opens (creating if needed) the database file dbName of the app. */
    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    /**
     * Inserts entity, or replaces the row with the same primary key. An AUTO_INCREMENT key that
     * is 0 or null is numbered by SQLite and written back into the entity. Returns the row id,
     * or -1 when nothing was written.
     */
    public synchronized long save(Object entity) {
        if (entity == null) {
            return -1;
        }
        Mapping mapping = mappingOf(entity.getClass());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        boolean numberByDb = false;
        try {
            for (Col col : mapping.columns) {
                Object value = col.field.get(entity);
                if (col == mapping.key && mapping.autoIncrement
                        && (value == null || ((Number) value).longValue() == 0)) {
                    numberByDb = true;
                    continue;
                }
                put(values, quote(col.name), value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String nullHack = mapping.key != null ? quote(mapping.key.name) : null;
        long rowId = db.insertWithOnConflict(quote(mapping.table), nullHack, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId != -1 && numberByDb) {
            setField(entity, mapping.key.field, rowId);
        }
        return rowId;
    }

    /** Every row of the builder's class, in row order. */
    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> type = builder.getQueryClass();
        Mapping mapping = mappingOf(type);
        SQLiteDatabase db = helper.getWritableDatabase();
        ArrayList<T> result = new ArrayList<>();
        // Every row of the table is read, with no selection, order or limit. LiteOrm's own
        // QueryBuilder can also carry where, order and limit clauses, and its query applies them.
        Cursor cursor = db.query(quote(mapping.table), null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T item = newInstance(type);
                for (Col col : mapping.columns) {
                    int index = cursor.getColumnIndex(col.name);
                    if (index >= 0 && !cursor.isNull(index)) {
                        setField(item, col.field, read(cursor, index, col.field.getType()));
                    }
                }
                result.add(item);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static final class Col {
        final Field field;
        final String name;
        final String sqlType;

        Col(Field field, String name, String sqlType) {
            this.field = field;
            this.name = name;
            this.sqlType = sqlType;
        }
    }

    private static final class Mapping {
        String table;
        final List<Col> columns = new ArrayList<>();
        Col key;
        boolean autoIncrement;
    }

    /** Builds the mapping of type once, creating its table at the same time. */
    private Mapping mappingOf(Class<?> type) {
        Mapping mapping = mappings.get(type);
        if (mapping != null) {
            return mapping;
        }
        mapping = new Mapping();
        Table table = type.getAnnotation(Table.class);
        mapping.table = table != null ? table.value() : type.getSimpleName();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                String sqlType = sqlType(field.getType());
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType == null) {
                    continue;
                }
                field.setAccessible(true);
                Column column = field.getAnnotation(Column.class);
                Col col = new Col(field, column != null ? column.value() : field.getName(), sqlType);
                mapping.columns.add(col);
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                if (key != null && mapping.key == null) {
                    mapping.key = col;
                    mapping.autoIncrement = key.value() == AssignType.AUTO_INCREMENT;
                }
            }
        }
        if (mapping.columns.isEmpty()) {
            throw new IllegalArgumentException(type.getName() + " has no field to store");
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(mapping.table)).append(" (");
        for (int i = 0; i < mapping.columns.size(); i++) {
            Col col = mapping.columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(col.name)).append(' ');
            if (col == mapping.key) {
                sql.append(mapping.autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT"
                        : col.sqlType + " PRIMARY KEY");
            } else {
                sql.append(col.sqlType);
            }
        }
        sql.append(')');
        helper.getWritableDatabase().execSQL(sql.toString());
        mappings.put(type, mapping);
        return mapping;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        // In this stub a field of any other type gets no column. LiteOrm itself also stores byte[]
        // fields and other Serializable fields, serialized, as blobs.
        return null;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Boolean) {
            values.put(key, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(key, ((Number) value).doubleValue());
        } else {
            values.put(key, ((Number) value).longValue());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(index);
        }
        if (t == boolean.class || t == Boolean.class) {
            return cursor.getLong(index) != 0;
        }
        if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        }
        if (t == float.class || t == Float.class) {
            return (float) cursor.getDouble(index);
        }
        return cursor.getLong(index);
    }

    /** Sets field to value, narrowing a Long to the field's integer type. */
    private static void setField(Object target, Field field, Object value) {
        Class<?> t = field.getType();
        if (value instanceof Long) {
            long n = (Long) value;
            if (t == int.class || t == Integer.class) {
                value = (int) n;
            } else if (t == short.class || t == Short.class) {
                value = (short) n;
            } else if (t == byte.class || t == Byte.class) {
                value = (byte) n;
            }
        }
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + type.getName(), e);
        }
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }
}
