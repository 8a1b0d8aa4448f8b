/*
 * Carries the settings of one report column: a type, a width, a visibility string, an expand key
 * and a lock flag.
 */
package com.vellelia.yes.dev.report.cmd;

public class ReportColumnInfo {
	private Integer type = null;
	// Column Size.
	private Integer width = null;
	private String visible = null;
	private String expandKey = null;
	/**
	 * Every field is a boxed type that starts as null, so callers must check for null before
	 * unboxing, isLock included.
	 */
	private Boolean lock = null;
	
	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}
	
	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getWidth() {
		return width;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getVisible() {
		return visible;
	}

	public void setExpandKey(String expandKey) {
		this.expandKey = expandKey;
	}

	public String getExpandKey() {
		return expandKey;
	}

	public void setLock(Boolean lock) {
		this.lock = lock;
	}

	public Boolean isLock() {
		return lock;
	}	
}
