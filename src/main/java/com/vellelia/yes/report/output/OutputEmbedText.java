/*
 * Describes a piece of embedded text with its own font, colors, display settings, alignment codes
 * and fill flag. It reports type 0, which OutputEmbed.fromJSON maps back to this class. toJSON
 * adds text, font, colors, display and the two alignments on top of the parent's keys, and
 * fromJSON reads the same set back.
 */
package com.vellelia.yes.report.output;

import org.json.JSONObject;

/**
 * 文本嵌入对象<br>
 * 用于存储文本显示值<br>
 */
public class OutputEmbedText extends OutputEmbedObject {

	// ---------------------- 成员变量 ----------------------
	/**
	 * 文本值
	 */
	private String text = "";

	/**
	 * 字体样式
	 */
	private OutputFont font = null;

	/**
	 * 背景颜色
	 */
	private OutputColor backColor = null;

	/**
	 * 前景颜色
	 */
	private OutputColor foreColor = null;

	/**
	 * 其它扩展显示类
	 */
	private OutputDisplay display = null;

	/**
	 * 文档和内容的纵向对齐方式
	 */
	private int verticalAlignment = 1;

	/**
	 * 文档和内容的横向对齐方式
	 */
	private int horizontalAlignment = 1;

	/**
	 * 是否自动填充
	 */
	private boolean fillEmptyContent = false;

	@Override
	public int getType() {
		// Matches case 0 in OutputEmbed.fromJSON.
		return 0;
	}

	// ---------------------- java bean 相关 ----------------------

	/**
	 * 设置文本值
	 * 
	 * @param value
	 */
	public void setText(String value) {
		// Stored as given, including null.
		this.text = value;
	}

	/**
	 * 获取文本值
	 * 
	 * @return
	 */
	public String getText() {
		return this.text;
	}

	/**
	 * 设置字体
	 * 
	 * @param value
	 */
	public void setFont(OutputFont value) {
		// Font, colors and display are held by reference and written through their own toJSON when
		// non-null.
		this.font = value;
	}

	/**
	 * 获取字体
	 * 
	 * @return
	 */
	public OutputFont getFont() {
		return this.font;
	}

	/**
	 * 设置背景颜色
	 * 
	 * @param value
	 */
	public void setBackColor(OutputColor value) {
		this.backColor = value;
	}

	/**
	 * 获取背景颜色
	 * 
	 * @return
	 */
	public OutputColor getBackColor() {
		return this.backColor;
	}

	/**
	 * 设置前景色
	 * 
	 * @param value
	 */
	public void setForeColor(OutputColor value) {
		this.foreColor = value;
	}

	/**
	 * 获取前景色
	 * 
	 * @return
	 */
	public OutputColor getForeColor() {
		return this.foreColor;
	}

	/**
	 * 设置显示类
	 * 
	 * @param value
	 */
	public void setDisplay(OutputDisplay value) {
		this.display = value;
	}

	/**
	 * 获取显示类的引用
	 * 
	 * @return
	 */
	public OutputDisplay getDisplay() {
		return this.display;
	}

	// ---------------------- 对齐方式 ----------------------

	/**
	 * 设置纵向对齐方式
	 * 
	 * @param value
	 */
	public void setVerticalAlignment(int value) {
		// These alignments are separate from the ones inside the display object; the two sets are
		// stored and serialized independently.
		this.verticalAlignment = value;
	}

	/**
	 * 获取纵向对齐方式
	 * 
	 * @return
	 */
	public int getVerticalAlignment() {
		return this.verticalAlignment;
	}

	/**
	 * 设置横向对齐方式
	 * 
	 * @param value
	 */
	public void setHorizontalAlignment(int value) {
		this.horizontalAlignment = value;
	}

	/**
	 * 获取横向对齐方式
	 * 
	 * @return
	 */
	public int getHorizontalAlignment() {
		return this.horizontalAlignment;
	}

	// ---------------------- 自动填充 ----------------------
	/**
	 * 设置是否自动填充
	 * 
	 * @param value
	 */
	public void setFillEmptyContent(boolean value) {
		this.fillEmptyContent = value;
	}

	/**
	 * 获取是否自动填充
	 * 
	 * @return
	 */
	public boolean isFillEmptyContent() {
		return this.fillEmptyContent;
	}

	/**
	 * json格式输出
	 */
	@Override
	public JSONObject toJSON() throws Throwable {
		// fillEmptyContent is not written, so it reads back as its initial false. A null text is
		// removed by put and returns from fromJSON as the empty string.
		JSONObject retJsonObj = super.toJSON();

		retJsonObj.put("text", this.text);
		retJsonObj.put("font", this.font != null ? this.font.toJSON() : JSONObject.NULL);
		retJsonObj.put("backColor", this.backColor != null ? this.backColor.toJSON() : JSONObject.NULL);
		retJsonObj.put("foreColor", this.foreColor != null ? this.foreColor.toJSON() : JSONObject.NULL);
		retJsonObj.put("display", this.display != null ? this.display.toJSON() : JSONObject.NULL);

		retJsonObj.put("verticalAlignment", this.verticalAlignment);
		retJsonObj.put("horizontalAlignment", this.horizontalAlignment);

		return retJsonObj;
	}

	
	@Override
	public void fromJSON(JSONObject jsonObj) throws Throwable {
		super.fromJSON(jsonObj);

		// optString turns a missing text into the empty string. Each nested object comes from
		// optJSONObject, which is null for an absent key or for a JSONObject.NULL written by
		// toJSON.
		this.text = jsonObj.optString("text");
		this.font = SerializableReader.read(new OutputFont(), jsonObj.optJSONObject("font"));
		this.backColor = SerializableReader.read(new OutputColor(), jsonObj.optJSONObject("backColor"));
		this.foreColor = SerializableReader.read(new OutputColor(), jsonObj.optJSONObject("foreColor"));
		this.display = SerializableReader.read(new OutputDisplay(), jsonObj.optJSONObject("display"));

		// A missing alignment reads as 0 from optInt rather than the initial 1.
		this.verticalAlignment = jsonObj.optInt("verticalAlignment");
		this.horizontalAlignment = jsonObj.optInt("horizontalAlignment");
	}
}
