/*
 * Holds a template sheet's name and two optional children, the Columns and Rows collections, each
 * null until its element is read. createChildMetaObject creates them by tag name,
 * getChildMetaObjects hands the same pair back, and clone deep-copies whichever of them are
 * present.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A sheet of an Excel template (element Sheet): its name, column widths (Columns) and template rows (Rows).
 */
public class MetaExcelSheet extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Sheet";

	private String name = "";
	private MetaExcelColumns columns = null;
	private MetaExcelRows rows = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public MetaExcelColumns getColumns() {
		return this.columns;
	}

	public void setColumns(MetaExcelColumns columns) {
		this.columns = columns;
	}

	public MetaExcelRows getRows() {
		return this.rows;
	}

	public void setRows(MetaExcelRows rows) {
		this.rows = rows;
	}


	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, this.columns, this.rows);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// A repeated Columns or Rows element replaces the earlier collection, so only the last one
		// read is kept; unknown tags return null.
		if (MetaExcelColumns.TAG_NAME.equals(tagName)) {
			this.columns = new MetaExcelColumns();
			return this.columns;
		}
		if (MetaExcelRows.TAG_NAME.equals(tagName)) {
			this.rows = new MetaExcelRows();
			return this.rows;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaExcelSheet newObject = new MetaExcelSheet();
		newObject.name = this.name;
		// Each collection is cloned when present and left null otherwise, so the copy can be
		// edited without touching this sheet.
		newObject.columns = this.columns == null ? null : (MetaExcelColumns) this.columns.clone();
		newObject.rows = this.rows == null ? null : (MetaExcelRows) this.rows.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExcelSheet();
	}
}
