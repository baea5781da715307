package com.lenovocw.xml;

/**
 * Replaces the outside library's Item, which no registry serves: one row of a category (name,
 * type) or of a phrase page (china, fang, audioUrl).
 */
public class Item {
	private String name;
	private int type;
	private String china;
	private String fang;
	private String audioUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getChina() {
		return china;
	}

	public void setChina(String china) {
		this.china = china;
	}

	public String getFang() {
		return fang;
	}

	public void setFang(String fang) {
		this.fang = fang;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
}
