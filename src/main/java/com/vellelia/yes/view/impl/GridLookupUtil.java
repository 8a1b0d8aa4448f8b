/*
 * Registers a grid's metadata in the form's IDLookup, which the steps below all share. buildLookup
 * first maps the table key of the grid's first type-2 row to the grid. It then records a
 * CellLocation for every keyed cell, holding the grid key, the column or columns, and the row.
 * updateFixPos later writes, for each keyed cell in a runtime row of type 0, that row's current
 * index into the location already registered under the same key. That step therefore runs only
 * after the locations exist.
 */
package com.vellelia.yes.view.impl;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IDLookup;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * <font color="0000FF">Grid辅助工具包,主要实现IDLookup相关操作</font>
 *
 */
public class GridLookupUtil {

	/**
	 * 建立IDLookup
	 * 
	 * @param form
	 * @param grid
	 */
	public static void buildLookup(IForm form, IGrid grid) {
		buildTable2Grid(form, grid);
		buildCellLookup(form, grid);
	}

	/**
	 * 建立表名与Grid的映射
	 * 
	 * @param form
	 * @param grid
	 */
	public static void buildTable2Grid(IForm form, IGrid grid) {
		// Grid组件
		MetaGrid metaGrid = grid.getMetaObject();
		// ID查找表
		IDLookup lookup = form.getLookup();
		MetaGridRow metaRow;
		String tableKey;
		// 需找数据行
		Iterator<?> irows = metaGrid.getRowCollection().iterator();
		// Only the first row of type 2 is used, because of the break below. If that row has a null
		// or empty table key, the grid gets no mapping, and later type-2 rows are never consulted.
		while (irows.hasNext()) {
			metaRow = (MetaGridRow) irows.next();
			// 是否找到，不需要继续找，只要一行就搞定了（行类型2为数据行）
			if (metaRow.getRowType() == 2) {
				// 表标识
				tableKey = metaRow.getTableKey();
				// 如果表标识不为空，建立映射
				if ((tableKey != null) && (!tableKey.isEmpty())) {
					lookup.addTable2Grid(tableKey, grid);
				}
				break;
			}
		}
	}

	/**
	 * 构建组件的ID与在Grid中的位置映射
	 * 
	 * @param form
	 * @param grid
	 */
	public static void buildCellLookup(IForm form, IGrid grid) {
		// Grid组件
		MetaGrid metaGrid = grid.getMetaObject();
		// ID查找表
		IDLookup lookup = form.getLookup();
		// 表标识
		String key;
		// 数据行集合
		MetaGridRowCollection metaRows = metaGrid.getRowCollection();
		// 数据行数
		int rowcount = metaRows.size();
		// 行Meta对象
		MetaGridRow metaRow;
		// 当前单元格Meta对象
		MetaGridCell metaCell;
		// 当前的列索引
		int col;
		// 单元格位置
		CellLocation cell;
		// 用来保存已经放入的控件Key，避免多行相同或被覆盖的情况
		Set<String> keys = new HashSet<String>();
		// keys spans all rows of this call. The first time a key is seen, any column data an
		// earlier build left in its CellLocation is wiped. Later occurrences of the key, in this
		// row or others, add onto that location.
		for (int row = 0; row < rowcount; row++) {
			col = 0;
			metaRow = metaRows.get(row);
			for (Iterator<?> it = metaRow.iterator(); it.hasNext();) {
				// 当前单元格对象
				metaCell = (MetaGridCell) it.next();
				// 控件表标识
				key = metaCell.getKey();
				// 如果控件表标识不为空，说明放了控件
				if ((key != null) && (!key.isEmpty())) {
					// 尝试从ID查找表中获取位置
					cell = lookup.getCellLocation(key);
					// 如果不存在，说明肯定不是扩展行
					if (cell == null) {
						// A new location gets the meta row index only for fixed rows; other rows
						// get -1. Example: key K first met in fixed row 3, column 5 of grid G
						// starts as (G, 5, 3); in a non-fixed row it starts as (G, 5, -1).
						cell = new CellLocation(metaGrid.getKey(), col, metaRow.isFix() ? row : -1);
						lookup.addCellLocation(key, cell);
					}
					// 如果当前的Key值不在keys里面，先清空之前的列位置，避免多行相同的Key情况
					if (!keys.contains(key)) {
						// Clearing on the first sight of a key in this call stops a location
						// reused from the lookup from keeping stale columns. Setting the column to
						// -1 means a key that appears only in expanding cells keeps no old single
						// column.
						cell.getColumns().clear();
						// 设置原列位置为负值，避免没有适配的属性，错误的用之前的位置来构建
						cell.setColumn(-1);
						keys.add(key);
					}
					// Expanding cells add every column they occur in, while a non-expanding cell
					// overwrites the single column, so its last occurrence wins. Example: key K in
					// expanding cells at columns 2 and 4 ends with columns [2, 4]. The expand flag
					// follows the last cell seen.
					if (metaCell.isColumnExpand()) {
						cell.addColumn(col);
					} else {
						cell.setColumn(col);
					}
					cell.setExpand(metaCell.isColumnExpand());
				}
				// col advances for every cell, keyed or not, so it always equals the cell's
				// position within its row.
				col++;
			}
		}
	}

	/**
	 * 更新冻结行添加数据行时的Fix位置坐标
	 * 
	 * @param form
	 * @param grid
	 */
	public static void updateFixPos(IForm form, IImplGrid grid) {
		// 不存在冻结更新则直接返回
		if (!grid.hasFixRow()) {
			return;
		}
		// 行数，冻结行内前面存在
		int rowcount = grid.getRowCount();
		// 行对象
		IGridRow row;
		// 行数据类型
		int rowtype;
		// 行Meta对象
		MetaGridRow mrow;
		// 控件Key值
		String key;
		// 控件列数
		int cccnt;
		// i is the row's index in the runtime grid, which is what gets stored. If one key sits in
		// several type-0 rows, the last such row's index wins.
		for (int i = 0; i < rowcount; i++) {
			row = grid.getRowAt(i);
			rowtype = row.getRowType();
			// 如果是冻结行(行类型0),更新绑定控件的新行数
			if (rowtype == 0) {
				mrow = (MetaGridRow) row.getMetaObject();
				cccnt = mrow.size();
				// 遍历每个单元格
				for (int j = 0; j < cccnt; j++) {
					key = mrow.get(j).getKey();
					// 如果绑定控件标识不为空，可以更新
					if ((key != null) && (!key.isEmpty())) {
						CellLocation cell = form.findCellLocation(key);
						cell.setRow(i);
					}
				}
			}
		}
	}

}
