/*
 * Describes one grid cell of report output. It holds the value kind (text, image or chart), the
 * text or image path, colors, display settings, merge flags and spans, and a few render options.
 * The display object is the source for image scale, barcode show type, encoding, error correction
 * level and margin; the cell's shortcut getters read these with fixed fallbacks when the display
 * is null. The template cell is kept only in memory. toJSON and fromJSON carry the other fields,
 * including the dictionary flag and the chart, and clone copies field by field while sharing
 * nested objects.
 */
package com.vellelia.yes.report.output;

import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

/**
 * 元数据文件{@link OutputGrid} 底层存储格子单元类<br>
 * 用于存储格子一格的值以及需要的样式数据等<br>
 */
public class OutputCell implements JSONSerializable {

	// ---------------------- 常量数据 ----------------------
	/**
	 * 值类型，这里为文本类型
	 */
	public static final int Text = 0;

	/**
	 * 值类型，这里为图片类型
	 */
	public static final int Image = 1;

	/**
	 * 值类型，这里为图表类型
	 */
	public static final int Chart = 2;

	// ---------------------- 从json中获取的成员变量 ----------------------
	/**
	 * 值类型：文本、图片或图表
	 */
	private int type = Text;

	/**
	 * 文本类型的值
	 */
	private String text = null;

	/**
	 * 图片类型所对应的路径
	 */
	private String imageURL = null;

	/**
	 * 背景颜色
	 */
	private OutputColor backColor = null;

	/**
	 * 前景颜色
	 */
	private OutputColor foreColor = null;

	/**
	 * 单元格的显示设置类
	 */
	private OutputDisplay display = null;

	/**
	 * 该单元格是否为合并的部分，即该单元格是否被其它合并单元格所合并
	 */
	private boolean isMerged = false;

	/**
	 * 该单元格是否为合并头部
	 */
	private boolean isMergedHead = false;

	/**
	 * 合并的行数
	 */
	private int mergedRowSpan = 0;

	/**
	 * 合并的列数
	 */
	private int mergedColumnSpan = 0;

	/**
	 * 溢出类型
	 */
	private int overflowType = 0;

	/**
	 * 是否自动填充类型
	 */
	private boolean fillEmptyContent = false;

	/**
	 * 图片源类型
	 */
	private int imageSourceType = 1;

	// ---------------------- 动态生成的成员变量 ----------------------
	/**
	 * 获取模板单元格对象，用动态生成值，不序列化
	 */
	private Object templateCell = null;

	/**
	 * 用于放置图形的渲染对象
	 */
	private OutputEmbedChart chart = null;

	/**
	 * 是否字典字段（表格导出时，由客户端的json给出）
	 */
	private boolean isDictField = false;

	// ---------------------- java bean 相关 ----------------------

	/**
	 * 设置类型
	 * 
	 * @param value
	 */
	public void setType(int value) {
		// Takes the Text, Image or Chart constant; any other int is stored unchecked.
		this.type = value;
	}

	/**
	 * 获取类型
	 * 
	 * @return
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * 设置文本值
	 * 
	 * @param value
	 */
	public void setText(String value) {
		this.text = value;
	}

	/**
	 * 获取单元格文本值
	 * 
	 * @return
	 */
	public String getText() {
		return this.text;
	}

	/**
	 * 设置图片url
	 * 
	 * @param value
	 */
	public void setImageURL(String value) {
		this.imageURL = value;
	}

	/**
	 * 获取图片路径
	 * 
	 * @return
	 */
	public String getImageURL() {
		return this.imageURL;
	}

	/**
	 * 获取单元格背景颜色
	 * 
	 * @return
	 */
	public OutputColor getBackColor() {
		return this.backColor;
	}

	/**
	 * 设置单元格背景颜色
	 * 
	 * @param value
	 */
	public void setBackColor(OutputColor value) {
		this.backColor = value;
	}

	/**
	 * 获取单元格前景色
	 * 
	 * @return
	 */
	public OutputColor getForeColor() {
		return this.foreColor;
	}

	/**
	 * 设置单元格前景色
	 * 
	 * @param value
	 */
	public void setForeColor(OutputColor value) {
		this.foreColor = value;
	}

	/**
	 * 设置是否为被合并的单元格，即是否在非合并头的所有合并单元格
	 * 
	 * @param value
	 */
	public void setMerged(boolean value) {
		this.isMerged = value;
	}

