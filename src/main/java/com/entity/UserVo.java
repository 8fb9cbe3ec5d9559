/*
 * Holds the fields of the single uservo row that UserVoInfo keeps; ContactUtil.user is also of
 * this type.
 */
package com.entity;

public class UserVo {
	private String userid;
	private String psd;
	private String ieme;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPsd() {
		return psd;
	}

	public void setPsd(String psd) {
		this.psd = psd;
	}

	public String getIeme() {
		return ieme;
	}

	public void setIeme(String ieme) {
		this.ieme = ieme;
	}
}
