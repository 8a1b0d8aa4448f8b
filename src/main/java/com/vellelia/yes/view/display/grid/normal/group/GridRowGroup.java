/*
 * Rebuilds a grid's view data model as a tree of row bookmarks over the data tables of the form's
 * document. group clears the model and indexes each table's rows by primary key. If the detail row
 * is data-bound, it then picks one of three builders: custom data, the isMultiple path, or normal
 * grouped rows. The custom and normal builders walk rows in the order sortData returns, with rows
 * as DetailRowBkmk leaves under GroupRowBkmk nodes. Column expansion folds rows that share a key
 * into one expand bookmark with a slot per expand info. The finished root bookmark is stored back
 * on the model.
 */
package com.vellelia.yes.view.display.grid.normal.group;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yes.common.struct.report.MultiDimValue;
import com.vellelia.yes.tools.sort.DataTableGroupSort;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowArea;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowLayer;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.view.model.component.grid.CustomDetailRowBkmk;
import com.vellelia.yigo.view.model.component.grid.CustomExpandRowBkmk;
import com.vellelia.yigo.view.model.component.grid.DetailRowBkmk;
import com.vellelia.yigo.view.model.component.grid.ExpandRowBkmk;
import com.vellelia.yigo.view.model.component.grid.GridDataModel;
import com.vellelia.yigo.view.model.component.grid.GridGroupMap;
import com.vellelia.yigo.view.model.component.grid.GridViewExpandInfo;
import com.vellelia.yigo.view.model.component.grid.GroupRowBkmk;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.component.grid.MultiRowBkmk;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class GridRowGroup {

	/**
	 * Supplies the document whose data tables are read by key.
	 */
	private IImplForm form = null;

	/**
	 * Supplies metadata, the table key and the view data model that this class fills.
	 */
	private IImplGrid grid = null;

	public GridRowGroup(IImplForm form, IImplGrid grid) {
		this.form = form;
		this.grid = grid;
	}

	public void group() throws Throwable {
		GridDataModel dataModel = this.grid.getViewDataModel();
		// Cleared before any maps are added, so each call rebuilds from the document's current
		// rows.
		dataModel.clear();
		for (String tableKey : (Set<String>) (Set) dataModel.getTableKeys()) {
			dataModel.addRowMap(tableKey, this.buildRowMap(tableKey));
		}

		MetaGridRow mGridRow = this.grid.getMetaObject().getDetailMetaRow();
		// Without a data-bound detail row, the model keeps only the per-table row maps and no root
		// bookmark is set.
		if (mGridRow == null || !mGridRow.hasDataBinding()) {
			return;
		}

		IRowBkmk rootBkmk;
		// Custom data is checked first, so a custom-data grid takes that path even when isMultiple
		// is true.
		if (this.grid.hasCustomData()) {
			List<Integer> dataOrderArray = this.sortData();
			rootBkmk = this.buildCustomGridRowData(dataOrderArray);
		} else {
			if (this.grid.isMultiple()) {
				rootBkmk = this.buildMultipleGridRowData();
			} else {
				List<Integer> dataOrderArray = this.sortData();
				rootBkmk = this.buildNormalGridRowData(dataOrderArray);
			}
		}

		dataModel.setRootBkmk(rootBkmk);
	}

	/**
	 * Maps each row's primary-key MultiKey to a DetailRowBkmk for that row; if two rows share a
	 * key, TreeMap.put keeps only the later one.
	 */
	private TreeMap<MultiKey, IRowBkmk> buildRowMap(String tableKey) throws Throwable {
		DataTable table = this.form.getDocument().get(tableKey);
		String[] primaryKeys = ViewUtil.getPrimaryKeys(this.form, tableKey);
		int[] columIndexArray = new int[primaryKeys.length];
		int[] dataTypeArray = new int[primaryKeys.length];
		// Fills the index and type arrays position by position, in step with primaryKeys, for
		// makeMultiKey below.
		DataTableUtil.getIndexesAndTypes(table, primaryKeys, columIndexArray, dataTypeArray);
		TreeMap<MultiKey, IRowBkmk> rowMap = new TreeMap<MultiKey, IRowBkmk>(MultiKey.newComparator());
		// Resets the cursor so next() visits the table from its first row.
		table.beforeFirst();
		while (table.next()) {
			MultiKey multiKey = DataTableUtil.makeMultiKey(table, columIndexArray, dataTypeArray);
			rowMap.put(multiKey, new DetailRowBkmk(table.getBookmark()));
		}

		return rowMap;
	}

	/**
	 * Keeps table order with no sorting, adding each row under its MultiDimValue of primary-key
	 * values; a missing table yields an empty root.
	 */
	private IRowBkmk buildMultipleGridRowData() throws Throwable {
		MultiRowBkmk rootBkmk = new MultiRowBkmk();
		String tableKey = this.grid.getTableKey();

		DataTable dataTable;
		if ((dataTable = this.form.getDocument().get(this.grid.getTableKey())) == null) {
			return rootBkmk;
		}

		String[] primaryKeys = ViewUtil.getPrimaryKeys(this.form, tableKey);
		dataTable.beforeFirst();
		while (dataTable.next()) {
			MultiDimValue multiDimValue = DataTableUtil.makeDimValue(dataTable, primaryKeys);
			DetailRowBkmk detailRowBkmk = new DetailRowBkmk();
			detailRowBkmk.setBookmark(dataTable.getBookmark());
			rootBkmk.add(multiDimValue, detailRowBkmk);
		}

		return rootBkmk;
	}

	/**
	 * Rows that share a key, built from the detail row's cells, merge into one custom bookmark; a
	 * missing table yields an empty root.
	 */
	private GroupRowBkmk buildCustomGridRowData(List<Integer> dataOrderArray) throws Throwable {
		GroupRowBkmk rootBkmk = new GroupRowBkmk();
		MetaGridRowLayer metaRowLayer = this.grid.getMetaObject().getRowLayer();

		DataTable dataTable;
		if ((dataTable = this.form.getDocument().get(this.grid.getTableKey())) == null) {
			return rootBkmk;
		}

		String[] primaryKeys = getCustomDataPrimaryKeys(this.grid);
		int[] columIndexArray = new int[primaryKeys.length];
		int[] dataTypeArray = new int[primaryKeys.length];
		DataTableUtil.getIndexesAndTypes(dataTable, primaryKeys, columIndexArray, dataTypeArray);
		TreeMap<MultiKey, IRowBkmk> rowMap = new TreeMap<MultiKey, IRowBkmk>(MultiKey.newComparator());
		ArrayList<int[]> expandIndexArray = new ArrayList<int[]>();
		ArrayList<int[]> expandTypeArray = new ArrayList<int[]>();
		int expandCount = 0;
		// 处理展开
		if (this.grid.hasColumnExpand()) {
			GridViewExpandInfo expandInfoList = this.grid.getViewDataModel().getColumnExpandModel();
			// List position i becomes expand slot i, so the index and type arrays here line up
			// with the slot numbers used in the row loop.
			for (int i = 0; i < expandInfoList.size(); i++) {
				ArrayList<String> expandColumnKeys;
				int size = (expandColumnKeys = expandInfoList.get(i).getExpandColumnKeys()).size();
				int[] expandIndexs = new int[size];
				int[] expandTypes = new int[size];
				DataTableUtil.getIndexesAndTypes(dataTable, expandColumnKeys.toArray(new String[0]), expandIndexs, expandTypes);
				expandIndexArray.add(expandIndexs);
				expandTypeArray.add(expandTypes);
			}

			expandCount = expandInfoList.size();
		}

		// No group levels on this path: a single leaf group under the root holds every merged row.
		GroupRowBkmk rowBkmk = new GroupRowBkmk();
		rowBkmk.setMetaGroup(metaRowLayer.getRootGroup());
		rowBkmk.setLeaf(true);
		rootBkmk.addRow(rowBkmk);
		for (Integer pos : dataOrderArray) {
			// Moves the cursor onto this row so getBookmark and makeMultiKey read its values.
			dataTable.setBookmark(pos);
			DetailRowBkmk detailRowBkmk = new DetailRowBkmk();
			detailRowBkmk.setBookmark(dataTable.getBookmark());
			MultiKey multiKey = DataTableUtil.makeMultiKey(dataTable, columIndexArray, dataTypeArray);
			IRowBkmk cellRowBkmk;
			if (this.grid.hasColumnExpand()) {
				// The first row with a key creates its bookmark and appends it to the leaf group,
				// so children follow the order in which keys are first seen in the sorted data.
				if ((cellRowBkmk = rowMap.get(multiKey)) == null) {
					cellRowBkmk = new CustomExpandRowBkmk(expandCount);
					rowMap.put(multiKey, cellRowBkmk);
					rowBkmk.addRow(cellRowBkmk);
				}

				CustomExpandRowBkmk expandRowBkmk = (CustomExpandRowBkmk) cellRowBkmk;
				// Every row is added to each expand slot, keyed by that slot's own expand column
				// values.
				for (int expandKey = 0; expandKey < expandCount; ++expandKey) {
					multiKey = DataTableUtil.makeMultiKey(dataTable, expandIndexArray.get(expandKey), expandTypeArray.get(expandKey));
					expandRowBkmk.add(expandKey, multiKey, detailRowBkmk);
				}
			} else {
				if ((cellRowBkmk = rowMap.get(multiKey)) == null) {
					cellRowBkmk = new CustomDetailRowBkmk();
					rowMap.put(multiKey, cellRowBkmk);
					rowBkmk.addRow(cellRowBkmk);
				}

				CustomDetailRowBkmk exRowBkmk = (CustomDetailRowBkmk) cellRowBkmk;
				exRowBkmk.add(detailRowBkmk);
			}
		}

		return rootBkmk;
	}

	/**
	 * Builds one nesting level per group column key, with details or expand bookmarks under the
	 * last-level groups.
	 */
	private GroupRowBkmk buildNormalGridRowData(List<Integer> dataOrderArray) throws Throwable {
		GroupRowBkmk rootBkmk = new GroupRowBkmk();
		MetaGridRowLayer metaRowLayer = this.grid.getMetaObject().getRowLayer();
		MetaGridRowArea metaRowArea = metaRowLayer.getRowArea();
		String tableKey = this.grid.getTableKey();
		DataTable dataTable = this.form.getDocument().get(tableKey);
		List<String> groupColumnKeys = this.getGroupCellColumnKeys();
		String[] primaryKeys = ViewUtil.getPrimaryKeys(this.form, tableKey);
		int[] columIndexArray = new int[primaryKeys.length];
		int[] dataTypeArray = new int[primaryKeys.length];
		DataTableUtil.getIndexesAndTypes(dataTable, primaryKeys, columIndexArray, dataTypeArray);
		TreeMap<MultiKey, IRowBkmk> rowMap = null;
		// A row map is created and registered under the grid's table key only when primary keys
		// exist; otherwise rows are not indexed here.
		if (primaryKeys.length > 0) {
			rowMap = new TreeMap<MultiKey, IRowBkmk>(MultiKey.newComparator());
			this.grid.getViewDataModel().addRowMap(tableKey, rowMap);
		}

		ArrayList<int[]> expandIndexArray = new ArrayList<int[]>();
		ArrayList<int[]> expandTypeArray = new ArrayList<int[]>();
		int expandCount = 0;

		// 处理展开
		if (this.grid.hasColumnExpand()) {
			GridViewExpandInfo expandInfoList = this.grid.getViewDataModel().getColumnExpandModel();
			for (int i = 0; i < expandInfoList.size(); i++) {
				ArrayList<String> expandColumnKeys;
				int size = (expandColumnKeys = expandInfoList.get(i).getExpandColumnKeys()).size();
				int[] expandIndexs = new int[size];
				int[] expandTypes = new int[size];
				DataTableUtil.getIndexesAndTypes(dataTable, expandColumnKeys.toArray(new String[0]), expandIndexs, expandTypes);
				expandIndexArray.add(expandIndexs);
				expandTypeArray.add(expandTypes);
			}

			expandCount = expandInfoList.size();
		}

		// Holds the expand bookmarks of the current leaf group; it is cleared whenever a new leaf
		// group is created, so equal keys in different leaf groups get separate expand bookmarks.
		TreeMap<MultiKey, IRowBkmk> expandRowMap = new TreeMap<MultiKey, IRowBkmk>(MultiKey.newComparator());
		// parentRowArray[i] holds the level-i group for the row being processed, and groupNode[i]
		// maps level-i keys to their group bookmarks.
		GroupRowBkmk[] parentRowArray = new GroupRowBkmk[groupColumnKeys.size()];
		GridGroupMap[] groupNode = new GridGroupMap[groupColumnKeys.size()];
		for (int i = 0; i < groupColumnKeys.size(); i++) {
			groupNode[i] = new GridGroupMap();
		}

		int[] groupColumIndexArray = new int[groupColumnKeys.size()];
		int[] groupDataTypeArray = new int[groupColumnKeys.size()];
		DataTableUtil.getIndexesAndTypes(dataTable, groupColumnKeys.toArray(new String[0]), groupColumIndexArray, groupDataTypeArray);
		GroupRowBkmk rowBkmk = null;
		// With no group columns, rowBkmk stays this single root-level leaf group for every row.
		if (groupColumnKeys.isEmpty()) {
			rowBkmk = new GroupRowBkmk();
			rowBkmk.setMetaGroup(metaRowLayer.getRootGroup());
			rowBkmk.setLeaf(true);
			rootBkmk.addRow(rowBkmk);
		}
		for (Integer pos : dataOrderArray) {
			dataTable.setBookmark(pos);
			DetailRowBkmk detailRowBkmk = new DetailRowBkmk();
			detailRowBkmk.setBookmark(dataTable.getBookmark());
			if (!groupColumnKeys.isEmpty()) {
				// Each level's key extends the previous level's key, e.g. group columns A, B with
				// A=x, B=y give keys (x) and (x,y), so B groups are kept apart per A value.
				MultiKey multiKey = new MultiKey();
				for (int i = 0; i < groupColumnKeys.size(); i++) {
					multiKey = multiKey.shallowClone();
					multiKey.addValue(new MultiKeyNode(groupDataTypeArray[i], dataTable.getObject(groupColumIndexArray[i])));
					GridGroupMap curNode = groupNode[i];
					if ((rowBkmk = (GroupRowBkmk) curNode.get(multiKey)) == null) {
						rowBkmk = new GroupRowBkmk();
						// Only the last level is a leaf; detail and expand bookmarks attach to
						// leaves.
						if (i == groupColumnKeys.size() - 1) {
							rowBkmk.setLeaf(true);
						}

						rowBkmk.setMetaGroup(metaRowArea.getGroup(i));
						curNode.put(multiKey, rowBkmk);
						// Level 0 goes under the root; deeper levels go under the group that
						// parentRowArray set for this same row one step earlier.
						if (i == 0) {
							rootBkmk.addRow(rowBkmk);
						}

						if (i != 0) {
							parentRowArray[i - 1].addRow(rowBkmk);
						}

						if (this.grid.hasColumnExpand() && i == groupColumnKeys.size() - 1) {
							expandRowMap.clear();
						}
					}

					// After the last level, rowBkmk is this row's leaf group, which the code below
					// adds to.
					parentRowArray[i] = rowBkmk;
				}
			}
			IRowBkmk cellRowBkmk;
			if (this.grid.hasColumnExpand()) {
				// Rows are merged by their primary-key values within the current leaf group.
				MultiKey multiKey = DataTableUtil.makeMultiKey(dataTable, columIndexArray, dataTypeArray);
				ExpandRowBkmk expandRowBkmk;
				if ((expandRowBkmk = (ExpandRowBkmk) expandRowMap.get(multiKey)) == null) {
					cellRowBkmk = new ExpandRowBkmk(expandCount);
					expandRowBkmk = (ExpandRowBkmk) cellRowBkmk;
					expandRowMap.put(multiKey, cellRowBkmk);
					// The table's row map points at the shared expand bookmark rather than at the
					// row's own detail bookmark.
					if (rowMap != null) {
						rowMap.put(multiKey, cellRowBkmk);
					}
					rowBkmk.addRow(cellRowBkmk);
				}

				for (int expandKey = 0; expandKey < expandCount; ++expandKey) {
					multiKey = DataTableUtil.makeMultiKey(dataTable, expandIndexArray.get(expandKey), expandTypeArray.get(expandKey));
					expandRowBkmk.add(expandKey, multiKey, detailRowBkmk);
				}
			} else {
				// Without expansion, each row becomes its own detail leaf and is indexed by its
				// primary key.
				rowBkmk.addRow(detailRowBkmk);
				if (rowMap != null) {
					MultiKey multiKey = DataTableUtil.makeMultiKey(dataTable, columIndexArray, dataTypeArray);
					cellRowBkmk = (IRowBkmk) detailRowBkmk;
					rowMap.put(multiKey, cellRowBkmk);
				}
			}
		}
		return rootBkmk;
	}

	/**
	 * 取排序后的数据
	 */
	private List<Integer> sortData() throws Throwable {
		// Collects every row bookmark in table order; when group columns exist, the same list is
		// passed to DataTableGroupSort and then returned.
		List<String> groupColumnKeys = this.getGroupCellColumnKeys();
		DataTable data = this.form.getDocument().get(this.grid.getTableKey());
		ArrayList<Integer> dataCursor = new ArrayList<Integer>();
		data.beforeFirst();

		while (data.next()) {
			dataCursor.add(data.getBookmark());
		}

		if (!groupColumnKeys.isEmpty()) {
			DataTableGroupSort groupSort = new DataTableGroupSort(data, groupColumnKeys, dataCursor);
			groupSort.sort();
		}

		return dataCursor;
	}

	/**
	 * Reads group cells from the original meta object, keeping their order and skipping cells
	 * whose column key is empty.
	 */
	private List<String> getGroupCellColumnKeys() throws Throwable {
		ArrayList<String> groupColumnKeys = new ArrayList<String>();
		for (MetaGridCell cellElement : (List<MetaGridCell>) (List) this.grid.getOrgMetaObject().getGroupCells()) {
			String key;
			if (!(key = cellElement.getColumnKey()).isEmpty()) {
				groupColumnKeys.add(key);
			}
		}

		return groupColumnKeys;
	}

	/**
	 * Uses the column keys of detail-row cells whose type is not 10000, skipping empty keys; the
	 * order follows the cells.
	 */
	private static String[] getCustomDataPrimaryKeys(IImplGrid grid) {
		ArrayList<String> primaryKeys = new ArrayList<String>();
		MetaGridRow mRow = grid.getOrgMetaObject().getDetailMetaRow();

		for (int i = 0; i < mRow.size(); ++i) {
			MetaGridCell mCell;
			if ((mCell = mRow.get(i)).getCellType() != 10000) {
				String key;
				if (!(key = mCell.getColumnKey()).isEmpty()) {
					primaryKeys.add(key);
				}
			}
		}

		return primaryKeys.toArray(new String[0]);
	}
}
