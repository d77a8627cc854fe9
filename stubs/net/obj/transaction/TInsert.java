// Stand-in for the outside framework: inserts a row and returns it as stored.
package net.obj.transaction;

import java.sql.Connection;
import java.sql.SQLException;

public class TInsert extends TAgent {

	private TRow row;

	public void setRow(TRow row) {
		this.row = row;
	}

	@Override
	public Object executeSQL(Connection c, Cache cache) throws TransactException {
		try {
			return cache.getCacheTable(row.getClass().getName()).insert(c, row, true);
		} catch (SQLException e) {
			throw new TransactException(8, e);
		}
	}
}
