/*
 * Holds one history entry. CallReceiver sets the text, a cname that falls back to the number when
 * none came with it, a generated id and the send time, and HSmsInfo stores all four.
 */
package com.entity;

public class HSms {
	private String id;
	private String cname;
	private String cont;
	private String curtime;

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

	public String getCont() {
		return cont;
	}

	public void setCont(String cont) {
		this.cont = cont;
	}

	public String getCurtime() {
		return curtime;
	}

	public void setCurtime(String curtime) {
		this.curtime = curtime;
	}
}
