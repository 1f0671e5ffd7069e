/*
 * Maps annotated entity classes to SQLite tables and runs inserts, updates, deletes and queries on
 * one opened database. create opens the file and applies version changes. Saving, updating and
 * deleting entities, and findAllBySql, first call checkTableExist, which builds the table from
 * TableInfo the first time that table name is seen. Entities are written by reading fields
 * reflectively into ContentValues, and read back by matching cursor columns to fields, either by
 * name or by @FieldOrder index.
 */
package com.iflytek.bla.kjframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.bla.kjframe.database.annotate.FieldOrder;
import com.iflytek.bla.kjframe.database.utils.TableInfo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 基于 android.database.sqlite 的简易 ORM(表与列见 TableInfo)。
 * 实体写入的值都作为参数(ContentValues / 绑定参数)传入；调用方给出的 SQL 原样执行。
 */
public class KJDB {

	private static final String TAG = "KJDB";

	private final SQLiteDatabase db;
	private final boolean debug;
	/** 本库中已确认存在的表 */
	private final Set<String> checkedTables = new HashSet<String>();

	public interface DbUpdateListener {
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private KJDB(SQLiteDatabase db, boolean debug) {
		this.db = db;
		this.debug = debug;
	}

	public static KJDB create(Context context, String dbName, boolean isDebug, int version,
							  DbUpdateListener dbUpdateListener) {
		return create(context, null, dbName, isDebug, version, dbUpdateListener);
	}

	/**
	 * @param targetDirectory 数据库所在目录，为 null 时使用应用的 databases 目录
	 */
	public static KJDB create(Context context, String targetDirectory, String dbName, boolean isDebug,
							  int version, DbUpdateListener dbUpdateListener) {
		File file = targetDirectory == null ? context.getDatabasePath(dbName) : new File(targetDirectory, dbName);
		// Creates missing parent folders so the database file can be opened in a directory that
		// does not exist yet.
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		int oldVersion = db.getVersion();
		// Any change of version, up or down, runs in one transaction. The listener gets the old
		// and new versions, and the stored version is set only if the listener completes; an
		// exception rolls both back.
		if (oldVersion != version) {
			db.beginTransaction();
			try {
				// 新建的库(版本0)无需升级，表由 checkTableExist 创建
				if (oldVersion != 0 && dbUpdateListener != null) {
					dbUpdateListener.onUpgrade(db, oldVersion, version);
				}
				db.setVersion(version);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		return new KJDB(db, isDebug);
	}

	public SQLiteDatabase getDatabase() {
		return db;
	}

	/**
	 * 表不存在时创建
	 */
	public void checkTableExist(Class<?> clazz) {
		TableInfo table = TableInfo.get(clazz);
		// The check and the creation happen under one lock, so two threads cannot both build the
		// same table. The set is never cleared, so sqlite_master is queried at most once per table
		// name per instance.
		synchronized (checkedTables) {
			if (checkedTables.contains(table.getTableName())) {
				return;
			}
			if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type='table' AND name=?",
					new String[]{table.getTableName()}) == 0) {
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
						.append(table.getTableName()).append("\" (");
				Field id = table.getId();
				if (id != null) {
					// Integer keys (int or long) autoincrement; any other key type is stored as a
					// TEXT primary key.
					sql.append('"').append(id.getName()).append("\" ")
							.append(table.isAutoIncrement() ? "INTEGER PRIMARY KEY AUTOINCREMENT" : "TEXT PRIMARY KEY");
				}
				// The comma is skipped only right after the opening parenthesis, which covers
				// tables with no key; e.g. an int id and a String name give CREATE TABLE IF NOT
				// EXISTS "t" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT).
				for (Field column : table.getColumns()) {
					if (sql.charAt(sql.length() - 1) != '(') {
						sql.append(", ");
					}
					sql.append('"').append(column.getName()).append("\" ").append(TableInfo.getSqlType(column.getType()));
				}
				sql.append(')');
				exeSql(sql.toString());
			}
			checkedTables.add(table.getTableName());
		}
	}

