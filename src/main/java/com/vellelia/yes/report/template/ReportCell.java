/*
 * Holds the settings of one report template cell: where its content comes from, grouping and
 * sorting, merge spans, row and column expansion, colours, display and image details. Every field
 * has a plain getter and setter that stores the given value without checks, so nothing keeps
 * related fields consistent. clone builds a new cell through those setters and clones each
 * non-null nested object, so a copy can be changed without touching the template it came from.
 */
package com.vellelia.yes.report.template;

import com.vellelia.yes.excel.template.ColumnExpandItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Template cell. Fields set to -1 or "" mean "not set", and sourceType picks which of
 * tableKey/fieldKey, formula or impl is used.
 */
public class ReportCell {
	private String key = "";
	private String caption = "";
	
	/**
	 * Left at -1 until set; pageNo and imageSourceType are tied to particular values of this
	 * field.
	 */
	private int contentType = -1;
	
	private int sourceType = -1;
	private String tableKey = ""; //当sourceType=1时
	private String fieldKey = ""; //当sourceType=1时
	private String formula = ""; //当sourceType=2时
	private String impl = ""; //当sourceType=3时
	
	private String pageNo = ""; //当contentType=2时
	
	private int groupType = -1;
	private int sortType = -1;
	
	private boolean isMerged = false; //已合并单元格
	private boolean isMergedHead = false; //已合并单元格中的左上角单元格
	/**
	 * Both spans stay 0 unless set, so they only carry meaning once isMerged is true.
	 */
	private int mergedRowSpan = 0; //已合并单元格的行合并数
	private int mergedColumnSpan = 0; //已合并单元格的列合并数

	/**
	 * This flag and the rowExpand object below are set separately; nothing here checks that a cell
	 * flagged for expansion also has its expansion object, or the reverse.
	 */
	private boolean isRowExpand = false; //行扩展
	private boolean isColumnExpand = false; //列扩展

	private ReportRowExpand rowExpand = null; //行扩展信息
	private ReportColumnExpand columnExpand = null; //列扩展信息
	private RowGroup rowGroup = null; //分组信息

	private boolean isPrimary = false; //是否是主报表单元格
	/**
	 * Stays null until the first addColumnExpandItem call, so getColumnExpandItems returns null,
	 * not an empty list, when no item was added.
	 */
	private ArrayList<ColumnExpandItem> columnExpandItemArray = null; //存放列组
	/**
	 * Stays -1 until set, and clone copies it along with the items list.
	 */
	private int columnExpandIndex = -1; //列表达式所在的组的索引
	private boolean isColumnExpandTarget = false; //是否是列扩展单元格的源列
	private int overflow = 0;
	/**
	 * May stay null; getImageScaleType checks for null before reading the image style.
	 */
	private ReportDisplay display = null;
	/**
	 * Both colours default to null rather than "", unlike the other string fields, so callers must
	 * allow for null here.
	 */
	private String foreColor = null;
	private String backColor = null;
	private boolean fillEmptyContent = false; //是否填空白内容 即 <>
	
	private int imageSourceType = -1; //图片类型，当contentType为4时有效
	private String path = "";  //路径，keyId或URL地址
	
