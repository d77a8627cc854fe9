/*
 * The client form of a customer contract condition, which adds the discount as typed text.
 * Conversions in both directions go through one copy method that moves every field of
 * CustomerContractCondition, so a field added there must be added to the copy too. The typed text
 * itself is not copied.
 */
package net.ixvavel.pos.beans;

import de.timeglobe.pos.beans.CustomerContractCondition;

/** A customer contract condition as the client sends it, with the discount as typed. */
public class GJSCustomerContractCondition extends CustomerContractCondition {

	private static final long serialVersionUID = 1L;

	private String discountStr;

	/**
	 * Accepts a decimal comma, so "12,5" becomes 12.5. Null text leaves the discount unchanged,
	 * and text that is not a number makes Double.valueOf throw NumberFormatException.
	 */
	public void stringToDouble() {
		if (discountStr != null) {
			setDiscount(Double.valueOf(discountStr.replace(',', '.')));
		}
	}

	public CustomerContractCondition toCustomerContractCondition() {
		return copy(this, new CustomerContractCondition());
	}

	public static GJSCustomerContractCondition toJsCustomerContractCondition(CustomerContractCondition from) {
		return copy(from, new GJSCustomerContractCondition());
	}

	private static <T extends CustomerContractCondition> T copy(CustomerContractCondition from, T to) {
		to.setTenantNo(from.getTenantNo());
		to.setContactNo(from.getContactNo());
		to.setCompanyNo(from.getCompanyNo());
		to.setDepartmentNo(from.getDepartmentNo());
		to.setCustomerNo(from.getCustomerNo());
		to.setCustomerContractNo(from.getCustomerContractNo());
		to.setValidFrom(from.getValidFrom());
		to.setConditionCd(from.getConditionCd());
		to.setValidTo(from.getValidTo());
		to.setCardNo(from.getCardNo());
		to.setCardUid(from.getCardUid());
		to.setDiscount(from.getDiscount());
		return to;
	}
}
