// Stand-in for the JSON transaction server: what a transaction gets from the server that runs it.
package net.rl.obj.json.transaction;

import net.obj.transaction.Cache;
import net.obj.transaction.TAgent;
import net.obj.transaction.TransactException;

public interface IResponder {

	boolean getProperty(String name, boolean otherwise);

	int getIntProperty(String name, int otherwise);

	String getProperty(String name);

	Cache getCache();

	void respond(Object result);

	Object executeAgent(TAgent agent) throws TransactException;
}
