/*
 * Builds and stores cards queue rows, and derives a contract number and name for a condition code.
 * A condition is first mapped to a CardsQueue by the static mapper. storeToCardsQueue then
 * overwrites the row's POS context with the values given to this worker's setters, gives it a
 * fresh random id and inserts it. Every POS setter should be called before storing, because an
 * unset field overwrites the row's value with null.
 */
package de.timeglobe.pos.db;

import de.timeglobe.pos.beans.CardsQueue;
import de.timeglobe.pos.beans.Contact;
import de.timeglobe.pos.db.beans.ConditionSettings;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.UUID;

import net.ixvavel.pos.beans.GJSCustomerContractCondition;
import net.obj.transaction.Cache;
import net.obj.util.Utils;

/** Puts cards into the cards queue and names the customer contracts of conditions. */
public class CardsWorker {

	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer businessunitNo;
	private String posCd;

	/**
	 * The serial-number test expects a code whose settings give no contract number to store its
	 * condition under contract 1.
	 */
	public static int getCustomerContractNoByConditionSettings(ConditionSettings conditionSettings) {
		return Utils.coalesce(conditionSettings.getCustomerContractNo(), 1);
	}

	/**
	 * For example, contract 2 gives "Contract 2", as the insert test expects.
	 */
	public static String getCustomerContractNm(int customerContractNo) {
		return "Contract " + customerContractNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public void setBusinessunitNo(Integer businessunitNo) {
		this.businessunitNo = businessunitNo;
	}

	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	/**
	 * Copies the tenant, card number, condition code and end date, puts the condition's customer
	 * number into contactNo, sets the given POS code, and adds the contact's name only when a
	 * contact is given. Company, department and businessunit are left for storeToCardsQueue.
	 */
	public static CardsQueue mapCustomerConditionToCardsQueue(GJSCustomerContractCondition condition, String posCd, Contact contact) {
		CardsQueue cardsQueue = new CardsQueue();
		cardsQueue.setTenantNo(condition.getTenantNo());
		cardsQueue.setCardNo(condition.getCardNo());
		cardsQueue.setContactNo(condition.getCustomerNo());
		cardsQueue.setConditionCd(condition.getConditionCd());
		cardsQueue.setValidTo(condition.getValidTo());
		cardsQueue.setPosCd(posCd);
		if (contact != null) {
			cardsQueue.setContactNm(contact.getContactNm());
		}
		return cardsQueue;
	}

	/**
	 * The tenant is overwritten here too, so the tenant the mapper copied from the condition is
	 * replaced by this worker's.
	 */
	public CardsQueue storeToCardsQueue(Connection c, Cache cache, CardsQueue cardsQueue) throws SQLException {
		cardsQueue.setTenantNo(tenantNo);
		cardsQueue.setCompanyNo(companyNo);
		cardsQueue.setDepartmentNo(departmentNo);
		cardsQueue.setBusinessunitNo(businessunitNo);
		cardsQueue.setPosCd(posCd);
		// A new id on every call, even for a row that already had one.
		cardsQueue.setCardUid(UUID.randomUUID().toString());
		return (CardsQueue) cache.getCacheTable(CardsQueue.class.getName()).insert(c, cardsQueue, true);
	}
}
