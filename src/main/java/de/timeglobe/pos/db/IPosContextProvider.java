package de.timeglobe.pos.db;

/** The tenant, company, department, businessunit and POS a transaction works for. */
public interface IPosContextProvider {

	Integer getTenantNo();

	Integer getCompanyNo();

	Integer getDepartmentNo();

	Integer getBusinessunitNo();

	String getPosCd();
}
