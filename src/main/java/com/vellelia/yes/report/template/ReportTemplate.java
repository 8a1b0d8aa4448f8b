package com.vellelia.yes.report.template;

/**
 * Page layout of a report: page and paper size, four margins, the grid of sections, optional
 * embedded objects and watermark, and a flag telling whether the total page count is needed.
 */
public class ReportTemplate {
	/* 格式关键字 */
	private String key;

	/* 格式描述 */
	private String caption;

	/* 页面宽度 */
	private int pageWidth;

	/* 页面高度 */
	private int pageHeight;

	/* 纸张宽度 */
	private int paperWidth;

	/* 纸张高度 */
	private int paperHeight;

	/* 左边距 */
	private int leftMargin;

	/* 上边距 */
	private int topMargin;

	/* 右边距 */
	private int rightMargin;

	/* 下边距 */
	private int bottomMargin;

	/* 格式网格 */
	private ReportGrid grid;

	/* 嵌入物 */
	private ReportEmbed embed;

	/* 水印 */
	private ReportWaterprint waterprint;

	/* 是否需要总页数 */
	private boolean needPageCount;

	private int pageOrientation;

	/**
	 * Only the grid is created up front; key and caption stay null, embed and watermark stay null
	 * until set, and all sizes start at 0.
	 */
	public ReportTemplate() {
		this.key = null;
		this.caption = null;
		this.pageWidth = 0;
		this.pageHeight = 0;
		this.paperWidth = 0;
		this.paperHeight = 0;
		this.leftMargin = 0;
		this.topMargin = 0;
		this.rightMargin = 0;
		this.bottomMargin = 0;
		this.grid = null;
		this.embed = null;
		this.waterprint = null;
		this.needPageCount = false;
		this.grid = new ReportGrid();
	}

	/**
	 * 设置格式关键字
	 * 
	 * @param key
	 *            格式关键字
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 获取格式关键字
	 * 
	 * @return 格式关键字
	 */
	public String getKey() {
		return this.key;
	}

	/**
	 * 设置格式描述
	 * 
	 * @param caption
	 *            格式描述
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * 获取格式描述
	 * 
	 * @return 格式描述
	 */
	public String getCaption() {
		return this.caption;
	}

	/**
	 * 设置页面宽度
	 * 
	 * @param pageWidth
	 *            页面宽度
	 */
	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}

	/**
	 * 获取页面宽度
	 * 
	 * @return 页面宽度
	 */
	public int getPageWidth() {
		return this.pageWidth;
	}

	/**
	 * 设置页面高度
	 * 
	 * @param pageHeight
	 *            页面高度
	 */
	public void setPageHeight(int pageHeight) {
		this.pageHeight = pageHeight;
	}

	/**
	 * 获取页面高度
	 * 
	 * @return 页面高度
	 */
	public int getPageHeight() {
		return this.pageHeight;
	}

	public void setPageOrientation(int pageOrientation) {
		this.pageOrientation = pageOrientation;
	}

	public int getPageOrientation() {
		return this.pageOrientation;
	}

	/**
	 * 设置纸张宽度
	 * 
	 * @param paperWidth
	 *            纸张宽度
	 */
	public void setPaperWidth(int paperWidth) {
		this.paperWidth = paperWidth;
	}

	/**
	 * 获取纸张宽度
	 * 
	 * @return 纸张宽度
	 */
	public int getPaperWidth() {
		return this.paperWidth;
	}

	/**
	 * 设置纸张高度
	 * 
	 * @param paperHeight
	 *            纸张高度
	 */
	public void setPaperHeight(int paperHeight) {
		this.paperHeight = paperHeight;
	}

	/**
	 * 获取纸张高度
	 * 
	 * @return 纸张高度
	 */
	public int getPaperHeight() {
		return this.paperHeight;
	}

	/**
	 * 设置左边距
	 * 
	 * @param leftMargin
	 *            左边距
	 */
	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}

	/**
	 * 获取左边距
	 * 
	 * @return 左边距
	 */
	public int getLeftMargin() {
		return this.leftMargin;
	}

	/**
	 * 设置上边距
	 * 
	 * @param topMargin
	 *            上边距
	 */
	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	/**
	 * 获取上边距
	 * 
	 * @return 上边距
	 */
	public int getTopMargin() {
		return this.topMargin;
	}

	/**
	 * 设置右边距
	 * 
	 * @param rightMargin
	 *            右边距
	 */
	public void setRightMargin(int rightMargin) {
		this.rightMargin = rightMargin;
	}

	/**
	 * 获取右边距
	 * 
	 * @return 右边距
	 */
	public int getRightMargin() {
		return this.rightMargin;
	}

	/**
	 * 设置下边距
	 * 
	 * @param bottomMargin
	 *            下边距
	 */
	public void setBottomMargin(int bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	/**
	 * 获取下边距
	 * 
	 * @return 下边距
	 */
	public int getBottomMargin() {
		return this.bottomMargin;
	}

	/**
	 * 设置格式网格
	 * 
	 * @param grid
	 *            格式网格
	 */
	public void setGrid(ReportGrid grid) {
		this.grid = grid;
	}

	/**
	 * 获取格式网格
	 * 
	 * @return 格式网格
	 */
	public ReportGrid getGrid() {
		return this.grid;
	}

	/**
	 * 设置格式嵌入物
	 * 
	 * @param embed
	 *            格式嵌入物
	 */
	public void setEmbed(ReportEmbed embed) {
		this.embed = embed;
	}

	/**
	 * 获取格式嵌入物
	 * 
	 * @return 格式嵌入物
	 */
	public ReportEmbed getEmbed() {
		return this.embed;
	}

	/**
	 * 设置水印
	 * 
	 * @param waterprint
	 *            水印
	 */
	public void setWaterprint(ReportWaterprint waterprint) {
		this.waterprint = waterprint;
	}

	/**
	 * 获取水印
	 * 
	 * @return 水印
	 */
	public ReportWaterprint getWaterprint() {
		return this.waterprint;
	}

	/**
	 * 获取最大内容宽度
	 * 
	 * @return 最大内容宽度
	 */
	public int getMaxContentWidth() {
		// Usable width between the side margins, e.g. page width 800 with margins 40 and 30 gives
		// 730; it can go negative if the margins exceed the page width.
		return this.pageWidth - this.leftMargin - this.rightMargin;
	}

	/**
	 * 设置是否需要总页数
	 * 
	 * @param needPageCount
	 *            是否需要总页数
	 */
	public void setNeedPageCount(boolean needPageCount) {
		// Set by the reader when any cell shows "page of count", so the total page count can be
		// worked out before rendering.
		this.needPageCount = needPageCount;
	}

	/**
	 * 是否需要总页数
	 * 
	 * @return 是否需要总页数
	 */
	public boolean isNeedPageCount() {
		return this.needPageCount;
	}
}
