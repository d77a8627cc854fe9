/*
 * Base of the transaction that stores one customer contract condition. It holds the requested
 * action and the condition read from the JSON request, and a subclass does the work in executeSql.
 */
package net.ixvavel.pos.transactions.store;

import java.io.Serializable;
import java.sql.Connection;

import net.ixvavel.pos.beans.GJSCustomerContractCondition;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

/** Base of the JSON transaction that stores a customer contract condition. */
public abstract class GStoreJSCustomerContractCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The tests use 2 to insert, 1 to update, 3 to insert or update, and -1 to delete.
	 */
	private Integer action;
	private GJSCustomerContractCondition jsCustomerContractCondition;

	public Integer getAction() {
		return action;
	}

	public GJSCustomerContractCondition getJsCustomerContractCondition() {
		return jsCustomerContractCondition;
	}

	public abstract void executeSql(Session session, IResponder response, Connection c) throws Exception;

	/**
	 * A null argument is ignored, and any exception thrown by close is dropped.
	 */
	protected void close(AutoCloseable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception e) {
			// closed quietly
		}
	}
}
