/*
 * Holds the line style code and the color of each of a cell's four borders, and carries them to
 * and from JSON. Styles are plain ints whose codes are listed in BorderStyle, with 0 meaning no
 * border. Colors are OutputColor objects and may be null. OutputDisplay holds one of these, copies
 * it through clone and writes it under its "border" key.
 */
package com.vellelia.yes.report.output;

import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

/**
 * 提供输出报表的四边边框相关<br>
 */
public class OutputBorder implements JSONSerializable {

	// ---------------------- 成员变量 ----------------------
	/**
	 * 左边框样式
	 */
	private int leftStyle = 0;

	/**
	 * 左边框颜色
	 */
	private OutputColor leftColor = null;

	/**
	 * 上边框样式
	 */
	private int topStyle = 0;

	/**
	 * 上边框颜色
	 */
	private OutputColor topColor = null;

	/**
	 * 右边框样式
	 */
	private int rightStyle = 0;

	/**
	 * 右边框颜色
	 */
	private OutputColor rightColor = null;

	/**
	 * 下边框样式
	 */
	private int bottomStyle = 0;

	/**
	 * 下边框颜色
	 */
	private OutputColor bottomColor = null;

	// ---------------------- java bean 相关 ----------------------

	/**
	 * 设置左边框样式
	 * 
	 * @param value
	 */
	public void setLeftStyle(int value) {
		// No range check is made here, so any int is stored, including codes outside the four
		// listed in BorderStyle.
		this.leftStyle = value;
	}

	/**
	 * 获取左边框样式
	 * 
	 * @return
	 */
	public int getLeftStyle() {
		return this.leftStyle;
	}

	/**
	 * 设置左边颜色
	 * 
	 * @param value
	 */
	public void setLeftColor(OutputColor value) {
		this.leftColor = value;
	}

	/**
	 * 获取左边颜色
	 * 
	 * @return
	 */
	public OutputColor getLeftColor() {
		return this.leftColor;
	}

	/**
	 * 设置上边框样式
	 * 
	 * @param value
	 */
	public void setTopStyle(int value) {
		this.topStyle = value;
	}

	/**
	 * 获取上边框样式
	 * 
	 * @return
	 */
	public int getTopStyle() {
		return this.topStyle;
	}

	/**
	 * 设置上边边框颜色
	 * 
	 * @param value
	 */
	public void setTopColor(OutputColor value) {
		this.topColor = value;
	}

	/**
	 * 获取上边边框颜色
	 * 
	 * @return
	 */
	public OutputColor getTopColor() {
		return this.topColor;
	}

	/**
	 * 设置右边框样式
	 * 
	 * @param value
	 */
	public void setRightStyle(int value) {
		this.rightStyle = value;
	}

	/**
	 * 获取右边框样式
	 * 
	 * @return
	 */
	public int getRightStyle() {
		return this.rightStyle;
	}

	/**
	 * 设置右边边框颜色
	 * 
	 * @param value
	 */
	public void setRightColor(OutputColor value) {
		this.rightColor = value;
	}

	/**
	 * 获取右边边框颜色
	 * 
	 * @return
	 */
	public OutputColor getRightColor() {
		return this.rightColor;
	}

	/**
	 * 设置下边框样式
	 * 
	 * @param value
	 */
	public void setBottomStyle(int value) {
		this.bottomStyle = value;
	}

	/**
	 * 获取下边框样式
	 * 
	 * @return
	 */
	public int getBottomStyle() {
		return this.bottomStyle;
	}

	/**
	 * 设置下边边框颜色
	 * 
	 * @param value
	 */
	public void setBottomColor(OutputColor value) {
		this.bottomColor = value;
	}

	/**
	 * 获取下边边框颜色
	 * 
	 * @return
	 */
	public OutputColor getBottomColor() {
		return this.bottomColor;
	}

	// ---------------------- 复制 ----------------------

	@Override
	public OutputBorder clone() {

		// The copy has its own style ints, but it refers to the same four OutputColor objects as
		// this instance.
		OutputBorder rel = new OutputBorder();

		rel.setLeftColor(this.leftColor);
		rel.setTopColor(this.topColor);
		rel.setRightColor(this.rightColor);
		rel.setBottomColor(this.bottomColor);

		rel.setLeftStyle(this.leftStyle);
		rel.setTopStyle(this.topStyle);
		rel.setRightStyle(this.rightStyle);
		rel.setBottomStyle(this.bottomStyle);

		return rel;
	}

	// ---------------------- json序列化，反序列化区 ----------------------
	public JSONObject toJSON() throws Throwable {
		JSONObject jsonObj = new JSONObject();

		// A null color is written as JSONObject.NULL, so the key is still present. On the way
		// back, optJSONObject turns that value into null.
		jsonObj.put("leftColor", this.leftColor != null ? this.leftColor.toJSON() : JSONObject.NULL);
		jsonObj.put("topColor", this.topColor != null ? this.topColor.toJSON() : JSONObject.NULL);
		jsonObj.put("rightColor", this.rightColor != null ? this.rightColor.toJSON() : JSONObject.NULL);
		jsonObj.put("bottomColor", this.bottomColor != null ? this.bottomColor.toJSON() : JSONObject.NULL);

		jsonObj.put("leftStyle", this.leftStyle);
		jsonObj.put("topStyle", this.topStyle);
		jsonObj.put("rightStyle", this.rightStyle);
		jsonObj.put("bottomStyle", this.bottomStyle);

		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) throws Throwable {
		// optJSONObject yields null when a key is absent or holds JSONObject.NULL, and that null
		// is what SerializableReader receives in place of a color object.
		this.leftColor = SerializableReader.read(new OutputColor(), jsonObj.optJSONObject("leftColor"));
		this.topColor = SerializableReader.read(new OutputColor(), jsonObj.optJSONObject("topColor"));
		this.rightColor = SerializableReader.read(new OutputColor(), jsonObj.optJSONObject("rightColor"));
		this.bottomColor = SerializableReader.read(new OutputColor(), jsonObj.optJSONObject("bottomColor"));

		// optInt returns 0 for a missing key, so an absent style reads back as 0, the
		// BorderStyle.None code.
		this.leftStyle = jsonObj.optInt("leftStyle");
		this.topStyle = jsonObj.optInt("topStyle");
		this.rightStyle = jsonObj.optInt("rightStyle");
		this.bottomStyle = jsonObj.optInt("bottomStyle");
	}
}
