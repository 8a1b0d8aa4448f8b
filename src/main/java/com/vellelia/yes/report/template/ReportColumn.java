package com.vellelia.yes.report.template;

/**
 * Template column: type (2 is a column-expand column), width, visibility (a "true"/"false" string,
 * empty for the default), the key of the expand group it belongs to, and whether it is locked.
 * A column that needs its row wrap determined has a width that is not fixed until filled, so the
 * page-width split starts at it.
 */
public class ReportColumn {
	/**
	 * -1 until setType is called; 2 marks a column-expand column.
	 */
	private int type = -1;
	private int width = 0;
	/**
	 * Empty means the default visibility, not hidden.
	 */
	private String visible = "";
	private String expandKey = "";
	private boolean lock = false;
	private boolean needDetermineRowWrap = false;

	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return this.type;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	public int getWidth() {
		return this.width;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}
	public String getVisible() {
		return this.visible;
	}

	public void setExpandKey(String expandKey) {
		this.expandKey = expandKey;
	}
	public String getExpandKey() {
		return this.expandKey;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}
	public boolean isLock() {
		return this.lock;
	}

	public void setNeedDetermineRowWrap(boolean needDetermineRowWrap) {
		this.needDetermineRowWrap = needDetermineRowWrap;
	}
	public boolean isNeedDetermineRowWrap() {
		return this.needDetermineRowWrap;
	}

	@Override
	public ReportColumn clone() {
		ReportColumn newObject = new ReportColumn();
		newObject.setType(this.type);
		newObject.setWidth(this.width);
		newObject.setVisible(this.visible);
		newObject.setExpandKey(this.expandKey);
		newObject.setLock(this.lock);
		newObject.setNeedDetermineRowWrap(this.needDetermineRowWrap);
		return newObject;
	}
}
