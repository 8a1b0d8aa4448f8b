/*
 * Expands a grid's template columns into one column per source item, both in the column metadata
 * and in the matrix of row cells. expand() clones the original metadata and builds one cell-matrix
 * root group per top-level expandable column from the original grid's cells. It then expands the
 * column tree, storing each template's item list in sourceList, and expands the cell groups from
 * those same lists. Finally it splices each group's leaf cells back into every row. Templates
 * whose source is empty are kept, but their keys and all descendant keys are reported to the form
 * as not visible.
 */
package com.vellelia.yes.view.display.grid.normal.expand;

import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.util.ViewUtil;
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
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.component.grid.GridViewAreaExpandInfo;
import com.vellelia.yigo.view.model.component.grid.GridViewExpandInfo;
import com.vellelia.yigo.view.model.unit.context.UnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.DictItemFilterFactory;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class GridColumnExpand {

	private IImplForm form = null;
	private IImplGrid grid = null;
	/**
	 * One root group per top-level expandable column, in column order.
	 */
	private ArrayList<CellMatrixColumnGroup> cellMatrixGroups = null;
	/**
	 * Keys of templates whose source had no items, plus all their descendants; expandColumn skips
	 * these and expand() hands the list to the form dependency.
	 */
	private ArrayList<String> unVisibleKeys = null;
	/**
	 * Item lists keyed by template column key, written in the column pass and read again by
	 * expandGroup.
	 */
	private ExpandSourceList sourceList = null;

	public GridColumnExpand(IImplForm form, IImplGrid grid) {
		this.form = form;
		this.grid = grid;
		this.sourceList = new ExpandSourceList();
		this.unVisibleKeys = new ArrayList<String>();
		this.cellMatrixGroups = new ArrayList<CellMatrixColumnGroup>();
	}

	/**
	 * Builds the item list for one template column and stores it under the column key; the table
	 * defaults to the grid's own table and the field's data type drives value conversion.
	 */
	private void extractExpandSources(MetaGridColumn column) throws Throwable {
		MetaColumnExpand columnExpand = column.getColumnExpand();
		String key = column.getKey();
		String tableKey = columnExpand.getTableKey();
		if (tableKey == null || tableKey.isEmpty()) {
			tableKey = this.grid.getTableKey();
		}
		String fieldKey = columnExpand.getColumnKey();
		MetaColumn metaColumn = ViewUtil.getMetaTable(this.form, tableKey).get(fieldKey);
		int dataType = metaColumn.getDataType();
		// Source type 0 takes the distinct values of the field in first-seen row order; the
		// LinkedHashSet drops duplicates, so rows A, B, A give items A and B, each captioned with
		// its own text.
		if (columnExpand.getExpandSourceType() == 0) {
			DataTable table = this.form.getDocument().get(tableKey);
			LinkedHashSet<Object> itemSet = new LinkedHashSet<Object>();
			table.beforeFirst();
			while (table.next()) {
				Object v = table.getObject(columnExpand.getColumnKey());
				itemSet.add(v);
			}
			ExpandItemList itemList = new ExpandItemList(key);
			for (Object v : itemSet) {
				if (v == null) {
					continue;
				}
				// 整型字段的 0 值不参与展开
				if (dataType == 1001 && TypeConvertor.toInteger(v).intValue() == 0) {
					continue;
				}
				itemList.addItem(v, v.toString());
			}
			this.sourceList.addExpandSource(key, itemList);
		}else if (columnExpand.getExpandSourceType() == 2) {
			String itemKey = columnExpand.getItemKey();
			if (StringUtil.isBlankOrNull(itemKey))
				itemKey = columnExpand.getContent();
			
			MetaFilter metaFilter = columnExpand.getMetaFilter();
			IDictFilter dictFilter = null;
			if (metaFilter != null)
				dictFilter = DictItemFilterFactory.createFilter(this.form, itemKey, this.grid.getKey(), key, metaFilter);
			
			if (dictFilter != null)
				dictFilter.refreshFilterValue(UnitContext.EMPTYCONTEXT, this.form);
		
			List<Item> items = form.getVE().getDictCache().getAllItems(itemKey,dictFilter,1);
			ExpandItemList itemList = new ExpandItemList(key);
			
			for (Item item : items){					    
			    itemList.addItem(item.getID(), item.getCaption());
			}
			
			this.sourceList.addExpandSource(key, itemList);
		} else {
			// Any other type evaluates content as a formula; empty content or a null result raises
			// an exception.
			String content = columnExpand.getContent();
			if ((content == null) || content.isEmpty()) {
				throw new MetaException(MetaException.NO_EXPAND_SOURCE_DEFINED, SimpleStringFormat.format(StringTable.getString(this.form, "", "NoExpandSourceDefined")));
			}
			Object value = this.form.eval(columnExpand.getType(), content);
			if (value == null) {
				throw new ViewException(42, ViewException.formatMessage(this.form, 42));
			}
			ExpandItemList itemList = null;
			if (value instanceof DataTable) {
				itemList = new ExpandItemList(key);
				DataTable table = (DataTable) value;
				table.beforeFirst();
				while (table.next()) {
					// Column 0 gives the value converted to the field type, and column 1 the
					// caption, with null shown as empty text.
					Object v = TypeConvertor.toDataType(dataType, table.getObject(0));
					Object c = table.getObject(1);
					itemList.addItem(v, (null == c ? "" : c.toString()));
				}
			} else if (value instanceof String) {
				itemList = new ExpandItemList(key);
				String str = (String) value;
				if (!str.isEmpty()) {
					// For example "1,Red;2,Blue" gives converted values 1 and 2 with captions Red
					// and Blue, while "A;B" gives A and B unconverted as both value and caption.
					String[] items = ((String) value).split(";");
					for (String item : items) {
						// 每项可以是“值,标题”的形式，没有逗号时值和标题相同
						int pos = item.indexOf(',');
						if (pos == -1) {
							itemList.addItem(item, item);
						} else {
							Object v = TypeConvertor.toDataType(dataType, item.substring(0, pos));
							itemList.addItem(v, item.substring(pos + 1));
						}
					}
				}
			} else if (value instanceof Object[][]) {
				itemList = new ExpandItemList(key);
				Object[][] datas = (Object[][]) value;
				for (Object[] items : datas) {
					// Each row needs the value at index 0 and a String caption at index 1.
					itemList.addItem(TypeConvertor.toDataType(dataType, items[0]), (String) items[1]);
				}
			}

			// For a result of any other type, itemList is still null, and that null is what gets
			// stored.
			this.sourceList.addExpandSource(key, itemList);
		}
	}

	/**
	 * Works on a clone while group building reads positions and cells from the original metadata.
	 * The column pass must precede the group pass, because expandGroup reads the sources the
	 * column pass stores.
	 */
	public void expand() throws Throwable {
		MetaGrid metaObject = (MetaGrid) this.grid.getOrgMetaObject().clone();
		this.initCellMatrixGroups(metaObject);
		this.fireColumnExpand(metaObject);
		this.fireGroupExpand();
		MetaGridRowCollection metaRows = metaObject.getRowCollection();
		// Right to left: groups were made in column order, and each may end with a different cell
		// count than its original span, so splicing later groups first keeps earlier left indexes
		// valid.
		for (int ii = this.cellMatrixGroups.size() - 1; ii >= 0; ii--) {
			CellMatrixColumnGroup group = this.cellMatrixGroups.get(ii);
			int groupStartColumnIndex = group.getLeft();
			int groupCoulnmCount = group.getCount();
			int rowCount = metaRows.size();
			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				MetaGridRow metaRow = metaRows.get(rowIndex);
				// Passes the first and last index of the original span; with left 3 and count 2
				// that is 3 and 4, and the expanded leaf cells for this row then go in at 3.
				metaRow.remove(groupStartColumnIndex, groupStartColumnIndex + groupCoulnmCount - 1);
				ArrayList<MetaGridCell> newCells = group.getLeafCells(rowIndex);
				metaRow.addAll(groupStartColumnIndex, newCells);
			}
		}
		metaObject.process();
		this.form.getImplParas().getFormDependency().setUnVisibleKeys(unVisibleKeys);
		// 设置metaobject
		this.grid.setMetaObject(metaObject);
	}

	/**
	 * Adds one area info per top-level expandable column to the view model, then expands. If any
	 * top-level column has expand type 1, the top-level collection itself is expanded; otherwise
	 * only the children of each expandable top-level column are.
	 */
	private void fireColumnExpand(MetaGrid metaObject) throws Throwable {
		boolean flag = false;
		MetaGridColumnCollection metaColumns = metaObject.getColumnCollection();
		// 领取 列展开的信息位置
		GridViewAreaExpandInfo areaInfo = null;
		GridViewExpandInfo columnExpandModel = this.grid.getViewDataModel().getColumnExpandModel();
		for (MetaGridColumn column : metaColumns) {
			if (column.isColumnExpand()) {
				MetaColumnExpand columnExpand = column.getColumnExpand();
				if (columnExpand == null) {
					throw new ViewException(72, ViewException.formatMessage(this.form, 72, column.getCaption()));
				}
				if (columnExpand.getExpandType() == 1) {
					flag = true;
				}
				// 再处理一下列的属性。
				areaInfo = new GridViewAreaExpandInfo();
				this.initExpandColumnInfo(column, areaInfo);
				columnExpandModel.add(areaInfo);
			}
		}
		if (!flag) {
			for (MetaGridColumn column : metaColumns) {
				if (column.isColumnExpand()) {
					this.expandColumn(column.getColumnCollection());
				}
			}
		} else {
			this.expandColumn(metaColumns);
		}
	}

	private void fireGroupExpand() throws Throwable {
		for (CellMatrixColumnGroup group : this.cellMatrixGroups) {
			this.expandGroup(group);
		}
	}

	/**
	 * 收集某列及其子列中需要展开的字段
	 * 
	 * @param column
	 * @param areaInfo
	 */
	private void initExpandColumnInfo(MetaGridColumn column, GridViewAreaExpandInfo areaInfo) {
		MetaColumnExpand columnExpand = column.getColumnExpand();
		if (columnExpand == null) {
			throw new ViewException(72, ViewException.formatMessage(this.form, 72, column.getCaption()));
		}
		// 记录一下展开列
		if (columnExpand.getExpandType() == 1) {
			if (columnExpand.getColumnKey().isEmpty()) {
				throw new ViewException(73, ViewException.formatMessage(this.form, 73, column.getCaption()));
			}
			areaInfo.addExpandColumnKey(columnExpand.getColumnKey());
		}
		MetaGridColumnCollection childColumn = column.getColumnCollection();
		// Only children flagged expandable are searched for more keys.
		for (int i = 0; childColumn != null && i < childColumn.size(); i++) {
			MetaGridColumn col = childColumn.get(i);
			if (col.isColumnExpand()) {
				this.initExpandColumnInfo(col, areaInfo);
			}
		}
	}

	/**
	 * Replaces each type-1 template with one clone per item, in item order. The clone's key is the
	 * template key plus the item value's text, so key Amt with values 1 and 2 gives Amt1 and Amt2.
	 * Its caption is the item caption, and its ref column is the template.
	 */
	private void expandColumn(MetaGridColumnCollection metaColumns) throws Throwable {
		if (metaColumns == null) {
			return;
		}
		// rowexpand
		ArrayList<MetaGridColumn> newColumnList = new ArrayList<MetaGridColumn>();
		for (int ii = 0; ii < metaColumns.size(); ii++) {
			MetaGridColumn column = metaColumns.get(ii);
			// Columns already marked invisible are copied unchanged, so their sources are not
			// extracted again.
			if (column.isColumnExpand() && !unVisibleKeys.contains(column.getKey())) {
				MetaColumnExpand ext = column.getColumnExpand();
				// 处理行展开节点
				if (ext.getExpandType() == 1) {
					String tableKey = ext.getTableKey();
					if ((tableKey != null) && !tableKey.isEmpty()) {
						this.grid.getViewDataModel().addTableKey(tableKey);
					}
					this.extractExpandSources(column);
					IExpandSource expandSource = this.sourceList.getExpandSource(column.getKey());
					// No items: the template stays in place, and it and its descendants are
					// hidden.
					if (expandSource == null || expandSource.getItemCount() == 0) {
						newColumnList.add(column);
						this.addUnVisible(column);
						continue;
					}
					for (int i = 0; i < expandSource.getItemCount(); i++) {
						MetaGridColumn newColumn = (MetaGridColumn) column.clone();
						String expandItemValue = expandSource.getItemValue(i).toString();
						String newColumnKey = newColumn.getKey() + expandItemValue;
						newColumn.setKey(newColumnKey);
						newColumn.setCaption(expandSource.getItemCaption(i));
						newColumnList.add(newColumn);
						newColumn.setRefColumn(column);
					}
				} else {
					newColumnList.add(column);
				}
			} else {
				newColumnList.add(column);
			}
		}
		metaColumns.clear();
		metaColumns.addAll(0, newColumnList);

		// 遍历子单元
		for (int ii = 0; ii < metaColumns.size(); ii++) {
			MetaGridColumn col = metaColumns.get(ii);
			if (col.isColumnExpand()) {
				this.expandColumn(col.getColumnCollection());
			}
		}
	}

	/**
	 * Adds the key and, depth first, every descendant key.
	 */
	private void addUnVisible(MetaGridColumn column) {
		unVisibleKeys.add(column.getKey());
		MetaGridColumnCollection childColumns = column.getColumnCollection();
		for (int ii = 0; childColumns != null && ii < childColumns.size(); ii++) {
			MetaGridColumn col = childColumns.get(ii);
			this.addUnVisible(col);
		}
	}

	/**
	 * Mirrors expandColumn on the cell matrix. Each subgroup is replaced by one clone per item of
	 * the source stored under its column key. fillColumnExpand gives each clone the area, the key,
	 * the Java data type and the item value.
	 */
	private void expandGroup(CellMatrixColumnGroup group) throws Throwable {
		ArrayList<ICellMatrixColumnObject> objs = new ArrayList<ICellMatrixColumnObject>();
		for (int ii = 0; ii < group.size(); ii++) {
			ICellMatrixColumnObject obj = group.getColumnObject(ii);
			if (obj.getObjectType() == ICellMatrixColumnObject.Group) {
				CellMatrixColumnGroup subGroup = (CellMatrixColumnGroup) obj;
				MetaGridColumn column = subGroup.getColumn();
				IExpandSource expandSource = this.sourceList.getExpandSource(column.getKey());
				if (expandSource == null || expandSource.getItemCount() == 0) {
					// An empty or missing source keeps this subgroup unexpanded while its siblings
					// are still expanded. This matches expandColumn, which keeps the template column.
					objs.add(obj);
					continue;
				}
				MetaColumnExpand ext = column.getColumnExpand();
				// 拿到dataType
				String tableKey = ext.getTableKey();
				if (tableKey == null || tableKey.isEmpty())
					tableKey = this.grid.getTableKey();
				String fieldKey = ext.getColumnKey();
				MetaColumn metaColumn = ViewUtil.getMetaTable(this.form, tableKey).get(fieldKey);
				// Unlike extractExpandSources, which uses the raw field type, this passes the Java
				// type mapped by DBTypeUtil.
				int dataType = DBTypeUtil.dataType2JavaDataType(metaColumn.getDataType());
				for (int jj = 0; jj < expandSource.getItemCount(); jj++) {
					Object localValue = expandSource.getItemValue(jj);
					ICellMatrixColumnObject anotherObj = subGroup.clone();
					anotherObj.fillColumnExpand(group.getArea(), column.getKey(), dataType, localValue);
					objs.add(anotherObj);
				}
			} else {
				objs.add(obj);
			}
		}
		group.clear();
		group.addAll(objs);
		// 遍历子单元
		for (int ii = 0; ii < group.size(); ii++) {
			ICellMatrixColumnObject obj = group.getColumnObject(ii);
			if (obj.getObjectType() == ICellMatrixColumnObject.Group) {
				this.expandGroup((CellMatrixColumnGroup) obj);
			}
		}
	}

	/**
	 * Numbers areas 0, 1, 2 across the expandable top-level columns. A type-1 column becomes a
	 * subgroup of its root so that expandGroup can clone it; other columns put their children
	 * straight into the root. Left is the original index of the column that getFirst returns, and
	 * serves as the splice point.
	 */
	private void initCellMatrixGroups(MetaGrid obj) throws Throwable {
		int areaIndex = 0;
		MetaGridColumnCollection metaColumns = obj.getColumnCollection();
		for (MetaGridColumn column : metaColumns) {
			MetaColumnExpand ext = column.getColumnExpand();
			if (column.isColumnExpand()) {
				CellMatrixColumnGroup rootGroup = new CellMatrixColumnGroup();
				rootGroup.setArea(areaIndex);
				this.cellMatrixGroups.add(rootGroup);
				// 行展开的列自身作为一个分组加入根分组
				if (ext.getExpandType() == 1) {
					CellMatrixColumnGroup group = new CellMatrixColumnGroup(column);
					group.setArea(rootGroup.getArea());
					rootGroup.add(group);
					this.fillMatrixGroup(column, group);
				} else {
					this.fillMatrixGroup(column, rootGroup);
				}

				// 获取第一列放的位置。
				rootGroup.initGroupCount();
				MetaGridColumn firstColumn = rootGroup.getFirst();
				MetaGrid innerObj = this.grid.getOrgMetaObject();
				rootGroup.setLeft(innerObj.getColumnIndex(firstColumn.getKey()));
				areaIndex++;
			}
		}
	}

	/**
	 * Expandable children become nested groups filled recursively. Every other child becomes a
	 * leaf holding its cell from each row of the original grid, found by the child's index there;
	 * a column without children is itself such a leaf.
	 */
	private void fillMatrixGroup(MetaGridColumn column, CellMatrixColumnGroup group) throws Throwable {
		MetaGridColumnCollection childColumns = column.getColumnCollection();
		MetaGrid innerObj = this.grid.getOrgMetaObject();
		MetaGridRowCollection metaRows = innerObj.getRowCollection();
		if (childColumns != null) {
			for (MetaGridColumn col : childColumns) {
				if (col.isColumnExpand()) {
					CellMatrixColumnGroup childGroup = new CellMatrixColumnGroup(col);
					childGroup.setArea(group.getArea());
					group.add(childGroup);
					this.fillMatrixGroup(col, childGroup);
				} else {
					CellMatrixColumn childCol = new CellMatrixColumn(col);
					int columnIndex = innerObj.getColumnIndex(col.getKey());
					for (int ii = 0; ii < metaRows.size(); ii++) {
						MetaGridRow metaRow = metaRows.get(ii);
						MetaGridCell cell = metaRow.get(columnIndex);
						childCol.addCell(cell);
					}
					group.add(childCol);
				}
			}
		} else {
			CellMatrixColumn col = new CellMatrixColumn(column);
			int columnIndex = innerObj.getColumnIndex(column.getKey());
			for (int ii = 0; ii < metaRows.size(); ii++) {
				MetaGridRow metaRow = metaRows.get(ii);
				MetaGridCell cell = metaRow.get(columnIndex);
				col.addCell(cell);
			}
			group.add(col);
		}
	}
}
