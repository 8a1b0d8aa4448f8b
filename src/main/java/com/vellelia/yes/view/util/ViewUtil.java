/*
 * Static helpers that keep form views in step with their data. viewReload reloads a form through
 * LoadOpt, and when the main table's VERID has grown it calls updateView. updateView pushes the
 * reloaded record into the parent form's list view or grid, finding the row by OID through
 * getViewPos or adding a new one. The checkAccessControl overloads test bit 1 of a column's _CF
 * control flag, findShadowBkmk finds the matching row in the document's shadow table, and the rest
 * wrap metadata lookups.
 */
package com.vellelia.yes.view.util;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.opt.LoadOpt;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.dynamic.CellTypeDef;
import com.vellelia.yigo.struct.dynamic.CellTypeGroup;
import com.vellelia.yigo.struct.dynamic.CellTypeTable;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.DetailRowBkmk;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.listview.IListView;
import com.vellelia.yigo.view.model.component.listview.IListViewRow;

public class ViewUtil {

	/**
	 * Reloads the form and refreshes the parent's row through updateView with position -1, but
	 * only if the VERID of main-table row 0 rose during the reload. A form marked WorkitemView
	 * first reloads its parent, and returns early when there is no parent or the parent's form
	 * type is not 3.
	 */
	public static final void viewReload(final IForm view) throws Throwable {
		IForm pview = null;
		int oldVerID = 0;
		boolean has = false;

		// LoadWorkitemInfo is set back to true only when the key already holds a value.
		if (view.getSysExpandValue("LoadWorkitemInfo") != null) {
			view.setSysExpandValue("LoadWorkitemInfo", true);
		}

		if (view.getSysExpandValue("WorkitemView") == "WorkitemView") {
			if ((pview = view.getParentForm()) == null || pview.getMetaForm().getFormType() != 3) {
				return;
			}
			LoadOpt opt = new LoadOpt(pview, false);
			opt.doOpt();
		}

		// Captures the VERID of the first main-table row before reloading; only a non-negative
		// value enables the comparison after the reload.
		Document doc = view.getDocument();
		if (doc != null) {
			String mainKey = view.getMetaForm().getDataSource().getDataObject().getMainTableKey();
			DataTable main = doc.get(mainKey);// 主表
			if (main != null && main.size() > 0) {// 有数据
				int verID = (Integer) main.getObject(0, "VERID");
				if (verID >= 0) {
					has = true;
					oldVerID = verID;
				}
			}
		}

		LoadOpt opt = new LoadOpt(view, false);
		opt.doOpt();

		// Without a prior version there is nothing to compare against, so the parent is not
		// refreshed.
		if (!has) {
			return;
		}

		doc = view.getDocument();

		if (doc != null) {
			String mainKey = view.getMetaForm().getDataSource().getDataObject().getMainTableKey();
			DataTable main = doc.get(mainKey);// 主表
			if (main != null && main.size() > 0) {// 有数据
				int verID = (Integer) main.getObject(0, "VERID");
				// For example, an old VERID of 2 and a new one of 3 triggers updateView, while an
				// unchanged 2 does not.
				if (verID > oldVerID) {// 版本号增加
					updateView(view, -1);
				}
			}
		}

	}

	/**
	 * Pushes this form's record into the row list of a parent whose form type is 3 and which is
	 * bound to the same data object. The parent's list view for the main table is tried first,
	 * then its grid. viewPos is the insert position used when the record has no row yet.
	 */
	public final static void updateView(final IForm view, final int viewPos) throws Throwable {
		if (view.getSysExpandValue("WorkitemView") == "WorkitemView") {
			return;
		}
		// The evaluation callback, if present, is notified with the parent form before any update.
		if (view.getFormSite().getEvalCallback() != null) {
			view.getFormSite().getEvalCallback().preTouch(view.getParentForm());
		}

		IForm parent = view.getParentForm();
		if (parent != null) {
			if (parent.getMetaForm().getFormType() == 3) {
				MetaDataObject dataObject = parent.getMetaForm().getDataSource().getDataObject();
				MetaDataObject curDataObject = view.getMetaForm().getDataSource().getDataObject();
				// A parent bound to a different data object is left untouched.
				if (!curDataObject.getKey().equals(dataObject.getKey())) {
					return;
				}

				String key = dataObject.getMainTableKey();
				IListView listview = null;
				// An empty main-table key falls back to the parent's first list view, or its first
				// grid.
				if (!key.isEmpty()) {
					listview = parent.getLookup().getListView(key);
				} else {
					int i = 0;
					listview = parent.getLookup().getListView(i);
				}

				if (listview == null) {
					IImplGrid grid = null;
					if (!key.isEmpty()) {
						grid = (IImplGrid) parent.getLookup().getGridByTable(key);
					} else {
						int i = 0;
						grid = (IImplGrid) parent.getLookup().getGrid(i);
					}

					if (grid != null) {
						updateGrid(view, grid, viewPos);
					}
				} else {
					updateListView(view, listview, viewPos);
				}
			}
		}
	}

