/*
 * Stores and reads Card rows in the card table through DBHelper. saveCard replaces any row that
 * has the same id, and both readers turn each row into a Card through toCards.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;

import com.entity.Card;

import java.util.ArrayList;
import java.util.List;

/** The cards fetched from the server. */
public class CardInfo {
	/**
	 * The order of these columns fixes the row indices that toCards reads, from index 0 for id to
	 * index 4 for maintainTime.
	 */
	private static final String[] COLUMNS = { "id", "cardname", "comcount", "vicount", "maintainTime" };

	/** The card with that id, or null. */
	public static Card getcardByID(Context context, String id) {
		List<Card> list = toCards(DBHelper.query(context, "card", COLUMNS, "id=?", id));
		return list.isEmpty() ? null : list.get(0);
	}

	public static void saveCard(Card card, Context context) {
		ContentValues values = new ContentValues();
		values.put("id", card.getId());
		values.put("cardname", card.getCardname());
		values.put("comcount", card.getComcount());
		values.put("vicount", card.getVicount());
		values.put("maintainTime", card.getMaintainTime());
		// The row with this id is deleted before the insert, so saving the same id again replaces
		// the stored card instead of failing on the primary key.
		DBHelper.write(context, "card", values, "id=?", card.getId());
	}

	/** Every stored card. */
	public static List getCardList(Context context) {
		return toCards(DBHelper.query(context, "card", COLUMNS, null));
	}

	/**
	 * An empty row list gives an empty list, so getcardByID returns null when no row matches.
	 */
	private static List<Card> toCards(List<String[]> rows) {
		List<Card> list = new ArrayList<Card>();
		for (String[] row : rows) {
			Card card = new Card();
			card.setId(row[0]);
			card.setCardname(row[1]);
			card.setComcount(row[2]);
			card.setVicount(row[3]);
			card.setMaintainTime(row[4]);
			list.add(card);
		}
		return list;
	}
}
