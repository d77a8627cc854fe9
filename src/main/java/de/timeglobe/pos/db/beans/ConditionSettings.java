/*
 * Settings for one condition code: the customer contract number its conditions use, which may be
 * null, and whether its cards need a serial number. Rows are loaded from the table and only read
 * here.
 */
package de.timeglobe.pos.db.beans;

import net.obj.transaction.TRow;

/** The settings of a condition code. */
public class ConditionSettings extends TRow {

	private static final long serialVersionUID = 1L;

	private String conditionCd;
	private Integer customerContractNo;
	private Boolean cardWithSerialNumber;

	public String getConditionCd() {
		return conditionCd;
	}

	public Integer getCustomerContractNo() {
		return customerContractNo;
	}

	public Boolean getCardWithSerialNumber() {
		return cardWithSerialNumber;
	}
}
