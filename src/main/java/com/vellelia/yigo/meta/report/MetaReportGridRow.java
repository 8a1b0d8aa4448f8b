/*
 * Holds one report grid row as an ordered, unkeyed collection of cells together with row settings:
 * type, height, source table, background colour, line and page breaks, group key and level, detail
 * rows per page and a filter. Each child whose tag matches the cell tag becomes a new cell
 * appended in document order, and any other tag yields null.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A row of a report grid section (element Row) and its cells: row type (ReportRowType, 7 detail),
 * height, the data table it repeats over, group key and level, detail rows per page and a filter.
 */
public class MetaReportGridRow extends GenericNoKeyCollection<MetaReportGridCell> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Row";

	private int type = 0;
	/**
	 * height, groupLevel and dtlCountEveryPage are Integer objects, so the setters accept null and
	 * the getters can return it; unboxing such a null into an int throws NullPointerException.
	 */
	private Integer height = 0;
	private String tableKey = "";
	private String backColor = "";
	private boolean lineBreak = false;
	private boolean pageBreak = false;
	private String groupKey = "";
	/**
	 * groupLevel starts at -1 while the other numbers start at 0, so a row whose level is never
	 * set reports -1.
	 */
	private Integer groupLevel = -1;
	private Integer dtlCountEveryPage = 0;
	private String filter = "";

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Integer getHeight() {
		return this.height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public String getTableKey() {
		return this.tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getBackColor() {
		return this.backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public boolean isLineBreak() {
		return this.lineBreak;
	}

	public void setLineBreak(boolean lineBreak) {
		this.lineBreak = lineBreak;
	}

	public boolean isPageBreak() {
		return this.pageBreak;
	}

	public void setPageBreak(boolean pageBreak) {
		this.pageBreak = pageBreak;
	}

	public String getGroupKey() {
		return this.groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public Integer getGroupLevel() {
		return this.groupLevel;
	}

	public void setGroupLevel(Integer groupLevel) {
		this.groupLevel = groupLevel;
	}

	public Integer getDtlCountEveryPage() {
		return this.dtlCountEveryPage;
	}

	public void setDtlCountEveryPage(Integer dtlCountEveryPage) {
		this.dtlCountEveryPage = dtlCountEveryPage;
	}

	public String getFilter() {
		return this.filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		if (MetaReportGridCell.TAG_NAME.equals(tagName)) {
			MetaReportGridCell cell = new MetaReportGridCell();
			// The cell is appended as soon as its tag is seen, so cells keep the order in which
			// their tags appear.
			add(cell);
			return cell;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast throws ClassCastException unless the inherited clone returns a
		// MetaReportGridRow; the row settings are then copied onto it one by one.
		MetaReportGridRow newObject = (MetaReportGridRow) super.clone();
		newObject.type = this.type;
		// Integer and String values are shared with the copy, and since both types are immutable,
		// changing a setting on one row through its setter leaves the other row as it was.
		newObject.height = this.height;
		newObject.tableKey = this.tableKey;
		newObject.backColor = this.backColor;
		newObject.lineBreak = this.lineBreak;
		newObject.pageBreak = this.pageBreak;
		newObject.groupKey = this.groupKey;
		newObject.groupLevel = this.groupLevel;
		newObject.dtlCountEveryPage = this.dtlCountEveryPage;
		newObject.filter = this.filter;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportGridRow();
	}
}
