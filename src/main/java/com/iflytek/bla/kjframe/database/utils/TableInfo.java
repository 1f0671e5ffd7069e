/*
 * Builds and caches, per entity class, the table name, primary key field and column fields that
 * KJDB uses to create tables and map rows. get scans the class and its superclasses once; later
 * calls return the same cached object.
 */
package com.iflytek.bla.kjframe.database.utils;

import com.iflytek.bla.kjframe.database.annotate.Id;
import com.iflytek.bla.kjframe.database.annotate.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体类与数据库表的对应关系：表名取 @Table(name)，否则为类全名('.'换成'_')；
 * 列名即字段名；主键为 @Id 字段，否则为名为 id 或 _id 的字段。int/long 主键由数据库自增。
 */
public class TableInfo {

	private static final Map<Class<?>, TableInfo> tableInfoMap = new HashMap<Class<?>, TableInfo>();

	private String tableName;
	private Field id;
	/** 除主键外的所有列 */
	private List<Field> columns = new ArrayList<Field>();
	/** 列名 -> 字段(含主键) */
	private Map<String, Field> fields = new LinkedHashMap<String, Field>();

	private TableInfo() {
	}

	/**
	 * Synchronized, so concurrent first calls for one class build and store only one instance.
	 */
	public static synchronized TableInfo get(Class<?> clazz) {
		if (clazz == null) {
			throw new IllegalArgumentException("table info get error, because the clazz is null");
		}
		TableInfo tableInfo = tableInfoMap.get(clazz);
		if (tableInfo == null) {
			tableInfo = new TableInfo();
			Table table = clazz.getAnnotation(Table.class);
			// E.g. a class com.a.User with no @Table becomes table com_a_User.
			tableInfo.tableName = table != null ? table.name() : clazz.getName().replace('.', '_');
			Field idField = null;
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int mod = field.getModifiers();
					// Static, transient and synthetic fields and unsupported types are skipped. A
					// name already seen is skipped too, so a subclass field hides a superclass
					// field of the same name.
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
							|| !isColumnType(field.getType()) || tableInfo.fields.containsKey(field.getName())) {
						continue;
					}
					field.setAccessible(true);
					tableInfo.fields.put(field.getName(), field);
					if (field.getAnnotation(Id.class) != null) {
						idField = field;
					}
				}
			}
			if (idField == null) {
				// Without @Id, a field named id is preferred over _id; with neither, the table has
				// no key.
				idField = tableInfo.fields.containsKey("id") ? tableInfo.fields.get("id") : tableInfo.fields.get("_id");
			}
			tableInfo.id = idField;
			// Columns keep the map's insertion order, subclass fields before superclass ones, and
			// this becomes the column order of the created table.
			for (Field field : tableInfo.fields.values()) {
				if (field != idField) {
					tableInfo.columns.add(field);
				}
			}
			tableInfoMap.put(clazz, tableInfo);
		}
		return tableInfo;
	}

	public String getTableName() {
		return tableName;
	}

	public Field getId() {
		return id;
	}

	/** 主键为 int/long 时由数据库自增 */
	public boolean isAutoIncrement() {
		return id != null && (isIntegerType(id.getType()));
	}

	public List<Field> getColumns() {
		return columns;
	}

	public Field getField(String column) {
		return fields.get(column);
	}

	/** 建表时的列类型 */
	public static String getSqlType(Class<?> type) {
		if (isIntegerType(type) || type == short.class || type == Short.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return "TEXT";
	}

	private static boolean isIntegerType(Class<?> type) {
		return type == int.class || type == Integer.class || type == long.class || type == Long.class;
	}

	private static boolean isColumnType(Class<?> type) {
		// Accepted types are String plus every type mapped to INTEGER or REAL: int, long, short,
		// boolean, float, double and their boxed forms. Other types, such as char or Date, are not
		// columns.
		return type == String.class || isIntegerType(type) || !"TEXT".equals(getSqlType(type));
	}
}
