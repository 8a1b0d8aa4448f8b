/*
 * Appends the rows of a data table, given as the second argument, to the document table behind a
 * grid, and then reloads that grid. The grid is found by the key in the first argument. The target
 * table and its metadata come from the grid's table key, and for a child table the new rows are
 * attached under the parent table's current bookmark. Any further arguments are stored on the form
 * as IgnoreKeys before the grid is reloaded and renumbered from its first row.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

import java.util.ArrayList;
import java.util.List;

final class AppendGridDataFunction extends BaseViewFunctionImpl {

	private ViewGridFunction owner;

	AppendGridDataFunction(ViewGridFunction owner) {
		this.owner = owner;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IImplForm form = (IImplForm)context.getForm();
		if (args.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			MetaForm metaForm = form.getMetaForm();
			String gridKey = TypeConvertor.toString(args[0]);
			IImplGrid grid = (IImplGrid)form.findComponent(gridKey);
			if (grid == null) {
				throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[] { gridKey }));
			} else {
				String tableKey = grid.getTableKey();
				if (tableKey != null && !tableKey.isEmpty()) {
					Document document = form.getDocument();
					DataTable sourceTable = (DataTable)args[1];
					DataTable targetTable = document.get(tableKey);
					MetaTable metaTable = metaForm.getDataSource().getDataObject().getMetaTable(tableKey);
					// Stays -1 when the table has no parent key; otherwise it takes the parent
					// table's current bookmark, which the appended rows are placed under.
					int parentBookmark = -1;
					String parentKey;
					if ((parentKey = metaTable.getParentKey()) != null && !parentKey.isEmpty()) {
						parentBookmark = document.get(parentKey).getBookmark();
					}

					DataTableUtil.append(sourceTable, targetTable, metaTable, parentBookmark);
					List ignoreKeys = new ArrayList();

					// Arguments from index 2 onward are ignore keys, so with exactly two arguments
					// the list stays empty; ("Grid1", table, "Amount") gives ["Amount"].
					for(int index = 2; index < args.length; ++index) {
						String ignoreKey = TypeConvertor.toString(args[index]);
						ignoreKeys.add(ignoreKey);
					}

					// IgnoreKeys is stored on the form before the reload and the renumbering that
					// follow.
					form.setSysExpandValue("IgnoreKeys", ignoreKeys);
					grid.load(false);
					grid.getGridHandler().updateSeqFrom(0);
					return Boolean.TRUE;
				} else {
					// A grid without a table key has no document table to append into, so the
					// function returns FALSE and leaves the document untouched.
					return Boolean.FALSE;
				}
			}
		}
	}
}
