/*
 * Describes one output page: its type, margins, page and paper sizes, orientation, clip and
 * virtual flags, its indices, and the grid of sections, embed object and watermark it holds.
 * Content size is derived from the grid, taking the widest section and the sum of section heights.
 * toJSON writes each field under its own key, nesting the grid, embed and watermark and writing
 * JSON null for any that is absent. fromJSON reads the same keys back, using SerializableReader
 * for the nested objects.
 */
package com.vellelia.yes.report.output;

import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

/**
 * 页面对象
 */
public class OutputPage implements JSONSerializable{
	
	/**
	 * Values for pageType; a new page, or one read from JSON without a pageType key (optInt gives
	 * 0), is Primary.
	 */
	public static final int Primary = 0;
	
	public static final int Secondary = 1;
	
	private int pageType = Primary;
	
	// 左边距离
	private int leftMargin = 0;
	
	// 顶边距离
	private int topMargin = 0;
	
	// 右边距离
	private int rightMargin = 0;

	// 底边距离
	private int bottomMargin = 0;
	
	// 页宽度
	private int pageWidth = 0;
	
	// 页高度
	private int pageHeight = 0;

	// 网格内容
	private OutputGrid grid = null;
	
	// 分页的嵌入对象
	private OutputEmbed  embed = null;
	
	// 页面水印
	private OutputWaterprint waterprint = null;

	// 页索引
	private int pageIndex = 0;
	
	// 拆分页中的索引, 默认-1
	private int secondaryPageIndex = -1;
	
	// 纸张方向
	private int paperOrientation = 0;
	
	// 强制按打印区裁剪
	private boolean forceClip = false;
	
	// 是否是虚拟页面
	private boolean isVirtualPage = false;
	
	// 纸张宽度
	private int paperWidth = 0;
	
	// 纸张高度
	private int paperHeight = 0;

	/**
	 * The grid starts empty, so addSection and the content size methods work on a fresh page.
	 */
	public OutputPage() {
		this.grid = new OutputGrid();
	}
	
	/**
	 * 设置页面类型
	 * @param pagetype
	 */
	public void setPageType(int pagetype) {
		this.pageType = pagetype;
	}
	
	/**
	 * 获取页面类型
	 */
	public int getPageType() {
		return this.pageType;
	}
	
	/**
	 * 设置多页表格网格
	 * @param grid
	 */
	public void setGrid(OutputGrid grid) {
		// The grid passed in replaces the current one; addSection, getContentWidth and
		// getContentHeight then work on it.
		this.grid = grid;
	}
	
	public OutputGrid getGrid() {
		return grid;
	}
	
	/**
	 * 设置多页表格嵌入对象
	 * @param embed
	 */
	public void setEmbed(OutputEmbed embed) {
		this.embed = embed;
	}
	
	public OutputEmbed getEmbed() {
		return embed;
	}
	
	/**
	 * 设置左页边距
	 * @param left
	 */
	public void setLeftMargin(int left) {
		this.leftMargin = left;
	}

	/**
	 * 取左页边距
	 */
	public int getLeftMargin() {
		return this.leftMargin;
	}


	/**
	 * 设置顶边距
	 * @param top
	 */
	public void setTopMargin(int top) {
		this.topMargin = top;
	}

	/**
	 * 取顶边距
	 */
	public int getTopMargin() {
		return this.topMargin;
	}

	/**
	 * 设置右页边距
	 * @param right
	 */
	public void setRightMargin(int right) {
		this.rightMargin = right;
	}

	/**
	 * 取右边距
	 */
	public int getRightMargin() {
		return this.rightMargin;
	}

	/**
	 * 设置底页边距
	 * @param bottom
	 */
	public void setBottomMargin(int bottom) {
		this.bottomMargin = bottom;
	}

	/**
	 * 取底边距
	 */
	public int getBottomMargin() {
		return this.bottomMargin;
	}

	/**
	 * 添加节区
	 * @param section
	 */
	public void addSection(OutputSection section) {
		// Sections go into whatever grid is current, so after setGrid they land in the grid that
		// was set.
		this.grid.add(section);
	}

	/**
	 * 取页宽度
	 */
	public int getPageWidth() {
		return pageWidth;
	}
	
	/**
	 * 设置页宽度
	 * @param width
	 */
	public void setPageWidth(int width) {
		this.pageWidth = width;
	}

	/**
	 * 取页高度
	 */
	public int getPageHeight() {
		return pageHeight;
	}
	
	/**
	 * 设置页高度
	 * @param height
	 */
	public void setPageHeight(int height) {
		this.pageHeight = height;
	}
	
	/**
	 * 设置索引
	 * @param index
	 */
	public void setPageIndex(int index) {
		this.pageIndex = index;
	}
	
	/**
	 * 取索引
	 */
	public int getPageIndex() {
		return this.pageIndex;
	}
	
	/**
	 * 设置拆分页索引
	 * @param secondaryPageIndex
	 */
	public void setSecondaryPageIndex(int secondaryPageIndex) {
		this.secondaryPageIndex = secondaryPageIndex;
	}
	
	/**
	 * 返回拆分页索引
	 */
	public int getSecondaryPageIndex() {
		return this.secondaryPageIndex;
	}

