/*
 * Moves data between the rows and cells of a grid and the DataTables of the form's document, and
 * keeps the grid's row structure in step. Grid rows point at table rows through row bookmarks: a
 * DetailRowBkmk holds one table bookmark, expand bookmarks hold one per column area and cross
 * value, and custom bookmarks hold lists of them. The insert, show, flush, copy and delete methods
 * call one another; for example, copyRow inserts, flushes and then shows a row, and deleteRow may
 * pass through a confirmation dialog before reaching deleteDirect. Most steps move a DataTable's
 * current row with setBookmark, so each getObject, setObject or delete acts on whatever row the
 * step before it left current.
 */
package com.vellelia.yes.view.util;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yes.common.struct.report.MultiDimNode;
import com.vellelia.yes.common.struct.report.MultiDimValue;
import com.vellelia.yes.tools.convertor.DocumentConvertor;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.dialog.DialogFactory;
import com.vellelia.yigo.view.model.component.dialog.IDialog;
import com.vellelia.yigo.view.model.component.grid.CustomDetailRowBkmk;
import com.vellelia.yigo.view.model.component.grid.CustomExpandRowBkmk;
import com.vellelia.yigo.view.model.component.grid.DetailRowBkmk;
import com.vellelia.yigo.view.model.component.grid.ExpandRowBkmk;
import com.vellelia.yigo.view.model.component.grid.GridViewAreaExpandInfo;
import com.vellelia.yigo.view.model.component.grid.GridViewExpandInfo;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * All members are static and the class keeps no fields. The only state carried between calls is
 * the grid itself and the current-row position of the document's tables.
 */
public class GridUtils {
	/**
	 * 在grid的指定位置插入一行
	 * 
	 * @param grid
	 *            需要插入对象的grid对象
	 * @param rowIndex
	 *            插入位置：0到rowCout，如果为-1，则为当前焦点位置
	 * @return 插入行的索引
	 * @throws Throwable
	 */
	public static int insertRow(IImplGrid grid, int rowIndex, boolean clearBookmark) throws Throwable {
		// A rowIndex of -1 means the focus row. When nothing has focus, the value stays -1 and the
		// chosen inserter treats it as having no target row.
		if (rowIndex == -1) {
			rowIndex = grid.getFocusRowIndex();
		}

		// Tree grids need the parent/child links and the tree level set on the new row, so they
		// take a separate path.
		if (grid.hasTree()) {
			return insertTreeRow(grid, rowIndex, clearBookmark);
		} else {
			return insertNormalRow(grid, rowIndex, clearBookmark);
		}
	}

	/**
	 * Returns -1 when the grid has no detail row template or when the target row's type is not 2.
	 * New rows are therefore placed only at rows of type 2, or at an index of -1 or at or past the
	 * row count.
	 */
	private static int insertNormalRow(IImplGrid grid, int rowIndex, boolean clearBookmark) throws Throwable {
		MetaGridRow metaDRow = grid.getMetaObject().getDetailMetaRow();
		if (metaDRow == null) {
			return -1;
		}

		int rowLevel = 0;
		// Only an existing target row supplies a group level; an index of -1 or one equal to the
		// row count inserts at level 0.
		if (rowIndex != -1 && rowIndex < grid.getRowCount()) {
			IGridRow row = grid.getRowAt(rowIndex);
			if (row.getRowType() != 2) {
				return -1;
			}
			// The new row takes the target row's group level, so it stays inside the same row
			// group.
			rowLevel = row.getRowGroupLevel();
		}

		// The grid returns the index it actually used, and that is what the caller receives.
		int index = grid.insertRow(rowIndex, metaDRow, null, rowLevel, clearBookmark);

		grid.repaint();
		return index;
	}

	/**
	 * Places the new row relative to the target row and links it into the tree. Example: if
	 * getChildren() on row 3 returns a list of two rows, the new row goes to index 6 (3 + 2 + 1),
	 * one level deeper, as a child of row 3. If row 3 returns null children and has no parent, the
	 * new row goes to index 4 as its child. If row 3 returns null children but has a parent, the
	 * new row takes index 3, keeps row 3's level and becomes a child of row 3's parent.
	 */
	private static int insertTreeRow(IImplGrid grid, int rowIndex, boolean clearBookmark) throws Throwable {
		MetaGridRow metaDRow = grid.getMetaObject().getDetailMetaRow();
		if (metaDRow == null) {
			return -1;
		}

		int index = rowIndex;
		int treeLevel = 0;
		IGridRow parentRow = null;
		if (rowIndex != -1 && rowIndex < grid.getRowCount()) {
			IGridRow gridRow = grid.getRowAt(rowIndex);
			parentRow = gridRow;
			treeLevel = gridRow.getTreeLevel();
			List<IGridRow> children = (List<IGridRow>) gridRow.getChildren();
			if (children != null) {
				// A non-null but empty children list also takes this branch, giving index rowIndex
				// + 1 one level deeper.
				index = rowIndex + children.size() + 1;
				treeLevel += 1;
			} else {
				if (gridRow.getParent() == null) {
					index = rowIndex + 1;
					treeLevel += 1;
				} else {
					parentRow = gridRow.getParent();
				}
			}
		}

		// The group level is passed as 0; the tree level is set on the row right after insertion
		// instead.
		index = grid.insertRow(index, metaDRow, null, 0, clearBookmark);

		IGridRow treeRow = grid.getRowAt(index);
		treeRow.setTreeLevel(treeLevel);
		// The new row has no children yet. Its parent, if any, stops being a leaf and gains the
		// new row as a child.
		treeRow.setLeaf(true);
		if (parentRow != null) {
			parentRow.setLeaf(false);
			parentRow.addRow(treeRow);
			// A row added under a collapsed parent is hidden, so it stays out of view until the
			// parent expands.
			if (!parentRow.isExpand()) {
				grid.setRowVisible(index, false);
			}
		}

		grid.repaint();
		return index;
	}

	/**
	 * 构建DataTable数据到界面
	 * 
	 * @param form
	 *            数据所来源DataTable对象的form
	 * @param grid
	 *            显示DataTable的grid对象
	 * @param table
	 *            数据来源DataTable对象
	 * @param rowIndex
	 *            需要显示的行号
	 * @throws Throwable
	 */
	public static void showRowData(IImplForm form, IImplGrid grid, DataTable table, int rowIndex) throws Throwable {
		// Pushes table values into every cell of one grid row. A cell whose meta cell has no
		// column key, or whose key is not a column of this table, keeps its current value. Each
		// value comes from ComponentValueUtil.getDetailCellValue, given the form, grid, row and
		// cell index and the table.
		DataTableMetaData metaData = table.getMetaData();
		IGridRow row = grid.getRowAt(rowIndex);

		int cellCount = row.getCellCount();
		for (int i = 0; i < cellCount; i++) {
			IGridCell cell = row.getCellAt(i);
			MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
			String cellKey = metaCell.getColumnKey();
			if (cellKey != null) {
				if (metaData.constains(cellKey)) {
					Object value = ComponentValueUtil.getDetailCellValue(form, grid, rowIndex, i, table);
					grid.setValueAt(rowIndex, i, value);
				}
			}
		}
	}

	/**
	 * 根据当前Grid对象各个Cell绑定的表字段，从主数据中取出数据构建到界面每个单元格中，如果数据来源自定义数据，则集成加载自定义数据的实现
	 * 
	 * @param form
	 *            IGridCell数据将显示到的Form对象
	 * @param grid
	 *            IGridCell显示到的Grid对象
	 * @param rowIndex
	 *            需要显示的行
	 * @throws Throwable
	 */
	public static void showDetailRow(IImplForm form, IImplGrid grid, int rowIndex) throws Throwable {
		// Custom-data grids hold a list of table rows per cell, so they need the custom loader.
		if (grid.hasCustomData()) {
			loadCustomDetailRow(form, grid, rowIndex);
		} else {
			loadDetailRow(form, grid, rowIndex);
		}
	}

