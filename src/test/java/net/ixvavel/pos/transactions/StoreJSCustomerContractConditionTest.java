/*
 * Runs the customer contract condition store transaction end to end against a fresh in-memory H2
 * database built from the schema script. Each test starts with two condition settings rows and one
 * contact: one code uses contract 2 with no serial numbers, and the other has no contract and
 * requires serial numbers. A POS context of tenant 3, company 4, department 5, businessunit 6 and
 * POS P1 is passed as properties. Requests are JSON with single quotes passed to
 * TransactionHost.run, and the results are checked in the reply text and by SQL on the same
 * connection. The last test calls LoadCardsByCardNo directly.
 */
package net.ixvavel.pos.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import net.obj.transaction.Cache;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.TransactionHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StoreJSCustomerContractConditionTest {

	private static final String VIP = "{'customerNo':7,'conditionCd':'VIP','validFrom':'2026-01-01','validTo':'2026-12-31','discountStr':'12,5'}";
	private static final String CARD = "{'customerNo':7,'conditionCd':'CARD','validFrom':'2026-01-01','cardNo':'K1'}";

	private Connection c;
	private final Properties properties = new Properties();

	@Before
	public void setUp() throws Exception {
		// An unnamed in-memory H2 database lives only as long as this connection, so each test
		// gets a fresh schema, and tearDown's close discards it. DATABASE_TO_LOWER keeps unquoted
		// names lower case.
		c = DriverManager.getConnection("jdbc:h2:mem:;DATABASE_TO_LOWER=TRUE;INIT=RUNSCRIPT FROM 'src/main/resources/schema.sql'");
		// VIP uses contract 2 with no serial numbers, and CARD has no contract but requires serial
		// numbers. The contact is tenant 3, contact 7, matching customerNo 7 in the requests.
		c.createStatement().execute("INSERT INTO condition_settings VALUES ('VIP', 2, FALSE), ('CARD', NULL, TRUE);"
				+ "INSERT INTO contact VALUES (3, 7, 'Erika')");
		// The context the transaction uses when is-planet is not set;
		// planetTakesContextFromRequest sets it.
		properties.setProperty("tenant-no", "3");
		properties.setProperty("company-no", "4");
		properties.setProperty("department-no", "5");
		properties.setProperty("businessunit-no", "6");
		properties.setProperty("pos-cd", "P1");
	}

	@After
	public void tearDown() throws Exception {
		c.close();
	}

	/**
	 * Wraps one condition and an action code into a request.
	 */
	private String run(int action, String condition) throws Exception {
		return TransactionHost.run(c, properties, "{'action':" + action + ",'jsCustomerContractCondition':" + condition + "}");
	}

	/**
	 * The first column of the first row as text, or null when there are no rows.
	 */
	private String value(String sql) throws Exception {
		ResultSet r = c.createStatement().executeQuery(sql);
		return r.next() ? r.getString(1) : null;
	}

	@Test
	public void insertStoresConditionAndContracts() throws Exception {
		c.createStatement().execute("INSERT INTO customer_contract VALUES (3, 9, 4, 9, 1, 'old', 41)");
		String response = run(2, VIP);
		assertTrue(response, response.contains("\"stored\":true") && response.contains("\"storedObject\":{"));
		// Tenant, company and department come from the properties, since the request has none, and
		// the typed 12,5 is stored as 12.5.
		assertEquals("3 4 5 12.5", value("SELECT tenant_no || ' ' || company_no || ' ' || department_no || ' ' || discount FROM customer_contract_condition"));
		// Contract number 2 comes from the VIP settings, and its name from
		// CardsWorker.getCustomerContractNm.
		assertEquals("Contract 2 42", value("SELECT customer_contract_nm || ' ' || update_cnt FROM customer_contract WHERE customer_no = 7"));
		// The link row carries businessunit 6 from the properties.
		assertEquals("6", value("SELECT businessunit_no FROM customer_businessunit_contract WHERE customer_contract_no = 2"));
	}

	@Test
	public void listStoresAll() throws Exception {
		String response = TransactionHost.run(c, properties, "{'action':2,'jsCustomerContractConditionList':[" + VIP + ","
				+ VIP.replace("2026-01-01", "2026-02-01") + "]}");
		assertEquals("2", value("SELECT COUNT(*) FROM customer_contract_condition"));
		assertTrue(response, response.contains("\"validFrom\":\"2026-01-01\"") && response.contains("\"validFrom\":\"2026-02-01\""));
	}

	@Test
	public void updateTakesOnlyValidToAndCardNo() throws Exception {
		run(2, VIP);
		// The request changes the end date, card number and discount, but only the first two are
		// expected in the row.
		String update = "{'customerNo':7,'customerContractNo':2,'conditionCd':'VIP','validFrom':'2026-01-01','validTo':'2027-06-30','cardNo':'K9','discountStr':'50'}";
		assertTrue(run(1, update).contains("\"stored\":true"));
		assertEquals("2027-06-30 K9 12.5", value("SELECT valid_to || ' ' || card_no || ' ' || discount FROM customer_contract_condition"));
		// A start date with no stored row is refused with -doesNotExists.
		assertTrue(run(1, update.replace("2026-01-01", "2025-01-01")).contains("-doesNotExists"));
	}

	@Test
	public void copyInsertsOrUpdates() throws Exception {
		// With no row yet, action 3 inserts.
		run(3, VIP);
		assertEquals("12.5", value("SELECT discount FROM customer_contract_condition"));
		// The second call updates the same row, so one row remains, with discount 20.
		run(3, VIP.replace("12,5", "20"));
		assertEquals("1 20.0", value("SELECT COUNT(*) || ' ' || MAX(discount) FROM customer_contract_condition"));
	}

	@Test
	public void deleteRemovesRow() throws Exception {
		run(2, VIP);
		// Delete finds the row by the same condition fields that stored it.
		assertTrue(run(-1, VIP).contains("\"stored\":true"));
		assertEquals("0", value("SELECT COUNT(*) FROM customer_contract_condition"));
	}

	@Test
	public void planetTakesContextFromRequest() throws Exception {
		// In planet mode the tenant, company, department and businessunit come from the request,
		// not the properties.
		properties.setProperty("is-planet", "true");
		TransactionHost.run(c, properties, "{'action':2,'tenantNo':8,'companyNo':9,'departmentNo':10,'businessunitNo':11,"
				+ "'jsCustomerContractCondition':{'customerNo':7,'companyNo':9,'departmentNo':10,'conditionCd':'VIP','validFrom':'2026-01-01'}}");
		assertEquals("8 9 10", value("SELECT tenant_no || ' ' || company_no || ' ' || department_no FROM customer_contract_condition"));
		assertEquals("11", value("SELECT businessunit_no FROM customer_businessunit_contract"));
	}

	@Test
	public void refusals() throws Exception {
		// The second condition's code has no settings. The whole list is refused, and no condition
		// or contract is written, not even for the first condition.
		String response = TransactionHost.run(c, properties, "{'action':2,'jsCustomerContractConditionList':[" + VIP + ","
				+ VIP.replace("VIP", "NONE") + "]}");
		assertTrue(response, response.contains("-noConditionsForConditionCd"));
		assertEquals("0 0", value("SELECT (SELECT COUNT(*) FROM customer_contract_condition) || ' ' || COUNT(*) FROM customer_contract"));
		// With neither a start date nor a contract number, the request is refused.
		assertTrue(run(2, "{'customerNo':7,'conditionCd':'VIP'}").contains("-missingContractsOrValidFrom"));
		run(2, VIP);
		// Storing the same condition again is refused with -exists.
		assertTrue(run(2, VIP).contains("-exists"));
	}

	@Test
	public void serialNumberCardIsQueued() throws Exception {
		// CARD requires serial numbers, so a queue row is written with the card number, the
		// contact's name, and company, department, businessunit and POS taken from the properties.
		assertTrue(run(2, CARD).contains("\"stored\":true"));
		assertEquals("K1 Erika CARD 4 5 6 P1", value("SELECT card_no || ' ' || contact_nm || ' ' || condition_cd || ' ' || company_no || ' ' || department_no"
				+ " || ' ' || businessunit_no || ' ' || pos_cd FROM cards_queue"));
		// The condition falls back to contract 1 and carries the id of the queue entry.
		assertEquals("1 TRUE", value("SELECT customer_contract_no || ' ' || (card_uid = (SELECT card_uid FROM cards_queue)) FROM customer_contract_condition"));
	}

	@Test
	public void serialNumberRefusals() throws Exception {
		// A queue entry for K1 already exists before the store.
		c.createStatement().execute("INSERT INTO cards_queue (card_uid, card_no) VALUES ('u1', 'K1')");
		// No card number for a code that requires one is refused.
		assertTrue(run(2, CARD.replace("'K1'", "null")).contains("-missingSerialNumber"));
		// A card number already in the queue is refused.
		assertTrue(run(2, CARD).contains("-cardNoAlreadyUsed"));
		// Neither refusal writes a contract or an extra queue row.
		assertEquals("0 1", value("SELECT (SELECT COUNT(*) FROM customer_contract) || ' ' || COUNT(*) FROM cards_queue"));
	}

	@Test
	public void cardListHonoursExactMatchAndValidOnly() throws Exception {
		// K1 with no end date, K1 long expired, and K12 valid far ahead. Exact and valid-only
		// finds 1 row, exact finds 2, prefix and valid-only finds 2 (K1 and K12), and prefix alone
		// finds 3.
		c.createStatement().execute("INSERT INTO cards_queue (card_uid, card_no, valid_to) VALUES ('u1', 'K1', NULL), ('u2', 'K1', '2000-01-01'), ('u3', 'K12', '2999-01-01')");
		Cache cache = new Cache(c);
		// A proxy IResponder whose every method returns the cache; getCardListByCardNo only calls
		// getCache on it.
		IResponder response = (IResponder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IResponder.class}, (p, m, a) -> cache);
		LoadCardsByCardNo load = new LoadCardsByCardNo();
		assertEquals(1, load.getCardListByCardNo(c, response, "K1", true, true).getCardList().size());
		assertEquals(2, load.getCardListByCardNo(c, response, "K1", true, false).getCardList().size());
		assertEquals(2, load.getCardListByCardNo(c, response, "K1", false, true).getCardList().size());
		assertEquals(3, load.getCardListByCardNo(c, response, "K1", false, false).getCardList().size());
	}
}
