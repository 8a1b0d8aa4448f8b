/*
 * Holds everything about one report grid cell: where its value comes from (a table and field, a
 * formula, an impl string, a page number, system content), merging and spans, padding and
 * overflow, grouping, sorting and expansion flags, plus up to six single child objects: cell text,
 * row expansion, column expansion, row group, display and chart. Each child tag creates its object
 * afresh and replaces any earlier one, getChildMetaObjects passes all six to the shared addAll
 * helper, and clone clones each child that is set, so the copy can be changed on its own.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.report.embed.MetaReportChart;

import java.util.LinkedList;

/**
 * A cell of a report grid row (element Cell): what it shows (content type, source type: a field of
 * a table, a formula, a class, a page number or a system value), how it merges, groups and sorts,
 * and its text, row/column expansion, row group and display children.
 */
public class MetaReportGridCell extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Cell";

	/**
	 * key and caption start empty; this class does not enforce unique keys, and MetaReportGridRow
	 * keeps its cells in order without keys.
	 */
	private String key = "";
	private String caption = "";
	/**
	 * contentType and sourceType are plain int codes defaulting to 0; this class only stores and
	 * copies them and picks nothing from them.
	 */
	private int contentType = 0;
	private int sourceType = 0;
	/**
	 * tableKey and fieldKey name the source of a cell bound to a table field; both start empty.
	 */
	private String tableKey = "";
	private String fieldKey = "";
	private String formula = "";
	private String impl = "";
	/**
	 * pageNo is kept as a string, not a number, and defaults to ""; clone copies it like the other
	 * strings.
	 */
	private String pageNo = "";
	private int groupType = 0;
	/**
	 * The merge flags and the two spans are independent values that this class never ties
	 * together, so, for example, mergedHead may be true while both spans are still 0.
	 */
	private boolean merged = false;
	private boolean mergedHead = false;
	private int mergedRowSpan = 0;
	private int mergedColumnSpan = 0;
	private String padding = "";
	private int overflow = 0;
	private boolean mergeDetail = false;
	private boolean mergeTopGroup = false;
	private boolean mergeBottomGroup = false;
	private boolean primary = false;
	/**
	 * Because these fields begin with "is", their setters are named setIsColumnExpand and
	 * setIsRowExpand while the getters are isColumnExpand and isRowExpand.
	 */
	private boolean isColumnExpand = false;
	private boolean isRowExpand = false;
	private boolean fillEmptyContent = false;
	/**
	 * imageSourceType is an int code and path a string, both stored and copied without
	 * interpretation here; they default to 0 and "".
	 */
	private int imageSourceType = 0;
	private String path = "";
	/**
	 * sortType and groupType are int codes defaulting to 0; this class only stores and copies
	 * them, so their meaning is set by the code that reads the cell.
	 */
	private int sortType = 0;
	private String systemContent = "";
	private boolean summary = false;
	/**
	 * The child objects start null and are set only when the matching tag is parsed or a setter is
	 * called; getText and ensureDisplay are the accessors that cope with a missing child.
	 */
	private MetaReportCellText textNode = null;
	private MetaReportRowExpand rowExpand = null;
	private MetaReportColumnExpand columnExpand = null;
	private MetaReportRowGroup rowGroup = null;
	private MetaReportDisplay display = null;
	private MetaReportChart chart = null;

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

	public int getContentType() {
		return this.contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getSourceType() {
		return this.sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getTableKey() {
		return this.tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getFieldKey() {
		return this.fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public String getFormula() {
		return this.formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getImpl() {
		return this.impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	public String getPageNo() {
		return this.pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public int getGroupType() {
		return this.groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public boolean isMerged() {
		return this.merged;
	}

	public void setMerged(boolean merged) {
		this.merged = merged;
	}

	public boolean isMergedHead() {
		return this.mergedHead;
	}

	public void setMergedHead(boolean mergedHead) {
		this.mergedHead = mergedHead;
	}

	public int getMergedRowSpan() {
		return this.mergedRowSpan;
	}

	public void setMergedRowSpan(int mergedRowSpan) {
		this.mergedRowSpan = mergedRowSpan;
	}

	public int getMergedColumnSpan() {
		return this.mergedColumnSpan;
	}

	public void setMergedColumnSpan(int mergedColumnSpan) {
		this.mergedColumnSpan = mergedColumnSpan;
	}

	public String getPadding() {
		return this.padding;
	}

	public void setPadding(String padding) {
		this.padding = padding;
	}

	public int getOverflow() {
		return this.overflow;
	}

	public void setOverflow(int overflow) {
		this.overflow = overflow;
	}

	public boolean isMergeDetail() {
		return this.mergeDetail;
	}

	public void setMergeDetail(boolean mergeDetail) {
		this.mergeDetail = mergeDetail;
	}

	public boolean isMergeTopGroup() {
		return this.mergeTopGroup;
	}

	public void setMergeTopGroup(boolean mergeTopGroup) {
		this.mergeTopGroup = mergeTopGroup;
	}

	public boolean isMergeBottomGroup() {
		return this.mergeBottomGroup;
	}

	public void setMergeBottomGroup(boolean mergeBottomGroup) {
		this.mergeBottomGroup = mergeBottomGroup;
	}

	public boolean isPrimary() {
		return this.primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public boolean isColumnExpand() {
		return this.isColumnExpand;
	}

	public void setIsColumnExpand(boolean isColumnExpand) {
		this.isColumnExpand = isColumnExpand;
	}

	public boolean isRowExpand() {
		return this.isRowExpand;
	}

	public void setIsRowExpand(boolean isRowExpand) {
		this.isRowExpand = isRowExpand;
	}

	public boolean isFillEmptyContent() {
		return this.fillEmptyContent;
	}

	public void setFillEmptyContent(boolean fillEmptyContent) {
		this.fillEmptyContent = fillEmptyContent;
	}

	public int getImageSourceType() {
		return this.imageSourceType;
	}

	public void setImageSourceType(int imageSourceType) {
		this.imageSourceType = imageSourceType;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getSortType() {
		return this.sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public String getSystemContent() {
		return this.systemContent;
	}

	public void setSystemContent(String systemContent) {
		this.systemContent = systemContent;
	}

	public boolean isSummary() {
		return this.summary;
	}

	public void setSummary(boolean summary) {
		this.summary = summary;
	}

	public MetaReportCellText getTextNode() {
		return this.textNode;
	}

	public void setTextNode(MetaReportCellText textNode) {
		this.textNode = textNode;
	}

	public MetaReportRowExpand getRowExpand() {
		return this.rowExpand;
	}

	public void setRowExpand(MetaReportRowExpand rowExpand) {
		this.rowExpand = rowExpand;
	}

	public MetaReportColumnExpand getColumnExpand() {
		return this.columnExpand;
	}

	public void setColumnExpand(MetaReportColumnExpand columnExpand) {
		this.columnExpand = columnExpand;
	}

	public MetaReportRowGroup getRowGroup() {
		return this.rowGroup;
	}

	public void setRowGroup(MetaReportRowGroup rowGroup) {
		this.rowGroup = rowGroup;
	}

	public MetaReportDisplay getDisplay() {
		return this.display;
	}

	public void setDisplay(MetaReportDisplay display) {
		this.display = display;
	}

	public MetaReportChart getChart() {
		return this.chart;
	}

	public void setChart(MetaReportChart chart) {
		this.chart = chart;
	}

	/** The cell's text: the content of its CellText child, "" when it has none. */
	public String getText() {
		// Returns the content as is: no CellText child gives "", a child holding "Total" gives
		// "Total", and a child whose content was set to null gives null.
		return this.textNode == null ? "" : this.textNode.getContent();
	}

	/** The display settings, made empty on first use. */
	public MetaReportDisplay ensureDisplay() {
		// Creates the display lazily and keeps it on the cell, so repeated calls return the same
		// object, and later getDisplay and getChildMetaObjects calls see it.
		if (this.display == null) {
			this.display = new MetaReportDisplay();
		}
		return this.display;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Passes all six child references, null or not, in the order text, row expansion, column
		// expansion, row group, display, chart.
		addAll(list, this.textNode, this.rowExpand, this.columnExpand, this.rowGroup, this.display, this.chart);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// A repeated tag replaces the earlier child instead of adding a second one, since each
		// slot holds a single object; an unknown tag returns null and leaves the cell unchanged.
		if (MetaReportCellText.TAG_NAME.equals(tagName)) {
			this.textNode = new MetaReportCellText();
			return this.textNode;
		}
		if (MetaReportRowExpand.TAG_NAME.equals(tagName)) {
			this.rowExpand = new MetaReportRowExpand();
			return this.rowExpand;
		}
		if (MetaReportColumnExpand.TAG_NAME.equals(tagName)) {
			this.columnExpand = new MetaReportColumnExpand();
			return this.columnExpand;
		}
		if (MetaReportRowGroup.TAG_NAME.equals(tagName)) {
			this.rowGroup = new MetaReportRowGroup();
			return this.rowGroup;
		}
		if (MetaReportDisplay.TAG_NAME.equals(tagName)) {
			this.display = new MetaReportDisplay();
			return this.display;
		}
		// MetaReportChart comes from the embed package, the only child type here taken from
		// outside this package.
		if (MetaReportChart.TAG_NAME.equals(tagName)) {
			this.chart = new MetaReportChart();
			return this.chart;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaReportGridCell newObject = new MetaReportGridCell();
		// Scalar settings are copied one field at a time, so any setting added to this class must
		// also be copied here, or clones will fall back to its default.
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.contentType = this.contentType;
		newObject.sourceType = this.sourceType;
		newObject.tableKey = this.tableKey;
		newObject.fieldKey = this.fieldKey;
		newObject.formula = this.formula;
		newObject.impl = this.impl;
		newObject.pageNo = this.pageNo;
		newObject.groupType = this.groupType;
		newObject.merged = this.merged;
		newObject.mergedHead = this.mergedHead;
		newObject.mergedRowSpan = this.mergedRowSpan;
		newObject.mergedColumnSpan = this.mergedColumnSpan;
		newObject.padding = this.padding;
		newObject.overflow = this.overflow;
		newObject.mergeDetail = this.mergeDetail;
		newObject.mergeTopGroup = this.mergeTopGroup;
		newObject.mergeBottomGroup = this.mergeBottomGroup;
		newObject.primary = this.primary;
		newObject.isColumnExpand = this.isColumnExpand;
		newObject.isRowExpand = this.isRowExpand;
		newObject.fillEmptyContent = this.fillEmptyContent;
		newObject.imageSourceType = this.imageSourceType;
		newObject.path = this.path;
		newObject.sortType = this.sortType;
		newObject.systemContent = this.systemContent;
		newObject.summary = this.summary;
		// Each child is cloned only when present and cast back to its own type; a null child stays
		// null in the copy.
		newObject.textNode = this.textNode == null ? null : (MetaReportCellText) this.textNode.clone();
		newObject.rowExpand = this.rowExpand == null ? null : (MetaReportRowExpand) this.rowExpand.clone();
		newObject.columnExpand = this.columnExpand == null ? null : (MetaReportColumnExpand) this.columnExpand.clone();
		newObject.rowGroup = this.rowGroup == null ? null : (MetaReportRowGroup) this.rowGroup.clone();
		newObject.display = this.display == null ? null : (MetaReportDisplay) this.display.clone();
		newObject.chart = this.chart == null ? null : (MetaReportChart) this.chart.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		// Returns a blank cell with all the defaults and no children, whereas clone copies this
		// one.
		return new MetaReportGridCell();
	}
}
