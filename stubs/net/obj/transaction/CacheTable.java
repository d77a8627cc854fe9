// Stand-in for the outside framework: one table, its columns and primary key read from the database metadata.
package net.obj.transaction;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CacheTable {

	private final String tableName;
	private final List<String> columns = new ArrayList<String>();
	private final List<String> primaryKey;
	private final Map<String, Field> fields = new HashMap<String, Field>();

	CacheTable(DatabaseMetaData md, String tableName, Class<?> type) throws SQLException {
		this.tableName = tableName;
		try (ResultSet r = md.getColumns(null, null, tableName, null)) {
			while (r.next()) {
				columns.add(r.getString("COLUMN_NAME"));
			}
		}
		TreeMap<Short, String> key = new TreeMap<Short, String>();
		try (ResultSet r = md.getPrimaryKeys(null, null, tableName)) {
			while (r.next()) {
				key.put(r.getShort("KEY_SEQ"), r.getString("COLUMN_NAME"));
			}
		}
		primaryKey = new ArrayList<String>(key.values());
		for (String column : columns) {
			StringBuilder name = new StringBuilder();
			for (String part : column.split("_")) {
				name.append(name.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
			}
			Field field = null;
			for (Class<?> owner = type; field == null; owner = owner.getSuperclass()) {
				try {
					field = owner.getDeclaredField(name.toString());
				} catch (NoSuchFieldException e) {
					// inherited: look in the superclass
				}
			}
			field.setAccessible(true);
			fields.put(column, field);
		}
	}

	public String getTableName() {
		return tableName;
	}

	public String getColumnList(String alias) {
		StringBuilder list = new StringBuilder();
		for (String column : columns) {
			list.append(list.length() == 0 ? "" : ", ").append(alias == null ? "" : alias + ".").append(column);
		}
		return list.toString();
	}

	public int setPrimaryKey(PreparedStatement ps, int p, TRow row) throws SQLException {
		return bind(ps, p, primaryKey, row);
	}

	public void getResult(TRow row, ResultSet r, int p) throws SQLException {
		try {
			for (String column : columns) {
				Object value = r.getObject(p++);
				fields.get(column).set(row, value instanceof java.util.Date ? new java.util.Date(((java.util.Date) value).getTime()) : value);
			}
		} catch (IllegalAccessException e) {
			throw new SQLException(e);
		}
	}

	public TRow insert(Connection c, TRow row, boolean reread) throws SQLException {
		String sql = "insert into " + tableName + " (" + getColumnList(null) + ") values (" + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")";
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			bind(ps, 1, columns, row);
			ps.executeUpdate();
		}
		return reread ? read(c, row, row) : row;
	}

	public TRow update(Connection c, TRow newRow, TRow oldRow) throws SQLException {
		try (PreparedStatement ps = c.prepareStatement("update " + tableName + " set " + String.join(" = ?, ", columns) + " = ? where " + keyWhere())) {
			setPrimaryKey(ps, bind(ps, 1, columns, newRow), oldRow);
			ps.executeUpdate();
		}
		return newRow;
	}

	public void delete(Connection c, TRow row) throws SQLException {
		try (PreparedStatement ps = c.prepareStatement("delete from " + tableName + " where " + keyWhere())) {
			setPrimaryKey(ps, 1, row);
			ps.executeUpdate();
		}
	}

	TRow read(Connection c, TRow key, TRow row) throws SQLException {
		try (PreparedStatement ps = c.prepareStatement("select " + getColumnList(null) + " from " + tableName + " where " + keyWhere())) {
			setPrimaryKey(ps, 1, key);
			try (ResultSet r = ps.executeQuery()) {
				if (!r.next()) {
					return null;
				}
				getResult(row, r, 1);
				return row;
			}
		}
	}

	private String keyWhere() {
		return String.join(" = ? and ", primaryKey) + " = ?";
	}

	private int bind(PreparedStatement ps, int p, List<String> names, TRow row) throws SQLException {
		try {
			for (String column : names) {
				Object value = fields.get(column).get(row);
				ps.setObject(p++, value instanceof java.util.Date ? new java.sql.Date(((java.util.Date) value).getTime()) : value);
			}
			return p;
		} catch (IllegalAccessException e) {
			throw new SQLException(e);
		}
	}
}
