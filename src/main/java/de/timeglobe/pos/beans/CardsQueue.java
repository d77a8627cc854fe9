/*
 * A row of the cards queue: a card with a generated id, the POS context it was queued under, the
 * card number, the customer's contact number and name, the condition code and an optional end
 * date. CardsWorker fills it through the setters before inserting, and LoadCardsByCardNo fills it
 * from query results through the cache table; the id is the only field with a getter.
 */
package de.timeglobe.pos.beans;

import java.util.Date;

import net.obj.transaction.TRow;

/** A card waiting in the cards queue. */
public class CardsQueue extends TRow {

	private static final long serialVersionUID = 1L;

	/**
	 * Set to a fresh random UUID string by CardsWorker.storeToCardsQueue on every store; the
	 * serial-number test expects the stored condition to carry the same value.
	 */
	private String cardUid;
	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer businessunitNo;
	private String posCd;
	private String cardNo;
	private Integer contactNo;
	private String contactNm;
	private String conditionCd;
	/**
	 * Null means no end date, and LoadCardsByCardNo keeps such rows even when it asks for valid
	 * cards only.
	 */
	private Date validTo;

	public String getCardUid() {
		return cardUid;
	}

	public void setCardUid(String cardUid) {
		this.cardUid = cardUid;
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

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setContactNo(Integer contactNo) {
		this.contactNo = contactNo;
	}

	public void setContactNm(String contactNm) {
		this.contactNm = contactNm;
	}

	public void setConditionCd(String conditionCd) {
		this.conditionCd = conditionCd;
	}

	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}
}