	/**
	 * 删除一行，并进行删除行时自定义事件函数调用
	 * 
	 * @param grid
	 *            grid对象
	 * @param rowIndex
	 *            需要删除的行号，当该值为-1是，删除当前行
	 * @return 删除成功并刷新界面则为true
	 * @throws Throwable
	 */
	public static boolean deleteRow(IImplGrid grid, int rowIndex, boolean processErr) throws Throwable {
		// With rowIndex -1 and a select column, every checked and deletable row is offered for
		// deletion. True is returned even when no row is checked and no dialog appears.
		if (rowIndex == -1 && grid.hasSelectField()) {
			batchDeleteNormalRow(grid, processErr);
			return true;
		}

		// Otherwise -1 falls back to the focus row, and false is returned below when no row has
		// focus.
		if (rowIndex == -1) {
			rowIndex = grid.getFocusRowIndex();
		}

		if (rowIndex == -1) {
			return false;
		}

		// 空行不触发删除事件
		if (!isNeedDelete(grid, rowIndex)) {
			return false;
		}

		// Custom-data grids are deleted at once without any dialog, whether or not they are trees.
		// The tree and normal paths may only open a confirmation dialog, so true means the
		// deletion was started, not that the row is already gone.
		if (grid.hasCustomData()) {
			deleteCustomRow(grid, rowIndex);
		} else {
			if (grid.hasTree()) {
				deleteTreeRow(grid, rowIndex, processErr);
			} else {
				deleteNormalRow(grid, rowIndex, processErr);
			}
		}

		return true;
	}

	/**
	 * Deletes a tree row and everything below it, with the row itself deleted last. Children are
	 * walked from the end of the list. Each row's index is looked up with getRowIndex just before
	 * it is deleted, because every deleteDirect removes a grid row and shifts the indexes of later
	 * rows. A child that is a leaf or returns null children is deleted directly; any other child
	 * is handled by recursion first.
	 */
	static void impl_deleteTreeRow(IImplForm form, IImplGrid grid, IGridRow treeRow, boolean processErr)
			throws Throwable {
		List<IGridRow> treeChildren = (List<IGridRow>) treeRow.getChildren();
		if (treeChildren != null) {
			for (int i = treeChildren.size() - 1; i >= 0; i--) {
				IGridRow childRow = treeChildren.get(i);
				if (childRow.isLeaf() || childRow.getChildren() == null) {
					int rowIndex = grid.getRowIndex(childRow);
					deleteDirect(form, grid, rowIndex, processErr);
				} else {
					impl_deleteTreeRow(form, grid, childRow, processErr);
				}
			}
		}

		int rowIndex = grid.getRowIndex(treeRow);
		deleteDirect(form, grid, rowIndex, processErr);
	}

	/**
	 * A row with at least one child is removed only through the callback registered for dialog
	 * event 0, which receives the tree row itself rather than an index. A row without children
	 * goes straight to deleteDirect.
	 */
	private static void deleteTreeRow(IImplGrid grid, int rowIndex, boolean processErr) throws Throwable {
		IImplForm form = (IImplForm) grid.getForm();
		IGridRow treeRow = grid.getRowAt(rowIndex);
		List<IGridRow> treeChildren = (List<IGridRow>) treeRow.getChildren();
		if (treeChildren != null && treeChildren.size() > 0) {
			IDialog dialog = DialogFactory.getInstance().create(form);
			dialog.setType(1);
			dialog.setMessage(StringTable.getString(form, "", "DeleteRowWithChildRows"));
			dialog.regEventCallback(0, new DeleteTreeRowCallback(form, grid, treeRow, processErr));
			dialog.build();
			dialog.show();
		} else {
			deleteDirect(form, grid, rowIndex, processErr);
		}
	}

	/**
	 * Deletes every table row listed in the row's custom bookmark, then the grid row. The bookmark
	 * is cast to CustomExpandRowBkmk or CustomDetailRowBkmk depending on hasColumnExpand, so the
	 * row's bookmark must be of the matching kind or the cast fails. Unlike deleteDirect, this
	 * path touches no shadow rows or child-table rows, and it always passes true to rowOpt.
	 */
	private static void deleteCustomRow(IImplGrid grid, int rowIndex) throws Throwable {
		IForm form = grid.getForm();
		IGridRow row = grid.getRowAt(rowIndex);
		IRowBkmk rowBkmk = row.getBookmark();
		DataTable table = form.getDocument().get(grid.getTableKey());
		// A row that was never flushed to the table has no bookmark; in that case only the grid
		// row is removed.
		if (rowBkmk != null) {
			if (grid.hasColumnExpand()) {
				CustomExpandRowBkmk expandRowBkmk = (CustomExpandRowBkmk) rowBkmk;
				for (int i = 0; i < expandRowBkmk.size(); i++) {
					DetailRowBkmk detailRowBkmk = (DetailRowBkmk) expandRowBkmk.get(i);
					table.setBookmark(detailRowBkmk.getBookmark());
					table.delete();
				}
			} else {
				CustomDetailRowBkmk customDetailBkmk = (CustomDetailRowBkmk) rowBkmk;
				for (int i = 0; i < customDetailBkmk.size(); i++) {
					DetailRowBkmk detailRowBkmk = (DetailRowBkmk) customDetailBkmk.get(i);
					table.setBookmark(detailRowBkmk.getBookmark());
					table.delete();
				}
			}
		}

		grid.deleteRowAt(rowIndex);

		grid.getGridHandler().rowOpt(2, rowIndex, rowIndex, true);

		grid.repaint();
	}

	/**
	 * 批量删除普通行
	 * 
	 * @param grid
	 * @param processErr
	 * @throws Throwable
	 */
	private static void batchDeleteNormalRow(IImplGrid grid, boolean processErr) throws Throwable {
		// Rows are scanned from the bottom, so removeRows holds indexes in descending order. A row
		// is listed only when its select cell converts to true and isNeedDelete allows it. No
		// dialog is shown when no row qualifies.
		List<Integer> removeRows = new ArrayList<Integer>();

		for (int i = grid.getRowCount() - 1; i >= 0; i--) {
			Boolean isSelect = TypeConvertor.toBoolean(grid.getValueAt(i, grid.getSelectFieldIndex()));
			if (isSelect && isNeedDelete(grid, i)) {
				removeRows.add(i);
			}
		}

		if (!removeRows.isEmpty()) {
			IImplForm form = (IImplForm) grid.getForm();
			IDialog dlg = DialogFactory.getInstance().create(form);
			dlg.setType(1);
			dlg.setMessage(StringTable.getString(form, "", "DeleteAllSelectRows"));
			dlg.regEventCallback(0, new DeleteDirectListCallback(removeRows, form, grid, processErr));
			dlg.build();
			dlg.show();
		}
	}

