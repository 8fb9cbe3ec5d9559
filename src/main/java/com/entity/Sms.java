/*
 * Holds one SMS template. Its id is the primary key of the sms table, so SmsInfo.addSMS fails for
 * an id that is already stored.
 */
package com.entity;

public class Sms {
	private String id;
	private String title;
	private String cont;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCont() {
		return cont;
	}

	public void setCont(String cont) {
		this.cont = cont;
	}
}
