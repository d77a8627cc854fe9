/*
 * Searches the cards queue by card number and returns the matches wrapped in a JSCardList.
 */
package net.ixvavel.pos.transactions;

import de.timeglobe.pos.beans.CardsQueue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import net.obj.transaction.CacheTable;
import net.rl.obj.json.transaction.IResponder;
import net.timeglobe.pos.beans.JSCardList;

/** Loads the cards of the cards queue by card number. */
public class LoadCardsByCardNo {

	public JSCardList getCardListByCardNo(Connection c, IResponder response, String cardNo, boolean exactMatch, boolean validOnly) throws SQLException {
		CacheTable ct = response.getCache().getCacheTable(CardsQueue.class.getName());
		// An exact match compares with =. Otherwise the number is a prefix, because a % is
		// appended when binding: "K1" also finds "K12".
		String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName() + " where card_no " + (exactMatch ? "= ?" : "like ?");
		if (validOnly) {
			// Keeps rows with no end date or an end date not yet past, using the database's
			// current date.
			sql += " and (valid_to is null or valid_to >= current_date)";
		}
		// No matching rows give an empty list, not null.
		Vector<CardsQueue> cardList = new Vector<CardsQueue>();
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, exactMatch ? cardNo : cardNo + "%");
			try (ResultSet r = ps.executeQuery()) {
				while (r.next()) {
					CardsQueue cardsQueue = new CardsQueue();
					ct.getResult(cardsQueue, r, 1);
					cardList.add(cardsQueue);
				}
			}
		}
		JSCardList jsCardList = new JSCardList();
		jsCardList.setCardList(cardList);
		return jsCardList;
	}
}
