/*
 * Builds a leaf group's detail rows when the detail row has a row expander, making one row per
 * expansion value. build reads the grid's key-to-bookmark row map and picks the expander type. The
 * dictionary type lists every item of the expanding cell's dictionary; the formula type evaluates
 * the expander content to a DataTable. A value whose key is in the row map is shown as stored
 * data. Otherwise a new unbound row is filled from the value itself. All rows are inserted at
 * level 0.
 */
package com.vellelia.yes.view.display.grid.normal;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yes.view.util.GridUtils;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.component.grid.GroupRowBkmk;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.unit.context.UnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.List;
import java.util.TreeMap;

/**
 * 行扩展器的表格行建构
 */
public class GridRowExpandBuilder {
	private IImplForm form;
	private IImplGrid grid;
	/**
	 * The detail row metadata is read once in the constructor, and every row this class inserts
	 * uses it as its template.
	 */
	private MetaGridRow detailRow;
	
	public GridRowExpandBuilder(IImplForm form, IImplGrid grid) {
		this.form = form;
		this.grid = grid;
		// 获取明细行
		this.detailRow = grid.getMetaObject().getDetailMetaRow();
	}
	
	public void build(DataTable data, GroupRowBkmk verBkmk) throws Throwable {
		String key = this.grid.getTableKey();
		TreeMap<MultiKey, IRowBkmk> rowMap = this.grid.getViewDataModel().getRowMap(key);
		
		// 设置行扩展器
		MetaRowExpand expand = this.detailRow.getRowExpand();
		int type = expand.getExpandType();
		
		// Any type other than 0 or 1 throws ViewException 26 before any row is inserted.
		switch (type) {
			case 0:
			{
				// 1、扩展数据字典
				this.expandByDict(expand, rowMap);
				break;
			}
			case 1:
			{
				// 2、扩展公式
				this.expandByFormula(expand, rowMap);
				break;
			}
			default:
			{
				// 不支持的行扩展类型
				throw new ViewException(26, ViewException.formatMessage(this.form, 26));
			}
		}
	}
	
	// 处理数据字典类型的行扩展器
	private void expandByDict(MetaRowExpand expand, TreeMap<MultiKey, IRowBkmk> rowMap) throws Throwable {
		// The expanding column is the cell at the grid's row-expand index. Its properties are cast
		// to MetaDictProperties, so that cell has to carry dictionary properties.
		int cellIndex = this.grid.getRowExpandIndex();
		MetaGridCell cell = this.detailRow.get(cellIndex);
		MetaDictProperties properties = (MetaDictProperties) cell.getProperties();
		String itemKey = properties.getItemKey();
		
		// 获取过滤器，并立刻刷新过滤值
		IDictFilter filter = DictHandlerFactory.createDictHandler(this.form, cell.getKey(), properties).getDictFilter(UnitContext.EMPTYCONTEXT, itemKey);
		// A null filter skips the refresh and is passed to getAllItems unchanged.
		if (filter != null) {
			filter.refreshFilterValue(UnitContext.EMPTYCONTEXT, this.form);
		}

		// 获取数据字典的所有项
		List<Item> items = this.form.getVE().getDictCache().getAllItems(itemKey, filter, 1);
		for (Item item : items) {
			// Each item gives a one-node MultiKey of type 7 carrying its ID. That key is used to
			// find a stored row for the item.
			MultiKey mkey = new MultiKey();
			mkey.addValue(new MultiKeyNode(7, item.getID()));
			
			IRowBkmk verRow = rowMap.get(mkey);  // 有则显示，无则创造
			
			// 插入扩展col的行
			int index = this.grid.insertRow(-1, this.detailRow, verRow, 0, false);

			if (verRow != null) {
				GridUtils.showDetailRow(this.form, this.grid, index);
			}
			else {
				// A new row gets only the expanding cell set, to the item ID. Its other cells stay
				// as insertRow left them.
				this.grid.setValueAt(index, cellIndex, item.getID());
			}
		}
	}
	
	// 处理公式类型的行扩展器
	private void expandByFormula(MetaRowExpand expand, TreeMap<MultiKey, IRowBkmk> rowMap) throws Throwable {
		// Null or empty content, a null result, or a result that is not a DataTable all return
		// before any row is inserted.
		String sql = expand.getContent();
		Object result;
		if (sql != null && !sql.isEmpty()) {
			result = this.form.eval(0, sql.trim()); //计算公式内容
			if (result == null) {
				// 如果为空，不显示
				return;
			}
			if (result instanceof DataTable) {
				// 可显示
			}
			else {
				// 如果不是视图数据类型，不显示
				return;
			}
		}
		else {
			return;
		}

		// Lookup keys are built from the grid table's primary-key columns. Their positions and
		// types in the result are resolved once, before the row loop.
		String[] keys = ViewUtil.getPrimaryKeys(this.form, this.grid.getTableKey());
		
		DataTable data = (DataTable) result;
		int[] indexes = new int[keys.length];
		int[] types = new int[keys.length];
		DataTableUtil.getIndexesAndTypes(data, keys, indexes, types);
		
		// The cursor is rewound so the loop visits every result row from the first.
		data.beforeFirst();
		while (data.next()) {
			MultiKey mkey = DataTableUtil.makeMultiKey(data, indexes, types);
			IRowBkmk verRow = rowMap.get(mkey);  // 有则显示，无则创造
			
			int index = this.grid.insertRow(-1, this.detailRow, verRow, 0, false);
			
			if (verRow != null) {
				GridUtils.showDetailRow(this.form, this.grid, index);
			}
			else {
				// An unmatched row takes its values from the current result row instead of from a
				// stored record.
				GridUtils.showRowData(this.form, this.grid, data, index);
			}
		}
	}
}
