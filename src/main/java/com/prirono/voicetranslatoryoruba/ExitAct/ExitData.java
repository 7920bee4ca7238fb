/*
 * Holds one entry parsed by Gson from an ApiInterface response, mapping each app_ JSON key to a
 * private field with a getter and setter.
 */
package com.prirono.voicetranslatoryoruba.ExitAct;

import com.google.gson.annotations.SerializedName;

public class ExitData {
	/**
	 * These key strings must match the server's JSON exactly, while the Java field names may
	 * differ.
	 */
	@SerializedName("app_id")
	private int id;
	@SerializedName("app_name")
	private String name;
	@SerializedName("app_pkg")
	private String pkg;
	@SerializedName("app_icon")
	private String icon;
	@SerializedName("app_inter")
	private String inter;
	@SerializedName("app_ban")
	private String ban;
	/**
	 * Kept as the raw server string and never converted to a number here.
	 */
	@SerializedName("app_rate")
	private String rate;
	@SerializedName("app_down")
	private String down;

	/**
	 * Gson fills the fields by reflection during parsing rather than calling this constructor.
	 */
	public ExitData(int id, String name, String pkg, String icon, String inter, String ban, String rate, String down) {
		this.id = id;
		this.name = name;
		this.pkg = pkg;
		this.icon = icon;
		this.inter = inter;
		this.ban = ban;
		this.rate = rate;
		this.down = down;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getInter() {
		return inter;
	}

	public void setInter(String inter) {
		this.inter = inter;
	}

	public String getBan() {
		return ban;
	}

	public void setBan(String ban) {
		this.ban = ban;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getDown() {
		return down;
	}

	public void setDown(String down) {
		this.down = down;
	}
}