	/**
	 * Scans the parent table for the row whose OID equals the current document's OID. If none is
	 * found, a grid row is inserted at viewPos and a table row appended; otherwise the grid
	 * position is found through row bookmarks. It then either deletes the grid row or copies
	 * shared columns into the table row, binds a bookmark, shows the row and recalculates it.
	 */
	private static void updateGrid(IForm view, IImplGrid grid, int viewPos) throws Throwable {
		IForm parent = view.getParentForm();
		Document parentDoc = parent.getDocument();
		Document curDoc = view.getDocument();

		MetaDataObject dataObject = parent.getMetaForm().getDataSource().getDataObject();
		String gridTableKey = grid.getTableKey();
		MetaTable metaTable = dataObject.getMetaTable(gridTableKey);
		MetaColumn cOid = metaTable.getOIDColumn();
		// Without an OID column rows cannot be matched, so nothing is updated.
		if (cOid == null) {
			return;
		}

		boolean flag = false;
		DataTable table = parentDoc.get(gridTableKey);
		DataTableMetaData metaData = table.getMetaData();
		long rowOid = curDoc.getOID();

		// Rewinds the cursor so the OID scan starts at the first row.
		table.beforeFirst();

		int oidIndexInTable = metaData.findColumnIndexByKey(cOid.getKey());

		while (table.next()) {
			Long oid = (Long) table.getObject(oidIndexInTable);

			if (oid != null && oid.equals(rowOid)) {
				flag = true;
				break;
			}
		}

		if (!flag) {// 没有数据
			// insertRow returns the actual position of the new grid row, which replaces viewPos.
			viewPos = grid.insertRow(viewPos, false);
			table.append();
		} else {
			viewPos = getViewPos(grid, table, oidIndexInTable, rowOid);
		}

		if (viewPos == -1) {
			return;
		}

		// Operation state 3 removes the row from the grid.
		if (view.getOperationState() == 3) {
			grid.deleteRow(viewPos);
		} else {
			DataTable curTable = curDoc.get(curDoc.getMetaDataObject().getMainTableNotNull().getKey());
			DataTableMetaData curMetaData = curTable.getMetaData();

			// Only columns present in both tables are copied, each read from the first row of the
			// current main table.
			for (int i = 0, len = curMetaData.getColumnCount(); i < len; i++) {
				String key = curMetaData.getColumnInfo(i).getColumnKey();

				if (curTable.first()) {
					if (metaData.constains(key)) {
						table.setObject(key, curTable.getObject(key));
					}
				}
			}
			table.setState(0);

			IGridRow row = grid.getRowAt(viewPos);
			// A newly inserted grid row has no bookmark yet, so it is linked to the current table
			// row before showDetailRow and doCalcOneRow read it.
			if (row.getBookmark() == null) {
				row.setBookmark(new DetailRowBkmk(table.getBookmark()));
			}

			GridUtils.showDetailRow((IImplForm) parent, grid, viewPos);
			parent.getUIProcess().doCalcOneRow(grid, viewPos);
		}

		grid.repaint();
	}

