/*
 * A condition that a customer contract grants from a start date: a condition code, an optional end
 * date, an optional card number and card id, and a discount. The full set of getters and setters
 * lets GJSCustomerContractCondition copy every field between this class and its client form. The
 * store tests treat the start date as part of what identifies a row: storing the same condition
 * again is refused, while a second start date gives a second row.
 */
package de.timeglobe.pos.beans;

import java.util.Date;

import net.obj.transaction.TRow;

/** A condition of a customer contract, valid from a date. */
public class CustomerContractCondition extends TRow {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private Integer contactNo;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer customerNo;
	private Integer customerContractNo;
	/**
	 * The update test expects a request whose start date matches no stored row to be refused.
	 */
	private Date validFrom;
	private String conditionCd;
	/**
	 * Null means open-ended; the update test expects an update to take only this field and the
	 * card number from the request.
	 */
	private Date validTo;
	private String cardNo;
	/**
	 * When the condition code's settings require a serial number, this holds the id of the cards
	 * queue entry created for the card, as the serial-number test checks.
	 */
	private String cardUid;
	/**
	 * Filled from the typed text by GJSCustomerContractCondition.stringToDouble; the tests expect
	 * a typed 12,5 to be stored as 12.5.
	 */
	private Double discount;

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public Integer getContactNo() {
		return contactNo;
	}

	public void setContactNo(Integer contactNo) {
		this.contactNo = contactNo;
	}

	public Integer getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public Integer getDepartmentNo() {
		return departmentNo;
	}

	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public Integer getCustomerNo() {
		return customerNo;
	}

	public void setCustomerNo(Integer customerNo) {
		this.customerNo = customerNo;
	}

	public Integer getCustomerContractNo() {
		return customerContractNo;
	}

	public void setCustomerContractNo(Integer customerContractNo) {
		this.customerContractNo = customerContractNo;
	}

	public Date getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}

	public String getConditionCd() {
		return conditionCd;
	}

	public void setConditionCd(String conditionCd) {
		this.conditionCd = conditionCd;
	}

	public Date getValidTo() {
		return validTo;
	}

	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardUid() {
		return cardUid;
	}

	public void setCardUid(String cardUid) {
		this.cardUid = cardUid;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}
}
