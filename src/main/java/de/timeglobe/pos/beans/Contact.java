/*
 * A contact row keyed by tenant and contact number; CardsWorker reads only its name, to copy into
 * a queued card.
 */
package de.timeglobe.pos.beans;

import net.obj.transaction.TRow;

/** A contact, such as a customer. */
public class Contact extends TRow {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private Integer contactNo;
	private String contactNm;

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public void setContactNo(Integer contactNo) {
		this.contactNo = contactNo;
	}

	public String getContactNm() {
		return contactNm;
	}
}
