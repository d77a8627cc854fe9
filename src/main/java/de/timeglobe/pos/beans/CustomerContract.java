/*
 * A customer contract row: tenant, contact, company, customer and contract numbers, a display name
 * and an update counter. It only has setters, so it is built and written here. The insert test
 * expects contract 2 to get the name CardsWorker.getCustomerContractNm gives it.
 */
package de.timeglobe.pos.beans;

import net.obj.transaction.TRow;

/** A contract of a customer. */
public class CustomerContract extends TRow {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private Integer contactNo;
	private Integer companyNo;
	private Integer customerNo;
	private Integer customerContractNo;
	private String customerContractNm;
	private Long updateCnt;

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public void setContactNo(Integer contactNo) {
		this.contactNo = contactNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public void setCustomerNo(Integer customerNo) {
		this.customerNo = customerNo;
	}

	public void setCustomerContractNo(Integer customerContractNo) {
		this.customerContractNo = customerContractNo;
	}

	public void setCustomerContractNm(String customerContractNm) {
		this.customerContractNm = customerContractNm;
	}

	public void setUpdateCnt(Long updateCnt) {
		this.updateCnt = updateCnt;
	}
}
