// Stand-in for the JSON transaction server (the host): runs one StoreJSCustomerContractCondition request.
package net.rl.obj.json.transaction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.timeglobe.pos.rating.IRatingEngineProvider;
import de.timeglobe.pos.rating.PosRatingEngine;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.Scanner;

import net.ixvavel.pos.transactions.StoreJSCustomerContractCondition;
import net.obj.transaction.Cache;
import net.obj.transaction.TAgent;
import net.obj.transaction.TransactException;

/**
 * Loads properties from the file named by the first argument, reads a JSON request from standard
 * input, and opens a JDBC connection from "db-url". It then runs the request with one shared Cache
 * and prints the JSON the transaction last passed to respond.
 */
public class TransactionHost {

	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

	public static void main(String[] args) throws Exception {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(args[0])) {
			properties.load(in);
		}
		String request = new Scanner(System.in, "UTF-8").useDelimiter("\\A").next();
		try (Connection c = DriverManager.getConnection(properties.getProperty("db-url"))) {
			System.out.println(run(c, properties, request));
		}
	}

	public static String run(Connection c, Properties properties, String requestJson) throws Exception {
		StoreJSCustomerContractCondition transaction = GSON.fromJson(requestJson, StoreJSCustomerContractCondition.class);
		Cache cache = new Cache(c);
		Responder responder = new Responder(c, properties, cache, new PosRatingEngine(c, cache));
		transaction.executeSql(new Session(), responder, c);
		return responder.response;
	}

	private static class Responder implements IResponder, IRatingEngineProvider {

		private final Connection c;
		private final Properties properties;
		private final Cache cache;
		private final PosRatingEngine ratingEngine;
		private String response;

		Responder(Connection c, Properties properties, Cache cache, PosRatingEngine ratingEngine) {
			this.c = c;
			this.properties = properties;
			this.cache = cache;
			this.ratingEngine = ratingEngine;
		}

		@Override
		public boolean getProperty(String name, boolean otherwise) {
			return Boolean.parseBoolean(properties.getProperty(name, String.valueOf(otherwise)));
		}

		@Override
		public int getIntProperty(String name, int otherwise) {
			return Integer.parseInt(properties.getProperty(name, String.valueOf(otherwise)));
		}

		@Override
		public String getProperty(String name) {
			return properties.getProperty(name);
		}

		@Override
		public Cache getCache() {
			return cache;
		}

		@Override
		public void respond(Object result) {
			response = GSON.toJson(result);
		}

		@Override
		public Object executeAgent(TAgent agent) throws TransactException {
			return agent.executeSQL(c, cache);
		}

		@Override
		public PosRatingEngine getRatingEngine() {
			return ratingEngine;
		}
	}
}