	/**
	 * 表中是否有数据
	 */
	public boolean checkTableisData(Class<?> clazz) {
		checkTableExist(clazz);
		// Ensures the table exists first, so a never-used entity class reports false instead of a
		// missing-table error.
		return DatabaseUtils.queryNumEntries(db, TableInfo.get(clazz).getTableName()) > 0;
	}

	/**
	 * 保存实体(包括给定的主键)；自增主键为0时由数据库生成并写回实体
	 *
	 * @return 插入的行数
	 */
	public int saveWithID(Object entity) {
		checkTableExist(entity.getClass());
		TableInfo table = TableInfo.get(entity.getClass());
		ContentValues values = toContentValues(table, entity, false);
		Field id = table.getId();
		Object idValue = id == null ? null : getValue(id, entity);
		// Auto-increment keys are int or long, so the value is a Number. E.g. an id of 0 or null
		// is left out so SQLite assigns the row id, which is then written back, while an id of 5
		// is inserted as 5.
		boolean generateId = table.isAutoIncrement() && (idValue == null || ((Number) idValue).longValue() == 0);
		if (id != null && !generateId) {
			putValue(values, id.getName(), idValue);
		}
		debugSql("INSERT INTO " + table.getTableName() + " " + values);
		// insertOrThrow raises SQLException on failure, such as a duplicate key, so reaching the
		// return means exactly one row was inserted.
		long rowId = db.insertOrThrow(table.getTableName(), null, values);
		if (generateId) {
			setNumber(id, entity, rowId);
		}
		return 1;
	}

