/*
 * Plain holder for a report cell's data settings, each exposed through a getter and setter with no
 * validation or logic. It covers content and source types, table and field keys, formula,
 * grouping, the merge flags, column expansion, image source, path, sort, system content and
 * summary options. Int codes start at -1, strings at null and booleans at false. The exceptions
 * are imageSourceType, which starts at 2, and imageScaleType, which starts at 1.
 */
package com.vellelia.yes.dev.report.cmd;

public class ReportCellDataInfo {
	private String key = null;
	private String caption = null;
	/**
	 * Starts at -1 like the other int codes here, so an unset value differs from code 0.
	 */
	private int contentType = -1;
	private int sourceType = -1;
	private String tableKey = null;
	private String fieldKey = null;
	private String formula = null;
	private String impl = null;
	/**
	 * Page number is kept as a String, so it can be null when unset.
	 */
	private String pageNo = null;
	private int groupType = -1;
	/**
	 * The JavaBeans accessors are isPrimary and setPrimary; the setter parameter shadows this
	 * field, hence the this. prefix.
	 */
	private boolean isPrimary = false;
	/**
	 * Three independent merge flags; setting one never changes the others.
	 */
	private boolean mergeDetail = false;
	private boolean mergeTopGroup = false;
	private boolean mergeBottomGroup = false;
	/**
	 * Row-group tag, item key and formula are stored separately, with no check that they agree
	 * with one another.
	 */
	private String rowGroupTag = null;
	private String rowGroupItemKey = null;
	private String rowGroupFormula = null;
	/**
	 * The expansion flag is separate from the expansion type, source type, formula and key below,
	 * which keep their values when the flag is false.
	 */
	private boolean columnExpand = false;
	private int columnExpandType = -1;

	private int columnExpandSourceType = -1;
	private String columnExpandFormula = null;
	private String columnExpandKey = null;
	/**
	 * Free-text system content, stored separately from the formula and the impl string.
	 */
	private String systemContent = null;
	private boolean isSummary = false;
	/**
	 * These two image fields start at non-negative values, unlike the other int codes, which start
	 * at -1.
	 */
	private int imageSourceType = 2;
	private int imageScaleType = 1;
	private String path = null;
	/**
	 * Starts at -1, the same unset marker as the other int codes.
	 */
	private int sortType = -1;

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getContentType() {
		return contentType;
	}
	
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getFormula() {
		return formula;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	public String getImpl() {
		return impl;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public int getGroupType() {
		return groupType;
	}

	/**
	 * Returns the flag as a primitive, so it is false until setPrimary(true) is called.
	 */
	public boolean isPrimary() {
		return isPrimary;
	}

	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	public void setMergeDetail(boolean mergeDetail) {
		this.mergeDetail = mergeDetail;
	}

	public boolean isMergeDetail() {
		return mergeDetail;
	}

	public void setMergeTopGroup(boolean mergeTopGroup) {
		this.mergeTopGroup = mergeTopGroup;
	}

	public boolean isMergeTopGroup() {
		return mergeTopGroup;
	}

	public void setMergeBottomGroup(boolean mergeBottomGroup) {
		this.mergeBottomGroup = mergeBottomGroup;
	}

	public boolean isMergeBottomGroup() {
		return mergeBottomGroup;
	}

	public String getRowGroupTag() {
		return rowGroupTag;
	}

	public void setRowGroupTag(String rowGroupTag) {
		this.rowGroupTag = rowGroupTag;
	}

	public String getRowGroupItemKey() {
		return rowGroupItemKey;
	}

	public void setRowGroupItemKey(String rowGroupItemKey) {
		this.rowGroupItemKey = rowGroupItemKey;
	}

	public String getRowGroupFormula() {
		return rowGroupFormula;
	}

	public void setRowGroupFormula(String rowGroupFormula) {
		this.rowGroupFormula = rowGroupFormula;
	}

	public void setColumnExpand(boolean columnExpand) {
		this.columnExpand = columnExpand;
	}

	public boolean isColumnExpand() {
		return columnExpand;
	}

	public void setColumnExpandType(int columnExpandType) {
		this.columnExpandType = columnExpandType;
	}

	public int getColumnExpandType() {
		return columnExpandType;
	}

	public void setColumnExpandSourceType(int columnExpandSourceType) {
		this.columnExpandSourceType = columnExpandSourceType;
	}

	public int getColumnExpandSourceType() {
		return columnExpandSourceType;
	}

	public String getColumnExpandFormula() {
		return columnExpandFormula;
	}

	public void setColumnExpandFormula(String columnExpandFormula) {
		this.columnExpandFormula = columnExpandFormula;
	}

	public void setColumnExpandKey(String columnExpandKey) {
		this.columnExpandKey = columnExpandKey;
	}

	public String getColumnExpandKey() {
		return columnExpandKey;
	}

	public void setImageSourceType(int imageSourceType) {
		this.imageSourceType = imageSourceType;
	}

	public int getImageSourceType() {
		return imageSourceType;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}
	
	public int getSortType() {
		return sortType;
	}
	
	public void setSystemContent(String systemContent) {
		this.systemContent = systemContent;
	}

	public String getSystemContent() {
		return systemContent;
	}

	/**
	 * The parameter shadows the isSummary field, so the assignment needs this.
	 */
	public void setSummary(boolean isSummary) {
		this.isSummary = isSummary;
	}
	
	public boolean isSummary() {
		return isSummary;
	}
}