	/**
	 * 获取是否为被合并的单元格
	 * 
	 * @return
	 */
	public boolean isMerged() {
		return this.isMerged;
	}

	/**
	 * 设置是否为合并头
	 * 
	 * @param value
	 */
	public void setMergedHead(boolean value) {
		this.isMergedHead = value;
	}

	/**
	 * 获取是否为合并头
	 * 
	 * @return
	 */
	public boolean isMergedHead() {
		return this.isMergedHead;
	}

	/**
	 * 设置合并的行数
	 * 
	 * @param value
	 */
	public void setMergedRowSpan(int value) {
		this.mergedRowSpan = value;
	}

	/**
	 * 获取合并的行数
	 * 
	 * @return
	 */
	public int getMergedRowSpan() {
		return this.mergedRowSpan;
	}

	/**
	 * 设置合并的列数
	 * 
	 * @param value
	 */
	public void setMergedColumnSpan(int value) {
		this.mergedColumnSpan = value;
	}

	/**
	 * 获取合并的列数
	 * 
	 * @return
	 */
	public int getMergedColumnSpan() {
		return this.mergedColumnSpan;
	}

	/**
	 * 设置溢出类型
	 * 
	 * @param value
	 */
	public void setOverflowType(int value) {
		this.overflowType = value;
	}

	/**
	 * 获取溢出类型
	 * 
	 * @return
	 */
	public int getOverflowType() {
		return this.overflowType;
	}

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
	 * 设置图片源类型
	 * 
	 * @param value
	 */
	public void setImageSourceType(int value) {
		this.imageSourceType = value;
	}

	/**
	 * 获取图片源类型
	 * 
	 * @return
	 */
	public int getImageSourceType() {
		return this.imageSourceType;
	}

	/**
	 * 返回图片的显示类型，未设置时为 1
	 * 
	 * @return
	 */
	public int getImageScaleType() {
		// Falls back to 1 when either the display or its image style is missing, so a cell without
		// display settings reports 1 rather than 0.
		if (this.display != null && this.display.getImageStyle() != null) {
			return this.display.getImageStyle().getImageScaleType();	
		}
		return 1;
	}

	/**
	 * 设置图片的显示类型
	 * 
	 * @param value
	 */
	public void setImageScaleType(int value) {
		// Creates the display on demand, and then the image style through ensureImageStyle, so the
		// value always has a holder. A cell with no display gains one with alignments of 1, empty
		// barcode strings and a margin of 0.
		if (this.display == null) {
			this.display = new OutputDisplay();
		}
		this.display.ensureImageStyle().setImageScaleType(value);
	}