	/**
	 * List-view counterpart of updateGrid. On operation state 3 it deletes both the list row and
	 * the matched table row. After an update it also refreshes the row's background colour.
	 */
	private static void updateListView(IForm view, IListView listview, int viewPos) throws Throwable {
		IForm parent = view.getParentForm();
		Document parentDoc = parent.getDocument();
		Document curDoc = view.getDocument();

		MetaDataObject dataObject = parent.getMetaForm().getDataSource().getDataObject();
		String listviewTableKey = listview.getTableKey();
		MetaTable metaTable = dataObject.getMetaTable(listviewTableKey);
		MetaColumn cOid = metaTable.getOIDColumn();
		if (cOid == null) {
			return;
		}

		boolean flag = false;
		DataTable table = parentDoc.get(listviewTableKey);
		DataTableMetaData metaData = table.getMetaData();
		long rowOid = curDoc.getOID();

		table.beforeFirst();

		int oidIndexInTable = metaData.findColumnIndexByKey(cOid.getKey());

		while (table.next()) {
			Long oid = (Long) table.getObject(oidIndexInTable);

			if (oid != null && oid.equals(rowOid)) {
				flag = true;
				break;
			}
		}

		if (!flag) {// 没有数据
			viewPos = listview.insertRow(viewPos, false);
			table.append();
		} else {
			viewPos = getViewPos(listview, table, oidIndexInTable, rowOid);
		}

		if (viewPos == -1) {
			return;
		}

		if (view.getOperationState() == 3) {
			listview.deleteRow(viewPos);
			table.delete();
		} else {
			DataTable curTable = curDoc.get(curDoc.getMetaDataObject().getMainTableNotNull().getKey());
			DataTableMetaData curMetaData = curTable.getMetaData();

			for (int i = 0, len = curMetaData.getColumnCount(); i < len; i++) {
				String key = curMetaData.getColumnInfo(i).getColumnKey();

				if (curTable.first()) {
					if (metaData.constains(key)) {
						table.setObject(key, curTable.getObject(key));
					}
				}
			}
			table.setState(0);

			IListViewRow row = listview.getRow(viewPos);
			if (row.getRowBookmark() == null) {
				row.setRowBookmark(new DetailRowBkmk(table.getBookmark()));
			}

			ListViewUtils.showDetailRow(parent, listview, viewPos);
			parent.getUIProcess().doCalcOneRow(listview, viewPos);

			// The background colour is recomputed last, after the row's values and calculations
			// are in place.
			row.setBackColor(listview.getHandler().refreshRowBackColor(viewPos));
		}

		listview.repaint();
	}

	/**
	 * Walks grid rows in order and moves the table cursor to each row's bookmark. It returns the
	 * first row whose OID equals rowOid, or -1 if none does, and on a match leaves the cursor on
	 * that table row. Every visited row needs a bookmark and a non-null OID.
	 */
	private static int getViewPos(IGrid pGrid, DataTable parentDataTable, int oidIndexInTable, long rowOid) {
		int viewPos = -1;

		for (int row = 0; row < pGrid.getRowCount(); row++) {
			IGridRow gridRow = pGrid.getRowAt(row);
			parentDataTable.setBookmark(gridRow.getBookmark().getBookmark());

			if (((Long) parentDataTable.getObject(oidIndexInTable)).longValue() == rowOid) {
				viewPos = row;
				break;
			}
		}

		return viewPos;
	}

	/**
	 * List-view version of the same search, reading bookmarks through getRowBookmark.
	 */
	private static int getViewPos(IListView pGrid, DataTable parentDataTable, int oidIndexInTable, long rowOid) {
		int viewPos = -1;

		for (int row = 0; row < pGrid.getRowCount(); row++) {
			IListViewRow gridRow = pGrid.getRow(row);
			parentDataTable.setBookmark(gridRow.getRowBookmark().getBookmark());

			if (((Long) parentDataTable.getObject(oidIndexInTable)).longValue() == rowOid) {
				viewPos = row;
				break;
			}
		}

		return viewPos;
	}

	/**
	 * Returns false only when the component is under access control and bit 1 of its _CF column in
	 * the table's first row is set. An uncontrolled component, a missing table or an empty table
	 * all grant access. For example, a flag of 3 denies access and 2 allows it.
	 */
	public static boolean checkAccessControl(IForm form, IComponent component) throws Throwable {
		MetaComponent metaComponent = (MetaComponent) component.getMetaObject();
		if (!MetaUtil.accessControl(form.getVE().getMetaFactory(), form.getMetaForm(), metaComponent)) {
			return true;
		}

		DataTable dataTable = form.getDocument().get(metaComponent.getTableKey());
		if (dataTable != null && dataTable.first()) {
			// 控制标志列的第1位置位时无权访问
			int flag = dataTable.getInt(metaComponent.getColumnKey() + "_CF");
			if ((flag & 1) != 0) {
				return false;
			}
		} else {
			return true;
		}
		return true;
	}

