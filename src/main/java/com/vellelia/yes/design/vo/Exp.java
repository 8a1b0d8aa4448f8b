package com.vellelia.yes.design.vo;

import java.util.List;

/**
 * A function the web designer offers in its formula editor: its key, descriptions, parameters,
 * return type and the platform it runs on.
 */
public class Exp {

	private String key;

	/**
	 * The short description; the longer one is descDetail.
	 */
	private String desc;

	private String descDetail;

	/**
	 * Stays null until set; no list is created here.
	 */
	private List<Para> paras;

	/**
	 * The return type is kept as text, not as a type object.
	 */
	private String returnValueType;

	private String platform;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDescDetail() {
		return descDetail;
	}

	public void setDescDetail(String descDetail) {
		this.descDetail = descDetail;
	}

	public List<Para> getParas() {
		return paras;
	}

	public void setParas(List<Para> paras) {
		this.paras = paras;
	}

	public String getReturnValueType() {
		return returnValueType;
	}

	public void setReturnValueType(String returnValueType) {
		this.returnValueType = returnValueType;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
