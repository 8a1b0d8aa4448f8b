/*
 * Groups the display settings of a cell or of embedded text: font, border, image style, vertical
 * and horizontal alignment codes, and barcode or QR options (show type, encoding, error correction
 * level, margin). OutputCell reads it for its shortcut getters and creates it lazily when an image
 * scale type is set, relying on ensureImageStyle. Nested font and border go to JSON as objects
 * through their own toJSON. clone builds new font, border and image style objects instead of
 * sharing them.
 */
package com.vellelia.yes.report.output;

import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

/**
 * 该类抽取字体，边框，图片，对齐方式，条形码等一系列显示设置<br>
 */
public class OutputDisplay implements JSONSerializable {

	// ---------------------- 成员变量 ----------------------
	/**
	 * 字体设置实例
	 */
	private OutputFont font = null;

	/**
	 * 边框设置实例
	 */
	private OutputBorder border = null;

	/**
	 * 图片设置类实例
	 */
	private OutputImageStyle imageStyle = null;

	/**
	 * 文本和格子纵向对齐方式
	 */
	private int verticalAlignment = 1;

	/**
	 * 文本和格子横向对齐方式
	 */
	private int horizontalAlignment = 1;

	/**
	 * 条形码或二维码显示类型
	 */
	private String showType = "";

	/**
	 * 条形码具体编码
	 */
	private String encodingType = "";

	/**
	 * 二维码的容错级别，主要针对二维码
	 */
	private String errorCorrectionLevel = "";

	/**
	 * 二维码的间距，主要针对二维码
	 */
	private int margin = 0;

	// ---------------------- java bean 相关 ----------------------

	/**
	 * 设置单元格的字体设置
	 * 
	 * @param value
	 */
	public void setFont(OutputFont value) {
		this.font = value;
	}

	/**
	 * 获取单元格的字体设置
	 * 
	 * @return
	 */
	public OutputFont getFont() {
		return this.font;
	}

	/**
	 * 获取边框设置
	 * @return
	 */
	public OutputBorder getBorder() {
		return this.border;
	}

	/**
	 * 设置边框设置
	 * 
	 * @param value
	 */
	public void setBorder(OutputBorder value) {
		this.border = value;
	}

	/**
	 * 设置图片样式实例
	 * 
	 * @param value
	 */
	public void setImageStyle(OutputImageStyle value) {
		this.imageStyle = value;
	}

	/**
	 * 获取图片样式实例
	 * 
	 * @return
	 */
	public OutputImageStyle getImageStyle() {
		return this.imageStyle;
	}

	/**
	 * 确保图片对象已经实例化
	 * 
	 * @return
	 */
	public OutputImageStyle ensureImageStyle() {
		// Lazily creates the image style so a caller can set a field on it without checking for
		// null. Later calls return the same instance.
		if (this.imageStyle == null) {
			this.imageStyle = new OutputImageStyle();
		}
		return this.imageStyle;
	}

	/**
	 * 设置纵向对齐方式
	 * 
	 * @param value
	 */
	public void setVerticalAlignment(int value) {
		// Alignment codes are stored unchecked; a new display starts at 1 for both directions.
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

	/**
	 * 设置条形码或二维码显示类型
	 * 
	 * @param value
	 */
	public void setShowType(String value) {
		// Any string is accepted. OutputCell.getShowType passes it on, returning the empty string
		// itself only when the cell has no display.
		this.showType = value;
	}

	/**
	 * 获取条形码或二维码显示类型
	 * 
	 * @return
	 */
	public String getShowType() {
		return this.showType;
	}

	/**
	 * 设置条形码具体编码值
	 * 
	 * @param value
	 */
	public void setEncodingType(String value) {
		this.encodingType = value;
	}

	/**
	 * 获取条形码编码类型
	 * 
	 * @return
	 */
	public String getEncodingType() {
		return this.encodingType;
	}

	/**
	 * 获取二维码容错率
	 * 
	 * @return
	 */
	public String getErrorCorrectionLevel() {
		return this.errorCorrectionLevel;
	}

	/**
	 * 设置二维码容错率
	 * 
	 * @param value
	 */
	public void setErrorCorrectionLevel(String value) {
		this.errorCorrectionLevel = value;
	}

	/**
	 * 获取二维码图片与边框的宽度
	 * 
	 * @return
	 */
	public int getMargin() {
		return this.margin;
	}

	/**
	 * 设置二维码图片与边框的宽度
	 * 
	 * @param value
	 */
	public void setMargin(int value) {
		this.margin = value;
	}

	// ---------------------- 复制 ----------------------
	
	@Override
	public OutputDisplay clone() {
		OutputDisplay rel = new OutputDisplay();
		
		// Font, border and image style are deep-copied when present. The strings are immutable, so
		// sharing them is enough.
		rel.setFont(this.font == null ? null : this.font.clone());
		rel.setBorder(this.border == null ? null : this.border.clone());
		rel.setImageStyle(this.imageStyle == null ? null : this.imageStyle.clone());
		
		rel.setVerticalAlignment(this.verticalAlignment);
		rel.setHorizontalAlignment(this.horizontalAlignment);
		rel.setShowType(this.showType);
		
		rel.setEncodingType(this.encodingType);
		rel.setErrorCorrectionLevel(this.errorCorrectionLevel);
		rel.setMargin(this.margin);
		
		return rel;
	}
	// ---------------------- json序列化，反序列化区 ----------------------
	public JSONObject toJSON() throws Throwable {
		// Of the nested objects, only font and border are written, and imageStyle gets no key. A
		// display newly built and read from JSON therefore has a null image style, and
		// OutputCell.getImageScaleType then reports 1.
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("font", this.font != null ? this.font.toJSON() : JSONObject.NULL);
		jsonObj.put("border", this.border != null ? this.border.toJSON() : JSONObject.NULL);
		jsonObj.put("verticalAlignment", this.verticalAlignment);
		jsonObj.put("horizontalAlignment", this.horizontalAlignment);
		jsonObj.put("showType", this.showType);
		jsonObj.put("encodingType", this.encodingType);
		jsonObj.put("errorCorrectionLevel", this.errorCorrectionLevel);
		jsonObj.put("margin", this.margin);
		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) throws Throwable {
		this.font = SerializableReader.read(new OutputFont(), jsonObj.optJSONObject("font"));
		this.border = SerializableReader.read(new OutputBorder(), jsonObj.optJSONObject("border"));
		// optInt gives 0 for a missing key, so alignments absent from the JSON read back as 0, not
		// the initial 1.
		this.verticalAlignment = jsonObj.optInt("verticalAlignment");
		this.horizontalAlignment = jsonObj.optInt("horizontalAlignment");

		// optString gives the empty string when a key is missing, which matches the initial values
		// of these three fields.
		this.showType = jsonObj.optString("showType");
		this.encodingType = jsonObj.optString("encodingType");
		this.errorCorrectionLevel = jsonObj.optString("errorCorrectionLevel");
		this.margin = jsonObj.optInt("margin");
	}
}
