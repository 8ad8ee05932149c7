/*
 * Holds one advertisement picture entry: an id, a status, an end time, a type and an address. The
 * fields stay 0 or null until a reflective mapper fills them.
 */
package com.calmelia.tv.player.entity;

/**
 * Read-only holder. With no setters, fields can be filled only by reflection.
 */
public class AdvPicUrl {

	private int id;
	private int status;
	private String end_time;
	private int type;
	private String url;

	public int getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public String getEnd_time() {
		return end_time;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
