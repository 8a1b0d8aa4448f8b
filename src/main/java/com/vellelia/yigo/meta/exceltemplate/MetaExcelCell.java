/*
 * Describes one template cell as flat settings plus two optional child objects, a Display and a
 * column expansion, both null until created. While the template is read, createChildMetaObject
 * creates those children by tag name and the reader fills them in; getChildMetaObjects hands the
 * same two back for traversal. Code that writes display settings can call ensureDisplay instead of
 * checking for null. clone copies every flat field and clones both children, so editing the copy's
 * display or expansion leaves the original cell alone.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A cell of an Excel template row (element Cell): 1-based index, what fills it (ExcelTemplateCellType source and
 * its definition), spans, column expansion, the table it reads and its grouping, and its Display.
 */
public class MetaExcelCell extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Cell";

	/**
	 * Starts at -1, so a cell whose index was never set can be told apart from any real 1-based
	 * index.
	 */
	private int cellIndex = -1;
	private int sourceType = 0;
	private String definition = "";
	/**
	 * Both spans start at 1, so a cell read without merge attributes covers one row and one
	 * column.
	 */
	private int mergedColumnSpan = 1;
	private int mergedRowSpan = 1;
	private boolean columnExpand = false;
	private String tableKey = "";
	private int groupLevel = 0;
	private String groupPosition = "";
	private int groupHeadRowCount = 0;
	private int groupTailRowCount = 0;
	private boolean detailLinked = false;
	private String ignoreExport = "";
	private MetaExcelDisplay display = null;
	/**
	 * The flag columnExpand is what isColumnExpand and setColumnExpand(boolean) read and write,
	 * while this field holds the ColumnExpand child object; getColumnExpand and the
	 * setColumnExpand overload taking MetaExcelColumnExpand reach this field, not the flag.
	 */
	private MetaExcelColumnExpand expand = null;

	public int getCellIndex() {
		return this.cellIndex;
	}

	public void setCellIndex(int cellIndex) {
		this.cellIndex = cellIndex;
	}

	public int getSourceType() {
		return this.sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getDefinition() {
		return this.definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public int getMergedColumnSpan() {
		return this.mergedColumnSpan;
	}

	public void setMergedColumnSpan(int mergedColumnSpan) {
		this.mergedColumnSpan = mergedColumnSpan;
	}

	public int getMergedRowSpan() {
		return this.mergedRowSpan;
	}

	public void setMergedRowSpan(int mergedRowSpan) {
		this.mergedRowSpan = mergedRowSpan;
	}

	public boolean isColumnExpand() {
		return this.columnExpand;
	}

	public void setColumnExpand(boolean columnExpand) {
		this.columnExpand = columnExpand;
	}

	public String getTableKey() {
		return this.tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public int getGroupLevel() {
		return this.groupLevel;
	}

	public void setGroupLevel(int groupLevel) {
		this.groupLevel = groupLevel;
	}

	public String getGroupPosition() {
		return this.groupPosition;
	}

	public void setGroupPosition(String groupPosition) {
		this.groupPosition = groupPosition;
	}

	public int getGroupHeadRowCount() {
		return this.groupHeadRowCount;
	}

	public void setGroupHeadRowCount(int groupHeadRowCount) {
		this.groupHeadRowCount = groupHeadRowCount;
	}

	public int getGroupTailRowCount() {
		return this.groupTailRowCount;
	}

	public void setGroupTailRowCount(int groupTailRowCount) {
		this.groupTailRowCount = groupTailRowCount;
	}

	public boolean isDetailLinked() {
		return this.detailLinked;
	}

	public void setDetailLinked(boolean detailLinked) {
		this.detailLinked = detailLinked;
	}

	public String getIgnoreExport() {
		return this.ignoreExport;
	}

	public void setIgnoreExport(String ignoreExport) {
		this.ignoreExport = ignoreExport;
	}

	public MetaExcelDisplay getDisplay() {
		return this.display;
	}

	public void setDisplay(MetaExcelDisplay display) {
		this.display = display;
	}

	public MetaExcelColumnExpand getColumnExpand() {
		return this.expand;
	}

	public void setColumnExpand(MetaExcelColumnExpand expand) {
		this.expand = expand;
	}

	/** The display settings, made empty on first use. */
	public MetaExcelDisplay ensureDisplay() {
		// Callers that must write display settings can rely on this instead of getDisplay, which
		// returns null when no Display element was read.
		if (this.display == null) {
			this.display = new MetaExcelDisplay();
		}
		return this.display;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, this.display, this.expand);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// A second Display or ColumnExpand element replaces the earlier object rather than adding
		// to it, so only the last one read is kept; any other tag yields null and is not modeled.
		if (MetaExcelDisplay.TAG_NAME.equals(tagName)) {
			this.display = new MetaExcelDisplay();
			return this.display;
		}
		if (MetaExcelColumnExpand.TAG_NAME.equals(tagName)) {
			this.expand = new MetaExcelColumnExpand();
			return this.expand;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaExcelCell newObject = new MetaExcelCell();
		newObject.cellIndex = this.cellIndex;
		newObject.sourceType = this.sourceType;
		newObject.definition = this.definition;
		newObject.mergedColumnSpan = this.mergedColumnSpan;
		newObject.mergedRowSpan = this.mergedRowSpan;
		newObject.columnExpand = this.columnExpand;
		newObject.tableKey = this.tableKey;
		newObject.groupLevel = this.groupLevel;
		newObject.groupPosition = this.groupPosition;
		newObject.groupHeadRowCount = this.groupHeadRowCount;
		newObject.groupTailRowCount = this.groupTailRowCount;
		newObject.detailLinked = this.detailLinked;
		newObject.ignoreExport = this.ignoreExport;
		// The String fields are immutable, so copying the references is enough; the two child
		// objects are cloned so the copy can be changed without touching this cell.
		newObject.display = this.display == null ? null : (MetaExcelDisplay) this.display.clone();
		newObject.expand = this.expand == null ? null : (MetaExcelColumnExpand) this.expand.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExcelCell();
	}
}
