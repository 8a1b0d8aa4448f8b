/*
 * Builds a tree-shaped grid from either a dictionary (tree type 0) or a self-referencing relation
 * in the grid's table (tree type 1). Both paths follow the same steps. First, table rows are
 * indexed by key into DetailRowBkmk objects. Next, node keys are grouped by parent in a
 * LinkedHashMap that keeps source order. Finally, the rows are inserted depth-first from the
 * roots. Each recursion links a child to its parent, sets its tree level, marks nodes with no
 * children as leaves, and hides child rows when the tree is not expanded. A null or empty table
 * key leaves the grid cleared and empty.
 */
package com.vellelia.yes.view.display.grid.normal;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yes.view.util.GridUtils;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaTreeDef;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.component.grid.DetailRowBkmk;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.unit.context.UnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 树型表格构造工具类
 *
 */
public class GridTreeBuilder {

	private IImplForm form;
	private IImplGrid grid;

	public GridTreeBuilder(IImplForm form, IImplGrid grid) {
		this.form = form;
		this.grid = grid;
	}

	public void build() throws Throwable {
		this.grid.clearAllRows();

		// A missing detail row fails with error 28 before the table key is even checked.
		MetaGridRow metaRow = this.grid.getMetaObject().getDetailMetaRow();
		if (metaRow == null) {
			throw new ViewException(28, ViewException.formatMessage(form, 28));
		}
		Document document = this.form.getDocument();
		String tableKey = this.grid.getTableKey();
		if (tableKey == null || tableKey.isEmpty()) {
			return;
		}
		DataTable dt = document.get(tableKey);
		
		// Rewinding the cursor makes the next() loops below visit every row from the first.
		dt.beforeFirst();
		
		int treeIndex = this.grid.getTreeIndex();
		// The cell at the tree index defines the tree type and supplies the key column.
		MetaGridCell metaCell = metaRow.get(treeIndex);
		MetaTreeDef treeDef = metaCell.getTree();
		// 在树型表格下，数据可以来自字典和关系两部分，各有特点；

		DetailRowBkmk detailRowBkmk = null;
		// 0: 字典树, 1: 关系树
		switch (treeDef.getTreeType()) {
		case 0:
			// 206: 字典单元格
			if (metaCell.getCellType() != 206)
				throw new ViewException(25, ViewException.formatMessage(form, 25));
			MetaDictProperties dificp = (MetaDictProperties) metaCell.getProperties();
			// 字典树需要处理好过滤器，过滤器中的过滤值在最后数据构造完毕后赋进去；
			String dictKey = dificp.getItemKey();

			IDictFilter dictFilter = DictHandlerFactory.createDictHandler(this.form, metaCell.getKey(), dificp).getDictFilter(UnitContext.EMPTYCONTEXT, dictKey);

			Long objOID;
			// Rows are keyed by the OID in the tree cell's column. If two rows share an OID, the
			// later row's bookmark replaces the earlier one.
			Map<Long, DetailRowBkmk> obKeyRowBkmkMap = new HashMap<Long, DetailRowBkmk>();
			while (dt.next()) {
				objOID = TypeConvertor.toLong(dt.getObject(metaCell.getColumnKey()));
				detailRowBkmk = new DetailRowBkmk();
				detailRowBkmk.setBookmark(dt.getBookmark());
				obKeyRowBkmkMap.put(objOID, detailRowBkmk);
			}

			this.buildTreeRelation(obKeyRowBkmkMap, dictFilter, treeDef.isExpand(), dictKey, metaRow);
			break;
		case 1:
			/**
			 * 关系型的树，需要先将关键字和Bookmark做成一个Map，再按外键分组，
			 * 然后从根节点开始依次把他的子节点拼装起来
			 */

			Map<Object, DetailRowBkmk> objForeignRowBkmkMap = new HashMap<Object, DetailRowBkmk>();
			Map<Object, List<Object>> foreignTreeRowMap = new LinkedHashMap<Object, List<Object>>();// 设计为linkedhashmap，是因为保持原始数据中的单据前后关系

			Object keyValue = null;
			Object parentKey = null;
			String foreign = treeDef.getForeign();
			String parent = treeDef.getParent();

			while (dt.next()) {
				// The parent column holds each row's own node key, and the foreign column holds
				// the key of its parent node. A duplicate node key overwrites the earlier
				// bookmark, but it is still added to its parent's list.
				parentKey = dt.getObject(parent);
				detailRowBkmk = new DetailRowBkmk();
				detailRowBkmk.setBookmark(dt.getBookmark());
				objForeignRowBkmkMap.put(parentKey, detailRowBkmk);

				// 处理树节点关系
				keyValue = dt.getObject(foreign);
				// A foreign value that TypeConvertor.toBoolean treats as false files the row under
				// the "_root" marker, making it a top-level node.
				keyValue = TypeConvertor.toBoolean(keyValue) ? keyValue : "_root";
				List<Object> rowKeys = foreignTreeRowMap.get(keyValue);
				if (rowKeys == null) {
					rowKeys = new ArrayList<Object>();
					foreignTreeRowMap.put(keyValue, rowKeys);
				}
				rowKeys.add(parentKey);
			}

			// Without any root entries, no rows are built and the grid stays cleared.
			List<Object> rowKeys = foreignTreeRowMap.get("_root");
			if (rowKeys != null) {
				this.buildTreeCustomRow(foreignTreeRowMap, objForeignRowBkmkMap, treeDef.isExpand(), null, rowKeys, metaRow);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 构造自定义数据源的树表格
	 * 
	 * @throws Throwable
	 */
	private void buildTreeCustomRow(Map<Object, List<Object>> treeRowMap, Map<Object, DetailRowBkmk> objRowIndexMap, boolean expand, IGridRow node,
			List<Object> rowKeys, MetaGridRow metaRow) throws Throwable {
		int rowIndex;
		Object key;
		IGridRow currentNode;
		for (Object object : rowKeys) {
			key = object;
			// Rows are appended in pre-order, so each parent row precedes all of its descendants
			// in the grid.
			rowIndex = grid.insertRow(-1, metaRow, null, 0, false);
			currentNode = grid.getRowAt(rowIndex);
			// The node key looks up its bookmark. A key absent from the map yields a null
			// bookmark.
			currentNode.setBookmark(objRowIndexMap.get(key));
			// 内层明细单元格
			GridUtils.showDetailRow(this.form, this.grid, rowIndex);

			if (node != null) {
				node.addRow(currentNode);
				currentNode.setParent(node);
				// A child's tree level is always one more than its parent's. Top-level nodes keep
				// whatever level insertRow gave them.
				currentNode.setTreeLevel(node.getTreeLevel() + 1);
				if (expand) {
					node.setExpand(true);
				} else {
					// Child rows start hidden when the tree is not expanded. Top-level rows are
					// never hidden here.
					grid.setRowVisible(rowIndex, false);
				}
			}
			List<Object> childRowKeys = treeRowMap.get(key);
			if (childRowKeys != null) {
				this.buildTreeCustomRow(treeRowMap, objRowIndexMap, expand, currentNode, childRowKeys, metaRow);
			} else {
				currentNode.setLeaf(true);
			}
		}
	}

	private void buildTreeRelation(Map<Long, DetailRowBkmk> objRowBkmk, IDictFilter dictFilter, boolean expand, String dictKey, MetaGridRow metaRow)
			throws Throwable {
		if (dictFilter != null) {
			// Filter values must be refreshed before the items are fetched so that the filter
			// applies to the current form state.
			dictFilter.refreshFilterValue(UnitContext.EMPTYCONTEXT, form);
		}
		List<Item> allValues = form.getVE().getDictCache().getAllItems(dictKey, dictFilter, 1);
		Long parentID = 0L;
		Map<Long, List<Item>> treeRowMap = new LinkedHashMap<Long, List<Item>>();// 设计为linkedhashmap，是因为保持原始数据中的单据前后关系
		for (Item currentItem : allValues) {
			// Items are grouped by their ParentID value, and those with ParentID 0 become the
			// roots.
			parentID = TypeConvertor.toLong(currentItem.getValue("ParentID"));
			List<Item> rowItems = treeRowMap.get(parentID);
			if (rowItems == null) {
				rowItems = new ArrayList<Item>();
				treeRowMap.put(parentID, rowItems);
			}
			rowItems.add(currentItem);
		}

		List<Item> rowItems = treeRowMap.get(0L);
		if (rowItems != null) {
			this.buildTreeRow(treeRowMap, objRowBkmk, expand, null, rowItems, metaRow);
		}
	}

	private void buildTreeRow(Map<Long, List<Item>> treeRowMap, Map<Long, DetailRowBkmk> objRowBkmk, boolean expand, IGridRow node, List<Item> rowItems,
			MetaGridRow metaRow) throws Throwable {
		int rowIndex;
		IGridRow currentNode;
		for (Item item : rowItems) {
			rowIndex = grid.insertRow(-1, metaRow, null, 0, false);
			currentNode = grid.getRowAt(rowIndex);
			ItemData itemData = item.toItemData();

			// 如果有关联数据，则显示，否则显示代码项
			if (objRowBkmk.containsKey(itemData.getOID())) {
				currentNode.setBookmark(objRowBkmk.get(itemData.getOID()));
				// 内层明细单元格
				GridUtils.showDetailRow(this.form, this.grid, rowIndex);
			} else {
				grid.setValueAt(rowIndex, this.grid.getTreeIndex(), item.toItemData());
			}

			// 处理树节点关系
			if (node != null) {
				node.addRow(currentNode);
				currentNode.setParent(node);
				currentNode.setTreeLevel(node.getTreeLevel() + 1);
				if (expand) {
					node.setExpand(true);
				} else {
					grid.setRowVisible(rowIndex, false);
				}
			}
			// Children are looked up by the item's ID, which must match the ParentID values
			// grouped above.
			List<Item> childRowItems = treeRowMap.get(item.getID());
			if (childRowItems != null) {
				this.buildTreeRow(treeRowMap, objRowBkmk, expand, currentNode, childRowItems, metaRow);
			} else {
				currentNode.setLeaf(true);
			}
		}
	}

}
