package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.common.def.SelectionMode;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import com.vellelia.yigo.common.def.GroupType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A grid: its columns, its rows of cells (fix, group, detail and total rows), paging and selection
 * settings, filters, traces, extra options and row scripts. The detail row is the one bound to the
 * grid's table.
 */
public class MetaGrid extends MetaComponent implements IGridComponent {
	public static final String TAG_NAME = "Grid";

	private int pageRowCount = 50;
	private int pageIndicatorCount = 5;
	private String rowRange = "";
	/**
	 * Kept as text. isNewEmptyRow counts only "true" in any case, so null or any other text means
	 * false.
	 */
	private String newEmptyRow = "true";
	private Boolean showRowHead = true;
	private Boolean hideGroup4Editing = false;
	private int pageLoadType = PageLoadType.parse("NONE");
	/**
	 * For these Boolean fields, null means unset. The isX and getX accessors return the same
	 * value.
	 */
	private Boolean sortable = null;
	private Boolean defaultFitWidth = null;
	private Boolean showTotalRowCount = null;
	private String editRowFormKey = "";
	private int selectMode = SelectionMode.parse("Range");
	private Boolean serialSeq = false;
	private Boolean serialRowNum = false;
	private Boolean endEditByNav = false;
	/**
	 * Null or empty means hasOpt finds no option at all.
	 */
	private String option = null;
	private String disabledOption = null;
	private String gridDefaultSortField = "";
	private Boolean locate = null;
	private Boolean canInsert = true;
	private Boolean canDelete = true;
	private Boolean canShift = true;
	private Boolean frozenRow = false;
	private Boolean frozenColumn = false;
	private Boolean bestWidth = true;
	private MetaGridColumnCollection columnCollection = null;
	private MetaGridRowCollection rowCollection = null;
	private MetaGridFilterCollection filterCollection = null;
	private MetaTraceCollection traceCollection = null;
	private MetaExtOptCollection extOptCollection = null;
	private MetaBaseScript rowClick = null;
	private MetaBaseScript rowDblClick = null;
	private MetaBaseScript focusRowChanged = null;
	private MetaBaseScript rowInsert = null;
	private MetaBaseScript rowDelete = null;
	private MetaBaseScript onRowDelete = null;
	private MetaGridFilter filter = null;
	private MetaRowAreaExpand rowAreaExpand = null;

	public int getPageRowCount() {
		return pageRowCount;
	}

	public void setPageRowCount(int pageRowCount) {
		this.pageRowCount = pageRowCount;
	}

	public int getPageIndicatorCount() {
		return pageIndicatorCount;
	}

	public void setPageIndicatorCount(int pageIndicatorCount) {
		this.pageIndicatorCount = pageIndicatorCount;
	}

	public String getRowRange() {
		return rowRange;
	}

	public void setRowRange(String rowRange) {
		this.rowRange = rowRange;
	}

	public String getNewEmptyRow() {
		return newEmptyRow;
	}

	/**
	 * Whether a new empty row is kept at the end; only the text "true" (any case) counts.
	 */
	public boolean isNewEmptyRow() {
		return "true".equalsIgnoreCase(newEmptyRow);
	}

	public void setNewEmptyRow(String newEmptyRow) {
		this.newEmptyRow = newEmptyRow;
	}

	/**
	 * Null keeps the value unset, as an extension that does not name the attribute.
	 */
	public void setNewEmptyRow(Boolean newEmptyRow) {
		this.newEmptyRow = newEmptyRow == null ? null : newEmptyRow.toString();
	}

	public Boolean isShowRowHead() {
		return showRowHead;
	}

	public void setShowRowHead(Boolean showRowHead) {
		this.showRowHead = showRowHead;
	}

	public Boolean isHideGroup4Editing() {
		return hideGroup4Editing;
	}

	public void setHideGroup4Editing(Boolean hideGroup4Editing) {
		this.hideGroup4Editing = hideGroup4Editing;
	}

	public int getPageLoadType() {
		return pageLoadType;
	}

	public void setPageLoadType(int pageLoadType) {
		this.pageLoadType = pageLoadType;
	}

	public Boolean isSortable() {
		return sortable;
	}

	public Boolean getSortable() {
		return sortable;
	}

	public void setSortable(Boolean sortable) {
		this.sortable = sortable;
	}

	public Boolean isDefaultFitWidth() {
		return defaultFitWidth;
	}

	public Boolean getDefaultFitWidth() {
		return defaultFitWidth;
	}

	public void setDefaultFitWidth(Boolean defaultFitWidth) {
		this.defaultFitWidth = defaultFitWidth;
	}

	public Boolean isShowTotalRowCount() {
		return showTotalRowCount;
	}

	public void setShowTotalRowCount(Boolean showTotalRowCount) {
		this.showTotalRowCount = showTotalRowCount;
	}

	public String getEditRowFormKey() {
		return editRowFormKey;
	}

	public void setEditRowFormKey(String editRowFormKey) {
		this.editRowFormKey = editRowFormKey;
	}

	public int getSelectMode() {
		return selectMode;
	}

	public void setSelectMode(int selectMode) {
		this.selectMode = selectMode;
	}

	public Boolean isSerialSeq() {
		return serialSeq;
	}

	public void setSerialSeq(Boolean serialSeq) {
		this.serialSeq = serialSeq;
	}

	public Boolean isSerialRowNum() {
		return serialRowNum;
	}

	public void setSerialRowNum(Boolean serialRowNum) {
		this.serialRowNum = serialRowNum;
	}

	public Boolean isEndEditByNav() {
		return endEditByNav;
	}

