/*
 * Keeps the place and size that every embedded page object shares, and moves them to and from
 * JSON; each subclass must supply getType, which toJSON writes beside x, y, width and height.
 */
package com.vellelia.yes.report.output;

import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

/**
 * 嵌入对象的基类，{@link OutputEmbed} 中的文本、图片和图表嵌入对象均继承此类<br>
 * 存储嵌入对象在页面上的位置和大小<br>
 */
public abstract class OutputEmbedObject implements JSONSerializable {

	// ---------------------- 成员变量 ----------------------
	/**
	 * 横坐标
	 */
	private int x = 0;

	/**
	 * 纵坐标
	 */
	private int y = 0;

	/**
	 * 宽度
	 */
	private int width = 0;

	/**
	 * 高度
	 */
	private int height = 0;

	/**
	 * 嵌入对象的类型：0 文本，1 图片，2 图表（见 {@link OutputEmbedType}）
	 * 
	 * @return
	 */
	public abstract int getType();

	// ---------------------- java bean 相关 ----------------------
	public void setX(int value) {
		this.x = value;
	}

	public int getX() {
		return this.x;
	}

	public void setY(int value) {
		this.y = value;
	}

	public int getY() {
		return this.y;
	}

	public void setWidth(int value) {
		this.width = value;
	}

	public int getWidth() {
		return this.width;
	}

	public void setHeight(int value) {
		this.height = value;
	}

	public int getHeight() {
		return this.height;
	}

	// ---------------------- json序列化，反序列化区 ----------------------
	/**
	 * Writes "type" too, which OutputEmbed.fromJSON reads to pick the subclass.
	 */
	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject jsonObj = new JSONObject();
		// getType runs on the concrete subclass, so the written type follows the object's runtime
		// class.
		jsonObj.put("type", this.getType());
		jsonObj.put("x", this.x);
		jsonObj.put("y", this.y);
		jsonObj.put("width", this.width);
		jsonObj.put("height", this.height);
		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) throws Throwable {
		// optInt yields 0 for a missing or non-numeric key, so an absent field leaves 0, the same
		// as the defaults; type is not read here, as it comes from the subclass itself.
		this.x = jsonObj.optInt("x");
		this.y = jsonObj.optInt("y");
		this.width = jsonObj.optInt("width");
		this.height = jsonObj.optInt("height");
	}
}
