/*
 * Holds the tenant, company, department and businessunit numbers of a businessunit row; the fields
 * have no setters, so a subclass such as BusinessunitImpl fills them.
 */
package de.timeglobe.pos.beans;

import net.obj.transaction.TRow;

/** A businessunit of a department. */
public class Businessunit extends TRow {

	private static final long serialVersionUID = 1L;

	protected Integer tenantNo;
	protected Integer companyNo;
	protected Integer departmentNo;
	protected Integer businessunitNo;
}
