/*
 * Copies the four businessunit key numbers from a POS context provider once, in the constructor,
 * so later changes in the provider do not reach this row.
 */
package de.timeglobe.pos.db;

import de.timeglobe.pos.beans.Businessunit;

/** The businessunit of a POS context. */
public class BusinessunitImpl extends Businessunit {

	private static final long serialVersionUID = 1L;

	public BusinessunitImpl(IPosContextProvider posContextProvider) {
		this.tenantNo = posContextProvider.getTenantNo();
		this.companyNo = posContextProvider.getCompanyNo();
		this.departmentNo = posContextProvider.getDepartmentNo();
		this.businessunitNo = posContextProvider.getBusinessunitNo();
	}
}
