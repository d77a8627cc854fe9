// Stand-in for the outside framework: the error of a transaction step, with its code.
package net.obj.transaction;

public class TransactException extends Exception {

	private static final long serialVersionUID = 1L;

	public TransactException(int code, Exception cause) {
		super("transaction error " + code, cause);
	}
}
