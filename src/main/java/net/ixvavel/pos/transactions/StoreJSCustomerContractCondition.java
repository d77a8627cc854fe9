/*
 * Stores one or a list of customer contract conditions from a JSON request inside a single JDBC
 * transaction. executeSql reads the tenant, company, department, businessunit and POS context from
 * responder properties unless the "is-planet" property is set. It then normalizes each condition,
 * looks up its condition settings in the rating engine, and finds or creates the parent
 * CustomerContract and CustomerBusinessunitContract rows. For inserts whose settings require a
 * serial number, it first queues a new card through CardsWorker, then hands the row to
 * doStoreCustomerContractCondition. Failures on condition settings, serial number or card creation
 * roll back and respond at once; otherwise the whole list is committed after the loop. The context
 * fields set in executeSql are read by the helpers and the IPosContextProvider getters, so
 * executeSql must run before them.
 */
package net.ixvavel.pos.transactions;

import de.timeglobe.pos.beans.Businessunit;
import de.timeglobe.pos.beans.CardsQueue;
import de.timeglobe.pos.beans.Contact;
import de.timeglobe.pos.beans.CustomerBusinessunitContract;
import de.timeglobe.pos.beans.CustomerContract;
import de.timeglobe.pos.beans.CustomerContractCondition;
import de.timeglobe.pos.db.AbstractTableReader;
import de.timeglobe.pos.db.BusinessunitImpl;
import de.timeglobe.pos.db.CardsWorker;
import de.timeglobe.pos.db.IPosContextProvider;
import de.timeglobe.pos.db.beans.ConditionSettings;
import de.timeglobe.pos.rating.IRatingEngineProvider;
import de.timeglobe.pos.rating.PosRatingEngine;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import net.obj.transaction.Cache;
import net.obj.transaction.CacheTable;
import net.obj.transaction.TInsert;
import net.obj.transaction.TRead;
import net.obj.transaction.TRow;
import net.obj.transaction.TransactException;
import net.obj.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSCustomerContractCondition;
import net.ixvavel.pos.transactions.store.GStoreJSCustomerContractCondition;
import net.timeglobe.pos.beans.JSCardList;

