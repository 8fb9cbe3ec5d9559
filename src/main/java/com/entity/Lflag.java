/*
 * Pairs a row id with the flag text that Flogon stores, where getFlag looks for "1".
 */
package com.entity;

public class Lflag {
	private String id;
	private String flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