	/**
	 * 获取显示类的引用
	 * 
	 * @return
	 */
	public OutputDisplay getDisplay() {
		return this.display;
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
	 * 设置模板单元格对象
	 * 
	 * @param value
	 */
	public void setTemplateCell(Object value) {
		this.templateCell = value;
	}

	/**
	 * 获取模板单元格对象
	 * 
	 * @return
	 */
	public Object getTemplateCell() {
		return this.templateCell;
	}

	// ---------------------- 用于快速获取Display中的数据 ----------------------

	/**
	 * 获取单元格显示类型
	 * 
	 * @return
	 */
	public String getShowType() {
		// The four shortcut getters return an empty string, or 0 for the margin, when no display
		// is set, so callers need no null check on the display.
		if (this.display == null) {
			return "";
		}
		return this.display.getShowType();
	}

	/**
	 * 获取单元格二维码具体编码
	 * 
	 * @return
	 */
	public String getEncodingType() {
		if (this.display == null) {
			return "";
		}
		return this.display.getEncodingType();
	}

	/**
	 * 获取单元格二维码级别
	 * 
	 * @return
	 */
	public String getErrorCorrectionLevel() {
		if (this.display == null) {
			return "";
		}
		return this.display.getErrorCorrectionLevel();
	}

	/**
	 * 获取单元格二维间距
	 * 
	 * @return
	 */
	public int getMargin() {
		if (this.display == null) {
			return 0;
		}
		return this.display.getMargin();
	}

	/**
	 * 是否字典字段
	 * 
	 * @return
	 */
	public boolean isDictField() {
		// Only clone and fromJSON assign this flag, since there is no setter.
		return this.isDictField;
	}

	// ---------------------- 图形的java bean ----------------------

	/**
	 * 获取单元格的图表类
	 * 
	 * @return
	 */
	public OutputEmbedChart getChart() {
		return this.chart;
	}

	/**
	 * 设置单元格的图表类
	 * 
	 * @param value
	 */
	public void setChart(OutputEmbedChart value) {
		this.chart = value;
	}

	// ---------------------- 复制 ----------------------

	@Override
	public OutputCell clone() {
		// Field-by-field copy in which colors, display, chart and template cell are the same
		// object references as in this cell. OutputDisplay.clone, by contrast, copies its font,
		// border and image style.
		OutputCell rel = new OutputCell();

		rel.setType(this.type);
		rel.setText(this.text);
		rel.setImageURL(this.imageURL);
		rel.setBackColor(this.backColor);
		rel.setForeColor(this.foreColor);
		rel.setDisplay(this.display);
		rel.setMerged(this.isMerged);
		rel.setMergedHead(this.isMergedHead);
		rel.setMergedRowSpan(this.mergedRowSpan);
		rel.setMergedColumnSpan(this.mergedColumnSpan);
		rel.setOverflowType(this.overflowType);
		rel.setFillEmptyContent(this.fillEmptyContent);
		rel.setImageSourceType(this.imageSourceType);

		rel.setTemplateCell(this.templateCell);
		rel.setChart(this.chart);
		// Assigned directly because the flag has no setter.
		rel.isDictField = this.isDictField;

		return rel;
	}

	// ---------------------- json序列化，反序列化区 ----------------------
	public JSONObject toJSON() throws Throwable {
		// templateCell is not written, so a cell rebuilt by fromJSON has it null. org.json's put
		// removes a key whose value is null, so a null text or imageURL leaves no key at all.
		JSONObject jsonObj = new JSONObject();

		jsonObj.put("type", this.type);
		jsonObj.put("text", this.text);
		jsonObj.put("imageURL", this.imageURL);
		jsonObj.put("backColor", this.backColor != null ? this.backColor.toJSON() : JSONObject.NULL);
		jsonObj.put("foreColor", this.foreColor != null ? this.foreColor.toJSON() : JSONObject.NULL);
		jsonObj.put("display", this.display != null ? this.display.toJSON() : JSONObject.NULL);
		jsonObj.put("isMerged", this.isMerged);
		jsonObj.put("isMergedHead", this.isMergedHead);
		jsonObj.put("mergedRowSpan", this.mergedRowSpan);
		jsonObj.put("mergedColumnSpan", this.mergedColumnSpan);
		jsonObj.put("overflowType", this.overflowType);
		jsonObj.put("fillEmptyContent", this.fillEmptyContent);
		jsonObj.put("imageSourceType", this.imageSourceType);
		jsonObj.put("isDictField", this.isDictField);

		jsonObj.put("chart", this.chart != null ? this.chart.toJSON() : JSONObject.NULL);

		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) throws Throwable {
		// Missing keys fall back to the opt defaults, not to the field initializers. Type becomes
		// 0 (Text), a dropped text or imageURL becomes the empty string, and imageSourceType
		// becomes 0 although a new cell starts at 1.
		this.type = jsonObj.optInt("type");
		this.text = jsonObj.optString("text");
		this.imageURL = jsonObj.optString("imageURL");
		this.backColor = SerializableReader.read(new OutputColor(), jsonObj.optJSONObject("backColor"));
		this.foreColor = SerializableReader.read(new OutputColor(), jsonObj.optJSONObject("foreColor"));
		this.display = SerializableReader.read(new OutputDisplay(), jsonObj.optJSONObject("display"));
		this.isMerged = jsonObj.optBoolean("isMerged");
		this.isMergedHead = jsonObj.optBoolean("isMergedHead");
		this.mergedRowSpan = jsonObj.optInt("mergedRowSpan");
		this.mergedColumnSpan = jsonObj.optInt("mergedColumnSpan");
		this.overflowType = jsonObj.optInt("overflowType");
		this.fillEmptyContent = jsonObj.optBoolean("fillEmptyContent");
		this.imageSourceType = jsonObj.optInt("imageSourceType");
		this.isDictField = jsonObj.optBoolean("isDictField");

		// The chart is rebuilt as an OutputEmbedChart, whose fromJSON only delegates to its parent
		// class.
		this.chart = SerializableReader.read(new OutputEmbedChart(), jsonObj.optJSONObject("chart"));

	}
}
