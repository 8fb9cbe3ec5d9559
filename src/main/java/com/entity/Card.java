/*
 * Holds one card's fields as strings, just as CardInfo reads them from the card table and writes
 * them back.
 */
package com.entity;

public class Card {
	private String id;
	private String cardname;
	/**
	 * The counts are kept as text, as the card table stores them, and nothing here parses them as
	 * numbers.
	 */
	private String comcount;
	private String vicount;
	private String maintainTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCardname() {
		return cardname;
	}

	public void setCardname(String cardname) {
		this.cardname = cardname;
	}

	public String getComcount() {
		return comcount;
	}

	public void setComcount(String comcount) {
		this.comcount = comcount;
	}

	public String getVicount() {
		return vicount;
	}

	public void setVicount(String vicount) {
		this.vicount = vicount;
	}

	public String getMaintainTime() {
		return maintainTime;
	}

	public void setMaintainTime(String maintainTime) {
		this.maintainTime = maintainTime;
	}
}
