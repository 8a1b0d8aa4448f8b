/*
 * Fills the current form's document with the child-table rows that belong to the focused row of a
 * named grid in the parent form. If the grid has no focus row or its focus row is empty, false is
 * returned and nothing is copied. For each child table of the grid's table,
 * SubDetailUtil.filterSubDetail is applied to the parent table. Each row then read is appended to
 * the same-keyed table here, with shared columns copied. Every copy stores its source row's
 * bookmark as its parent bookmark, which CommitChildTablesFunction later uses to locate the row to
 * update or delete.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.util.SubDetailUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.IGrid;

import java.util.List;

final class CopyChildTablesFunction extends BaseViewFunctionImpl
{
	
	/**
	 * Stored by the constructor; the evaluation below does not read it.
	 */
	private ViewGridFunction gridFunction;

	CopyChildTablesFunction(ViewGridFunction _gridFunction)
	{
		this.gridFunction = _gridFunction;
	}

	/**
	 * Expects p[0] to be the key of a grid in the parent form, and returns true after all child
	 * tables are copied.
	 */
	public final Object evalImpl(String functionName, final ViewEvalContext ctx, Object[] p, IExecutor executor)
	throws Throwable {

		IForm form = ctx.getForm();

		if(p.length <= 0){
			throw new ViewException(117, 
					ViewException.formatMessage(form, 117,
							new Object[] { functionName }));
		}
		
		Document doc = form.getDocument();
		IForm parentForm = form.getParentForm();
		Document parentDoc = parentForm.getDocument();
		String componentKey = TypeConvertor.toString(p[0]);
		IGrid parentGrid = (IGrid)parentForm.findComponent(componentKey);
		String tableKey = parentGrid.getTableKey();
		int ri = parentGrid.getFocusRowIndex();
		if (ri == -1) {
			return false;
		}
		else {
			if (parentGrid.getRowAt(ri).isEmptyRow())
				return false;
		}
		IMetaFactory factory = form.getVE().getMetaFactory();
		MetaForm metaForm = parentForm.getMetaForm();
		List<MetaTable> list = MetaUtil.getChildrenTable(factory, metaForm, tableKey);
		for (MetaTable metaTable : list) {
			String key = metaTable.getKey();
			DataTable parentTable = parentDoc.get(key);
			DataTable target = doc.get(key);
			// Runs before parentTable is read, so the loop below reads the rows as they are after
			// this call. The clearFilter at the end of the iteration removes the filter before the
			// next table.
			SubDetailUtil.filterSubDetail(parentForm, parentGrid, key);
			DataTableMetaData parentMetaData = parentTable.getMetaData();
			DataTableMetaData metaData = target.getMetaData();
			parentTable.beforeFirst();
			while(parentTable.next()) {
				target.append();
				// Iterates the parent table's columns and copies only those whose key also exists
				// in the target table.
				for (int j = 0; j < parentMetaData.getColumnCount(); j++) {
					String cK = parentMetaData.getColumnInfo(j).getColumnKey();
					if (metaData.constains(cK)) {
						target.setObject(cK, parentTable.getObject(cK));
					}
				}
				// Links the copy to its source row; without this the commit step could not find
				// which parent row to modify or delete.
				target.setParentBookmark(parentTable.getBookmark());
			}
			// Called once per table, after all its rows have been appended.
			target.batchUpdate();
			//清除主表Filter
			parentTable.clearFilter();
		}
		return true;
	}
}
