/*
 * Holds one report column's width, lock flag and visibility, with a field copy in clone and a flat
 * JSON form of three keys.
 */
package com.vellelia.yes.report.output;

import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

/**
 * 提供输出报表的列宽相关<br>
 */
public class OutputColumn implements JSONSerializable {

	// ---------------------- 成员变量 ----------------------
	/**
	 * 列宽
	 */
	private int width = 0;

	/**
	 * 是否锁定
	 */
	private boolean lock = false;

	/**
	 * 是否可见
	 */
	private boolean visible = true;

	// ---------------------- java bean 相关 ----------------------
	/**
	 * 设置列宽
	 * 
	 * @param value
	 */
	public void setWidth(int value) {
		// Width is stored as given; no unit or range is applied here.
		this.width = value;
	}

	/**
	 * 获取列宽
	 * 
	 * @return
	 */
	public int getWidth() {
		return this.width;
	}

	/**
	 * 设置是否锁定
	 * 
	 * @param value
	 */
	public void setLock(boolean value) {
		this.lock = value;
	}

	/**
	 * 获取是否锁定的值
	 * 
	 * @return
	 */
	public boolean isLock() {
		return this.lock;
	}

	/**
	 * 设置是否可见
	 * 
	 * @param value
	 */
	public void setVisible(boolean value) {
		this.visible = value;
	}

	/**
	 * 获取是否可见的值
	 * 
	 * @return
	 */
	public boolean isVisible() {
		return this.visible;
	}

	
	@Override
	public OutputColumn clone() {
		OutputColumn rel = new OutputColumn();
		
		rel.setWidth(this.width);
		rel.setLock(this.lock);
		rel.setVisible(this.visible);
		
		return rel;
	}

	// json序列化，反序列化区
	public JSONObject toJSON(){
		JSONObject jsonObj = new JSONObject();

		jsonObj.put("width", this.width);
		jsonObj.put("lock", this.lock);
		jsonObj.put("visible", this.visible);

		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) {
		// Missing keys read as 0 from optInt and false from optBoolean. So visible becomes false
		// even though a new column starts visible, and JSON lacking that key yields a hidden
		// column.
		this.width = jsonObj.optInt("width");
		this.lock = jsonObj.optBoolean("lock");
		this.visible = jsonObj.optBoolean("visible");
	}
}
