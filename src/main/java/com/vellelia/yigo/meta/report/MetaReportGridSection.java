/*
 * Holds one section of a report grid: a key, a caption, integer codes for type and page-break
 * policy, a minimum fill row count, a split-row flag, and two child collections for columns and
 * rows. When a Columns or Rows child element is met, createChildMetaObject creates that collection
 * on the section and returns it for filling. getChildMetaObjects lists the same two collections.
 * clone copies the scalar fields and replaces each child with its own clone.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A section of a report grid (element Section): type (ReportSectionType), page break policy (ReportTablePageBreakPolicy), the
 * least number of rows a page is filled with, and its Columns and Rows.
 */
public class MetaReportGridSection extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Section";

	private String key = "";
	private String caption = "";
	/**
	 * Type, fill count and page-break policy are plain ints kept exactly as set; no range is
	 * checked here.
	 */
	private int type = 0;
	private int minFillRowCount = 0;
	private int pageBreakPolicy = 0;
	private boolean splitRow = false;
	/**
	 * Null until setColumns is called or a Columns child element is created; clear and clone both
	 * allow for null.
	 */
	private MetaReportGridColumns columns = null;
	private MetaReportGridRows rows = null;

	/** Empties the section's columns and rows (the collections stay, empty). */
	public void clear() {
		// Each collection is checked for null because a section may have no Columns or Rows child
		// at all.
		if (this.columns != null) {
			this.columns.clear();
		}
		if (this.rows != null) {
			this.rows.clear();
		}
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMinFillRowCount() {
		return this.minFillRowCount;
	}

	public void setMinFillRowCount(int minFillRowCount) {
		this.minFillRowCount = minFillRowCount;
	}

	public int getPageBreakPolicy() {
		return this.pageBreakPolicy;
	}

	public void setPageBreakPolicy(int pageBreakPolicy) {
		this.pageBreakPolicy = pageBreakPolicy;
	}

	public boolean isSplitRow() {
		return this.splitRow;
	}

	public void setSplitRow(boolean splitRow) {
		this.splitRow = splitRow;
	}

	public MetaReportGridColumns getColumns() {
		return this.columns;
	}

	public void setColumns(MetaReportGridColumns columns) {
		this.columns = columns;
	}

	public MetaReportGridRows getRows() {
		return this.rows;
	}

	public void setRows(MetaReportGridRows rows) {
		this.rows = rows;
	}


	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Lists columns before rows, passing each field as it stands, null included.
		addAll(list, this.columns, this.rows);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// A second Columns element replaces the field, so the section keeps only the last one
		// read.
		if (MetaReportGridColumns.TAG_NAME.equals(tagName)) {
			this.columns = new MetaReportGridColumns();
			return this.columns;
		}
		// Rows is matched by a literal tag name; any tag other than these two returns null and
		// creates nothing.
		if ("Rows".equals(tagName)) {
			this.rows = new MetaReportGridRows();
			return this.rows;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaReportGridSection newObject = new MetaReportGridSection();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.type = this.type;
		newObject.minFillRowCount = this.minFillRowCount;
		newObject.pageBreakPolicy = this.pageBreakPolicy;
		newObject.splitRow = this.splitRow;
		// Each non-null child is replaced by its own clone() result instead of the same reference;
		// a null child stays null.
		newObject.columns = this.columns == null ? null : (MetaReportGridColumns) this.columns.clone();
		newObject.rows = this.rows == null ? null : (MetaReportGridRows) this.rows.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportGridSection();
	}
}