	/**
	 * Asks for confirmation only when processErr is set, the row is not empty and the form's
	 * metadata gives this table at least one child table. In the non-expand case, deleteDirect
	 * clears the rows of those child tables along with this row. In every other case the row is
	 * deleted at once.
	 */
	private static void deleteNormalRow(IImplGrid grid, int rowIndex, boolean processErr) throws Throwable {
		// 如果有下级表，询问是否删除
		IImplForm form = (IImplForm) grid.getForm();
		List<MetaTable> subTableList = MetaUtil.getChildrenTable(form.getVE().getMetaFactory(), form.getMetaForm(),
				grid.getTableKey());
		IGridRow row = grid.getRowAt(rowIndex);
		if (processErr && !row.isEmptyRow() && !subTableList.isEmpty()) {
			IDialog dialog = DialogFactory.getInstance().create(form);
			dialog.setType(1);
			dialog.setMessage(StringTable.getString(form, "", "DeleteRowWithSubDetail"));
			dialog.regEventCallback(0, new DeleteDirectCallback(form, grid, rowIndex, processErr));
			dialog.build();
			dialog.show();
		} else {
			deleteDirect(form, grid, rowIndex, processErr);
		}
	}

	/**
	 * Removes one grid row and the table rows behind it. For a column-expand grid, the row's
	 * shadow rows are removed first, then each detail table row of the expand bookmark. Otherwise
	 * the table is first positioned on the row's bookmark, then its shadow and child-table rows
	 * are removed, and then the row itself. The grid row is removed in every case, even when it
	 * never had a table row.
	 */
	static void deleteDirect(IImplForm form, IImplGrid grid, int rowIndex, boolean processErr) throws Throwable {
		IGridRow row = grid.getRowAt(rowIndex);
		IRowBkmk rowBkmk = row.getBookmark();
		String tableKey = grid.getTableKey();
		DataTable table = form.getDocument().get(tableKey);
		if (rowBkmk != null) {
			if (grid.hasColumnExpand()) {
				ExpandRowBkmk bkmk = (ExpandRowBkmk) rowBkmk;

				deleteShadowRow(form, grid, bkmk);

				int size = bkmk.size();
				for (int i = 0; i < size; i++) {

					IRowBkmk detailRowBkmk = bkmk.get(i);
					table.setBookmark(detailRowBkmk.getBookmark());

					table.delete();
				}
			} else {
				// Positioning must come first, because deleteShadowRow looks up the shadow row of
				// the current table row and deleteSubDetailData reads its OID and bookmark.
				table.setBookmark(rowBkmk.getBookmark());

				deleteShadowRow(form, grid, rowBkmk);

				// 清除下级表的数据
				deleteSubDetailData(form, table);

				// deleteSubDetailData moves only the child tables' positions, so the table is
				// still on this row when it is deleted here.
				table.delete();
			}
		}

		grid.deleteRowAt(rowIndex);
		// The handler is told about the removed index, with processErr passed through.
		grid.getGridHandler().rowOpt(2, rowIndex, rowIndex, processErr);

		grid.repaint();
	}

	/**
	 * 将界面单元格数据刷新到表数据中，如果是自定义数据，则支持自定义数据的加载
	 * 
	 * @param form
	 *            DataTable数据来源的Form对象
	 * @param grid
	 *            需要刷新的grid对象
	 * @param rowIndex
	 *            需要刷新的行
	 * @param focusCellIndex
	 *            当前焦点单元格
	 * @param v
	 *            需要刷新的数据
	 * @throws Throwable
	 */
	public static void flushRow(IImplForm form, IImplGrid grid, int rowIndex, int focusCellIndex, Object v)
			throws Throwable {
		// The focus cell index and the value are used only by the custom path; a normal flush
		// writes the whole row.
		if (grid.hasCustomData()) {
			flushCustomRow(form, grid, rowIndex, focusCellIndex, v);
		} else {
			flushNormalRow(form, grid, rowIndex);
		}
	}

