/*
 * Builds a leaf group's detail rows as a tree. When the tree has custom data, the source rows come
 * from evaluating its content; otherwise they come from the document table passed in. Tree type 0
 * links rows through the parent IDs of dictionary items found for the tree cell's values. Tree
 * type 1 takes each row's ID from the column named by getParent and its parent's ID from the
 * column named by getForeign. Both types build a parent-to-children map and remove the root list
 * from it. A recursive builder then inserts rows depth first, setting parent links, tree level,
 * expand or hidden state, and leaf flags.
 */
package com.vellelia.yes.view.display.grid.normal;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.util.GridUtils;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaRowTree;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.component.grid.GroupRowBkmk;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 明细行为树形建表格行
 */
public class GridRowTreeBuilder {
	private IImplForm form;
	private IImplGrid grid;
	private MetaGridRow detailRow;
	
	/**
	 * This key collects type 1 rows that have no valid parent. It is removed from the child map
	 * before recursion, so it never becomes a row lookup key.
	 */
	private final static String ROOT = "ROOT";
	
	public GridRowTreeBuilder(IImplForm form, IImplGrid grid) {
		this.form = form;
		this.grid = grid;
		// 获取明细行
		this.detailRow = grid.getMetaObject().getDetailMetaRow();
	}
	
	public void build(DataTable data, GroupRowBkmk verBkmk) throws Throwable {
		String key = this.grid.getTableKey();
		@SuppressWarnings("unchecked")
		TreeMap<MultiKey, IRowBkmk> rowMap = this.grid.getViewDataModel().getRowMap(key);
				
		MetaRowTree rowTree = this.detailRow.getRowTree();
		// The custom path can fill rows with no stored bookmark from the evaluated table. The
		// other path passes no table down, so such rows are inserted but left unfilled.
		if (!rowTree.isEmpty()) {
			// 有自订数据
			this.impl_buildWithCustomData(data, rowMap);
		}
		else {
			// 外部的视图数据，没有自订数据
			this.impl_buildWithNoCustomData(data, rowMap);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void impl_buildWithCustomData(DataTable data, TreeMap<MultiKey, IRowBkmk> rowMap) throws Throwable {
		// The tree cell is the detail cell at the grid's tree index. Its column key and dictionary
		// item key drive type 0.
		MetaGridCell cell = this.detailRow.get(this.grid.getTreeIndex());
		
		MetaRowTree rowTree = this.detailRow.getRowTree();
		String content = rowTree.getContent();
		// A null result ends the build with no rows inserted; any other result is cast to
		// DataTable.
		Object result = this.form.eval(0, content.trim()); //计算公式内容
		if (result == null) {
			// 如果为空，不显示
			return;
		}

		DataTable custData = (DataTable)result;
		
		boolean isExpand = rowTree.isExpand();
		
		int treeType = rowTree.getTreeType();
		switch (treeType) {
			case 0:
			{
				// 相同的列作为父子树
				String key = cell.getColumnKey();
				
				// Each positive ID in the tree column is mapped to its row's bookmark, in table
				// order. A repeated ID keeps the last row's bookmark, and IDs of zero or below are
				// left out of the tree.
				Map<Long, Integer> valueMap = new LinkedHashMap<Long, Integer>();
				
				// 登记查找自定义表格提取值和行号信息
				custData.beforeFirst();
				while (custData.next()) {
					Long id = TypeConvertor.toLong(custData.getObject(key));
					if (id > 0) {
						valueMap.put(id, custData.getBookmark());
					}
				}

				Map<Long, List<Item>> dictChildMap = new LinkedHashMap<Long, List<Item>>();
				MetaDictProperties properties = (MetaDictProperties) cell.getProperties();
				// Items are fetched once for all collected IDs. An item whose parent is 0, or not
				// among the IDs, becomes a root. Example: IDs 5 and 8, with 8's parent 5 and 5's
				// parent 3, give roots [5] and children {5: [8]}.
				List<Item> resultItems = this.form.getVE().getDictCache().getItems(properties.getItemKey(), new ArrayList<>(valueMap.keySet()));
				for (Item item : resultItems) {
					Long parentID = item.getParentID();
					if (parentID == 0 || valueMap.get(parentID) == null) {
						parentID = 0l;
					}
					// 加入子叶
					List<Item> childList = dictChildMap.get(parentID);
					if (childList == null) {
						childList = new ArrayList<Item>();
						dictChildMap.put(parentID, childList);
					}
					childList.add(item);
				}
				
				// Removing the roots leaves only child lists, which the recursion consumes. With
				// no roots, nothing is inserted.
				List<Item> rootList = dictChildMap.remove(Long.valueOf(0L));
				if (rootList != null) {
					this.impl_buildDictTree(dictChildMap, rowMap, valueMap, custData, null, rootList, isExpand);
				}
				break;
			}
			case 1:
			{
				// 对传入表格提取id和父id的值字段，进行建立层次
				String pKey = rowTree.getParent();
				String fKey = rowTree.getForeign();
				
				Map<Object, Integer> valueMap = new LinkedHashMap<Object, Integer>();
				Map<Object, List<Object>> commonChildMap = new LinkedHashMap<Object, List<Object>>();
				
				// 登记查找自定义表格提取值和行号信息
				custData.beforeFirst();
				// The first pass records every row's ID and bookmark, so the second pass can check
				// whether a parent exists. Unlike type 0, no ID is filtered out here.
				while (custData.next()) {
					Object value = custData.getObject(pKey);
					valueMap.put(value, custData.getBookmark());
				}

				// 获取子叶，根为id，按照顺序进行添加
				custData.beforeFirst();
				while (custData.next()) {
					Object valueId = custData.getObject(pKey);
					Object parentId = custData.getObject(fKey);
					// Example: rows (1, parent 9) and (2, parent 1), where 9 is no row's ID, give
					// roots [1] and children {1: [2]}.
					if (!TypeConvertor.toBoolean(parentId)
							|| valueMap.get(parentId) == null) {
						// 无有效父节点，归入根节点
						parentId = ROOT;
					}
					// 加入子叶
					List<Object> childList = commonChildMap.get(parentId);
					if (childList == null) {
						childList = new ArrayList<Object>();
						commonChildMap.put(parentId, childList);
					}
					childList.add(valueId);
				}
				
				// 子叶构建完毕
				int dataType = custData.getMetaData().getColumnInfo(pKey).getUserDataType();
				
				List<Object> rootList = commonChildMap.remove(ROOT);
				if (rootList != null) {
					this.impl_buildCommonTree(commonChildMap, rowMap, valueMap, custData, dataType, null, rootList, isExpand);
				}
				break;
			}
			default:
				break;
		}
	}
	
	@SuppressWarnings("unchecked")
	private void impl_buildWithNoCustomData(DataTable data, TreeMap<MultiKey, IRowBkmk> rowMap) throws Throwable {
		MetaGridCell cell = this.detailRow.get(this.grid.getTreeIndex());

		MetaRowTree rowTree = this.detailRow.getRowTree();
		boolean isExpand = rowTree.isExpand();
		
		int treeType = rowTree.getTreeType();
		switch (treeType) {
			case 0:
			{
				// Without custom data, the tree cell must have cell type 206; otherwise
				// ViewException 25 is thrown before any row is inserted.
				if (cell.getCellType() != 206) {
					// 没有父值树的时候，不能使用相同的提取id值
					throw new ViewException(25, ViewException.formatMessage(this.form, 25));
				}
				// 相同的列作为父子树
				String key = cell.getColumnKey();
				
				Map<Long, Integer> valueMap = new LinkedHashMap<Long, Integer>();
				
				// 登记查找表格提取值和行号信息
				data.beforeFirst();
				while (data.next()) {
					Long id = TypeConvertor.toLong(data.getObject(key));
					if (id > 0) {
						valueMap.put(id, data.getBookmark());
					}
				}

				Map<Long, List<Item>> dictChildMap = new LinkedHashMap<Long, List<Item>>();
				MetaDictProperties properties = (MetaDictProperties) cell.getProperties();
				List<Item> resultItems = this.form.getVE().getDictCache().getItems(properties.getItemKey(), new ArrayList<>(valueMap.keySet()));
				for (Item item : resultItems) {
					Long parentID = item.getParentID();
					// On this path, an item is a root when its parent ID is null or not among the
					// collected IDs.
					if (parentID == null || valueMap.get(parentID) == null) {
						parentID = 0l;
					}
					// 加入子叶
					List<Item> childList = dictChildMap.get(parentID);
					if (childList == null) {
						childList = new ArrayList<Item>();
						dictChildMap.put(parentID, childList);
					}
					childList.add(item);
				}
				
				List<Item> rootList = dictChildMap.remove(Long.valueOf(0L));
				if (rootList != null) {
					// No value map or table is passed, so items without a stored bookmark are
					// inserted but not filled.
					this.impl_buildDictTree(dictChildMap, rowMap, null, null, null, rootList, isExpand);
				}
				break;
			}
			case 1:
			{
				// 对传入表格提取id和父id的值字段，进行建立层次
				String pKey = rowTree.getParent();
				String fKey = rowTree.getForeign();
				
				Map<Object, Integer> valueMap = new LinkedHashMap<Object, Integer>();
				Map<Object, List<Object>> commonChildMap = new LinkedHashMap<Object, List<Object>>();
				
				// 登记查找表格提取值和行号信息
				data.beforeFirst();
				while (data.next()) {
					Object value = data.getObject(pKey);
					valueMap.put(value, data.getBookmark());
				}

				// 获取子叶，根为id，按照顺序进行添加
				data.beforeFirst();
				while (data.next()) {
					Object valueId = data.getObject(pKey);
					Object parentId = data.getObject(fKey);
					if (!TypeConvertor.toBoolean(parentId)
							|| valueMap.get(parentId) == null) {
						// 无有效父节点，归入根节点
						parentId = ROOT;
					}
					// 加入子叶
					List<Object> childList = commonChildMap.get(parentId);
					if (childList == null) {
						childList = new ArrayList<Object>();
						commonChildMap.put(parentId, childList);
					}
					childList.add(valueId);
				}
				
				// 子叶构建完毕
				int dataType = data.getMetaData().getColumnInfo(pKey).getUserDataType();
				
				List<Object> rootList = commonChildMap.remove(ROOT);
				if (rootList != null) {
					this.impl_buildCommonTree(commonChildMap, rowMap, null, null, dataType, null, rootList, isExpand);
				}
				break;
			}
			default:
				break;
		}
		
	}
	
	// 子叶对应值字典的构建
	private void impl_buildDictTree(Map<Long, List<Item>> childMap, TreeMap<MultiKey, IRowBkmk> rowMap, Map<Long, Integer> valueMap, DataTable data, IGridRow parentRow, List<Item> rootList, boolean isExpand) throws Throwable {
		// Each item's whole subtree is built before its next sibling, so rows are inserted in
		// depth-first order.
		for (Item item : rootList) {
			MultiKey key = new MultiKey();
			key.addValue(new MultiKeyNode(7, item.getID()));
			
			IRowBkmk verRow = rowMap.get(key);  // 有则显示，无则创造
			
			// 插入树的行
			int index = this.grid.insertRow(-1, this.detailRow, verRow, 0, false);
			
			// Every row is inserted at level 0. Tree depth is set separately, one more than the
			// parent's tree level, and roots keep the level the row starts with.
			IGridRow row = this.grid.getRowAt(index);
			if (parentRow != null) {
				parentRow.addRow(row);	// 加入父亲子树中
				// 调整树的级别
				row.setTreeLevel(parentRow.getTreeLevel() + 1);
				// With isExpand, every parent that gets a child is marked expanded. Otherwise each
				// child row is hidden and the parent's expand state is left unchanged.
				if (isExpand) {
					// 如果父亲是展开，儿子则可见，并设置父亲状态为展开
					parentRow.setExpand(true);
				}
				else {
					// 儿子不可见
					this.grid.setRowVisible(index, false);
				}
			}
			if (verRow != null) {
				GridUtils.showDetailRow(this.form, this.grid, index);
			}
			else {
				// 有老的数据
				if (data != null && valueMap != null) {
					
					// The table cursor moves to the row recorded for this ID, so showRowData reads
					// that row's values.
					data.setBookmark(valueMap.get(item.getID()));
					GridUtils.showRowData(this.form, this.grid, data, index);
				}
			}

			// Removing the child list, instead of reading it, means each list is built at most
			// once, even if an ID repeats. An item with no list is marked as a leaf.
			List<Item> resultChilds = childMap.remove(item.getID());
			if (resultChilds == null) {
				// 多查一步是否有儿子，没有儿子的叶子设置为leaf
				row.setLeaf(true);
			}
			else {
				this.impl_buildDictTree(childMap, rowMap, valueMap, data, row, resultChilds, isExpand);
			}
		}
	}
	
	// 子叶对应公共的树构建
	private void impl_buildCommonTree(Map<Object, List<Object>> childMap, TreeMap<MultiKey, IRowBkmk> rowMap, Map<Object, Integer> valueMap, DataTable data, int dataType, IGridRow parentRow, List<Object> rootList, boolean isExpand) throws Throwable {
		// Insertion here matches impl_buildDictTree, except that keys carry the raw ID under the
		// ID column's data type.
		for (Object itemId : rootList) {
			MultiKey key = new MultiKey();
			key.addValue(new MultiKeyNode(dataType, itemId));
			
			IRowBkmk verRow = rowMap.get(key);  // 有则显示，无则创造
			
			// 插入树的行
			int index = this.grid.insertRow(-1, this.detailRow, verRow, 0, false);
			
			IGridRow row = this.grid.getRowAt(index);
			if (parentRow != null) {
				parentRow.addRow(row);	// 加入父亲子树中
				// 调整树的级别
				row.setTreeLevel(parentRow.getTreeLevel() + 1);
				if (isExpand) {
					// 如果父亲是展开，儿子则可见，并设置父亲状态为展开
					parentRow.setExpand(true);
				}
				else {
					// 儿子不可见
					this.grid.setRowVisible(index, false);
				}
			}

			if (verRow != null) {
				GridUtils.showDetailRow(this.form, this.grid, index);
			}
			else {
				// 有老的数据
				if (data != null && valueMap != null) {
					// valueMap holds every ID of the table, so the bookmark lookup succeeds for
					// any ID taken from the child lists.
					data.setBookmark(valueMap.get(itemId));
					GridUtils.showRowData(this.form, this.grid, data, index);
				}
			}
			
			List<Object> resultChilds = childMap.remove(itemId);
			if (resultChilds == null) {
				// 多查一步是否有儿子，没有儿子的叶子设置为leaf
				row.setLeaf(true);
			}
			else {
				this.impl_buildCommonTree(childMap, rowMap, valueMap, data, dataType, row, resultChilds, isExpand);
			}
		}
	}
}
