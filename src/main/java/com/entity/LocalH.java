/*
 * Holds the user's own record as five strings that match the localh columns. LocalInfo returns a
 * LocalH with every field null when none is stored, so any getter may return null.
 */
package com.entity;

public class LocalH {
	private String id;
	private String xm;
	private String address;
	private String email;
	private String mobile;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
