/*
 * Holds one phone number of a contact. ContactUtil sets id to the contact id, so a contact with
 * two numbers gives two Persons with the same id and group.
 */
package com.entity;

public class Person {
	private String id;
	private String cname;
	private String cphone;
	private String groupid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCphone() {
		return cphone;
	}

	public void setCphone(String cphone) {
		this.cphone = cphone;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
}
