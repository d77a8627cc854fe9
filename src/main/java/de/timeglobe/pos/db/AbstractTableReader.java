/*
 * Loads rows of a bean class named by its class name and hands each row to the subclass's
 * processRow. With a key, it reads at most one row through TRead. Without a key, it selects every
 * column of the whole table through the cache's table description, and it stops early once
 * processRow returns false. SQL and reflection failures, including a bean class without a public
 * no-argument constructor, are wrapped in a TransactException with code 8.
 */
package de.timeglobe.pos.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.obj.transaction.Cache;
import net.obj.transaction.CacheTable;
import net.obj.transaction.TRead;
import net.obj.transaction.TRow;
import net.obj.transaction.TransactException;

/** Reads the rows of a table, or the row of a key, and hands each to processRow. */
public abstract class AbstractTableReader {

	private final Cache cache;
	private final String className;
	/**
	 * Null means read the whole table; otherwise its primary-key fields pick the single row.
	 */
	private final TRow key;

	public AbstractTableReader(Cache cache, String className, TRow key) {
		this.cache = cache;
		this.className = className;
		this.key = key;
	}

	public void getRows(Connection c) throws TransactException {
		try {
			Class<?> type = Class.forName(className);
			if (key != null) {
				TRead tr = new TRead();
				tr.setKey(key);
				tr.setRow((TRow) type.newInstance());
				// Null when no row matches the key, and then processRow is not called at all.
				TRow row = (TRow) tr.executeSQL(c, cache);
				if (row != null) {
					processRow(row);
				}
				return;
			}
			CacheTable ct = cache.getCacheTable(className);
			try (PreparedStatement ps = c.prepareStatement("select " + ct.getColumnList(null) + " from " + ct.getTableName());
					ResultSet r = ps.executeQuery()) {
				boolean more = true;
				while (more && r.next()) {
					TRow row = (TRow) type.newInstance();
					ct.getResult(row, r, 1);
					// A false result ends the loop after this row; for a keyed read the result is
					// ignored.
					more = processRow(row);
				}
			}
		} catch (SQLException | ReflectiveOperationException e) {
			throw new TransactException(8, e);
		}
	}

	public abstract boolean processRow(TRow row);
}
