package com.vellelia.yes.dev.report.cmd;

/**
 * The settings of a report grid section (key, caption, type, minimum rows to fill, page break
 * policy, row splitting) for a change and its undo.
 */
public class ReportSectionInfo {
	/**
	 * A fresh instance holds null key and caption, 0 for type, minFillRowCount and
	 * pageBreakPolicy, and false for splitRow. Fields that are never set read as these defaults.
	 */
	private String key = null;
	private String caption = null;
	private int type = 0;
	private int minFillRowCount = 0;
	private int pageBreakPolicy = 0;
	private boolean splitRow = false;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMinFillRowCount() {
		return minFillRowCount;
	}

	public void setMinFillRowCount(int minFillRowCount) {
		this.minFillRowCount = minFillRowCount;
	}

	public int getPageBreakPolicy() {
		return pageBreakPolicy;
	}

	public void setPageBreakPolicy(int pageBreakPolicy) {
		this.pageBreakPolicy = pageBreakPolicy;
	}

	public boolean getSplitRow() {
		return splitRow;
	}

	public void setSplitRow(boolean splitRow) {
		this.splitRow = splitRow;
	}
}
