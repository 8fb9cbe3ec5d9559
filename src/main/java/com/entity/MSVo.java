/*
 * Holds the one msvo row, an id and a group id, that MSInfo reads and replaces.
 */
package com.entity;

public class MSVo {
	private String id;
	private String groupid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
}