	public void setEndEditByNav(Boolean endEditByNav) {
		this.endEditByNav = endEditByNav;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getDisabledOption() {
		return disabledOption;
	}

	public void setDisabledOption(String disabledOption) {
		this.disabledOption = disabledOption;
	}

	public String getGridDefaultSortField() {
		return gridDefaultSortField;
	}

	public void setGridDefaultSortField(String gridDefaultSortField) {
		this.gridDefaultSortField = gridDefaultSortField;
	}

	public Boolean isLocate() {
		return locate;
	}

	public Boolean getLocate() {
		return locate;
	}

	public void setLocate(Boolean locate) {
		this.locate = locate;
	}

	public Boolean isCanInsert() {
		return canInsert;
	}

	public void setCanInsert(Boolean canInsert) {
		this.canInsert = canInsert;
	}

	public Boolean isCanDelete() {
		return canDelete;
	}

	public void setCanDelete(Boolean canDelete) {
		this.canDelete = canDelete;
	}

	public Boolean isCanShift() {
		return canShift;
	}

	public void setCanShift(Boolean canShift) {
		this.canShift = canShift;
	}

	public Boolean isFrozenRow() {
		return frozenRow;
	}

	public void setFrozenRow(Boolean frozenRow) {
		this.frozenRow = frozenRow;
	}

	public Boolean isFrozenColumn() {
		return frozenColumn;
	}

	public void setFrozenColumn(Boolean frozenColumn) {
		this.frozenColumn = frozenColumn;
	}

	public Boolean isBestWidth() {
		return bestWidth;
	}

	public Boolean getBestWidth() {
		return bestWidth;
	}

	public void setBestWidth(Boolean bestWidth) {
		this.bestWidth = bestWidth;
	}
	public MetaGridColumnCollection getColumnCollection() {
		return columnCollection;
	}

	public void setColumnCollection(MetaGridColumnCollection columnCollection) {
		this.columnCollection = columnCollection;
	}

	public MetaGridRowCollection getRowCollection() {
		return rowCollection;
	}

	public void setRowCollection(MetaGridRowCollection rowCollection) {
		this.rowCollection = rowCollection;
	}

	public MetaGridFilterCollection getFilterCollection() {
		return filterCollection;
	}

	public void setFilterCollection(MetaGridFilterCollection filterCollection) {
		this.filterCollection = filterCollection;
	}

	public MetaTraceCollection getTraceCollection() {
		return traceCollection;
	}

	public void setTraceCollection(MetaTraceCollection traceCollection) {
		this.traceCollection = traceCollection;
	}

	public MetaExtOptCollection getExtOptCollection() {
		return extOptCollection;
	}

	public void setExtOptCollection(MetaExtOptCollection extOptCollection) {
		this.extOptCollection = extOptCollection;
	}

	public MetaBaseScript getRowClick() {
		return rowClick;
	}

	public void setRowClick(MetaBaseScript rowClick) {
		this.rowClick = rowClick;
	}

	public MetaBaseScript getRowDblClick() {
		return rowDblClick;
	}

	public void setRowDblClick(MetaBaseScript rowDblClick) {
		this.rowDblClick = rowDblClick;
	}

	public MetaBaseScript getFocusRowChanged() {
		return focusRowChanged;
	}

	public void setFocusRowChanged(MetaBaseScript focusRowChanged) {
		this.focusRowChanged = focusRowChanged;
	}

	public MetaBaseScript getRowInsert() {
		return rowInsert;
	}

	public void setRowInsert(MetaBaseScript rowInsert) {
		this.rowInsert = rowInsert;
	}

	public MetaBaseScript getRowDelete() {
		return rowDelete;
	}

	public void setRowDelete(MetaBaseScript rowDelete) {
		this.rowDelete = rowDelete;
	}

	public MetaBaseScript getOnRowDelete() {
		return onRowDelete;
	}

	public void setOnRowDelete(MetaBaseScript onRowDelete) {
		this.onRowDelete = onRowDelete;
	}

	/**
	 * 0 without a row collection, so loops bounded by this count never touch a null collection.
	 */
	public int getRowCount() {
		return rowCollection == null ? 0 : rowCollection.size();
	}

	public MetaGridRow getRow(int index) {
		// Needs a row collection, and the index must lie in 0..getRowCount()-1.
		return rowCollection.get(index);
	}

	public int getColumnCount() {
		return columnCollection == null ? 0 : columnCollection.size();
	}

	public MetaGridColumn getColumn(int index) {
		return columnCollection.get(index);
	}

	/**
	 * The position of the first detail row (row type 2), or -1 when the grid has none.
	 */
	public int getDetailMetaRowIndex() {
		// A given index wins over the rows. The detail row, the fix row counts, totalFirst and the
		// row expansion index all go through this method, so a given index moves them too.
		if (givenValues.containsKey("getDetailMetaRowIndex")) {
			return (Integer) givenValues.get("getDetailMetaRowIndex");
		}
		if (rowCollection != null) {
			int index = 0;
			for (MetaGridRow row : rowCollection) {
				// Row type codes as this class reads them: 0 fix, 1 group, 2 detail, 3 total.
				if (row.getRowType() == 2) {
					return index;
				}
				index++;
			}
		}
		return -1;
	}

	/**
	 * The first detail row, or null when the grid has none.
	 */
	public MetaGridRow getDetailMetaRow() {
		int index = getDetailMetaRowIndex();
		// With a given index, the row collection must hold a row at that position.
		return index < 0 ? null : rowCollection.get(index);
	}

	public boolean hasDetailRow() {
		return getDetailMetaRowIndex() >= 0;
	}

	/**
	 * The grid's table: the table key of its detail row, or of its binding when it has no detail
	 * row.
	 */
	@Override
	public String getTableKey() {
		MetaGridRow detailRow = getDetailMetaRow();
		// An empty table key on the detail row counts as none.
		if (detailRow != null && detailRow.getTableKey() != null && !detailRow.getTableKey().isEmpty()) {
			return detailRow.getTableKey();
		}
		return super.getTableKey();
	}

	/**
	 * The position of the column with the given key, or -1.
	 */
	public int getColumnIndex(String columnKey) {
		if (columnCollection != null) {
			// Only top-level columns are searched; nested columns are not found here.
			for (int i = 0, size = columnCollection.size(); i < size; i++) {
				if (columnCollection.get(i).getKey().equals(columnKey)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * The detail row's cell that stands under the column with the given key, or null.
	 */
	public MetaGridCell getMetaCellByColumnKey(String columnKey) {
		MetaGridRow detailRow = getDetailMetaRow();
		// A leaf column's position is taken as the cell's position in the detail row. With leaves
		// B, C, D, key "C" gives cell 1.
		Integer leafIndex = getLeafIndexMap().get(columnKey);
		int index = leafIndex == null ? -1 : leafIndex;
		if (detailRow == null || index < 0 || index >= detailRow.size()) {
			return null;
		}
		return detailRow.get(index);
	}

	/**
	 * The first cell in any row with the given key, or null.
	 */
	public MetaGridCell getMetaCellByKey(String cellKey) {
		if (rowCollection != null) {
			for (MetaGridRow row : rowCollection) {
				MetaGridCell cell = row.getCellByKey(cellKey);
				if (cell != null) {
					return cell;
				}
			}
		}
		return null;
	}

	/**
	 * The position of the first select cell of the detail row, or -1 when it has none.
	 */
	public int getSelectFieldIndex() {
		MetaGridRow detailRow = getDetailMetaRow();
		if (detailRow != null) {
			int index = 0;
			for (MetaGridCell cell : detailRow) {
				// isSelect may be null, and only TRUE counts.
				if (Boolean.TRUE.equals(cell.isSelect())) {
					return index;
				}
				index++;
			}
		}
		return -1;
	}

	@Override
	public boolean hasSelectField() {
		return getSelectFieldIndex() >= 0;
	}

	public MetaGridFilter getFilter() {
		return filter;
	}

	public void setFilter(MetaGridFilter filter) {
		this.filter = filter;
	}

	public MetaRowAreaExpand getRowAreaExpand() {
		return rowAreaExpand;
	}

	public void setRowAreaExpand(MetaRowAreaExpand rowAreaExpand) {
		this.rowAreaExpand = rowAreaExpand;
	}

	public boolean hasRowAreaExpand() {
		return rowAreaExpand != null;
	}

	public MetaExtOptCollection getExtOpts() {
		return extOptCollection;
	}

	public void setExtOpts(MetaExtOptCollection extOpts) {
		this.extOptCollection = extOpts;
	}

	public boolean canInsert() {
		return Boolean.TRUE.equals(isCanInsert());
	}

	public boolean canDelete() {
		return Boolean.TRUE.equals(isCanDelete());
	}

	public boolean canShift() {
		return Boolean.TRUE.equals(isCanShift());
	}

	public boolean canFrozenRow() {
		return Boolean.TRUE.equals(isFrozenRow());
	}

	public boolean canFrozenColumn() {
		return Boolean.TRUE.equals(isFrozenColumn());
	}

	public MetaGridRow getMetaRow(int index) {
		return rowCollection.get(index);
	}

	/**
	 * The select field's position in the detail row, or -1.
	 */
	public int getSelectIndex() {
		if (givenValues.containsKey("getSelectIndex")) {
			return (Integer) givenValues.get("getSelectIndex");
		}
		return getSelectFieldIndex();
	}

	/**
	 * Whether the select field allows only one selected row.
	 */
	public boolean singleSelect() {
		if (givenValues.containsKey("singleSelect")) {
			return (Boolean) givenValues.get("singleSelect");
		}
		int index = getSelectFieldIndex();
		// index >= 0 implies a detail row exists, so getDetailMetaRow() is not null here.
		return index >= 0 && Boolean.TRUE.equals(getDetailMetaRow().get(index).isSingleSelect());
	}

	/**
	 * Whether several rows can be selected: the grid has a select field that is not single
	 * select.
	 */
	public boolean isMultiple() {
		if (givenValues.containsKey("isMultiple")) {
			return (Boolean) givenValues.get("isMultiple");
		}
		return hasSelectField() && !singleSelect();
	}

	/**
	 * The position in the detail row of the cell that carries the row tree, or -1.
	 */
	public int getTreeIndex() {
		if (givenValues.containsKey("getTreeIndex")) {
			return (Integer) givenValues.get("getTreeIndex");
		}
		MetaGridRow detailRow = getDetailMetaRow();
		if (detailRow == null || detailRow.getRowTree() == null) {
			return -1;
		}
		String cellKey = detailRow.getRowTree().getCellKey();
		int index = detailRow.indexOf(cellKey);
		return index < 0 ? 0 : index;
	}

	/**
	 * The position of the detail row when it has a row expansion, or -1.
	 */
	public int getRowExpandIndex() {
		if (givenValues.containsKey("getRowExpandIndex")) {
			return (Integer) givenValues.get("getRowExpandIndex");
		}
		return hasRowExpand() ? getDetailMetaRowIndex() : -1;
	}

	/**
	 * The number of fix rows above the detail row (all fix rows when there is none).
	 */
	public int getTopFixRowCount() {
		if (givenValues.containsKey("getTopFixRowCount")) {
			return (Integer) givenValues.get("getTopFixRowCount");
		}
		int detailIndex = getDetailMetaRowIndex();
		int count = 0;
		for (int i = 0, size = getRowCount(); i < size; i++) {
			// Rows of types 0, 0, 2, 0 give a top count of 2 and a bottom count of 1. Without a
			// detail row, types 0, 3, 0 give a top count of 2.
			if ((detailIndex < 0 || i < detailIndex) && rowCollection.get(i).getRowType() == 0) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The number of fix rows below the detail row (none when there is no detail row).
	 */
	public int getBottomFixRowCount() {
		if (givenValues.containsKey("getBottomFixRowCount")) {
			return (Integer) givenValues.get("getBottomFixRowCount");
		}
		int detailIndex = getDetailMetaRowIndex();
		int count = 0;
		if (detailIndex >= 0) {
			for (int i = detailIndex + 1, size = getRowCount(); i < size; i++) {
				if (rowCollection.get(i).getRowType() == 0) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Whether any cell carries a column expansion.
	 */
	public boolean hasCellExpand() {
		if (givenValues.containsKey("hasCellExpand")) {
			return (Boolean) givenValues.get("hasCellExpand");
		}
		if (rowCollection != null) {
			for (MetaGridRow row : rowCollection) {
				for (MetaGridCell cell : row) {
					if (cell.isColumnExpand()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Whether a merged cell stands in a fix row.
	 */
	public boolean hasFixCellMerge() {
		if (givenValues.containsKey("hasFixCellMerge")) {
			return (Boolean) givenValues.get("hasFixCellMerge");
		}
		return hasMergedCell(0);
	}

	/**
	 * Whether a merged cell stands in a detail row.
	 */
	public boolean hasDetailCellMerge() {
		// There is no given value for this one; it is always worked out from the rows.
		return hasMergedCell(2);
	}

	/**
	 * Reads isMerged, not the isMerge flag that fills getMergeCells.
	 */
	private boolean hasMergedCell(int rowType) {
		if (rowCollection != null) {
			for (MetaGridRow row : rowCollection) {
				if (row.getRowType() == rowType) {
					for (MetaGridCell cell : row) {
						if (Boolean.TRUE.equals(cell.isMerged())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * The columns that have no nested columns, left to right, nested ones in place of their
	 * parent.
	 */
	public List<MetaGridColumn> getLeafColumns() {
		List<MetaGridColumn> leaves = new ArrayList<MetaGridColumn>();
		if (columnCollection != null) {
			addLeafColumns(columnCollection, leaves);
		}
		return leaves;
	}

	private static void addLeafColumns(MetaGridColumnCollection columns, List<MetaGridColumn> leaves) {
		for (MetaGridColumn column : columns) {
			MetaGridColumnCollection nested = column.getColumnCollection();
			// A column whose nested collection is empty counts as a leaf. With columns A(B, C) and
			// D, the leaves are B, C, D.
			if (nested != null && nested.size() > 0) {
				addLeafColumns(nested, leaves);
			} else {
				leaves.add(column);
			}
		}
	}

	public MetaGridColumn getLeafColumn(int index) {
		// The leaf list is worked out again on every call.
		return getLeafColumns().get(index);
	}

	/**
	 * Each leaf column's key with its position among the leaf columns.
	 */
	public Map<String, Integer> getLeafIndexMap() {
		// Once addLeafRowIndex has added any key, that map is returned as is. Otherwise a new map
		// is built each call, and a duplicate key gets its last position.
		if (leafRowIndexMap != null) {
			return leafRowIndexMap;
		}
		Map<String, Integer> map = new LinkedHashMap<String, Integer>();
		List<MetaGridColumn> leaves = getLeafColumns();
		for (int i = 0, size = leaves.size(); i < size; i++) {
			map.put(leaves.get(i).getKey(), i);
		}
		return map;
	}

	/**
	 * The default layer of the detail row, or -1 without a detail row.
	 */
	public int getDefaultLayer() {
		MetaGridRow detailRow = getDetailMetaRow();
		return detailRow == null ? -1 : detailRow.getDefaultLayer();
	}

	public boolean hasColumnExpand() {
		if (givenValues.containsKey("hasColumnExpand")) {
			return (Boolean) givenValues.get("hasColumnExpand");
		}
		if (columnCollection != null) {
			// Only top-level columns are checked for a column expansion.
			for (MetaGridColumn column : columnCollection) {
				if (column.isColumnExpand()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasRowGroup() {
		if (givenValues.containsKey("hasRowGroup")) {
			return (Boolean) givenValues.get("hasRowGroup");
		}
		return hasRowType(1);
	}

	public boolean hasFixRow() {
		if (givenValues.containsKey("hasFixRow")) {
			return (Boolean) givenValues.get("hasFixRow");
		}
		return hasRowType(0);
	}

	public boolean hasTotalRow() {
		if (givenValues.containsKey("hasTotalRow")) {
			return (Boolean) givenValues.get("hasTotalRow");
		}
		return hasRowType(3);
	}

	private boolean hasRowType(int rowType) {
		if (rowCollection != null) {
			for (MetaGridRow row : rowCollection) {
				if (row.getRowType() == rowType) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasRowExpand() {
		if (givenValues.containsKey("hasRowExpand")) {
			return (Boolean) givenValues.get("hasRowExpand");
		}
		MetaGridRow detailRow = getDetailMetaRow();
		return detailRow != null && detailRow.getRowExpand() != null;
	}

	public boolean hasTree() {
		if (givenValues.containsKey("hasTree")) {
			return (Boolean) givenValues.get("hasTree");
		}
		MetaGridRow detailRow = getDetailMetaRow();
		return detailRow != null && detailRow.getRowTree() != null;
	}

	/**
	 * Layout values given from outside (a grid read back from JSON) in place of the ones worked
	 * out from the rows; keyed by the name of the method that reports them.
	 */
	private HashMap<String, Object> givenValues = new HashMap<String, Object>();
	private boolean hasSubDetail = false;

	// worked out from the rows and columns by process(), or added one by one (from JSON)
	private MetaGridRowLayer rowLayer = null;
	private ArrayList<Integer> groupIndexes = null;
	private ArrayList<MetaGridCell> groupCells = null;
	private ArrayList<String> mergeCells = null;
	private ArrayList<String> tableKeys = null;
	private Map<String, Integer> leafRowIndexMap = null;

	public void setHasColumnExpand(boolean value) {
		givenValues.put("hasColumnExpand", value);
	}

	public void setHasCellExpand(boolean value) {
		givenValues.put("hasCellExpand", value);
	}

	public void setHasRowExpand(boolean value) {
		givenValues.put("hasRowExpand", value);
	}

	public void setHasRowGroup(boolean value) {
		givenValues.put("hasRowGroup", value);
	}

	public void setHasFixRow(boolean value) {
		givenValues.put("hasFixRow", value);
	}

	public void setHasTotalRow(boolean value) {
		givenValues.put("hasTotalRow", value);
	}

	public void setHasFixCellMerge(boolean value) {
		givenValues.put("hasFixCellMerge", value);
	}

	public void setHasTree(boolean value) {
		givenValues.put("hasTree", value);
	}

	public void setMultiple(boolean value) {
		givenValues.put("isMultiple", value);
	}

	public void setSingleSelect(boolean value) {
		givenValues.put("singleSelect", value);
	}

	public void setSelectIndex(int value) {
		givenValues.put("getSelectIndex", value);
	}

	public void setTreeIndex(int value) {
		givenValues.put("getTreeIndex", value);
	}

	public void setRowExpandIndex(int value) {
		givenValues.put("getRowExpandIndex", value);
	}

	public void setTopFixRowCount(int value) {
		givenValues.put("getTopFixRowCount", value);
	}

	public void setBottomFixRowCount(int value) {
		givenValues.put("getBottomFixRowCount", value);
	}

	public void setDetailRowIndex(int value) {
		givenValues.put("getDetailMetaRowIndex", value);
	}

	public void setTotalFirst(boolean value) {
		givenValues.put("totalFirst", value);
	}

	public void setFreezeRowCount(int value) {
		givenValues.put("getFreezeRowCount", value);
	}

	public void setFreezeColumnCount(int value) {
		givenValues.put("getFreezeColumnCount", value);
	}

	/**
	 * Whether a sub-detail component hangs on this grid; set by whoever links the sub-details.
	 */
	public boolean hasSubDetail() {
		return hasSubDetail;
	}

	public void setHasSubDetail(boolean hasSubDetail) {
		this.hasSubDetail = hasSubDetail;
	}

	/**
	 * Whether a total row stands above the detail row.
	 */
	public boolean totalFirst() {
		if (givenValues.containsKey("totalFirst")) {
			return (Boolean) givenValues.get("totalFirst");
		}
		int detailIndex = getDetailMetaRowIndex();
		// Without a detail row the index is -1, the loop does not run, and the answer is false.
		for (int i = 0; i < detailIndex; i++) {
			if (rowCollection.get(i).getRowType() == 3) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether a total row stands below the detail row.
	 */
	public boolean totalAfterDetail() {
		int detailIndex = getDetailMetaRowIndex();
		if (detailIndex >= 0) {
			for (int i = detailIndex + 1, size = getRowCount(); i < size; i++) {
				if (rowCollection.get(i).getRowType() == 3) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The number of frozen rows.
	 */
	public int getFreezeRowCount() {
		if (givenValues.containsKey("getFreezeRowCount")) {
			return (Integer) givenValues.get("getFreezeRowCount");
		}
		int count = 0;
		for (int i = 0, size = getRowCount(); i < size; i++) {
			if (Boolean.TRUE.equals(rowCollection.get(i).isFrozen())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The number of frozen leaf columns.
	 */
	public int getFreezeColumnCount() {
		if (givenValues.containsKey("getFreezeColumnCount")) {
			return (Integer) givenValues.get("getFreezeColumnCount");
		}
		int count = 0;
		for (MetaGridColumn column : getLeafColumns()) {
			if (Boolean.TRUE.equals(column.isFrozen())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The number of frozen leaf columns that stand together from the left edge.
	 */
	public int getFreezeLeftColCount() {
		int count = 0;
		for (MetaGridColumn column : getLeafColumns()) {
			// Counting stops at the first unfrozen column. Frozen flags true, true, false, true
			// give 2 here, but 3 from getFreezeColumnCount.
			if (!Boolean.TRUE.equals(column.isFrozen())) {
				break;
			}
			count++;
		}
		return count;
	}

	/**
	 * Whether the grid's option list names the given option (names split at ',', ';' or '|',
	 * case ignored).
	 */
	public boolean hasOpt(String opt) {
		if (option == null || option.isEmpty()) {
			return false;
		}
		// With option "Sort; Export|print", hasOpt("PRINT") is true.
		for (String item : option.split("[,;|]")) {
			if (item.trim().equalsIgnoreCase(opt)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the detail row holds a custom cell (cell type 10000).
	 */
	public boolean hasCustomData() {
		MetaGridRow detailRow = getDetailMetaRow();
		if (detailRow != null) {
			for (MetaGridCell cell : detailRow) {
				// getCellType is an Integer, so the null check comes before unboxing.
				if (cell.getCellType() != null && cell.getCellType() == ControlType.CUSTOM) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The fields the grid as a whole depends on: those of its filters and of its column
	 * expansions.
	 */
	public Set<String> getOwnerDepFields() {
		// Keeps first-seen order and drops duplicate fields.
		Set<String> fields = new LinkedHashSet<String>();
		if (filter != null) {
			fields.addAll(filter.getDependentFields());
		}
		if (filterCollection != null) {
			for (MetaGridFilter item : filterCollection) {
				fields.addAll(item.getDependentFields());
			}
		}
		// Only the expansions of leaf columns count.
		for (MetaGridColumn column : getLeafColumns()) {
			MetaColumnExpand expand = column.getColumnExpand();
			if (expand != null) {
				addFields(fields, expand.getExpandDependency());
			}
		}
		return fields;
	}

	/**
	 * For each cell with a value dependency, the fields its value depends on, keyed by cell key.
	 */
	public Map<String, List<String>> getCellDepFields() {
		Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		if (rowCollection != null) {
			for (MetaGridRow row : rowCollection) {
				for (MetaGridCell cell : row) {
					Set<String> fields = new LinkedHashSet<String>();
					addFields(fields, cell.getValueDependency());
					// Cells without a key are skipped. A later cell with the same key replaces the
					// earlier list.
					if (!fields.isEmpty() && cell.getKey() != null && !cell.getKey().isEmpty()) {
						map.put(cell.getKey(), new ArrayList<String>(fields));
					}
				}
			}
		}
		return map;
	}

	private static void addFields(Set<String> fields, String dependency) {
		if (dependency != null && !dependency.isEmpty()) {
			// "a, b,,c" adds a, b and c; blank parts are skipped.
			for (String field : dependency.split(",")) {
				if (!field.trim().isEmpty()) {
					fields.add(field.trim());
				}
			}
		}
	}

	/**
	 * The row layout (fix rows, area, groups), worked out on first use.
	 */
	public MetaGridRowLayer getRowLayer() {
		// process() also rebuilds the group cells, group indexes, merge cells and table keys,
		// replacing any values added one by one.
		if (rowLayer == null) {
			process();
		}
		return rowLayer;
	}

	/**
	 * The outermost row group of the data area (a leaf group around the detail rows when the grid
	 * has no group rows), or null without an area.
	 */
	public MetaGridRowGroup getRootGroup() {
		return getRowLayer().getRootGroup();
	}

	/**
	 * The cells that group the rows (group type other than None), outermost group first.
	 */
	public List<MetaGridCell> getGroupCells() {
		if (groupCells == null) {
			process();
		}
		return groupCells;
	}

	/**
	 * The column positions of the group cells, outermost group first.
	 */
	public List<Integer> getGroupIndexes() {
		if (groupIndexes == null) {
			process();
		}
		return groupIndexes;
	}

	/**
	 * The level of the group cell with the key among the group cells (0 for the outermost); -1
	 * when no group cell has the key.
	 */
	public int getGroupIndex(String cellKey) {
		List<MetaGridCell> cells = getGroupCells();
		for (int i = 0; cells != null && i < cells.size(); i++) {
			if (cells.get(i).getKey().equals(cellKey)) {
				return i;
			}
		}
		return -1;
	}

	public void addGroupIndex(int groupIndex) {
		// Once this list exists, getGroupIndexes no longer runs process().
		if (groupIndexes == null) {
			groupIndexes = new ArrayList<Integer>();
		}
		groupIndexes.add(groupIndex);
	}

	/**
	 * The keys of the cells marked to merge with equal neighbours.
	 */
	public List<String> getMergeCells() {
		if (mergeCells == null) {
			process();
		}
		return mergeCells;
	}

	public void addMergeCell(String cellKey) {
		if (mergeCells == null) {
			mergeCells = new ArrayList<String>();
		}
		mergeCells.add(cellKey);
	}

	/**
	 * The tables the grid reads: the rows' tables and the cells' bound tables, each once.
	 */
	public List<String> getTableKeys() {
		if (tableKeys == null) {
			process();
		}
		return tableKeys;
	}

	public void addTableKey(String tableKey) {
		if (tableKeys == null) {
			tableKeys = new ArrayList<String>();
		}
		tableKeys.add(tableKey);
	}

	public void addLeafRowIndex(String key, int index) {
		if (leafRowIndexMap == null) {
			leafRowIndexMap = new LinkedHashMap<String, Integer>();
		}
		leafRowIndexMap.put(key, index);
	}

	/**
	 * Works out the grid's layout from its rows and columns again (after loading, or after the
	 * rows were changed, as a column expansion does): each cell's row and position, the row layer
	 * with its area and groups and each row's place in it, the group cells and their column
	 * positions, the merge cells and the tables used.
	 */
	public void process() {
		// These lists are replaced on every run, discarding values added through addGroupIndex,
		// addMergeCell or addTableKey(String). leafRowIndexMap and the given values are left as
		// they are.
		groupCells = new ArrayList<MetaGridCell>();
		groupIndexes = new ArrayList<Integer>();
		mergeCells = new ArrayList<String>();
		tableKeys = new ArrayList<String>();
		rowLayer = new MetaGridRowLayer();
		int rowCount = getRowCount();
		for (int i = 0; i < rowCount; i++) {
			MetaGridRow row = rowCollection.get(i);
			// This helper drops empty and repeated keys, unlike the public addTableKey.
			addTableKey(tableKeys, row.getTableKey());
			for (int c = 0, size = row.size(); c < size; c++) {
				MetaGridCell cell = row.get(c);
				// Each cell gets its row and position on every run, so they match again after rows
				// were added or moved.
				cell.setGridRow(row);
				cell.setCellIndex(c);
				// Group cells are gathered in row order, then column order.
				if (cell.getCellGroupType() != GroupType.NONE) {
					groupCells.add(cell);
					groupIndexes.add(c);
				}
				if (Boolean.TRUE.equals(cell.isMerge())) {
					mergeCells.add(cell.getKey());
				}
				addTableKey(tableKeys, cell.getTableKey());
			}
		}
		// the area runs from the first to the last row that is not a fix row
		int first = -1;
		int last = -1;
		for (int i = 0; i < rowCount; i++) {
			if (rowCollection.get(i).getRowType() != 0) {
				if (first < 0) {
					first = i;
				}
				last = i;
			}
		}
		// Flags are reset first, so rows outside the area keep nothing from an earlier run.
		for (int i = 0; i < rowCount; i++) {
			MetaGridRow row = rowCollection.get(i);
			row.setRowGroupLevel(-1);
			row.setGroupHead(false);
			row.setGroupTail(false);
			row.setAreaIndex(-1);
			row.setAreaHead(false);
			row.setAreaTail(false);
		}
		for (int i = 0; i < rowCount; i++) {
			MetaGridRow row = rowCollection.get(i);
			// With no non-fix row, first is -1: every row goes straight into the layer, and no
			// area or root group is set. With types 0, 2, 0, 2, the area is rows 1 to 3, and the
			// fix row at 2 stands inside it.
			if (first < 0 || i < first || i > last) {
				rowLayer.add(row);
			} else if (i == first) {
				MetaGridRowArea area = buildArea(first, last);
				rowLayer.add(area);
				rowLayer.setRootGroup(area.getGroup(0));
			}
		}
	}

	private static void addTableKey(List<String> tableKeys, String tableKey) {
		if (tableKey != null && !tableKey.isEmpty() && !tableKeys.contains(tableKey)) {
			tableKeys.add(tableKey);
		}
	}

	/**
	 * Builds the area of rows first..last. A group row opens a group for its group key, or goes
	 * back into the open group of that key (closing the groups nested in it); a detail row goes
	 * into the innermost open group (a leaf group is made when none is open); any other row
	 * closes the open groups and stands in the area itself.
	 */
	private MetaGridRowArea buildArea(int first, int last) {
		MetaGridRowArea area = new MetaGridRowArea();
		LinkedList<MetaGridRowGroup> openGroups = new LinkedList<MetaGridRowGroup>();
		// passedInner for an open group turns true once a nested group or a detail row has gone
		// under it. A group row of that key is the group's head before that and its tail after.
		LinkedList<Boolean> passedInner = new LinkedList<Boolean>();
		// Group rows A, B, then a detail row, then B, A: A opens as a head at level 0, B as a head
		// at level 1, the detail row goes to level 1, B comes back as a tail, and A closes B and
		// comes back as a tail at level 0.
		for (int i = first; i <= last; i++) {
			MetaGridRow row = rowCollection.get(i);
			row.setAreaIndex(0);
			row.setAreaHead(i == first);
			row.setAreaTail(i == last);
			String groupKey = row.getGroupKey() == null ? "" : row.getGroupKey();
			if (row.getRowType() == 1 && !groupKey.isEmpty()) {
				int level = -1;
				// The last match is kept, so the innermost open group with the key wins.
				for (int l = 0; l < openGroups.size(); l++) {
					if (openGroups.get(l).getGroupKey().equals(groupKey)) {
						level = l;
					}
				}
				if (level < 0) {
					MetaGridRowGroup group = new MetaGridRowGroup(groupKey);
					if (openGroups.isEmpty()) {
						area.add(group);
					} else {
						openGroups.getLast().add(group);
						passedInner.set(passedInner.size() - 1, true);
					}
					openGroups.add(group);
					passedInner.add(false);
					level = openGroups.size() - 1;
				} else {
					while (openGroups.size() > level + 1) {
						openGroups.removeLast();
						passedInner.removeLast();
					}
				}
				openGroups.get(level).add(row);
				row.setRowGroupLevel(level);
				row.setGroupHead(!passedInner.get(level));
				row.setGroupTail(passedInner.get(level));
			} else if (row.getRowType() == 2) {
				if (openGroups.isEmpty()) {
					// A detail row outside any group gets a leaf group keyed by its own group key,
					// or "" without one.
					MetaGridRowGroup group = new MetaGridRowGroup(groupKey);
					area.add(group);
					openGroups.add(group);
					passedInner.add(false);
				}
				openGroups.getLast().add(row);
				passedInner.set(passedInner.size() - 1, true);
				row.setRowGroupLevel(openGroups.size() - 1);
			} else {
				// A total row, a fix row or a group row without a key closes every open group. The
				// next detail row then opens a new leaf group.
				openGroups.clear();
				passedInner.clear();
				area.add(row);
			}
		}
		return area;
	}

	@Override
	public int getControlType() {
		return ControlType.GRID;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		addAll2(list, columnCollection, rowCollection, filterCollection, filter, rowAreaExpand, traceCollection, extOptCollection, rowClick,
				rowDblClick, focusRowChanged, rowInsert, rowDelete, onRowDelete);
	}

	/**
	 * Builds the column, row, filter, trace and option collections and the row scripts; other tags
	 * go to the common component children.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		if (MetaGridColumnCollection.TAG_NAME.equals(tagName)) {
			columnCollection = new MetaGridColumnCollection();
			metaObject = columnCollection;
		} else if (MetaGridRowCollection.TAG_NAME.equals(tagName)) {
			rowCollection = new MetaGridRowCollection();
			metaObject = rowCollection;
		} else if (MetaGridFilterCollection.TAG_NAME.equals(tagName)) {
			filterCollection = new MetaGridFilterCollection();
			metaObject = filterCollection;
		} else if (MetaTraceCollection.TAG_NAME.equals(tagName)) {
			traceCollection = new MetaTraceCollection();
			metaObject = traceCollection;
		} else if (MetaExtOptCollection.TAG_NAME.equals(tagName)) {
			extOptCollection = new MetaExtOptCollection();
			metaObject = extOptCollection;
		} else if (MetaGridFilter.TAG_NAME.equals(tagName)) {
			filter = new MetaGridFilter();
			metaObject = filter;
		} else if (MetaRowAreaExpand.TAG_NAME.equals(tagName)) {
			rowAreaExpand = new MetaRowAreaExpand();
			metaObject = rowAreaExpand;
		} else if ("RowClick".equals(tagName)) {
			rowClick = new MetaBaseScript(tagName);
			metaObject = rowClick;
		} else if ("RowDblClick".equals(tagName)) {
			rowDblClick = new MetaBaseScript(tagName);
			metaObject = rowDblClick;
		} else if ("FocusRowChanged".equals(tagName)) {
			focusRowChanged = new MetaBaseScript(tagName);
			metaObject = focusRowChanged;
		} else if ("RowInsert".equals(tagName)) {
			rowInsert = new MetaBaseScript(tagName);
			metaObject = rowInsert;
		} else if ("RowDelete".equals(tagName)) {
			rowDelete = new MetaBaseScript(tagName);
			metaObject = rowDelete;
		} else if ("OnRowDelete".equals(tagName)) {
			onRowDelete = new MetaBaseScript(tagName);
			metaObject = onRowDelete;
		}
		if (metaObject != null) {
			// Only the grid's own children are pre-processed here; the common children are handled
			// by the base class.
			metaObject.preProcessMetaObject(env, doc, node, flag, runType);
			return metaObject;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaGrid newObject = (MetaGrid) super.clone();
		newObject.setPageRowCount(pageRowCount);
		newObject.setPageIndicatorCount(pageIndicatorCount);
		newObject.setRowRange(rowRange);
		// newEmptyRow is a String, so this uses the String overload and copies the text as is,
		// null included.
		newObject.setNewEmptyRow(newEmptyRow);
		newObject.setShowRowHead(showRowHead);
		newObject.setHideGroup4Editing(hideGroup4Editing);
		newObject.setPageLoadType(pageLoadType);
		newObject.setSortable(sortable);
		newObject.setDefaultFitWidth(defaultFitWidth);
		newObject.setShowTotalRowCount(showTotalRowCount);
		newObject.setEditRowFormKey(editRowFormKey);
		newObject.setSelectMode(selectMode);
		newObject.setSerialSeq(serialSeq);
		newObject.setSerialRowNum(serialRowNum);
		newObject.setEndEditByNav(endEditByNav);
		newObject.setOption(option);
		newObject.setDisabledOption(disabledOption);
		newObject.setGridDefaultSortField(gridDefaultSortField);
		newObject.setLocate(locate);
		newObject.setCanInsert(canInsert);
		newObject.setCanDelete(canDelete);
		newObject.setCanShift(canShift);
		newObject.setFrozenRow(frozenRow);
		newObject.setFrozenColumn(frozenColumn);
		newObject.setBestWidth(bestWidth);
		// The given values go into the clone's own map. The values themselves are Booleans and
		// Integers.
		newObject.givenValues.putAll(givenValues);
		newObject.setHasSubDetail(hasSubDetail);
		newObject.setColumnCollection(columnCollection == null ? null : (MetaGridColumnCollection) columnCollection.clone());
		newObject.setRowCollection(rowCollection == null ? null : (MetaGridRowCollection) rowCollection.clone());
		newObject.setFilterCollection(filterCollection == null ? null : (MetaGridFilterCollection) filterCollection.clone());
		newObject.setTraceCollection(traceCollection == null ? null : (MetaTraceCollection) traceCollection.clone());
		newObject.setExtOptCollection(extOptCollection == null ? null : (MetaExtOptCollection) extOptCollection.clone());
		newObject.setRowClick(rowClick == null ? null : (MetaBaseScript) rowClick.clone());
		newObject.setRowDblClick(rowDblClick == null ? null : (MetaBaseScript) rowDblClick.clone());
		newObject.setFocusRowChanged(focusRowChanged == null ? null : (MetaBaseScript) focusRowChanged.clone());
		newObject.setRowInsert(rowInsert == null ? null : (MetaBaseScript) rowInsert.clone());
		newObject.setRowDelete(rowDelete == null ? null : (MetaBaseScript) rowDelete.clone());
		newObject.setOnRowDelete(onRowDelete == null ? null : (MetaBaseScript) onRowDelete.clone());
		newObject.setFilter(filter == null ? null : (MetaGridFilter) filter.clone());
		newObject.setRowAreaExpand(rowAreaExpand == null ? null : (MetaRowAreaExpand) rowAreaExpand.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGrid();
	}
}