	/**
	 * 将界面数据刷新到DataTable中
	 * 
	 * @param form
	 *            数据来源form
	 * @param grid
	 *            需要刷新的grid对象
	 * @param cell
	 *            需要刷新的cell对象
	 * @param cellIndex
	 *            列展开时各固定行中需要一并刷新的单元格索引
	 * @throws Throwable
	 */
	public static void flushFixCell(IImplForm form, IImplGrid grid, IGridCell cell, int cellIndex) throws Throwable {
		// Creates one new table row for a fixed-row cell, writes into it, and binds the cell or
		// cells to that row's bookmark. Each call appends a new row, so calling it twice for the
		// same cell yields two table rows. A cell with dimension values first writes each
		// dimension column, converted to its data type. A column-expand cell writes its cross
		// values into the area's expand columns, then flushes the bound cell at cellIndex in every
		// leading row of type 0. Any other cell writes only itself.
		MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
		String tableKey = metaCell.getTableKey();
		MetaTable metaTable = ViewUtil.getMetaTable(form, tableKey);
		DataTable table = form.getDocument().get(tableKey);
		DocumentUtil.newRow(metaTable, table);

		// The bookmark is read right after newRow, which relies on the new row being the table's
		// current row.
		DetailRowBkmk rowBkmk = new DetailRowBkmk(table.getBookmark());
		MultiDimValue multiDimValue = metaCell.getDimValue();
		// 叠加多维度关键字
		if (multiDimValue != null) {
			int count = multiDimValue.size();
			for (int i = 0; i < count; i++) {
				MultiDimNode node = multiDimValue.getValue(i);
				String columnKey = node.getColumnKey();
				Object v = DocumentConvertor.convert(node.getValue(), node.getDataType());
				table.setObject(columnKey, v);
			}

			ComponentValueUtil.setCellValueToDataTable(form, grid, cell, table, cell.getValue());
			cell.setRowBkmk(rowBkmk);
		} else if (metaCell.isColumnExpand()) { // 需要列展开
			GridViewExpandInfo expandInfo = grid.getViewDataModel().getColumnExpandModel();
			MultiKey multiKey = metaCell.getCrossValue();
			int area = metaCell.getColumnArea();
			GridViewAreaExpandInfo areaExpandInfo = expandInfo.get(area);
			int valueCount = multiKey.getValueCount();
			for (int i = 0; i < valueCount; i++) {
				MultiKeyNode node = multiKey.getValue(i);
				// The n-th cross value goes to the n-th expand column key of the cell's area, and
				// an empty key is skipped. Example: keys ["Size", ""] with cross values ("L",
				// "Red") write only Size = "L".
				String columnKey = areaExpandInfo.getExpandColumnKeys().get(i);
				if (!columnKey.isEmpty()) {
					table.setObject(columnKey, node.getValue());
				}
			}

			// Fixed rows are taken from the top of the grid only; the scan stops at the first row
			// whose type is not 0.
			int rowCount = grid.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				IGridRow row = grid.getRowAt(i);
				if (row.getRowType() != 0) {
					break;
				}
				IGridCell c = row.getCellAt(cellIndex);
				MetaGridCell mc = (MetaGridCell) c.getMetaObject();
				if (mc.hasDataBinding()) {
					ComponentValueUtil.setCellValueToDataTable(form, grid, c, table, c.getValue());
					c.setRowBkmk(rowBkmk);
				}
			}
		} else {
			ComponentValueUtil.setCellValueToDataTable(form, grid, cell, table, cell.getValue());
			cell.setRowBkmk(rowBkmk);
		}
	}

	/**
	 * 复制一行的数据
	 * 
	 * @param form
	 *            数据来源form
	 * @param grid
	 *            需要复制的行的grid
	 * @param rowIndex
	 *            需要复制的行索引
	 * @param changeListKeys
	 *            复制时需要替换值的列关键字
	 * @param changeListValues
	 *            替换列相应的数据
	 * @return 复制行的新行号
	 * @throws Throwable
	 */
	public static int copyRow(IImplForm form, IImplGrid grid, int rowIndex, List<String> changeListKeys,
			List<Object> changeListValues) throws Throwable {
		// Copies a filled row into a new row right below it and returns the new index. It returns
		// -1 when the table has no metadata, the source row is empty or the insert fails. The new
		// row is flushed first to obtain its own table row. Then every column of the source is
		// copied except OID, VERID, DVERID and Sequence; a column listed in changeListKeys takes
		// the matching changeListValues entry, converted to the column's data type. Finally the
		// grid is refreshed from the table and sequence numbers are renumbered from the new row.
		DataTable table = form.getDocument().get(grid.getTableKey());
		MetaTable metaTable = ViewUtil.getMetaTable(form, grid.getTableKey());
		if (metaTable == null) {
			return -1;
		}
		IGridRow row = grid.getRowAt(rowIndex);
		if (row.isEmptyRow()) {
			return -1;
		}
		IRowBkmk rowBkmk = row.getBookmark();
		int newRowIndex = insertRow(grid, rowIndex + 1, true);
		if (newRowIndex == -1) {
			return -1;
		}

		// flushNormalRow creates the new row's table row and bookmark and moves the table's
		// current row. That is why the source row is positioned only afterwards.
		flushNormalRow(form, grid, newRowIndex);
		// 使用旧行栏位数据填充新行
		table.setBookmark(rowBkmk.getBookmark());
		// The source's parent bookmark is kept so that a sub-detail copy stays under the same
		// parent row.
		int parentBookmark = table.getParentBookmark();

		DataTableMetaData metaData = table.getMetaData();
		List<Object> currentValueList = new ArrayList<Object>();
		for (int i = 0; i < metaData.getColumnCount(); i++) {
			// Values are captured by column position before switching rows, because the same table
			// cursor is then moved to the target row.
			currentValueList.add(table.getObject(i));
		}

		table.setBookmark(grid.getRowAt(newRowIndex).getBookmark().getBookmark());
		if (grid.isSubDetail()) {
			table.setParentBookmark(parentBookmark);
		}

		for (int i = 0; i < metaData.getColumnCount(); i++) {
			ColumnInfo columnInfo = metaData.getColumnInfo(i);

			// System columns are matched ignoring case and are left as the new row already has
			// them.
			String colKey = columnInfo.getColumnKey();
			// 跳过系统栏位
			if ("OID".equalsIgnoreCase(colKey) || "VERID".equalsIgnoreCase(colKey)
					|| "DVERID".equalsIgnoreCase(colKey) || "Sequence".equalsIgnoreCase(colKey)) {
				continue;
			}

			// 处理change栏位
			if (changeListKeys.contains(colKey)) {
				// Keys in changeListKeys match case-sensitively, and only their first occurrence
				// counts. changeListValues must have an entry at the same position. Example: keys
				// ["Qty"] with values [5] set Qty to 5, converted to Qty's data type.
				Object fixCellValue = changeListValues.get(changeListKeys.indexOf(colKey));
				table.setObject(i, DocumentConvertor.convert(fixCellValue, columnInfo.getDataType()));
			} else {
				// 不处理栏位，填充旧值
				table.setObject(i, currentValueList.get(i));
			}
		}

		// 填充界面
		showDetailRow(form, grid, newRowIndex);

		// Sequence numbers are renumbered from the new row, because every later row has shifted
		// down by one.
		grid.getGridHandler().updateSeqFrom(newRowIndex);
		return newRowIndex;
	}

	/**
	 * Removes one table row from a custom cell. The bookmark is dropped from the row's custom
	 * container (keyed by column area and cross value when columns expand) and from the cell's own
	 * values. Then the table row itself is deleted. No repaint or handler notification happens
	 * here.
	 */
	public static void deleteCustomCellValue(IImplForm form, IImplGrid grid, int rowIndex, int cellIndex,
			IRowBkmk rowBkmk) {
		IGridRow row = grid.getRowAt(rowIndex);
		IRowBkmk gridRowBkmk = row.getBookmark();

		IGridCell cell = grid.getCellAt(rowIndex, cellIndex);
		MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();

		if (grid.hasColumnExpand()) {
			CustomExpandRowBkmk expandBkmk = (CustomExpandRowBkmk) gridRowBkmk;
			expandBkmk.remove(metaCell.getColumnArea(), metaCell.getCrossValue(), rowBkmk);
		} else {
			CustomDetailRowBkmk detailBkmk = (CustomDetailRowBkmk) gridRowBkmk;
			detailBkmk.remove(rowBkmk);
		}

		cell.deleteValue(rowBkmk);

		DataTable table = form.getDocument().get(grid.getTableKey());
		int bookmark = rowBkmk.getBookmark();
		table.setBookmark(bookmark);
		table.delete();
	}

	/**
	 * 清除本行下级数据
	 * 
	 * @param form
	 * @param table
	 * @throws Throwable
	 */
	private static void deleteSubDetailData(IImplForm form, DataTable table) throws Throwable {
		// Recursively deletes the child-table rows that belong to the table's current row. A child
		// row matches when its POID equals this row's OID or its parent bookmark equals this row's
		// bookmark. Each child table is walked from its last row backwards, so deleting the
		// current row does not skip the next one. Each match has its own children removed before
		// it is deleted.
		List<MetaTable> subTableList = MetaUtil.getChildrenTable(form.getVE().getMetaFactory(), form.getMetaForm(),
				table.getKey());

		// -1 stands for a value not read. The poid > 0 test below keeps a POID of -1 from matching
		// the -1 OID of a table without an OID column.
		long oid = -1;
		long poid = -1;

		if (table.getMetaData().constains("OID")) {
			oid = table.getLong("OID");
		}

		for (MetaTable subTable : subTableList) {
			DataTable subTabled = form.getDocument().get(subTable.getKey());
			DataTableMetaData subMetaData = subTabled.getMetaData();
			subTabled.afterLast();
			while (subTabled.previous()) {
				if (subMetaData.constains("POID")) {
					poid = subTabled.getLong("POID");
				}

				if ((poid > 0 && poid == oid) || (subTabled.getParentBookmark() == table.getBookmark())) {
					// The recursion moves only the grandchild tables, so subTabled is still on the
					// matched row when it is deleted.
					deleteSubDetailData(form, subTabled);

					subTabled.delete();
				}
			}
		}
	}

	/**
	 * Deletes the shadow-table rows that correspond to the row's table rows. For a row bookmark of
	 * type 4, the table is moved in turn to each detail bookmark of the expand bookmark. Otherwise
	 * the table's current row is used as it is, so the caller must position it first. Each shadow
	 * row found has its state set to 1 before the delete; a lookup result of -1 means there is no
	 * shadow row, and it is skipped.
	 */
	private static void deleteShadowRow(IImplForm form, IImplGrid grid, IRowBkmk rowBkmk) throws Throwable {
		String tableKey = grid.getTableKey();
		DataTable table = form.getDocument().get(tableKey);
		DataTable shadowTable = form.getDocument().getShadowTable(tableKey);
		if (rowBkmk.getRowType() == 4) {
			ExpandRowBkmk expandBkmk = (ExpandRowBkmk) rowBkmk;
			int size = expandBkmk.size();
			for (int i = 0; i < size; i++) {
				IRowBkmk _rowBkmk = expandBkmk.get(i);
				table.setBookmark(_rowBkmk.getBookmark());
				int shadowBkmk = ViewUtil.findShadowBkmk(form, table);
				if (shadowBkmk != -1) {
					shadowTable.setBookmark(shadowBkmk);
					shadowTable.setState(1);
					shadowTable.delete();
				}
			}
		} else {
			int shadowBkmk = ViewUtil.findShadowBkmk(form, table);
			if (shadowBkmk != -1) {
				shadowTable.setBookmark(shadowBkmk);
				shadowTable.setState(1);
				shadowTable.delete();
			}
		}
	}

	/**
	 * Writes an edited custom cell into a new table row and rebuilds the row's custom bookmark
	 * containers. The edited cell is the one at paramIndex. If its column key is not a column of
	 * the table, nothing happens; otherwise v is first converted to the column's data type. Only
	 * the edited cell gets a new table row, and that row also receives the current values of the
	 * row's other plain cells.
	 */
	private static void flushCustomRow(IImplForm form, IImplGrid grid, int rowIndex, int paramIndex, Object v)
			throws Throwable {
		IGridRow cp_row = grid.getRowAt(rowIndex);

		String tableKey = grid.getTableKey();
		MetaTable metaTable = ViewUtil.getMetaTable(form, tableKey);
		DataTable table = form.getDocument().get(tableKey);
		IRowBkmk rowBkmk = null;

		IGridCell cell = grid.getCellAt(rowIndex, paramIndex);
		MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
		MetaColumn metaColumn = metaTable.get(metaCell.getColumnKey());
		if (metaColumn == null) {
			return;
		}
		int dataType = metaColumn.getDataType();
		v = TypeConvertor.toDataType(dataType, v);

		if (grid.hasColumnExpand()) {
			GridViewExpandInfo expandInfo = grid.getViewDataModel().getColumnExpandModel();
			rowBkmk = new CustomExpandRowBkmk(expandInfo.size());
			CustomExpandRowBkmk expandBkmk = (CustomExpandRowBkmk) rowBkmk;
			for (int i = 0; i < cp_row.getCellCount(); i++) {
				cell = cp_row.getCellAt(i);
				metaCell = (MetaGridCell) cell.getMetaObject();
				if (metaCell.isColumnExpand()) {
					MultiKey multiKey = metaCell.getCrossValue();
					int area = metaCell.getColumnArea();
					GridViewAreaExpandInfo areaExpandInfo = expandInfo.get(area);
					// ensureCustomDetailRowBkmk is called before get, so that a container for this
					// area and cross value is present when it is read.
					expandBkmk.ensureCustomDetailRowBkmk(metaCell.getColumnArea(), metaCell.getCrossValue());
					IRowBkmk detailRowBkmk = expandBkmk.get(area, multiKey);
					cell.setRowBkmk(detailRowBkmk);
					if (i == paramIndex) {
						IRowBkmk newRowbkmk = new DetailRowBkmk();
						// newRow returns the new row's index, and getBookmark turns it into the
						// bookmark stored for the edited value.
						newRowbkmk.setBookmark(table.getBookmark(DocumentUtil.newRow(metaTable, table)));
						expandBkmk.add(area, multiKey, newRowbkmk);
						// 填充值
						ComponentValueUtil.setCellValueToDataTable(form, grid, cell, table, v);
						cell.addValue(newRowbkmk, v);

						// The cross values go into the area's expand columns, skipping empty keys,
						// in the same way as in flushFixCell.
						for (int k = 0; k < multiKey.getValueCount(); k++) {
							Object crossValue = multiKey.getValue(k).getValue();
							String columnKey = areaExpandInfo.getExpandColumnKeys().get(k);
							if (!columnKey.isEmpty()) {
								table.setObject(columnKey, crossValue);
							}
						}

						// The row's plain cells are copied into the same new table row, so each
						// custom table row carries the row's shared values.
						for (int j = 0; j < cp_row.getCellCount(); j++) {
							IGridCell subCell = cp_row.getCellAt(j);
							MetaGridCell subMetaCell = (MetaGridCell) subCell.getMetaObject();
							if (!subMetaCell.isColumnExpand()) {
								ComponentValueUtil.setCellValueToDataTable(form, grid, subCell, table,
										subCell.getValue());
							}
						}
					}
				}
			}
		} else {
			for (int i = 0; i < cp_row.getCellCount(); i++) {
				cell = cp_row.getCellAt(i);
				metaCell = (MetaGridCell) cell.getMetaObject();
				// Each cell of type 10000 receives a fresh empty container. rowBkmk keeps the last
				// one created, and that one becomes the row's bookmark at the end.
				if (metaCell.getCellType() == 10000) {
					rowBkmk = new CustomDetailRowBkmk();
					CustomDetailRowBkmk detailBkmk = (CustomDetailRowBkmk) rowBkmk;
					cell.setRowBkmk(detailBkmk);
					if (i == paramIndex) {
						IRowBkmk newRowbkmk = new DetailRowBkmk();
						newRowbkmk.setBookmark(table.getBookmark(DocumentUtil.newRow(metaTable, table)));
						detailBkmk.add(newRowbkmk);
						// 填充值
						ComponentValueUtil.setCellValueToDataTable(form, grid, cell, table, v);
						cell.addValue(newRowbkmk, v);
						for (int j = 0; j < cp_row.getCellCount(); j++) {
							IGridCell subCell = cp_row.getCellAt(j);
							MetaGridCell subMetaCell = (MetaGridCell) subCell.getMetaObject();
							if (subMetaCell.getCellType() != 10000) {
								ComponentValueUtil.setCellValueToDataTable(form, grid, subCell, table,
										subCell.getValue());
							}
						}
					}
				}
			}
		}

		// If no cell qualified, rowBkmk is still null and the row's bookmark is set to null.
		cp_row.setBookmark(rowBkmk);
	}

	/**
	 * 将界面行的数据刷新到DataTable中
	 * 
	 * @param form
	 *            需要刷新DataTable的数据来源form对象
	 * @param grid
	 *            需要刷新的grid对象
	 * @param rowIndex
	 *            需要刷新的行
	 * @throws Throwable
	 */
	public static void flushNormalRow(IImplForm form, IImplGrid grid, int rowIndex) throws Throwable {
		// Writes one grid row into new table rows and gives the row and its cells the resulting
		// bookmark, replacing any earlier one. Without column expand, it appends one table row,
		// fills the dimension columns from the row template and writes every cell. For a
		// sub-detail grid, it also points the table row at the parent grid's focus row. With
		// column expand, it appends one table row per distinct area and cross value, then writes
		// the non-expand cells into each of them.
		MetaGrid metaGrid = grid.getOrgMetaObject();
		IGridRow row = grid.getRowAt(rowIndex);

		String tableKey = grid.getTableKey();
		MetaTable metaTable = ViewUtil.getMetaTable(form, tableKey);
		DataTable table = form.getDocument().get(tableKey);
		IRowBkmk rowBkmk = null;

		if (grid.hasColumnExpand()) {
			GridViewExpandInfo expandInfo = grid.getViewDataModel().getColumnExpandModel();
			rowBkmk = new ExpandRowBkmk(expandInfo.size());
			ExpandRowBkmk expandBkmk = (ExpandRowBkmk) rowBkmk;
			for (int i = 0; i < row.getCellCount(); i++) {
				IGridCell cell = row.getCellAt(i);
				MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
				if (metaCell.isColumnExpand()) {
					MultiKey multiKey = metaCell.getCrossValue();
					int area = metaCell.getColumnArea();
					// expandBkmk starts empty in this call, so get returns non-null only when an
					// earlier cell of the same row had the same area and cross value. That cell's
					// table row is then reused.
					IRowBkmk detailRowBkmk = expandBkmk.get(area, multiKey);
					if (detailRowBkmk == null) {
						GridViewAreaExpandInfo areaExpandInfo = expandInfo.get(area);
						detailRowBkmk = new DetailRowBkmk();
						detailRowBkmk.setBookmark(table.getBookmark(DocumentUtil.newRow(metaTable, table)));
						cell.setRowBkmk(detailRowBkmk);
						expandBkmk.add(area, multiKey, detailRowBkmk);
						for (int j = 0; j < multiKey.getValueCount(); j++) {
							Object crossValue = multiKey.getValue(j).getValue();
							String columnKey = areaExpandInfo.getExpandColumnKeys().get(j);
							if (!columnKey.isEmpty()) {
								table.setObject(columnKey, crossValue);
							}
						}
					} else {
						cell.setRowBkmk(detailRowBkmk);
						// The table may be on another cross value's row, so it is moved back
						// before the write below.
						table.setBookmark(detailRowBkmk.getBookmark());
					}
					ComponentValueUtil.setCellValueToDataTable(form, grid, cell, table, cell.getValue());
				}
			}

			// Example: expand cells for cross values A and B plus a plain cell Material give two
			// table rows, one per cross value, each holding the same Material value.
			for (int i = 0; i < expandBkmk.size(); i++) {
				DetailRowBkmk detailRowbkmk = (DetailRowBkmk) expandBkmk.get(i);
				table.setBookmark(detailRowbkmk.getBookmark());
				for (int j = 0; j < row.getCellCount(); j++) {
					IGridCell subCell = row.getCellAt(j);
					MetaGridCell subMetaCell = (MetaGridCell) subCell.getMetaObject();
					if (!subMetaCell.isColumnExpand()) {
						ComponentValueUtil.setCellValueToDataTable(form, grid, subCell, table, subCell.getValue());
					}
				}
			}

		} else {
			DocumentUtil.newRow(metaTable, table);

			MetaGridRow dRow = (MetaGridRow) row.getMetaObject();
			MultiDimValue multiDimValue = dRow.getDimValue();
			if (multiDimValue != null) {
				int count = multiDimValue.size();
				for (int i = 0; i < count; i++) {
					MultiDimNode node = multiDimValue.getValue(i);
					String columnKey = node.getColumnKey();
					Object v = DocumentConvertor.convert(node.getValue(), node.getDataType());
					table.setObject(columnKey, v);
				}
			}

			rowBkmk = new DetailRowBkmk(table.getBookmark());
			int cellCount = row.getCellCount();
			for (int i = 0; i < cellCount; i++) {
				IGridCell cell = row.getCellAt(i);
				cell.setRowBkmk(rowBkmk);
				ComponentValueUtil.setCellValueToDataTable(form, grid, cell, table, cell.getValue());
			}
			if (metaGrid.isSubDetail()) {
				// The parent row is taken from the parent grid's current focus, so that grid must
				// have focus on the parent row when this row is flushed.
				IImplGrid parentGrid = (IImplGrid) form.findComponent(metaGrid.getParentGridKey());
				int parentIndex = parentGrid.getFocusRowIndex();
				IGridRow parentRow = parentGrid.getRowAt(parentIndex);
				int pbookmark = parentRow.getBookmark().getBookmark();
				table.setParentBookmark(pbookmark);
			}
		}
		row.setBookmark(rowBkmk);
	}

	/**
	 * Finds or creates the table row for each column-expand cell of a grid row, searching only
	 * among the bookmarks in rowBkmkList, and returns them as an ExpandRowBkmk. Rows are matched
	 * by a key string built from every expand column key of all areas, in area order. The new key
	 * appends each key followed by the cell's cross value for its own keys, or by 0 for the
	 * others. An existing row appends each key followed by its value, or nothing when the value is
	 * null. The comparison ignores case.
	 */
	private static IRowBkmk initExpandViewRow(IImplForm form, IImplGrid grid, ArrayList<Integer> rowBkmkList,
			int rowIndex) {
		IGridRow row = grid.getRowAt(rowIndex);
		DataTable table = form.getDocument().get(grid.getTableKey());

		/* 将所有的栏位关键字组织起来 */
		ArrayList<String> colKeys = new ArrayList<String>();
		GridViewExpandInfo expandInfo = grid.getViewDataModel().getColumnExpandModel();
		for (int i = 0; i < expandInfo.size(); i++) {
			GridViewAreaExpandInfo colInfo = expandInfo.get(i);
			for (String key : colInfo.getExpandColumnKeys()) {
				colKeys.add(key);
			}
		}

		ArrayList<String> sameKeys = new ArrayList<String>();
		HashMap<Object, Object> linkValueMap = new HashMap<Object, Object>();
		IRowBkmk rowBkmk = null;
		ExpandRowBkmk cp_rowBkmk = new ExpandRowBkmk(expandInfo.size());
		for (int i = 0; i < row.getCellCount(); i++) {
			MetaGridCell metaCell = (MetaGridCell) row.getCellAt(i).getMetaObject();
			if (metaCell.isColumnExpand()) {
				GridViewAreaExpandInfo areaExpandInfo = expandInfo.get(metaCell.getColumnArea());
				rowBkmk = new DetailRowBkmk();
				linkValueMap.clear();
				sameKeys.clear();
				MultiKey multiKey = metaCell.getCrossValue();
				for (int j = 0; j < multiKey.getValueCount(); j++) {
					Object crossValue = multiKey.getValue(j).getValue();
					String columnKey = areaExpandInfo.getExpandColumnKeys().get(j);
					sameKeys.add(columnKey);
					linkValueMap.put(columnKey, crossValue);
				}

				// 新建数据Key
				StringBuilder newKeyBuilder = new StringBuilder();
				// Example: keys ["Size", "Color"] and a cell crossing Size = "L" give
				// "SizeLColor0". A row with Size "L" and Color 0 matches; a row whose Color is
				// null gives "SizeLColor" and does not.
				for (String key : colKeys) {
					if (sameKeys.contains(key)) {
						Object object = linkValueMap.get(key);
						newKeyBuilder.append(key).append(object);
					} else {
						newKeyBuilder.append(key).append(0);
					}
				}

				int linkBkmk = -1;
				for (Integer bkmk : rowBkmkList) {
					table.setBookmark(bkmk);
					StringBuilder oldKeyBuilder = new StringBuilder();
					for (String key : colKeys) {
						Object object = table.getObject(key);
						oldKeyBuilder.append(key);
						if (object != null) {
							oldKeyBuilder.append(object.toString());
						}
					}

					// 找到关键字相同的行
					if (newKeyBuilder.toString().equalsIgnoreCase(oldKeyBuilder.toString())) {
						linkBkmk = bkmk;
						break;
					}
				}

				if (linkBkmk != -1) {
					rowBkmk.setBookmark(linkBkmk);
				} else {
					// With no match, a new table row is appended and given the cell's cross
					// values.
					table.append();
					int newBkmk = table.getBookmark();
					for (int j = 0; j < sameKeys.size(); j++) {
						table.setObject(sameKeys.get(j), linkValueMap.get(sameKeys.get(j)));
					}

					// 将旧数据赋值给新数据
					if (rowBkmkList.size() > 0) {
						int oldBkmk = rowBkmkList.get(0);
						for (int j = 0; j < row.getCellCount(); j++) {
							table.setBookmark(oldBkmk);
							MetaGridCell lastMetaCell = (MetaGridCell) row.getCellAt(j).getMetaObject();
							if (!lastMetaCell.isColumnExpand() && lastMetaCell.hasDataBinding()) {
								Object obj = table.getObject(lastMetaCell.getColumnKey());
								table.setBookmark(newBkmk);
								table.setObject(lastMetaCell.getColumnKey(), obj);
							}
						}
					}
					rowBkmk.setBookmark(newBkmk);
				}
				cp_rowBkmk.add(metaCell.getColumnArea(), metaCell.getCrossValue(), rowBkmk);
			}
		}

		return cp_rowBkmk;
	}

	/**
	 * Wraps a single table bookmark for a non-expand grid row.
	 */
	private static IRowBkmk initViewRow(int bkmk, int rowIndex) {
		IRowBkmk rk = new DetailRowBkmk();
		rk.setBookmark(bkmk);
		return rk;
	}

	/**
	 * Decides whether a row may be deleted. A row whose type is not 2 never qualifies. When the
	 * form's operation state is 0, or the grid adds no automatic empty row, any row of type 2
	 * qualifies. Otherwise an empty row is kept when it is the grid's last row or the next row is
	 * not of type 2, and a non-empty row qualifies.
	 */
	private static boolean isNeedDelete(IImplGrid grid, int rowIndex) {
		IForm form = grid.getForm();
		IGridRow row = grid.getRowAt(rowIndex);
		if (row.getRowType() != 2) {
			return false;
		}

		if (form.getOperationState() == 0) {
			return true;
		}

		if (!grid.isNewEmptyRow()) { // 不自动新增空行时可删除
			return true;
		}

		if (row.isEmptyRow()) {
			if (rowIndex == grid.getRowCount() - 1) { // 系统保留的默认新增行
				return false;
			}

			if (grid.getRowAt(rowIndex + 1).getRowType() != 2) { // 下一行不是明细行时不能删除
				return false;
			}
		}

		return true;
	}

	/**
	 * Loads a normal grid row from the table cell by cell, refreshing each cell's behavior first.
	 * Bound cells read the table row their bookmark points to. An expand cell with no bookmark for
	 * its area and cross value is skipped and keeps its value. Unbound select cells are set from
	 * the SelectField column. When the page load type is 2, they are instead set to true only if
	 * the row has a shadow row, and otherwise left unchanged. Unbound cells of types 209, 200 and
	 * 208 get a localized caption.
	 */
	private static void loadDetailRow(IImplForm form, IImplGrid grid, int rowIndex) throws Throwable {
		String tableKey = grid.getTableKey();
		MetaTable metaTable = ViewUtil.getMetaTable(form, tableKey);
		if (metaTable == null) {
			return;
		}

		DataTable table = form.getDocument().get(tableKey);
		IGridRow row = grid.getRowAt(rowIndex);
		IRowBkmk gridRowBkmk = row.getBookmark();
		IRowBkmk t_rowBkmk = gridRowBkmk;

		// 列展开时，非展开单元格取第一个明细书签
		if (gridRowBkmk.getRowType() == 4) {
			t_rowBkmk = ((ExpandRowBkmk) gridRowBkmk).get(0);
		}

		int cellCount = row.getCellCount();
		for (int i = 0; i < cellCount; i++) {
			IGridCell cell = row.getCellAt(i);
			grid.refreshCellBehavior(rowIndex, i);
			MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
			if (metaCell.hasDataBinding()) {
				if (metaCell.isColumnExpand()) {
					IRowBkmk rowBkmk = ((ExpandRowBkmk) gridRowBkmk).get(metaCell.getColumnArea(),
							metaCell.getCrossValue());
					if (rowBkmk != null) {
						cell.setRowBkmk(rowBkmk);
					} else {
						continue;
					}
					table.setBookmark(rowBkmk.getBookmark());
				} else {
					table.setBookmark(t_rowBkmk.getBookmark());
				}

				Object value = ComponentValueUtil.getDetailCellValue(form, grid, rowIndex, i, table);
				grid.setValueAt(rowIndex, i, value);
			} else if (metaCell.isSelect()) { // 缺省行选择框
				table.setBookmark(t_rowBkmk.getBookmark());
				if (grid.getPageLoadType() == 2) {
					int shadowBkmk = ViewUtil.findShadowBkmk(form, table);
					if (shadowBkmk != -1) {
						grid.setValueAt(rowIndex, i, true);
					}
				} else {
					grid.setValueAt(rowIndex, i, table.getObject("SelectField"));
				}
			} else if (metaCell.getCellType() == 209
					|| metaCell.getCellType() == 200
					|| metaCell.getCellType() == 208) {
				grid.setCaptionAt(rowIndex, i,
						ViewI18NUtil.checkString(form, "Cell", metaCell.getKey(), metaCell.getCaption()));
			}
		}
	}

	/**
	 * Loads a custom-data row. Column-expand cells and cells of type 10000 collect one value per
	 * table row in their container through addValue. Other bound cells show the value at the first
	 * bookmark of the row's container. The row's bookmark is read as a CustomExpandRowBkmk when
	 * its type is 6 and as a CustomDetailRowBkmk otherwise, and the branches below choose by
	 * hasColumnExpand. Nothing is loaded when the form has no document or the table is missing.
	 */
	private static void loadCustomDetailRow(IImplForm form, IImplGrid grid, int rowIndex) throws Throwable {
		Document doc = form.getDocument();
		if (doc == null) {
			return;
		}

		DataTable table = doc.get(grid.getTableKey());
		if (table == null) {
			return;
		}

		IGridRow row = grid.getRowAt(rowIndex);
		IRowBkmk rowBkmk = row.getBookmark();

		CustomExpandRowBkmk cp_rowbkmk = null;
		CustomDetailRowBkmk cp_row = null;

		IRowBkmk _rowbkmk = null;
		if (rowBkmk.getRowType() == 6) {
			cp_rowbkmk = (CustomExpandRowBkmk) rowBkmk;
			_rowbkmk = cp_rowbkmk.get(0);
		} else {
			cp_row = (CustomDetailRowBkmk) rowBkmk;
			_rowbkmk = cp_row.get(0);
		}

		for (int i = 0; i < row.getCellCount(); i++) {
			IGridCell cell = row.getCellAt(i);
			MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
			if (metaCell.hasDataBinding()) {
				if (grid.hasColumnExpand()) {
					if (metaCell.isColumnExpand()) {
						MultiKey multiKey = metaCell.getCrossValue();
						int area = metaCell.getColumnArea();
						// cp_row is reused for this cell's own container, replacing the row-level
						// one set above.
						cp_row = cp_rowbkmk.get(area, multiKey);
						if (cp_row != null) {
							cell.setRowBkmk(cp_row);
							ArrayList<IRowBkmk> cp_rows = (ArrayList<IRowBkmk>) (ArrayList<?>) cp_row.getRowArray();
							for (IRowBkmk _row : cp_rows) {
								table.setBookmark(_row.getBookmark());
								Object value = ComponentValueUtil.getDetailCellValue(form, grid, rowIndex, i, table);
								cell.addValue(_row, value);
							}
						} else {
							// A missing container is created empty, and the cell gets no values.
							cp_rowbkmk.ensureCustomDetailRowBkmk(metaCell.getColumnArea(), metaCell.getCrossValue());
						}
					} else {
						table.setBookmark(_rowbkmk.getBookmark());
						Object value = ComponentValueUtil.getDetailCellValue(form, grid, rowIndex, i, table);
						grid.setValueAt(rowIndex, i, value);
					}
				} else {
					if (metaCell.getCellType() == 10000) {
						cell.setRowBkmk(cp_row);
						ArrayList<IRowBkmk> cp_rows = (ArrayList<IRowBkmk>) (ArrayList<?>) cp_row.getRowArray();
						for (IRowBkmk _row : cp_rows) {
							table.setBookmark(_row.getBookmark());
							Object value = ComponentValueUtil.getDetailCellValue(form, grid, rowIndex, i, table);
							cell.addValue(_row, value);
						}
					} else {
						table.setBookmark(_rowbkmk.getBookmark());
						Object value = ComponentValueUtil.getDetailCellValue(form, grid, rowIndex, i, table);
						grid.setValueAt(rowIndex, i, value);
					}
				}
			} else if (metaCell.getCellType() == 209
					|| metaCell.getCellType() == 200
					|| metaCell.getCellType() == 208) {
				grid.setCaptionAt(rowIndex, i,
						ViewI18NUtil.checkString(form, "Cell", metaCell.getKey(), metaCell.getCaption()));
			}
		}
	}

	/**
	 * Loads a fixed row. Each bound cell reads from the table named by its own meta cell, so the
	 * cells of one fixed row can show different tables. Dimension cells locate the row that
	 * matches their dimension values. Expand cells use the view model's row map for their table,
	 * keyed by cross value. Other cells read the table's first row. A cell whose row is not found
	 * keeps its value and bookmark, and unbound cells get their localized caption.
	 */
	public static void showFixRow(IImplForm form, IImplGrid grid, int rowIndex) throws Throwable {
		Document doc = form.getDocument();
		IGridRow row = grid.getRowAt(rowIndex);
		final int cellCount = row.getCellCount();
		for (int i = 0; i < cellCount; i++) {
			IGridCell cell = row.getCellAt(i);
			MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();

			if (metaCell.hasDataBinding()) {
				String tableKey = metaCell.getTableKey();
				DataTable table = doc.get(tableKey);
				MultiDimValue multiDimValue = metaCell.getDimValue();
				// 多维度单元格，按维度值定位数据行
				if (multiDimValue != null && multiDimValue.size() > 0) {
					int bookmark = DataTableUtil.locate(table, multiDimValue);
					if (bookmark != -1) {
						grid.setValueAt(rowIndex, i, ComponentValueUtil.getFixCellValue(form, metaCell, table));
						cell.setRowBkmk(new DetailRowBkmk(bookmark));
					}
				} else if (metaCell.isColumnExpand()) {
					IRowBkmk rowBkmk = grid.getViewDataModel().getRowMap(tableKey)
							.get(metaCell.getCrossValue());
					if (rowBkmk != null) {
						table.setBookmark(rowBkmk.getBookmark());
						Object value = ComponentValueUtil.getFixCellValue(form, metaCell, table);
						grid.setValueAt(rowIndex, i, value);
						cell.setRowBkmk(rowBkmk);
					}
				} else if (table.first()) {
					grid.setValueAt(rowIndex, i, ComponentValueUtil.getFixCellValue(form, metaCell, table));
					cell.setRowBkmk(new DetailRowBkmk(table.getBookmark()));
				}
			} else {
				grid.setCaptionAt(rowIndex, i,
						ViewI18NUtil.checkString(form, "Cell", metaCell.getKey(), metaCell.getCaption()));
			}
		}
	}

	/**
	 * Captions are assigned by position, so the n-th meta cell of the row template must correspond
	 * to grid cell n.
	 */
	public static void showTitleRow(IImplForm form, IImplGrid grid, int rowIndex) throws Throwable {
		int cellIndex = 0;
		MetaGridRow metaRow = (MetaGridRow) grid.getRowAt(rowIndex).getMetaObject();
		for (Iterator<?> iterator = metaRow.iterator(); iterator.hasNext();) {
			MetaGridCell metaGridCell = (MetaGridCell) iterator.next();
			grid.setCaptionAt(rowIndex, cellIndex,
					ViewI18NUtil.checkString(form, "Cell", metaGridCell.getKey(), metaGridCell.getCaption()));
			cellIndex++;
		}
	}

	/**
	 * 获取最后一个空明细行的索引
	 * 
	 * @param grid
	 * @return 空明细行的索引，没有则为-1
	 */
	public static int getLastEmptyRowIndex(IImplGrid grid) {
		// Scans bottom-up and returns the highest index of an empty row of type 2, or -1 when
		// there is none.
		for (int i = grid.getRowCount() - 1; i >= 0; i--) {
			IGridRow row = grid.getRowAt(i);
			if (row.getRowType() == 2) {
				if (row.isEmptyRow()) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 根据书签把数据加载到grid中
	 * 
	 * @param form
	 * @param grid
	 * @param rowBkmkList
	 * @throws Throwable
	 */
	public static void showMapRow(IImplForm form, IImplGrid grid, ArrayList<ArrayList<Integer>> rowBkmkList)
			throws Throwable {
		// Fills grid rows with existing table rows, starting at the last empty row. Each inner
		// list is one group of bookmarks. With column expand, each list becomes one grid row
		// through initExpandViewRow; otherwise all lists are flattened and each bookmark gets its
		// own row. A new row is inserted below each filled row, but below the last one only when
		// the grid adds automatic empty rows. Example: three bookmarks with the empty row at 5
		// fill rows 5, 6 and 7, and row 8 is added only with automatic empty rows.
		if (rowBkmkList == null || rowBkmkList.isEmpty()) {
			return;
		}

		MetaGridRow metaDRow = grid.getMetaObject().getDetailMetaRow();

		int emptyIndex = getLastEmptyRowIndex(grid);
		if (emptyIndex == -1) {
			// Without an empty row, the grid is asked to add one and the search is repeated.
			grid.insertAutoRowAndGroup();
			emptyIndex = getLastEmptyRowIndex(grid);
		}

		// 列展开
		if (grid.hasColumnExpand()) {
			for (int i = 0; i < rowBkmkList.size(); i++) {
				ArrayList<Integer> rowBkmk = rowBkmkList.get(i);
				IGridRow gridRow = grid.getRowAt(emptyIndex);

				IRowBkmk expandBkmk = initExpandViewRow(form, grid, rowBkmk, emptyIndex);
				gridRow.setBookmark(expandBkmk);
				GridUtils.showDetailRow(form, grid, emptyIndex);

				// 最后一行之后仅在自动新增空行时插入新行
				if (i == rowBkmkList.size() - 1) {
					if (grid.isNewEmptyRow()) {
						// Only this trailing insert passes true as the last argument; the inserts
						// between filled rows pass false.
						grid.insertRow(emptyIndex + 1, metaDRow, null, gridRow.getRowGroupLevel(), true);
					}
				} else {
					grid.insertRow(emptyIndex + 1, metaDRow, null, gridRow.getRowGroupLevel(), false);
				}
				emptyIndex = emptyIndex + 1;
			}
		} else {
			ArrayList<Integer> allRowBkmk = new ArrayList<Integer>();
			for (ArrayList<Integer> rowBkmk : rowBkmkList) {
				allRowBkmk.addAll(rowBkmk);
			}

			for (int i = 0; i < allRowBkmk.size(); i++) {
				IRowBkmk bkmk = initViewRow(allRowBkmk.get(i), emptyIndex);
				IGridRow gridRow = grid.getRowAt(emptyIndex);
				gridRow.setBookmark(bkmk);
				GridUtils.showDetailRow(form, grid, emptyIndex);
				// 最后一行之后仅在自动新增空行时插入新行
				if (i == allRowBkmk.size() - 1) {
					if (grid.isNewEmptyRow()) {
						grid.insertRow(emptyIndex + 1, metaDRow, null, 0, true);
					}
				} else {
					grid.insertRow(emptyIndex + 1, metaDRow, null, 0, false);
				}
				emptyIndex = emptyIndex + 1;
			}
		}
		// Sequence numbers are renumbered from 0, because the inserted rows shift every row below
		// them.
		grid.getGridHandler().updateSeqFrom(0);

		grid.repaint();
	}
}
