/*
 * Loads a data table, given as the second argument, into the document table bound to a grid, and
 * then reloads the grid. The grid comes from the key in the first argument. When a third argument
 * converts to true, every existing row of the target table is deleted before the append. For a
 * child table, rows are attached under the parent table's current bookmark. The keys of grid cells
 * bound to the source table's columns are stored on the form as IgnoreKeys, and then the grid is
 * reloaded and renumbered from its first row.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

import java.util.ArrayList;
import java.util.List;

final class FillGridFromTableFunction extends BaseViewFunctionImpl {

	private ViewGridFunction owner;

	private FillGridFromTableFunction(ViewGridFunction owner) {
		this.owner = owner;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IImplForm form = (IImplForm)context.getForm();
		if (args.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			String gridKey = TypeConvertor.toString(args[0]);
			DataTable sourceTable = (DataTable)args[1];
			// Defaults to false, so without a third argument the new rows are added after the rows
			// already in the target table.
			boolean clearFirst = false;
			if (args.length > 2) {
				clearFirst = TypeConvertor.toBoolean(args[2]);
			}

			IImplGrid grid = (IImplGrid)form.findComponent(gridKey);
			if (grid == null) {
				throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[] { gridKey }));
			} else {
				String tableKey = grid.getTableKey();
				if (tableKey != null && !tableKey.isEmpty()) {
					MetaForm metaForm = form.getMetaForm();
					Document document = form.getDocument();
					MetaTable metaTable = metaForm.getDataSource().getDataObject().getMetaTable(tableKey);
					DataTable targetTable = document.get(tableKey);
					// Clearing comes before the append, so with clearFirst true the target ends up
					// holding only the source rows.
					if (clearFirst) {
						targetTable.deleteAll();
					}

					// Stays -1 when the table has no parent key; otherwise it takes the parent
					// table's current bookmark.
					int parentBookmark = -1;
					String parentKey;
					if ((parentKey = metaTable.getParentKey()) != null && !parentKey.isEmpty()) {
						parentBookmark = document.get(parentKey).getBookmark();
					}

					DataTableUtil.append(sourceTable, targetTable, metaTable, parentBookmark);
					MetaGrid metaGrid = grid.getMetaObject();
					List ignoreKeys = new ArrayList();
					DataTableMetaData metaData = sourceTable.getMetaData();
					int columnCount = metaData.getColumnCount();

					// Collect the keys of grid cells bound to the appended columns
					for(int column = 0; column < columnCount; ++column) {
						// Source columns with no bound grid cell are skipped; a source with
						// columns Price and Note, where only Price is bound to cell PriceCell,
						// yields [PriceCell].
						MetaGridCell metaCell = metaGrid.getMetaCellByColumnKey(metaData.getColumnInfo(column).getColumnKey());
						if (metaCell != null) {
							ignoreKeys.add(metaCell.getKey());
						}
					}

					form.setSysExpandValue("IgnoreKeys", ignoreKeys);
					grid.load(false);
					grid.getGridHandler().updateSeqFrom(0);
					return Boolean.TRUE;
				} else {
					// Without a table key there is no document table to fill, so the function
					// returns FALSE and loads nothing.
					return Boolean.FALSE;
				}
			}
		}
	}

	FillGridFromTableFunction(ViewGridFunction owner, byte unused) {
		this(owner);
	}
}
