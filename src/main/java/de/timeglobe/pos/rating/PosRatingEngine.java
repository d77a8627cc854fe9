/*
 * Loads every condition settings row once, in the constructor, and keeps the rows in a map by
 * condition code for lookups. Building the engine therefore needs an open connection, and it
 * throws TransactException when the read fails.
 */
package de.timeglobe.pos.rating;

import de.timeglobe.pos.db.AbstractTableReader;
import de.timeglobe.pos.db.beans.ConditionSettings;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import net.obj.transaction.Cache;
import net.obj.transaction.TRow;
import net.obj.transaction.TransactException;

/** The rating engine of the POS, holding the condition settings by condition code. */
public class PosRatingEngine {

	private final Map<String, ConditionSettings> conditionSettings = new HashMap<String, ConditionSettings>();

	public PosRatingEngine(Connection c, Cache cache) throws TransactException {
		new AbstractTableReader(cache, ConditionSettings.class.getName(), null) {
			@Override
			public boolean processRow(TRow row) {
				// A duplicate code replaces the earlier row.
				conditionSettings.put(((ConditionSettings) row).getConditionCd(), (ConditionSettings) row);
				return true;
			}
		}.getRows(c);
	}

	/**
	 * Null for an unknown code; the refusal test expects such a code to be refused as having no
	 * conditions.
	 */
	public ConditionSettings getConditionSettings(String conditionCd) {
		return conditionSettings.get(conditionCd);
	}
}
