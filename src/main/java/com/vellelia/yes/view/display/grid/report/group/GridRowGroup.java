/*
 * Builds the row tree of a report grid. It collects the bookmark of every row in the grid's table,
 * sorts those bookmarks by the grid's sort settings, then walks them in that order, nesting detail
 * rows under one level of group rows per group column. When a sort orders by dictionary tree, that
 * dictionary's hierarchy is loaded first into order and parent maps, which both the sorter and
 * tree-style grouping read. With column expansion, detail rows that share primary-key values
 * inside one leaf group are merged into a single expand row. group() runs the whole pass and
 * replaces the view model's root bookmark.
 */
package com.vellelia.yes.view.display.grid.report.group;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.display.grid.report.struct.ReportGroupInfo;
import com.vellelia.yes.view.display.grid.report.struct.ReportSortInfo;
import com.vellelia.yes.view.display.grid.report.struct.ReportTreeInfo;
import com.vellelia.yes.view.display.grid.report.util.ReportDataTableGroupSort;
import com.vellelia.yes.view.display.grid.report.util.ReportGridUtil;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowArea;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowLayer;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.component.grid.DetailRowBkmk;
import com.vellelia.yigo.view.model.component.grid.ExpandRowBkmk;
import com.vellelia.yigo.view.model.component.grid.GridGroupMap;
import com.vellelia.yigo.view.model.component.grid.GridViewExpandInfo;
import com.vellelia.yigo.view.model.component.grid.GroupRowBkmk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class GridRowGroup {

	private IImplForm form = null;
	private IImplGrid grid = null;
	/**
	 * One tree per dictionary item key, created lazily; it stays null when no sort uses a
	 * dictionary tree, and is handed to the sorter as is.
	 */
	private HashMap<String, ReportTreeInfo> treeInfoMap = null;
	/**
	 * Holds the tree loaded most recently; tree grouping in buildGridRowData reads this field
	 * directly rather than looking a tree up by column key.
	 */
	private ReportTreeInfo treeInfo = null;
	/**
	 * Running depth-first counter for order numbers, reset for each dictionary.
	 */
	private int tmpIndex = 0;

	public GridRowGroup(IImplForm form, IImplGrid grid) {
		this.form = form;
		this.grid = grid;
	}

	public void group() throws Throwable {
		// Without a detail row definition nothing is built, and the existing root bookmark is
		// kept.
		if (grid.getMetaObject().getDetailMetaRow() == null) {
			return;
		}
		ArrayList<ReportSortInfo> arraySortInfo = ReportGridUtil.getSortInfo(grid);
		for (ReportSortInfo sortInfo : arraySortInfo) {
			// 按字典树排序时需要先加载字典的树结构
			if (sortInfo.getSortMethod() == 1) {
				loadTreeInfo(form.getVE(), sortInfo.getItemKey());
			}
		}
		// Trees must be loaded before sorting, because the sorter reads treeInfoMap.
		GroupRowBkmk root = buildGridRowData(sortData(arraySortInfo));
		grid.getViewDataModel().setRootBkmk(root);
	}

	private void loadTreeInfo(VE ve, String key) {
		if (treeInfoMap == null) {
			treeInfoMap = new HashMap<String, ReportTreeInfo>();
		}
		treeInfo = new ReportTreeInfo(key);
		// Loading the same key twice replaces the earlier tree in the map.
		treeInfoMap.put(key, treeInfo);
		this.tmpIndex = 0;
		// A failure while loading is printed and swallowed, so orders and parents already put stay
		// in the tree and grouping goes on with them.
		try {
			IDictTreeServiceProxy proxy = DictTreeServiceProxyFactory.getInstance().newProxy(ve);
			// 根节点ID为0，排序号从1开始，子节点依次递增
			this.treeInfo.putOrder(0L, ++tmpIndex);
			this.loadChildren(treeInfo, proxy, key, 0L);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void loadChildren(ReportTreeInfo treeInfo, IDictTreeServiceProxy proxy, String itemKey, long pID) throws Throwable {
		List<Item> list = proxy.getChildren(itemKey, new ItemData(itemKey, pID), null, 7, null, null);
		if (list != null) {
			Iterator<Item> iterator = list.iterator();
			while (iterator.hasNext()) {
				Item childItem = iterator.next();
				// Numbers are given in pre-order, so a node precedes all its descendants. For root
				// 0 with children B (child C) and D: 0→1, B→2, C→3, D→4, and C's parent is B.
				treeInfo.putOrder(childItem.getID(), ++tmpIndex);
				treeInfo.putParent(childItem.getID(), pID);
				this.loadChildren(treeInfo, proxy, itemKey, childItem.getID());
			}
		}

	}

	private GroupRowBkmk buildGridRowData(ArrayList<Integer> dataIndexList) throws Throwable {
		GroupRowBkmk root = new GroupRowBkmk();
		MetaGridRowLayer rowLayer = grid.getMetaObject().getRowLayer();
		MetaGridRowArea rowArea = rowLayer.getRowArea();

		// A missing table yields an empty root, since there are no rows to place.
		DataTable table = this.form.getDocument().get(this.grid.getTableKey());
		if (table == null) {
			return root;
		}

		ArrayList<ReportGroupInfo> arrayGroupInfo = ReportGridUtil.getGroupInfo(grid);

		String[] groupKeys = new String[arrayGroupInfo.size()];
		for (int i = 0; i < groupKeys.length; i++) {
			groupKeys[i] = arrayGroupInfo.get(i).getColumnKey();
		}

		// Primary-key columns build the row key used to merge rows into one expand row.
		String[] primaryKeys = MetaUtil.getPrimaryKeys(this.form.getVE().getMetaFactory(), form.getMetaForm(), grid.getTableKey());
		int[] primaryIndexes = new int[primaryKeys.length];
		int[] primaryTypes = new int[primaryKeys.length];
		DataTableUtil.getIndexesAndTypes(table, primaryKeys, primaryIndexes, primaryTypes);

		ArrayList<int[]> expandIndexList = new ArrayList<int[]>();
		ArrayList<int[]> expandTypeList = new ArrayList<int[]>();
		int expandCount = 0;
		// Each expand definition gets its own column indexes and types, used later to build that
		// column's key per row.
		if (this.grid.hasColumnExpand()) {
			GridViewExpandInfo expandInfoModel = this.grid.getViewDataModel().getColumnExpandModel();
			for (int i = 0; i < expandInfoModel.size(); i++) {
				ArrayList<String> expandColumnKeyList = expandInfoModel.get(i).getExpandColumnKeys();
				int[] expandIndexes = new int[expandColumnKeyList.size()];
				int[] expandTypes = new int[expandIndexes.length];
				DataTableUtil.getIndexesAndTypes(table, expandColumnKeyList.toArray(new String[0]), expandIndexes, expandTypes);
				expandIndexList.add(expandIndexes);
				expandTypeList.add(expandTypes);
			}
			expandCount = expandInfoModel.size();
		}

		TreeMap<MultiKey, ExpandRowBkmk> expRowBkmkMap = new TreeMap<MultiKey, ExpandRowBkmk>(MultiKey.newComparator());
		// parents[level] is set for the current row at every level before the next level reads
		// parents[level - 1].
		GroupRowBkmk[] parents = new GroupRowBkmk[arrayGroupInfo.size()];
		// Each level's map is keyed by the values of that level and all levels above, so equal
		// values under different upper groups form separate groups.
		GridGroupMap[] groupMaps = new GridGroupMap[arrayGroupInfo.size()];
		for (int i = 0; i < arrayGroupInfo.size(); i++) {
			groupMaps[i] = new GridGroupMap();
		}
		GroupRowBkmk groupRowBkmk = null;

		int[] groupKeyIndexes = new int[groupKeys.length];
		int[] groupKeyTypes = new int[groupKeys.length];
		DataTableUtil.getIndexesAndTypes(table, groupKeys, groupKeyIndexes, groupKeyTypes);

		// 当没有组信息时
		if (arrayGroupInfo.isEmpty()) {
			groupRowBkmk = new GroupRowBkmk();
			groupRowBkmk.setMetaGroup(rowLayer.getRootGroup());
			groupRowBkmk.setLeaf(true);
			root.addRow(groupRowBkmk);
		}
		for (Integer i : dataIndexList) {
			int i_bkMark = i;
			table.setBookmark(i_bkMark);
			DetailRowBkmk altBkmk = new DetailRowBkmk();
			altBkmk.setBookmark(table.getBookmark());

			if (!arrayGroupInfo.isEmpty()) {
				MultiKey groupKey = new MultiKey();
				for (int level = 0; level < groupKeys.length; level++) {
					ReportGroupInfo groupInfo = arrayGroupInfo.get(level);
					// Each level works on a fresh clone, so adding this level's value leaves the
					// key stored for the upper level as it was.
					groupKey = groupKey.shallowClone();
					MultiKey parentKey = null;
					if (groupInfo.getGroupMethod() == 1) {
						// parentKey keeps only the upper levels' values; the dictionary parent ID
						// is appended later to find the parent's group at this same level.
						parentKey = groupKey.shallowClone();
					}

					Object obj = table.getObject(groupKeyIndexes[level]);
					groupKey.addValue(new MultiKeyNode(groupKeyTypes[level], obj));
					GridGroupMap groupMap = groupMaps[level];
					groupRowBkmk = (GroupRowBkmk) groupMap.get(groupKey);
					if (groupRowBkmk == null) {
						groupRowBkmk = new GroupRowBkmk();
						// Only groups at the last level are leaves and receive detail rows.
						if (level == groupKeys.length - 1) {
							groupRowBkmk.setLeaf(true);
						}
						groupMap.put(groupKey, groupRowBkmk);

						// 按字典树分组时，挂到字典父节点所在的分组行下
						if (groupInfo.getGroupMethod() == 1) {
							Long parent = null;
							if (obj != null)
								parent = treeInfo.getParent((Long) obj);
							GroupRowBkmk parentBkmk = null;
							if (parent != null) {
								parentKey.addValue(new MultiKeyNode(7, parent));
								parentBkmk = (GroupRowBkmk) groupMap.get(parentKey);
							}
							if (parentBkmk != null) {
								groupRowBkmk.setMetaGroup(parentBkmk.getMetaGroup());
								parentBkmk.addRow(groupRowBkmk);
							} else {
								groupRowBkmk.setMetaGroup(rowArea.getGroup(level));
								if (level == 0) {
									root.addRow(groupRowBkmk);
								} else {
									parents[level - 1].addRow(groupRowBkmk);
								}
							}
						} else {
							groupRowBkmk.setMetaGroup(rowArea.getGroup(level));
							if (level == 0) {
								root.addRow(groupRowBkmk);
							} else {
								parents[level - 1].addRow(groupRowBkmk);
							}
						}

						// A new leaf group clears the map, so rows merge into expand rows only
						// within one leaf group.
						if (this.grid.hasColumnExpand() && (level == groupKeys.length - 1)) {
							expRowBkmkMap.clear();
						}
					}
					parents[level] = groupRowBkmk;
				}
			}

			// Rows with equal primary-key values share one expand row; each expand column records
			// this detail bookmark under that column's key.
			if (this.grid.hasColumnExpand()) {
				MultiKey rowKey = DataTableUtil.makeMultiKey(table, primaryIndexes, primaryTypes);
				ExpandRowBkmk expRowBkmk = expRowBkmkMap.get(rowKey);
				if (expRowBkmk == null) {
					expRowBkmk = new ExpandRowBkmk(expandCount);
					expRowBkmkMap.put(rowKey, expRowBkmk);
					groupRowBkmk.addRow(expRowBkmk);
				}
				for (int col = 0; col < expandCount; col++) {
					MultiKey colKey = DataTableUtil.makeMultiKey(table, expandIndexList.get(col), expandTypeList.get(col));
					expRowBkmk.add(col, colKey, altBkmk);
				}
			} else {
				// Without expansion the detail row goes straight under the current leaf group.
				groupRowBkmk.addRow(altBkmk);
			}
		}

		return root;
	}

	private ArrayList<Integer> sortData(ArrayList<ReportSortInfo> arraySortInfo) throws Throwable {

		DataTable table = this.form.getDocument().get(this.grid.getTableKey());

		ArrayList<Integer> dataIndexList = new ArrayList<Integer>();
		if (table == null) {
			return dataIndexList;
		}
		// Bookmarks are gathered in table order; the sorter then reorders this list.
		table.beforeFirst();
		while (table.next()) {
			dataIndexList.add(table.getBookmark());
		}

		if (!arraySortInfo.isEmpty()) {
			new ReportDataTableGroupSort(this.treeInfoMap, table, arraySortInfo, dataIndexList).sort();
		}
		return dataIndexList;
	}
}
