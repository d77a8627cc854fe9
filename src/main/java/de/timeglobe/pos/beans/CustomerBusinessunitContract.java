/*
 * Links a customer contract to the businessunit it applies to, identified by tenant, contact,
 * company, department, customer and contract numbers. It only has setters, so it is built and
 * written. The insert test expects such a row to carry the businessunit of the POS context, and
 * the planet test expects the businessunit of the request.
 */
package de.timeglobe.pos.beans;

import net.obj.transaction.TRow;

/** The businessunit of a customer contract. */
public class CustomerBusinessunitContract extends TRow {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private Integer contactNo;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer customerNo;
	private Integer customerContractNo;
	private Integer businessunitNo;

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public void setContactNo(Integer contactNo) {
		this.contactNo = contactNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public void setCustomerNo(Integer customerNo) {
		this.customerNo = customerNo;
	}

	public void setCustomerContractNo(Integer customerContractNo) {
		this.customerContractNo = customerContractNo;
	}

	public void setBusinessunitNo(Integer businessunitNo) {
		this.businessunitNo = businessunitNo;
	}
}