	public void save(List<?> list) {
		// All inserts share one transaction: if any entity throws, none of the list is kept.
		db.beginTransaction();
		try {
			for (Object entity : list) {
				saveWithID(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 按主键更新；值为 null 的字段保持不变
	 */
	public void update(Object entity) {
		checkTableExist(entity.getClass());
		TableInfo table = TableInfo.get(entity.getClass());
		// Null fields are left out of the SET clause, so they keep their stored values. The key is
		// matched through a bound argument built with String.valueOf.
		ContentValues values = toContentValues(table, entity, true);
		debugSql("UPDATE " + table.getTableName() + " SET " + values);
		// idWhere is evaluated before idArgs, so a class without a key fails with an
		// IllegalArgumentException naming the table.
		db.update(table.getTableName(), values, idWhere(table), idArgs(table, entity));
	}

	/**
	 * 按主键删除
	 */
	public void delete(Object entity) {
		checkTableExist(entity.getClass());
		TableInfo table = TableInfo.get(entity.getClass());
		debugSql("DELETE FROM " + table.getTableName() + " WHERE " + idWhere(table));
		db.delete(table.getTableName(), idWhere(table), idArgs(table, entity));
	}

	/**
	 * @param strWhere where 之后的条件，为空时删除全部
	 */
	public void deleteByWhere(Class<?> clazz, String strWhere) {
		checkTableExist(clazz);
		String table = TableInfo.get(clazz).getTableName();
		debugSql("DELETE FROM " + table + " WHERE " + strWhere);
		// An empty or null condition becomes a null where clause, which deletes every row. The
		// condition text is passed without bound arguments.
		db.delete(table, TextUtils.isEmpty(strWhere) ? null : strWhere, null);
	}

	public void updateBySql(Class<?> clazz, String sql) {
		checkTableExist(clazz);
		exeSql(sql);
	}

	public void exeSql(String sql) {
		debugSql(sql);
		db.execSQL(sql);
	}

	/**
	 * 在一个事务中依次执行
	 */
	public void exeSqlList(ArrayList<String> sqlList) {
		db.beginTransaction();
		try {
			for (String sql : sqlList) {
				exeSql(sql);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public Cursor queryDbSqlStr(String sql, String[] selectionArgs) {
		debugSql(sql);
		return db.rawQuery(sql, selectionArgs);
	}

	/**
	 * 第一行第一列的整数，无结果时为0
	 */
	public int getCountBySql(String sql) {
		Cursor cursor = queryDbSqlStr(sql, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 按列名把查询结果赋给同名字段
	 */
	public <T> List<T> findAllBySql(Class<T> clazz, String strSQL) {
		checkTableExist(clazz);
		TableInfo table = TableInfo.get(clazz);
		Cursor cursor = queryDbSqlStr(strSQL, null);
		try {
			Field[] fields = new Field[cursor.getColumnCount()];
			for (int i = 0; i < fields.length; i++) {
				// A column with no field of that name leaves a null slot and is skipped when rows
				// are read.
				fields[i] = table.getField(cursor.getColumnName(i));
			}
			return readAll(clazz, cursor, fields);
		} finally {
			cursor.close();
		}
	}

	/**
	 * 按列序号把查询结果赋给 @FieldOrder(order = 序号) 的字段，适用于多表查询中列名重复的情况
	 */
	public <T> List<T> findAllBeanBySql(Class<T> clazz, String strSQL) {
		Cursor cursor = queryDbSqlStr(strSQL, null);
		try {
			Field[] fields = new Field[cursor.getColumnCount()];
			// There is no checkTableExist here, since the query may span several tables. Classes
			// are walked from the entity up through its superclasses, and each slot keeps the
			// first field found, so a subclass field wins over a superclass field with the same
			// order. Orders outside the column range are ignored.
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					FieldOrder order = field.getAnnotation(FieldOrder.class);
					if (order != null && order.order() >= 0 && order.order() < fields.length
							&& fields[order.order()] == null) {
						field.setAccessible(true);
						fields[order.order()] = field;
					}
				}
			}
			return readAll(clazz, cursor, fields);
		} finally {
			cursor.close();
		}
	}

	private <T> ArrayList<T> readAll(Class<T> clazz, Cursor cursor, Field[] fields) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			// Entities need a no-argument constructor of any visibility; reflective failures are
			// rethrown as RuntimeException.
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (int i = 0; i < fields.length; i++) {
					// SQL NULL values are skipped, leaving the field at whatever the constructor
					// set.
					if (fields[i] != null && !cursor.isNull(i)) {
						setFromCursor(fields[i], entity, cursor, i);
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	private void setFromCursor(Field field, Object entity, Cursor cursor, int i) throws IllegalAccessException {
		Class<?> type = field.getType();
		Object value;
		if (type == int.class || type == Integer.class) {
			value = cursor.getInt(i);
		} else if (type == long.class || type == Long.class) {
			value = cursor.getLong(i);
		} else if (type == short.class || type == Short.class) {
			value = cursor.getShort(i);
		} else if (type == float.class || type == Float.class) {
			value = cursor.getFloat(i);
		} else if (type == double.class || type == Double.class) {
			value = cursor.getDouble(i);
		} else if (type == boolean.class || type == Boolean.class) {
			// Booleans stored as 0/1 integers read back as true for any non-zero value; every type
			// not listed here is read as a string.
			value = cursor.getInt(i) != 0;
		} else {
			value = cursor.getString(i);
		}
		field.set(entity, value);
	}

	private ContentValues toContentValues(TableInfo table, Object entity, boolean skipNull) {
		ContentValues values = new ContentValues();
		for (Field column : table.getColumns()) {
			Object value = getValue(column, entity);
			if (value != null) {
				putValue(values, column.getName(), value);
			} else if (!skipNull) {
				values.putNull(column.getName());
			}
		}
		return values;
	}

	private static void putValue(ContentValues values, String key, Object value) {
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(key, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(key, ((Number) value).longValue());
		} else if (value instanceof Boolean) {
			values.put(key, (Boolean) value ? 1 : 0);
		} else {
			values.put(key, value.toString());
		}
	}

	private static String idWhere(TableInfo table) {
		if (table.getId() == null) {
			throw new IllegalArgumentException(table.getTableName() + " has no primary key");
		}
		return "\"" + table.getId().getName() + "\"=?";
	}

	private static String[] idArgs(TableInfo table, Object entity) {
		return new String[]{String.valueOf(getValue(table.getId(), entity))};
	}

	private static Object getValue(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void setNumber(Field field, Object entity, long value) {
		try {
			Class<?> type = field.getType();
			// The row id is a long; an int or Integer key gets it narrowed to int, and any other
			// key type gets the long itself.
			field.set(entity, type == int.class || type == Integer.class ? (Object) (int) value : (Object) value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private void debugSql(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}
}
