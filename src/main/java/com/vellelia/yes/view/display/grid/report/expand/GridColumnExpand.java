/*
 * Rewrites a grid's metadata so that each column marked for expansion is repeated once per
 * expansion item, with header columns and detail cells duplicated to match. expand() works on a
 * clone of the original grid. initCellMatrixGroups and fillMatrixGroup first copy the cells under
 * each top-level expanding column into nested groups. fireColumnExpand then multiplies the header
 * columns and fills sourceList through extractExpandSources, and fireGroupExpand multiplies the
 * cell groups from those same lists, so it must run second. Columns left without items are
 * recorded in unVisibleKeys, which go to the form dependency.
 */
package com.vellelia.yes.view.display.grid.report.expand;

import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.component.grid.GridViewAreaExpandInfo;
import com.vellelia.yigo.view.model.component.grid.GridViewExpandInfo;
import com.vellelia.yigo.view.model.unit.context.UnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.DictItemFilterFactory;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class GridColumnExpand {
	private IImplForm form = null;
	private IImplGrid grid = null;
	/**
	 * Item lists keyed by column key; filled during header expansion and read again during group
	 * expansion.
	 */
	private ExpandSourceList sourceList = null;
	/**
	 * One group per top-level expanding column, in column order; each group's area equals its
	 * index here.
	 */
	private ArrayList<CellMatrixColumnGroup> cellMatrixGroups = null;
	/**
	 * Keys of columns that have no expansion items, plus all their descendants; expandColumn
	 * passes these through without expanding them.
	 */
	private ArrayList<String> unVisibleKeys = null;

	public GridColumnExpand(IImplForm form, IImplGrid grid) {
		this.form = form;
		this.grid = grid;
		this.sourceList = new ExpandSourceList();
		this.unVisibleKeys = new ArrayList<String>();
		this.cellMatrixGroups = new ArrayList<CellMatrixColumnGroup>();
	}

	/**
	 * 抽取展开来源
	 * 
	 * @param column
	 * @throws Throwable
	 */
	private void extractExpandSources(MetaGridColumn column) throws Throwable {
		// Builds the item list for one column and stores it under the column's key; a column
		// without an expand definition adds nothing.
		MetaColumnExpand columnExpand = column.getColumnExpand();
		if (columnExpand == null) {
			return;
		}

		String key = column.getKey();
		String tableKey = this.grid.getTableKey();
		DataTable dt = this.form.getDocument().get(tableKey);

		// 数据表字段来源
		String sourceColumnKey = columnExpand.getColumnKey();
		// dbType is the data type of the source column in the table the grid is bound to; it
		// drives the zero check below and the value conversions for formula results.
		int dbType = MetaUtil.getBindingMetaTable(this.form.getVE().getMetaFactory(), this.form.getMetaForm(), tableKey).get(sourceColumnKey).getDataType();

		// Source type 0 takes the distinct non-null values of the source column from the grid's
		// current data; LinkedHashSet keeps first-seen order and drops repeats, so values 5, 3, 5
		// give items 5 and 3 in that order.
		if (columnExpand.getExpandSourceType() == 0) {
			LinkedHashSet<Object> items = new LinkedHashSet<Object>();
			// Rewinds the cursor so every row is read, whatever its current position.
			dt.beforeFirst();
			while (dt.next()) {
				Object v = dt.getObject(sourceColumnKey);
				if (v != null) {
					// 整数类型（1001）的值为0时不作为展开项
					if (dbType == 1001 && TypeConvertor.toInteger(v) == 0) {
						continue;
					}
					// 还没有过滤掉空字符串
					items.add(v);
				}
			}

			ExpandItemList itemList = new ExpandItemList(key);
			for (Object item : items) {
				// The value's own text serves as the header caption.
				itemList.addItem(item, item.toString());
			}
			sourceList.addExpandSource(key, itemList);
			return;
		} else if (columnExpand.getExpandSourceType() == 2) {
			// 字典中内容来源
			String itemKey = columnExpand.getItemKey();
			MetaFilter metaFilter = columnExpand.getMetaFilter();
			IDictFilter dictFilter = null;
			// A dictionary filter is built only when the definition has one, and it is refreshed
			// with an empty unit context before the items are fetched; otherwise null is passed.
			if (metaFilter != null) {
				dictFilter = DictItemFilterFactory.createFilter(this.form, itemKey, grid.getKey(), key, metaFilter);
			}
			if (dictFilter != null) {
				dictFilter.refreshFilterValue(UnitContext.EMPTYCONTEXT, this.form);
			}
			List<Item> items = this.form.getVE().getDictCache().getAllItems(itemKey, dictFilter, 1);

			ExpandItemList itemList = new ExpandItemList(key);
			for (Item item : items) {
				// Dictionary items contribute their ID as the value and their caption as the
				// header text.
				itemList.addItem(item.getID(), item.getCaption());
			}
			sourceList.addExpandSource(key, itemList);
			return;
		}

		// 动态来源
		String content = columnExpand.getContent();
		// Any other source type evaluates the content as a formula; empty content or a null result
		// raises an exception rather than producing an empty list.
		if (content == null || content.isEmpty()) {
			throw new MetaException(MetaException.NO_EXPAND_SOURCE_DEFINED, SimpleStringFormat.format(StringTable.getString(this.form, "", "NoExpandSourceDefined")));
		}

		Object value = this.form.eval(columnExpand.getType(), content);
		if (value == null) {
			throw new ViewException(42, ViewException.formatMessage(this.form, 42));
		}

		ExpandItemList itemList = null;
		// A DataTable result gives the value in column 0, converted to the source column's type,
		// and the caption in column 1, with a null caption becoming an empty string.
		if (value instanceof DataTable) {
			itemList = new ExpandItemList(key);

			DataTable dtValue = (DataTable) value;
			dtValue.beforeFirst();
			while (dtValue.next()) {
				itemList.addItem(TypeConvertor.toDataType(dbType, dtValue.getObject(0)), (dtValue.getObject(1) == null ? "" : dtValue.getObject(1).toString()));
			}
		} else if (value instanceof String) {
			itemList = new ExpandItemList(key);

			if (!((String) value).isEmpty()) {
				// A string result is split into entries on ';', each split at its first comma into
				// value and caption; "1,Open;2,Closed" gives values 1 and 2 with captions Open and
				// Closed, and an entry without a comma uses its text as both.
				String[] dicts = ((String) value).split(";");
				for (String dict : dicts) {
					int index = dict.indexOf(',');
					if (index == -1) {
						itemList.addItem(dict, dict);
					} else {
						itemList.addItem(TypeConvertor.toDataType(dbType, dict.substring(0, index)), dict.substring(index + 1));
					}
				}
			}
		} else if (value instanceof Object[][]) {
			itemList = new ExpandItemList(key);

			Object[][] objs = (Object[][]) value;
			// A two-dimensional array gives the value in element 0 and the caption in element 1 of
			// each row.
			for (Object[] row : objs) {
				itemList.addItem(TypeConvertor.toDataType(dbType, row[0]), (String) row[1]);
			}
		}
		sourceList.addExpandSource(key, itemList);
	}

	public void expand() throws Throwable {

		MetaGrid orgMetaGrid = this.grid.getOrgMetaObject();
		// Expansion alters only this clone; cell groups and column indexes are still read from the
		// original metadata.
		MetaGrid metaGrid = (MetaGrid) orgMetaGrid.clone();
		MetaGridRowCollection rows = metaGrid.getRowCollection();

		// Without a detail row the original metadata is installed unchanged and nothing is
		// expanded.
		if (orgMetaGrid.getDetailMetaRow() == null) {
			this.grid.setMetaObject(orgMetaGrid);
			return;
		}
		// 寻找展开列分组
		this.initCellMatrixGroups(metaGrid);

		// 按列分组展开所有组
		this.fireColumnExpand(metaGrid);

		// 按组套优先展开所有组
		this.fireGroupExpand();

		// 根据最新矩阵重新组织坐标
		for (int index = this.cellMatrixGroups.size() - 1; index >= 0; index--) {
			CellMatrixColumnGroup group = this.cellMatrixGroups.get(index);
			int left = group.getLeft();
			int count = group.getCount();

			for (int i = 0; i < rows.size(); i++) {
				MetaGridRow row = rows.get(i);
				// Each row's cells in the group's original span are replaced by that row's leaf
				// cells from the expanded matrix, so the row grows or shrinks by the change in
				// group width.
				row.remove(left, left + count - 1);
				row.addAll(left, group.getLeafCells(i));
			}
		}

		metaGrid.process();

		// Hidden keys are handed to the form dependency before the new metadata is installed.
		this.form.getImplParas().getFormDependency().setUnVisibleKeys(this.unVisibleKeys);
		this.grid.setMetaObject(metaGrid);
	}

	/**
	 * 展开所有下拉列组
	 * 
	 * @throws Throwable
	 */
	private void fireColumnExpand(MetaGrid metaGrid) throws Throwable {
		MetaGridColumnCollection columns = metaGrid.getColumnCollection();
		Iterator<MetaGridColumn> iter = columns.iterator();
		// Each top-level expanding column adds one area entry to the view model, holding the
		// source column keys of the expand-type-1 columns in its subtree.
		GridViewExpandInfo expandModel = this.grid.getViewDataModel().getColumnExpandModel();
		// 看看是否是列展开
		boolean isColumnExpand = false;

		// 构造ExpandInfo
		while (iter.hasNext()) {
			MetaGridColumn iCol = iter.next();

			if (!iCol.isColumnExpand()) {
				continue;
			}

			MetaColumnExpand columnExpand = iCol.getColumnExpand();
			if (columnExpand == null) {
				throw new ViewException(72, ViewException.formatMessage(this.form, 72, iCol.getCaption()));
			}
			// One top-level column of expand type 1 makes the whole top-level collection expand,
			// reaching deeper levels through expandColumn's recursion; otherwise only the children
			// of each expanding top-level column are expanded, and those top-level columns are not
			// repeated.
			if (columnExpand.getExpandType() == 1) {
				isColumnExpand = true;
			}
			GridViewAreaExpandInfo expandInfo = new GridViewAreaExpandInfo();
			initExpandColumnInfo(iCol, expandInfo);
			expandModel.add(expandInfo);

		}
		// 展开下拉列
		if (isColumnExpand) {
			this.expandColumn(columns);
		} else {
			Iterator<MetaGridColumn> it1 = columns.iterator();
			while (it1.hasNext()) {
				MetaGridColumn iCol = it1.next();
				if (iCol.isColumnExpand()) {
					this.expandColumn(iCol.getColumnCollection());
				}
			}
		}
	}

	/**
	 * 展开所有下拉组
	 * 
	 * @throws Throwable
	 */
	private void fireGroupExpand() throws Throwable {
		for (CellMatrixColumnGroup group : this.cellMatrixGroups) {
			this.expandGroup(group);
		}
	}

	/**
	 * 初始化下拉列
	 * 
	 * @param column
	 * @param expandInfo
	 */
	private void initExpandColumnInfo(MetaGridColumn column, GridViewAreaExpandInfo expandInfo) {
		MetaColumnExpand columnExpand = column.getColumnExpand();
		if (columnExpand == null) {
			throw new ViewException(72, ViewException.formatMessage(this.form, 72, column.getCaption()));
		}
		// Only expand-type-1 columns contribute a key, which must be non-empty; children are
		// visited recursively, so nested keys collect into the same info.
		if (columnExpand.getExpandType() == 1) {
			// 判断columnKey是否为空
			if (columnExpand.getColumnKey().isEmpty()) {
				throw new ViewException(73, ViewException.formatMessage(this.form, 73, column.getCaption()));
			}
			expandInfo.addExpandColumnKey(columnExpand.getColumnKey());
		}
		MetaGridColumnCollection childrenCols = column.getColumnCollection();
		for (int i = 0; childrenCols != null && i < childrenCols.size(); i++) {
			MetaGridColumn child = childrenCols.get(i);
			if (child.isColumnExpand()) {
				initExpandColumnInfo(child, expandInfo);
			}
		}
	}

	/**
	 * 单层展开
	 * 
	 * @param columns
	 * @throws Throwable
	 */
	private void expandColumn(MetaGridColumnCollection columns) throws Throwable {
		if (columns == null) {
			return;
		}

		// Builds this level's new list: non-expanding and hidden columns pass through, and each
		// expand-type-1 column is replaced by one clone per item.
		ArrayList<MetaGridColumn> expandedCols = new ArrayList<MetaGridColumn>();
		for (int i = 0; i < columns.size(); i++) {
			MetaGridColumn column = columns.get(i);
			if (!column.isColumnExpand() || this.unVisibleKeys.contains(column.getKey())) {// 不展开列组
				expandedCols.add(column);
				continue;
			}

			if (column.getColumnExpand().getExpandType() == 1) {
				this.extractExpandSources(column);
				IExpandSource expandSource = this.sourceList.getExpandSource(column.getKey());
				// With no items the template stays in place, and it and all its descendants are
				// hidden.
				if (expandSource == null || expandSource.getItemCount() == 0) {// 没有展开项 隐藏
					expandedCols.add(column);
					this.addUnVisible(column);
				} else {
					for (int j = 0; j < expandSource.getItemCount(); j++) {
						MetaGridColumn col = (MetaGridColumn) column.clone();
						// A clone's key is the template key plus the item value's text, so "Qty"
						// with values 1 and 2 gives "Qty1" and "Qty2"; the caption comes from the
						// item and the reference points back to the template.
						String suffix = expandSource.getItemValue(j).toString();
						col.setKey(col.getKey() + suffix);
						col.setCaption(expandSource.getItemCaption(j));
						expandedCols.add(col);
						col.setRefColumn(column);
					}
				}
			} else {
				expandedCols.add(column);
			}
		}
		// Refilled in place so the parent column or grid keeps the same collection object.
		columns.clear();
		columns.addAll(0, expandedCols);

		// 单层已经展开完毕，就直接处理需要展开列的孩子了
		for (int i = 0; i < columns.size(); i++) {
			MetaGridColumn col = columns.get(i);
			if (col.isColumnExpand()) {
				this.expandColumn(col.getColumnCollection());
			}
		}
	}

	/**
	 * Records the column's key and, recursively, every descendant's key.
	 */
	private void addUnVisible(MetaGridColumn column) {
		this.unVisibleKeys.add(column.getKey());
		MetaGridColumnCollection children = column.getColumnCollection();
		for (int i = 0; children != null && i < children.size(); i++) {
			this.addUnVisible(children.get(i));
		}
	}

	/**
	 * 展开组
	 * 
	 * @param group
	 * @throws Throwable
	 */
	private void expandGroup(CellMatrixColumnGroup group) throws Throwable {
		// Mirrors expandColumn on the cell matrix: each child group with items becomes one clone
		// per item, filled with this group's area, the column key, the source column's type and
		// the item value; then every child group, clones included, is expanded in turn.
		ArrayList<ICellMatrixColumnObject> groupObjects = new ArrayList<ICellMatrixColumnObject>();
		for (int index = 0; index < group.size(); index++) {
			ICellMatrixColumnObject columnObject = group.getColumnObject(index);
			if (columnObject.getObjectType() == ICellMatrixColumnObject.Group) {
				CellMatrixColumnGroup childGroup = (CellMatrixColumnGroup) columnObject;
				MetaGridColumn column = childGroup.getColumn();

				IExpandSource expandSource = this.sourceList.getExpandSource(column.getKey());
				// A child group with no items is kept unexpanded while its siblings are still
				// expanded, as expandColumn keeps the template column.
				if (expandSource == null || expandSource.getItemCount() == 0) {// 没有展开项
					groupObjects.add(columnObject);
					continue;
				}

				String sourceColumnKey = column.getColumnExpand().getColumnKey();
				// Here the source column's type is mapped through DBTypeUtil to its Java data type
				// before being passed on.
				int dbType = DBTypeUtil.dataType2JavaDataType(MetaUtil.getBindingMetaTable(this.form.getVE().getMetaFactory(), this.form.getMetaForm(), this.grid.getTableKey()).get(sourceColumnKey).getDataType());

				for (int i = 0; i < expandSource.getItemCount(); i++) {
					Object columnValue = expandSource.getItemValue(i);

					ICellMatrixColumnObject newGroup = childGroup.clone();
					newGroup.fillColumnExpand(group.getArea(), column.getKey(), dbType, columnValue);
					groupObjects.add(newGroup);
				}
			} else {
				groupObjects.add(columnObject);
			}
		}
		// Refilled in place so parent groups and cellMatrixGroups keep the same group object.
		group.clear();
		group.addAll(groupObjects);

		for (int index = 0; index < group.size(); index++) {
			ICellMatrixColumnObject columnObject = group.getColumnObject(index);
			if (columnObject.getObjectType() == ICellMatrixColumnObject.Group) {
				this.expandGroup((CellMatrixColumnGroup) columnObject);
			}
		}
	}

	/**
	 * 初始化需要展开的分组的矩阵信息
	 * 
	 * @throws Throwable
	 */
	private void initCellMatrixGroups(MetaGrid metaGrid) throws Throwable {
		// area counts top-level expanding columns, so the first gets 0, the next 1, matching each
		// group's index in cellMatrixGroups.
		int area = 0;
		Iterator<MetaGridColumn> iter = metaGrid.getColumnCollection().iterator();
		while (iter.hasNext()) {
			MetaGridColumn column = iter.next();
			MetaColumnExpand columnExpand = column.getColumnExpand();
			if (column.isColumnExpand()) {
				CellMatrixColumnGroup group = new CellMatrixColumnGroup();
				group.setArea(area);
				this.cellMatrixGroups.add(group);
				// For expand type 1 the column itself is wrapped in a child group so expandGroup
				// can repeat it whole; otherwise its children go straight into the group and only
				// nested expanding children are repeated.
				if (columnExpand.getExpandType() == 1) {// 展开下拉列
					CellMatrixColumnGroup childGroup = new CellMatrixColumnGroup(column);
					childGroup.setArea(group.getArea());
					group.add(childGroup);
					this.fillMatrixGroup(column, childGroup);
				} else {// 展开下拉组
					this.fillMatrixGroup(column, group);
				}
				group.initGroupCount();

				// 计算叶子结点的父group的开始位置
				MetaGridColumn firstLeaf = group.getFirst();
				int left = this.grid.getOrgMetaObject().getColumnIndex(firstLeaf.getKey());
				group.setLeft(left);
				area++;
			}
		}
	}

	/**
	 * 按页面递归填充一个分组
	 * 
	 * @param rootColumn
	 * @param group
	 * @throws Throwable
	 */
	private void fillMatrixGroup(MetaGridColumn rootColumn, CellMatrixColumnGroup group) throws Throwable {

		// Cells always come from the original grid's rows, one per row in row order, at the leaf
		// column's index there.
		MetaGridColumnCollection columns = rootColumn.getColumnCollection();
		MetaGrid metaGrid = this.grid.getOrgMetaObject();
		MetaGridRowCollection rows = metaGrid.getRowCollection();
		// A column with no child collection is itself the group's only leaf.
		if (columns == null) {
			CellMatrixColumn matrixColumn = new CellMatrixColumn(rootColumn);
			int columnIndex = metaGrid.getColumnIndex(rootColumn.getKey());
			for (int index = 0; index < rows.size(); index++) {
				MetaGridRow detailRow = rows.get(index);
				MetaGridCell cell = detailRow.get(columnIndex);
				matrixColumn.addCell(cell);
			}
			group.add(matrixColumn);
		} else {
			Iterator<MetaGridColumn> iter = columns.iterator();
			while (iter.hasNext()) {
				MetaGridColumn column = iter.next();
				// Expanding children become nested groups filled recursively; any other child is
				// taken as a single leaf column.
				if (column.isColumnExpand()) {
					CellMatrixColumnGroup childGroup = new CellMatrixColumnGroup(column);
					childGroup.setArea(group.getArea());
					group.add(childGroup);
					this.fillMatrixGroup(column, childGroup);
				} else {
					CellMatrixColumn matrixColumn = new CellMatrixColumn(column);
					int columnIndex = metaGrid.getColumnIndex(column.getKey());
					for (int index = 0; index < rows.size(); index++) {
						MetaGridRow detailRow = rows.get(index);
						MetaGridCell cell = detailRow.get(columnIndex);
						matrixColumn.addCell(cell);
					}
					group.add(matrixColumn);
				}
			}
		}
	}
}