	public void setKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return this.key;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public String getCaption() {
		return this.caption;
	}
	
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	public int getContentType() {
		return this.contentType;
	}
	
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
	public int getSourceType() {
		return this.sourceType;
	}
	
	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}
	public String getTableKey() {
		return this.tableKey;
	}
	
	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}
	public String getFieldKey() {
		return this.fieldKey;
	}
	
	public void setFormula(String formula) {
		this.formula = formula;
	}
	public String getFormula() {
		return this.formula;
	}
	
	public void setImpl(String impl) {
		this.impl = impl;
	}
	public String getImpl() {
		return this.impl;
	}
	
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
	public String getPageNo() {
		return this.pageNo;
	}
	
	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}
	public int getGroupType() {
		return this.groupType;
	}
	
	public void setSortType(int sortType) {
		this.sortType = sortType;
	}
	public int getSortType() {
		return this.sortType;
	}
	
	public void setMerged(boolean isMerged) {
		this.isMerged = isMerged;
	}
	public boolean isMerged() {
		return this.isMerged;
	}
	
	public void setMergedHead(boolean isMergedHead) {
		this.isMergedHead = isMergedHead;
	}
	public boolean isMergedHead() {
		return this.isMergedHead;
	}
	
	public void setMergedRowSpan(int mergedRowSpan) {
		this.mergedRowSpan = mergedRowSpan;
	}
	public int getMergedRowSpan() {
		return this.mergedRowSpan;
	}
	
	public void setMergedColumnSpan(int mergedColumnSpan) {
		this.mergedColumnSpan = mergedColumnSpan;
	}
	public int getMergedColumnSpan() {
		return this.mergedColumnSpan;
	}
	
	/**
	 * Only stores the flag; the matching ReportRowExpand object is set through setRowExpand.
	 */
	public void setIsRowExpand(boolean isRowExpand) {
		this.isRowExpand = isRowExpand;
	}
	public boolean isRowExpand() {
		return this.isRowExpand;
	}
	
	public void setIsColumnExpand(boolean isColumnExpand) {
		this.isColumnExpand = isColumnExpand;
	}
	public boolean isColumnExpand() {
		return this.isColumnExpand;
	}
	
	public void setRowExpand(ReportRowExpand rowExpand) {
		this.rowExpand = rowExpand;
	}
	public ReportRowExpand getRowExpand() {
		return this.rowExpand;
	}
	
	public void setColumnExpand(ReportColumnExpand columnExpand) {
		this.columnExpand = columnExpand;
	}
	public ReportColumnExpand getColumnExpand() {
		return this.columnExpand;
	}
	
	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}
	public boolean isPrimary() {
		return this.isPrimary;
	}
	
	public void setColumnExpandIndex(int columnExpandIndex) {
		this.columnExpandIndex = columnExpandIndex;
	}
	public int getColumnExpandIndex() {
		return this.columnExpandIndex;
	}
	
	/**
	 * Creates the list lazily on first add; duplicates are kept in insertion order.
	 */
	public void addColumnExpandItem(ColumnExpandItem columnExpandItem) {
		// The list is created on the first add only, which keeps a cell with no column expand
		// items at null.
		if (columnExpandItemArray == null) {
			columnExpandItemArray = new ArrayList<ColumnExpandItem>();
		}
		columnExpandItemArray.add(columnExpandItem);
	}
	/**
	 * Returns the live list, or null if nothing was ever added; callers must check for null.
	 */
	public ArrayList<ColumnExpandItem> getColumnExpandItems() {
		return columnExpandItemArray;
	}
	
	public void setColumnExpandTarget(boolean isColumnExpandTarget) {
		this.isColumnExpandTarget = isColumnExpandTarget;
	}
	public boolean isColumnExpandTarget() {
		return this.isColumnExpandTarget;
	}
	
	public void setOverflow(int overflow) {
		this.overflow = overflow;
	} 
	public int getOverflow() {
		return this.overflow;
	}
	
	public void setDisplay(ReportDisplay display) {
		this.display = display;
	}
	public ReportDisplay getDisplay() {
		return this.display;
	}
	
	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
	}
	public String getForeColor() {
		return this.foreColor;
	}
	
	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}
	public String getBackColor() {
		return this.backColor;
	}
	
	public void setFillEmptyContent(boolean fillEmptyContent) {
		this.fillEmptyContent = fillEmptyContent;
	}
	public boolean isFillEmptyContent() {
		return this.fillEmptyContent;
	}
	
	public void setRowGroup(RowGroup rowGroup) {
		this.rowGroup = rowGroup;
	}
	public RowGroup getRowGroup() {
		return this.rowGroup;
	}
	
	public void setImageSourceType(int imageSourceType) {
		this.imageSourceType = imageSourceType;
	}
	public int getImageSourceType() {
		return this.imageSourceType;
	}
	
	/**
	 * Falls back to scale type 1 when there is no display or no image style, the same value a new
	 * ReportImageStyle holds.
	 */
	public int getImageScaleType() {
		// Example: a display whose image style reports 3 gives 3; a null display, or one with a
		// null image style, gives 1.
		int type = 1;
		if(display != null && display.getImageStyle() != null) {
			type = display.getImageStyle().getImageScaleType();
		}
		return type;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	public String getPath() {
		return this.path;
	}
	
	/**
	 * Deep copy for rowExpand, columnExpand, display, rowGroup and each column expand item, so
	 * changing the copy's nested objects leaves this cell unchanged.
	 */
	public ReportCell clone(){
		// The new cell starts with the field defaults, and each field is then overwritten from
		// this cell, so a default never leaks into the copy.
		ReportCell newObject = new ReportCell();
		newObject.setKey(this.key);
		newObject.setCaption(this.caption);
		newObject.setContentType(this.contentType);
		newObject.setSourceType(this.sourceType);
		newObject.setTableKey(this.tableKey);
		newObject.setFieldKey(this.fieldKey);
		newObject.setFormula(this.formula);
		newObject.setImpl(this.impl);
		// sortType, pageNo, columnExpandIndex and isColumnExpandTarget are copied as well.
		newObject.setSortType(this.sortType);
		newObject.setPageNo(this.pageNo);
		newObject.setColumnExpandIndex(this.columnExpandIndex);
		newObject.setColumnExpandTarget(this.isColumnExpandTarget);
		newObject.setGroupType(this.groupType);
		newObject.setMerged(this.isMerged);
		newObject.setMergedHead(this.isMergedHead);
		newObject.setMergedRowSpan(this.mergedRowSpan);
		newObject.setMergedColumnSpan(this.mergedColumnSpan);
		// Strings are immutable in Java, so sharing them between the two cells cannot link them;
		// only the nested objects below need cloning.
		newObject.setBackColor(this.backColor);
		newObject.setForeColor(this.foreColor);
		newObject.setIsRowExpand(this.isRowExpand);
		newObject.setIsColumnExpand(this.isColumnExpand);
		// The null checks keep unset expansions null in the copy instead of failing on clone.
		newObject.setRowExpand(this.rowExpand == null ? null : this.rowExpand.clone());
		newObject.setColumnExpand(this.columnExpand == null ? null : this.columnExpand.clone());
		newObject.setPrimary(this.isPrimary);
		newObject.setOverflow(this.overflow);
		newObject.setFillEmptyContent(this.fillEmptyContent);
		newObject.setImageSourceType(this.imageSourceType);
		newObject.setPath(this.path);
		// display is cloned as well, so changing the copy's image style does not change this
		// cell's getImageScaleType result.
		newObject.setDisplay(this.display == null ? null : this.display.clone());
		newObject.setRowGroup(this.rowGroup == null ? null : this.rowGroup.clone());
		
		// Each item is cloned through addColumnExpandItem, so the copy gets its own list only when
		// the source has one.
		if (this.columnExpandItemArray != null) {
			ColumnExpandItem columnExpandItem = null;
			Iterator<ColumnExpandItem> iterator = this.columnExpandItemArray.iterator(); 
			while (iterator.hasNext()) {
				columnExpandItem = iterator.next(); 
				// Each item is cloned before it is added, so the copy's list holds new items in
				// the same order as the source list.
				newObject.addColumnExpandItem(columnExpandItem.clone());
			}
		}
		return newObject;
	}
}
