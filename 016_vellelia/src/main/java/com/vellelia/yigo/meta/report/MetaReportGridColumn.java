/*
 * Describes one report grid column with an int type and width, a visible string, an expand key, a
 * lock flag and a row-wrap flag. It is a leaf in the metadata tree: createChildMetaObject returns
 * null for every tag and getChildMetaObjects adds nothing. clone builds a fresh column with new
 * and copies all six properties without going through super.clone.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaReportGridColumn extends AbstractMetaObject {
	public static final String TAG_NAME = "Column";
	/**
	 * type and width both start at 0, and visible and expandKey start empty rather than null.
	 */
	private int type = 0;
	private int width = 0;
	private String visible = "";
	private String expandKey = "";
	private boolean lock = false;
	private boolean needDetermineRowWrap = false;

	public String getTagName() {
		return "Column";
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv formProject, Object context, Object xmlElement, String tagName, Object xmlDocument, int version) throws MetaException {
		return null;
	}

	public void getChildMetaObjects(LinkedList<Object> lst) {
	}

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

	public boolean isNeedDetermineRowWrap() {
		return this.needDetermineRowWrap;
	}

	public void setNeedDetermineRowWrap(boolean needDetermineRowWrap) {
		this.needDetermineRowWrap = needDetermineRowWrap;
	}

	/**
	 * Because the copy is built with new, only these six fields carry over from the original.
	 */
	public AbstractMetaObject clone() {
		MetaReportGridColumn newColumn = new MetaReportGridColumn();

		newColumn.setType(this.type);
		newColumn.setWidth(this.width);
		newColumn.setVisible(this.visible);
		newColumn.setExpandKey(this.expandKey);
		newColumn.setLock(this.lock);
		newColumn.setNeedDetermineRowWrap(this.needDetermineRowWrap);

		return newColumn;
	}

	public AbstractMetaObject newInstance() {
		return new MetaReportGridColumn();
	}
}