	/**
	 * Grid-cell variant: column-expanded cells and empty rows always pass. Otherwise the _CF flag
	 * is read from the first table row for row type 0, or from the row's bookmarked table row, and
	 * bit 1 denies access.
	 */
	public static boolean checkAccessControl(IForm form, IGrid grid, int row, int col) throws Throwable {
		MetaGridCell metaGridCell = (MetaGridCell) grid.getCellAt(row, col).getMetaObject();
		IGridRow gridRow = grid.getRowAt(row);
		if (!metaGridCell.isColumnExpand() && !gridRow.isEmptyRow()) {
			if (!MetaUtil.accessControl(form.getVE().getMetaFactory(), form.getMetaForm(), metaGridCell)) {
				return true;
			}

			Document document = form.getDocument();
			DataTable dataTable = document.get(metaGridCell.getTableKey());
			if (gridRow.getRowType() == 0) {
				dataTable.first();

			} else {
				dataTable.setBookmark(gridRow.getBookmark().getBookmark());
			}

			Object controlFlagObj = dataTable.getObject(metaGridCell.getColumnKey() + "_CF");
			// The flag is read as a plain object, so TypeConvertor turns it into an int before the
			// bit test.
			int controlFlag = TypeConvertor.toInteger(controlFlagObj).intValue();

			// 控制标志列的第1位置位时无权访问
			if ((controlFlag & 1) != 0) {
				return false;
			}
		} else {// 列扩展和新增行,权限无效
			return true;
		}

		return true;
	}

	/**
	 * Returns the bookmark of the shadow-table row matching rowset's current row, or -1 when there
	 * is no shadow table or no match. Tables with an OID column match by OID. Other tables match
	 * by a multi-key built from the form's primary keys, and a table with no primary keys raises
	 * ViewException 65.
	 */
	public static int findShadowBkmk(IForm form, DataTable rowset) throws Throwable {
		DataTable cloneRowset = form.getDocument().getShadowTable(rowset.getKey());
		if (rowset == null || cloneRowset == null) {
			return -1;
		}

		int clonePointer = -1;
		DataTableMetaData metaData = rowset.getMetaData();

		if (metaData.constains("OID")) {
			Long oid = (Long) rowset.getObject("OID");
			Long oid1;

			cloneRowset.beforeFirst();

			while (cloneRowset.next()) {

				oid1 = (Long) cloneRowset.getObject("OID");

				// A null OID in the current row never matches.
				if (oid != null && oid.equals(oid1)) {
					clonePointer = cloneRowset.getBookmark();
					break;
				}
			}

			return clonePointer;
		} else {

			String[] pks = getPrimaryKeys(form, rowset.getKey());
			if (pks.length == 0) {
				throw new ViewException(65, ViewException.formatMessage(form, 65, new Object[0]));
			}
			// Indexes and types are resolved once against rowset and reused for every shadow row,
			// so both tables must share the same column layout.
			int[] indexes = new int[pks.length];

			int[] types = new int[pks.length];
			DataTableUtil.getIndexesAndTypes(rowset, pks, indexes, types);

			MultiKey key = DataTableUtil.makeMultiKey(rowset, indexes, types);

			cloneRowset.beforeFirst();

			while (cloneRowset.next()) {

				MultiKey key1 = DataTableUtil.makeMultiKey(cloneRowset, indexes, types);

				if (key.equals(key1)) {
					clonePointer = cloneRowset.getBookmark();
					break;
				}
			}

			return clonePointer;
		}

	}

	public static MetaTable getMetaTable(IForm form, String tableKey) throws Throwable {
		return MetaUtil.getBindingMetaTable(form.getVE().getMetaFactory(), form.getMetaForm(), tableKey);
	}

	/**
	 * Primary keys come from the table bound to tableKey in the form's metadata, resolved through
	 * the form's meta factory.
	 */
	public static String[] getPrimaryKeys(IForm form, String tableKey) throws Throwable {
		return MetaUtil.getPrimaryKeys(form.getVE().getMetaFactory(), form.getMetaForm(), tableKey);
	}
	
	/**
	 * Looks up a cell type definition in the type group registered under the form's key; returns
	 * null when the form has no group.
	 */
	public static CellTypeDef getTypeDef(IForm form, String typeKey) {
		CellTypeGroup group = CellTypeTable.getInstance().get(form.getKey());
		if (group == null) {
			return null;
		}
		return group.get(typeKey);
	}

}
