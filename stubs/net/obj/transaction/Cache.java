// Stand-in for the outside framework: the table descriptions of the beans, built once per class.
package net.obj.transaction;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class Cache {

	private final Connection c;
	private final Map<String, CacheTable> tables = new HashMap<String, CacheTable>();

	public Cache(Connection c) {
		this.c = c;
	}

	public CacheTable getCacheTable(String className) throws SQLException {
		CacheTable ct = tables.get(className);
		if (ct == null) {
			try {
				Class<?> type = Class.forName(className);
				String tableName = type.getSimpleName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
				ct = new CacheTable(c.getMetaData(), tableName, type);
			} catch (ReflectiveOperationException e) {
				throw new SQLException(e);
			}
			tables.put(className, ct);
		}
		return ct;
	}
}
