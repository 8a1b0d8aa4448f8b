/*
 * Represents one template row as a keyless collection of MetaExcelCell objects plus row settings
 * such as height, type, index, table and grid keys, and grouping. Cells are added in file order
 * through the inherited add as each Cell element is read. clone starts from the collection's own
 * clone and then copies the row fields, because the superclass cannot reach these private fields.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A row of an Excel template sheet (element Row) and its cells: height, row type (ExcelTemplateRowType:
 * fixed or detail), 1-based row index, the table a detail row repeats over and its grouping.
 */
public class MetaExcelRow extends GenericNoKeyCollection<MetaExcelCell> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Row";

	/**
	 * Height starts at 35 and type at 0; rowIndex starts at -1 so an index that was never read
	 * stays distinguishable from a real 1-based one.
	 */
	private int height = 35;
	private int type = 0;
	private int rowIndex = -1;
	private String tableKey = "";
	private String gridKey = "";
	private int groupLevel = 0;
	private String groupPosition = "";
	private int groupHeadRowCount = 0;
	private int groupTailRowCount = 0;
	private String groupDefination = "";

	public int getHeight() {
		return this.height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRowIndex() {
		return this.rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	/** The grid of the form the row belongs to (its parent grid in the designer); "" when none. */
	public String getGridKey() {
		return this.gridKey;
	}

	public void setGridKey(String gridKey) {
		this.gridKey = gridKey;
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

	public String getGroupDefination() {
		return this.groupDefination;
	}

	public void setGroupDefination(String groupDefination) {
		this.groupDefination = groupDefination;
	}

	/**
	 * Left empty even though the row owns cells, so traversal through this method does not reach
	 * them; the cells sit in the inherited collection filled by add.
	 */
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
		// Each Cell element adds a fresh cell at the end of the collection and returns it for the
		// reader to fill; other tags return null.
		if (MetaExcelCell.TAG_NAME.equals(tagName)) {
			MetaExcelCell cell = new MetaExcelCell();
			add(cell);
			return cell;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast needs super.clone to return a MetaExcelRow; the row fields below are then
		// copied by hand since the collection clone does not set them.
		MetaExcelRow newObject = (MetaExcelRow) super.clone();
		newObject.height = this.height;
		newObject.type = this.type;
		newObject.rowIndex = this.rowIndex;
		newObject.tableKey = this.tableKey;
		newObject.gridKey = this.gridKey;
		newObject.groupLevel = this.groupLevel;
		newObject.groupPosition = this.groupPosition;
		newObject.groupHeadRowCount = this.groupHeadRowCount;
		newObject.groupTailRowCount = this.groupTailRowCount;
		newObject.groupDefination = this.groupDefination;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExcelRow();
	}
}