	/**
	 * 设置页面水印
	 * @param waterprint
	 */
	public void setWaterprint(OutputWaterprint waterprint) {
		this.waterprint = waterprint;
	}
	
	public OutputWaterprint getWaterprint() {
		return this.waterprint;
	}
	
	/**
	 * 设置纸张方向
	 * @param orientation
	 */
	public void setPaperOrientation(int orientation) {
		this.paperOrientation = orientation;
	}
	
	/**
	 * 取纸张方向
	 */
	public int getPaperOrientation() {
		return this.paperOrientation;
	}
	
	/**
	 * 设置强制裁剪
	 * @param isForceClip
	 */
	public void setForceClip(boolean isForceClip) {
		this.forceClip = isForceClip;
	}
	
	/**
	 * 是否强制裁剪
	 */
	public boolean isForceClip() {
		return this.forceClip;
	}
	
	/**
	 * 页实际内容的宽度
	 */
	public int getContentWidth() {
		// Width is the largest section width, not the sum: sections 300 and 450 wide give 450, and
		// an empty grid gives 0.
		int width = 0;
		
		int sectionCount = this.grid.size();
		for (int i = 0; i < sectionCount; i++) {
			OutputSection section = this.grid.get(i);
			width = Math.max(width, section.getContentWidth());
		}
		
		return width;
	}
	
	/**
	 * 页实际内容的高度
	 */
	public int getContentHeight() {
		// Heights add up because the result totals every section: sections 120 and 80 high give
		// 200, and an empty grid gives 0.
		int height = 0;
		
		int sectionCount = this.grid.size();
		for (int i = 0; i < sectionCount; i++) {
			OutputSection section = this.grid.get(i);
			height += section.getContentHeight();
		}
		
		return height;
	}
	
	/**
	 * 设置是否是虚拟页面
	 * @param isVirtualPage
	 */
	public void setVirtualPage(boolean isVirtualPage) {
		this.isVirtualPage = isVirtualPage;
	}
	
	/**
	 * 返回是否是虚拟页面
	 */
	public boolean isVirtualPage() {
		return this.isVirtualPage;
	}
	
	/**
	 * 返回纸张宽度
	 */
	public int getPaperWidth() {
		return this.paperWidth;
	}
	
	/**
	 * 设置纸张宽度
	 * @param paperWidth
	 */
	public void setPaperWidth(int paperWidth) {
		this.paperWidth = paperWidth;
	}
	
	/**
	 * 返回纸张高度
	 */
	public int getPaperHeight() {
		return this.paperHeight;
	}
	
	/**
	 * 设置纸张高度
	 * @param paperHeight
	 */
	public void setPaperHeight(int paperHeight) {
		this.paperHeight = paperHeight;
	}
	
	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject jo = new JSONObject();
		
		jo.put("pageType", this.pageType);
		jo.put("leftMargin", this.leftMargin);
		jo.put("topMargin", this.topMargin);
		jo.put("rightMargin", this.rightMargin);
		jo.put("bottomMargin", this.bottomMargin);
		jo.put("pageWidth", this.pageWidth);
		jo.put("pageHeight", this.pageHeight);
		// Absent nested objects are written as JSON null, so the key is present either way.
		jo.put("grid", this.grid != null ? this.grid.toJSON() : JSONObject.NULL);
		jo.put("embed", this.embed != null ? this.embed.toJSON() : JSONObject.NULL);
		jo.put("waterprint", this.waterprint != null ? this.waterprint.toJSON() : JSONObject.NULL);
		jo.put("pageIndex", this.pageIndex);
		jo.put("secondaryPageIndex", this.secondaryPageIndex);
		jo.put("paperOrientation", this.paperOrientation);
		jo.put("forceClip", this.forceClip);
		jo.put("paperWidth", this.paperWidth);
		jo.put("paperHeight", this.paperHeight);
		jo.put("isVirtualPage", this.isVirtualPage);
		
		return jo;
	}

	@Override
	public void fromJSON(JSONObject json) throws Throwable {
		this.pageType = json.optInt("pageType");
		this.leftMargin = json.optInt("leftMargin");
		this.topMargin = json.optInt("topMargin");
		this.rightMargin = json.optInt("rightMargin");
		this.bottomMargin = json.optInt("bottomMargin");
		this.pageWidth = json.optInt("pageWidth");
		this.pageHeight = json.optInt("pageHeight");
		// SerializableReader returns null when the key is missing or holds JSON null, so grid,
		// embed and waterprint become null in that case rather than a fresh empty object.
		this.grid = SerializableReader.read(new OutputGrid(), json.optJSONObject("grid"));
		this.embed = SerializableReader.read(new OutputEmbed(), json.optJSONObject("embed"));
		this.waterprint = SerializableReader.read(new OutputWaterprint(), json.optJSONObject("waterprint"));
		this.pageIndex = json.optInt("pageIndex");
		// A missing key reads as 0, not the field's starting value of -1.
		this.secondaryPageIndex = json.optInt("secondaryPageIndex");
		this.paperOrientation = json.optInt("paperOrientation");
		this.forceClip = json.optBoolean("forceClip");
		this.paperWidth = json.optInt("paperWidth");
		this.paperHeight = json.optInt("paperHeight");
		this.isVirtualPage = json.optBoolean("isVirtualPage");
	}

}
