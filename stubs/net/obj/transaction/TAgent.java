// Stand-in for the outside framework: one step of a transaction on a connection.
package net.obj.transaction;

import java.sql.Connection;

public abstract class TAgent {

	public abstract Object executeSQL(Connection c, Cache cache) throws TransactException;
}
