// Stand-in for the outside framework: reads the row of the key's primary key.
package net.obj.transaction;

import java.sql.Connection;
import java.sql.SQLException;

public class TRead extends TAgent {

	private TRow key;
	private TRow row;

	public void setKey(TRow key) {
		this.key = key;
	}

	public void setRow(TRow row) {
		this.row = row;
	}

	@Override
	public Object executeSQL(Connection c, Cache cache) throws TransactException {
		try {
			return cache.getCacheTable(row.getClass().getName()).read(c, key, row);
		} catch (SQLException e) {
			throw new TransactException(8, e);
		}
	}
}
