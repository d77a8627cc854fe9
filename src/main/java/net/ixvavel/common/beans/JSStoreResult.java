/*
 * Reply of a store transaction: whether it stored, the action, a message code, extra data and the
 * stored object. The tests look for the stored flag and storedObject in the JSON reply.
 */
package net.ixvavel.common.beans;

/** The answer of a store transaction. */
public class JSStoreResult {

	private Boolean stored;
	private Integer action;
	private String messageCd;
	private Object data;
	private Object storedObject;

	public void setStored(Boolean stored) {
		this.stored = stored;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public void setMessageCd(String messageCd) {
		this.messageCd = messageCd;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setStoredObject(Object storedObject) {
		this.storedObject = storedObject;
	}
}