public class StoreJSCustomerContractCondition extends
		GStoreJSCustomerContractCondition implements IPosContextProvider
 {


	private static final long serialVersionUID = 1L;

	/**
	 * When true, the context fields below are not loaded from responder properties in executeSql.
	 */
	private boolean isPlanet;
	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer businessunitNo;
	private String posCd;
    /**
     * Batch input; when null, executeSql fills it from the single condition so one loop handles
     * both request shapes.
     */
    private Vector<GJSCustomerContractCondition> jsCustomerContractConditionList;

	@Override
	@SuppressWarnings("unchecked")
	public void executeSql(Session session, IResponder response, Connection c)
			throws Exception {
		
		// Defaults to false when the property is absent, so context is loaded from properties.
		this.isPlanet = response.getProperty("is-planet", false);
        JSStoreResult result = new JSStoreResult();

		// Auto-commit is turned off so contracts, cards and conditions for every item are written
		// in one transaction, committed once after the loop or rolled back on an early exit.
		c.setAutoCommit(false);
		// Starts as not stored; only doStoreCustomerContractCondition sets it to true.
		result.setStored(new Boolean(false));
		result.setAction(this.getAction());
		
		if (!this.isPlanet){
			// Each context value falls back to 1 when its property is missing.
			this.tenantNo = new Integer(response.getIntProperty("tenant-no", 1));
			this.companyNo = new Integer(response.getIntProperty("company-no", 1));
			this.departmentNo = new Integer(response.getIntProperty("department-no", 1));
			this.businessunitNo = new Integer(response.getIntProperty("businessunit-no", 1));
			this.posCd = response.getProperty("pos-cd");
		}
        // An explicitly set list takes precedence; the single condition is wrapped only when no
        // list was given.
        if (this.jsCustomerContractConditionList == null && this.getJsCustomerContractCondition() != null) {
			this.jsCustomerContractConditionList = new Vector<GJSCustomerContractCondition>();
            this.jsCustomerContractConditionList.add(this.getJsCustomerContractCondition());
        }
		// With a null or empty list nothing is committed and the response carries stored == false.
		if (this.jsCustomerContractConditionList != null && this.jsCustomerContractConditionList.size() > 0) {
            for (GJSCustomerContractCondition gJsCCC : this.jsCustomerContractConditionList) {
                // überschreibe tenantNo
                gJsCCC.setTenantNo(this.tenantNo);
                // nicht für planet
                if (!this.isPlanet) {
                    // The tenant number above is overwritten on every item, company and department
                    // only outside planet mode.
                    gJsCCC.setCompanyNo(this.companyNo);
                    gJsCCC.setDepartmentNo(this.departmentNo);
                }
                

                // look ib CustomerContract
                CacheTable ct = response.getCache().getCacheTable(CustomerContract.class.getName());
                // Computed per item as MAX(update_cnt) + 1 of the CustomerContract table; it is
                // only used if a new contract row has to be inserted.
                Long updateCnt = this.getNextUpdateCnt(c, "SELECT MAX(update_cnt) FROM " + ct.getTableName());

                // customerNo == contactNo
                gJsCCC.setContactNo(gJsCCC.getCustomerNo());
                System.err.println("gJsCCC.getConditionCd(): " + gJsCCC.getConditionCd());
                // Action 1 is update: the request is replaced by the stored row, keeping only
                // validTo and cardNo from the request, so the conditionCd looked up below is the
                // stored one.
                if (this.getAction().intValue() == 1) {
                    gJsCCC = this.setExistingCustomerContractCondition(c, response.getCache(), gJsCCC);
                    System.err.println("gJsCCC.getConditionCd()2: " + gJsCCC.getConditionCd());
                }

                String customerContractNm = null;
                // The responder is cast to IRatingEngineProvider, so a responder without that
                // interface fails here with a ClassCastException.
                PosRatingEngine ratingEngine = ((IRatingEngineProvider) response).getRatingEngine();
                ConditionSettings conditionSettings = null;

                if (ratingEngine != null) {
                    conditionSettings = ratingEngine.getConditionSettings(gJsCCC.getConditionCd());
                }

                // Reached both when no rating engine is available and when the condition code has
                // no settings.
                if (conditionSettings == null) {
                    result.setMessageCd("-noConditionsForConditionCd");
                    c.rollback();
                    response.respond(result);
                    return;
                }

                int customerContractNo = 1;

                // An update keeps the existing contract number; any other action derives it from
                // the condition settings.
                if (this.getAction().intValue() == 1) {
                    // bei update: vorhandene customerContractNo verwenden
                    customerContractNo = gJsCCC.getCustomerContractNo();
                } else {
                    customerContractNo = CardsWorker.getCustomerContractNoByConditionSettings(conditionSettings);
                }

                // The contract name depends only on the contract number and is used only when the
                // contract row is inserted.
                customerContractNm = CardsWorker.getCustomerContractNm(customerContractNo);
                gJsCCC.setCustomerContractNo(customerContractNo);

                // Both parents are found or created with this instance's context fields, so they
                // share tenant and company with the condition.
                CustomerContract cc = this.getCustomerContract(response, gJsCCC.getCustomerNo(), customerContractNo, customerContractNm, updateCnt);
                CustomerBusinessunitContract cbc = this.getCustomerBusinessunitContract(response, gJsCCC.getCustomerNo(), gJsCCC.getCustomerContractNo(), this.businessunitNo);

                // bei allen condition settings, wo die option card_with_serialnumber==true, 
                // muss zwingend eine card-nummer mit customerContractCondition verknüpft werden
                if (Utils.coalesce(conditionSettings.getCardWithSerialNumber(), new Boolean(false))
                        && Utils.isEmptyOrNull(gJsCCC.getCardNo())
                        ) {
                    // Utils.coalesce treats a null cardWithSerialNumber as false, so only an
                    // explicit true with no card number gets here.
                    c.rollback();
                    result.setMessageCd("-missingSerialNumber");
                    response.respond(result);
                    return;
                }

                // valid_from is part of the key used in doStoreCustomerContractCondition, so it
                // must be present; if this check fails the message is set but the loop continues
                // and the transaction is still committed.
                if (cc != null && cbc != null && gJsCCC.getValidFrom() != null) {

                    // wenn mit serialnumber, und action == INSERT, dann zuerst check, ob card bereits existiert
                    // und ggf. karte anlegen
                    if (this.getAction().intValue() == 2
                            && Utils.coalesce(conditionSettings.getCardWithSerialNumber(), new Boolean(false))) {

                        // Duplicate check: any card already stored under this card number aborts
                        // the insert.
                        LoadCardsByCardNo loadCard = new LoadCardsByCardNo();
                        JSCardList jsCardList = null;

                        try {
                            // A lookup exception is printed and treated like an empty result, so
                            // the insert goes on.
                            jsCardList = loadCard.getCardListByCardNo(c, response, gJsCCC.getCardNo(), true, true);
                        } catch (Exception e) {
                            // TODO entsprechende Message liefern
                            e.printStackTrace();
                        }

                        // Wenn bereits Karteneinträge gefunden, dann muss abgebrochen werden
                        if (jsCardList != null && jsCardList.getCardList() != null && jsCardList.getCardList().size() > 0) {
                            result.setMessageCd("-cardNoAlreadyUsed");
                            c.rollback();
                            response.respond(result);
                            return;
                        }

                        // The worker gets the same context as the condition rows so the queued
                        // card belongs to the same tenant, company, department and businessunit.
                        CardsWorker cw = new CardsWorker();
                        cw.setBusinessunitNo(this.businessunitNo);
                        cw.setCompanyNo(this.companyNo);
                        cw.setDepartmentNo(this.departmentNo);
                        cw.setTenantNo(this.tenantNo);
                        cw.setPosCd(this.posCd);

                        // read contact-data
                        TRead trContact = new TRead();
                        // The contact is keyed by tenant and customer number, since customerNo
                        // doubles as contactNo.
                        Contact key = new Contact();
                        key.setTenantNo(this.tenantNo);
                        key.setContactNo(gJsCCC.getCustomerNo());
                        trContact.setKey(key);
                        trContact.setRow(new Contact());
                        Contact contact = (Contact) trContact.executeSQL(c, response.getCache());

                        CardsQueue cardsqueue = CardsWorker.mapCustomerConditionToCardsQueue(gJsCCC, this.posCd, contact);
                        CardsQueue newCardsqueue = null;

                        try {
                            newCardsqueue = cw.storeToCardsQueue(c, response.getCache(), cardsqueue);
                        } catch (SQLException e) {
                            // SQL errors from card queuing are rethrown as TransactException with
                            // code 8 instead of leading to a message response.
                            throw new TransactException(8, e);
                        }

                        if (newCardsqueue == null) {
                            result.setMessageCd("-cardCreationFailed");
                            c.rollback();
                            response.respond(result);
                            return;
                        }

                        // The card uid of the queued card is stored with the condition, linking
                        // the two.
                        gJsCCC.setCardUid(newCardsqueue.getCardUid());
                    }

                    // The same result object is passed through every item, so its message and
                    // stored object reflect the last item that set them.
                    result = this.doStoreCustomerContractCondition(session, response, c, gJsCCC, result);
                } else {
                    result.setMessageCd("-missingContractsOrValidFrom");
                }
            }
            // The data is the list held in the field; condition objects replaced by
            // setExistingCustomerContractCondition are not written back into it.
            result.setData(this.jsCustomerContractConditionList);
            
            // A single commit covers every item processed in the loop.
            c.commit();
        }

        response.respond(result);

	}

    /**
     * Reads the stored condition by the request's key. If found, it returns a copy of the stored
     * row with only validTo and cardNo taken from the request. Otherwise, or if the read throws,
     * the request object is returned unchanged.
     */
    private GJSCustomerContractCondition setExistingCustomerContractCondition(Connection c, Cache cache, GJSCustomerContractCondition gJsCCC) throws CloneNotSupportedException {
    	
        CustomerContractCondition requestObj = gJsCCC.toCustomerContractCondition();

        TRead tr = new TRead();
        tr.setKey(requestObj);
        tr.setRow(new CustomerContractCondition());
        CustomerContractCondition oldObj = null;

        try {
            oldObj = (CustomerContractCondition) tr.executeSQL(c, cache);
        } catch (Exception e) {
            // irrelevant; nicht gefunden
        }

        if (oldObj != null) {
            System.err.println("getJsCustomerContractCondition().getConditionCd()3: " + oldObj.getConditionCd());
            // wenn bereits eine existiert, dann nur validTo und cardNo übernehmen
            CustomerContractCondition updateObj = (CustomerContractCondition) oldObj.clone();
            updateObj.setValidTo(requestObj.getValidTo());
            updateObj.setCardNo(requestObj.getCardNo());
            return GJSCustomerContractCondition.toJsCustomerContractCondition(updateObj);
        } else {
            return gJsCCC;
        }
    }

	/**
	 * Storing to table customer_contract_condition
	 * @param session the session
	 * @param response to get the Cache
	 * @param c the JDBC-Connection
	 * @param gJsCCC the condition to store
	 * @param result the result to fill
	 * @return JSStoreResult
	 */
	@SuppressWarnings("unchecked")
	private JSStoreResult doStoreCustomerContractCondition(Session session, IResponder response, Connection c, GJSCustomerContractCondition gJsCCC, JSStoreResult result) throws Exception {

		PreparedStatement ps = null;
		ResultSet r = null;
		result.setAction(this.getAction());


		// With a null condition or null action the result is returned as passed in.
		if (gJsCCC != null && getAction() != null) {

			gJsCCC.stringToDouble();
			
			// Action -1 is delete: the row is selected by its full key and deleted if present;
			// stored is set to true even when no row matched.
			if (this.getAction().intValue() == -1) {
				try {
					CacheTable ct = response.getCache().getCacheTable(CustomerContractCondition.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  contact_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  customer_no = ? ";
					where += "  AND  customer_contract_no = ? ";
					where += "  AND  valid_from = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					// Set primary keys
                    CustomerContractCondition requestObj = gJsCCC.toCustomerContractCondition();
					int p = 1;
					// Binds requestObj's primary key values to the seven placeholders, starting at
					// parameter index 1.
					ct.setPrimaryKey(ps, p, requestObj);

					r = ps.executeQuery();
                    // Fetch current data
                    CustomerContractCondition oldObj = null;

					if (r.next()) {
                        oldObj = new CustomerContractCondition();
						// Fills oldObj from the current row, starting at column 1; only the first
						// matching row is read.
						ct.getResult(oldObj, r, 1);
					}
					// Closed as soon as the row is read so the statement is released before the
					// delete; the finally block closes them again.
					close(ps);
					close(r);
					if (oldObj != null) {
						// delete
						ct.delete(c, oldObj);
					}
					result.setStored(new Boolean(true));

				} catch (SQLException ex) {
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				// Insert, Update, Copy
				try {
					CacheTable ct = response.getCache().getCacheTable(CustomerContractCondition.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  contact_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  customer_no = ? ";
					where += "  AND  customer_contract_no = ? ";
					where += "  AND  valid_from = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					// Set primary keys
                    CustomerContractCondition requestObj = gJsCCC.toCustomerContractCondition();
					int p = 1;
					ct.setPrimaryKey(ps, p, requestObj);

					r = ps.executeQuery();
                    // Fetch current data
                    CustomerContractCondition oldObj = null;

					if (r.next()) {
                        oldObj = new CustomerContractCondition();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					CustomerContractCondition newObj = null;
					// Action 1 updates only an existing row, action 2 inserts only a missing one,
					// and action 3 updates or inserts. Any other action value stores nothing and
					// leaves stored false.
					if (this.getAction().intValue() == 1) { // Update Mode
						if (oldObj != null) {
                            newObj = (CustomerContractCondition) ct.update(c, requestObj, oldObj);
                            result.setStoredObject(GJSCustomerContractCondition.toJsCustomerContractCondition(newObj));
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (this.getAction().intValue() == 2) { // Insert Mode
						if (oldObj == null) {
                            newObj = (CustomerContractCondition) ct.insert(c, requestObj, true);
                            result.setStoredObject(GJSCustomerContractCondition.toJsCustomerContractCondition(newObj));
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-exists");
						}
					} else if (this.getAction().intValue() == 3) { // Copy Mode
						if (oldObj != null) {
                            newObj = (CustomerContractCondition) ct.update(c, requestObj, oldObj);
                            // In copy mode the stored row replaces only the local parameter;
                            // unlike update and insert, no stored object is put on the result.
                            gJsCCC = GJSCustomerContractCondition.toJsCustomerContractCondition(newObj);
							result.setStored(new Boolean(true));
						} else {
                            newObj = (CustomerContractCondition) ct.insert(c, requestObj, true);
                            gJsCCC = GJSCustomerContractCondition.toJsCustomerContractCondition(newObj);
							result.setStored(new Boolean(true));
						}
					}

				} catch (SQLException ex) {
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			}
		}
		return result;
	}

    /**
     * Finds or creates the customer contract keyed by tenant, contact (= customer), company,
     * customer and contract number. Department is not part of this key. If the read returns
     * nothing or throws, a row carrying the name and update counter is inserted. Null is returned
     * when the insert yields nothing or fails.
     */
    private CustomerContract getCustomerContract(IResponder response, Integer customerNo, Integer customerContractNo, String customerContractNm, Long updateCnt) {
        CustomerContract cur = new CustomerContract();
        cur.setTenantNo(tenantNo);
        cur.setContactNo(customerNo);
        cur.setCompanyNo(companyNo);
        cur.setCustomerNo(customerNo);
        cur.setCustomerContractNo(customerContractNo);
        
        try {
            TRead tr = new TRead();
            tr.setKey(cur);
            // The same object serves as key and target row, so a failed read leaves the key fields
            // in place for the insert below.
            tr.setRow(cur);
            Object r = response.executeAgent(tr);
            
            // gefunden; ==> return
            if (r != null) {
                return (CustomerContract) r;
            }
        } catch (TransactException e1) {
            e1.printStackTrace();
        }
        
        // falls oben nicht gefunden, dann Insert
        try {
            cur.setCustomerContractNm(customerContractNm);
            cur.setUpdateCnt(updateCnt);
            
            TInsert ti = new TInsert();
            ti.setRow(cur);
            Object r = response.executeAgent(ti);
            
            if (r == null) {
                return null;
            }
            
            return (CustomerContract) r;
        } catch (TransactException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Finds or creates the businessunit link for a contract, keyed like the contract plus
     * department. The businessunit number is only set for the insert, so an existing link is
     * returned whatever its businessunit. Null is returned when the insert yields nothing or
     * fails.
     */
    private CustomerBusinessunitContract getCustomerBusinessunitContract(IResponder response, Integer customerNo, Integer customerContractNo, Integer businessunitNo) {
        
        CustomerBusinessunitContract cur = new CustomerBusinessunitContract();
        cur.setTenantNo(tenantNo);
        cur.setContactNo(customerNo);
        cur.setCompanyNo(companyNo);
        cur.setDepartmentNo(departmentNo);
        cur.setCustomerNo(customerNo);
        cur.setCustomerContractNo(customerContractNo);
        
        try {
            TRead tr = new TRead();
            tr.setKey(cur);
            tr.setRow(cur);

            Object r = response.executeAgent(tr);
            
            if (r != null) {
                return (CustomerBusinessunitContract) r;
            }
        } catch (TransactException e1) {
            e1.printStackTrace();
        }
        
        try {
            cur.setBusinessunitNo(businessunitNo);

            TInsert ti = new TInsert();
            ti.setRow(cur);

            Object r = response.executeAgent(ti);

            if (r == null) {
                return null;
            }

            return (CustomerBusinessunitContract) r;
        } catch (TransactException e1) {
            e1.printStackTrace();
            return null;
        }
    }

	/**
	 * Loads Businessunit rows in its constructor through AbstractTableReader, using the given
	 * context provider for BusinessunitImpl. processRow keeps the row in bu and returns false.
	 */
	private class BusinessunitReader extends AbstractTableReader {
		private Businessunit bu;

		public BusinessunitReader(Connection c, Cache cache, IPosContextProvider posContextProvider) throws TransactException {
			super(cache, Businessunit.class.getName(), new BusinessunitImpl(
					posContextProvider));
			super.getRows(c);
		}

		@Override
		public boolean processRow(TRow row) {
			try {
				// A row of another type makes the cast throw; it is printed and bu keeps its
				// previous value.
				this.bu = (Businessunit) row;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

	}

    /**
     * This and the following getters return the context set in executeSql, which is null before it
     * runs or in planet mode.
     */
    @Override
	public Integer getTenantNo() {
		return this.tenantNo;
	}

    @Override
	public Integer getCompanyNo() {
		return this.companyNo;
	}

    @Override
	public Integer getDepartmentNo() {
		return this.departmentNo;
	}

    @Override
	public Integer getBusinessunitNo() {
		return this.businessunitNo;
	}

    /**
     * Always returns null; the posCd field is passed to CardsWorker directly instead.
     */
    @Override
	public String getPosCd() {
		return null;
	}

    /**
     * Returns the first column of the query plus one, for example 42 when MAX(update_cnt) is 41.
     * On an empty table MAX yields SQL NULL, which getLong reads as 0, giving 1. If the query
     * returns no row at all, the result is also 1.
     */
    private Long getNextUpdateCnt(Connection connection, String sql)
            throws SQLException {
        PreparedStatement ps = null;
        ResultSet r = null;

        try {
            ps = connection.prepareStatement(sql);
            r = ps.executeQuery();
            Long nextId = new Long(1);

            if (r.next()) {
                nextId = new Long(r.getLong(1) + 1);
            }

            return nextId;
        } finally {
            // The result set is closed before its statement in every path, including when the
            // query throws.
            close(r);
            close(ps);
        }
    }

    /**
     * @return the jsCustomerContractConditionList
     */
    public Vector<GJSCustomerContractCondition> getJsCustomerContractConditionList() {
        return jsCustomerContractConditionList;
    }

    /**
     * @param jsCustomerContractConditionList the jsCustomerContractConditionList to set
     */
    public void setJsCustomerContractConditionList(Vector<GJSCustomerContractCondition> jsCustomerContractConditionList) {
        this.jsCustomerContractConditionList = jsCustomerContractConditionList;
    }
}
