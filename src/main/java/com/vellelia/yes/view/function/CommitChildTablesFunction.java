/*
 * Writes the edits made in the current form's document back into its parent form's document, for
 * every child table of the table behind a named grid in the parent form. Nothing is written, and
 * false is returned, unless that grid has a focus row and the row is not empty. Each child-table
 * row is handled by its state. New rows are appended under the parent row's bookmark. Modified
 * rows overwrite the parent row they point to, and deleted rows delete it. It is the reverse of
 * CopyChildTablesFunction, which records in each copied row's parent bookmark the parent-table row
 * it came from.
 */
package com.vellelia.yes.view.function;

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

final class CommitChildTablesFunction extends BaseViewFunctionImpl {

	/**
	 * Stored by the constructor; the evaluation below does not read it.
	 */
	private ViewGridFunction gridFunction;

	CommitChildTablesFunction(ViewGridFunction _gridFunction) {
		this.gridFunction = _gridFunction;
	}

	/**
	 * Expects p[0] to be the key of a grid in the parent form, and returns true once every child
	 * table has been processed.
	 */
	public final Object evalImpl(String functionName, final ViewEvalContext ctx, Object[] p, IExecutor executor)
			throws Throwable {

		IForm form = ctx.getForm();
		if (p.length <= 0) {
			throw new ViewException(117,
					ViewException.formatMessage(form, 117,
							new Object[] { functionName }));
		}
		Document doc = form.getDocument();
		// The current form must have a parent form, because its document is the write target.
		IForm parentForm = form.getParentForm();
		Document parentDoc = parentForm.getDocument();
		String componentKey = TypeConvertor.toString(p[0]);
		IGrid parentGrid = (IGrid) parentForm.findComponent(componentKey);
		String tableKey = parentGrid.getTableKey();
		// A focus index of -1 means the grid has no focused row, so there is no parent row to
		// attach changes to.
		int ri = parentGrid.getFocusRowIndex();
		if (ri == -1) {
			return false;
		} else {
			if (parentGrid.getRowAt(ri).isEmptyRow()) {
				return false;
			}
		}
		IMetaFactory factory = form.getVE().getMetaFactory();
		MetaForm metaForm = parentForm.getMetaForm();
		// Bookmark of the current row of the grid's table in the parent document; each row
		// appended below is linked to it as its parent.
		int parentBK = parentDoc.get(tableKey).getBookmark();
		// The child tables are resolved from the parent form's metadata, and each is looked up by
		// the same key in both documents.
		List<MetaTable> list = MetaUtil.getChildrenTable(factory, metaForm, tableKey);
		for (MetaTable metaTable : list) {
			String key = metaTable.getKey();
			DataTable parentTable = parentDoc.get(key);
			DataTable target = doc.get(key);
			// Deleted rows must stay visible while iterating, otherwise state 3 rows would be
			// skipped and their parent rows would survive.
			target.setShowDeleted(true);//显示已删除的行
			DataTableMetaData parentMetaData = parentTable.getMetaData();
			DataTableMetaData metaData = target.getMetaData();
			// Rows in states other than 1, 2 and 3 match no case and are left untouched.
			target.beforeFirst();
			while (target.next()) {
				int state = target.getState();
				switch (state) { //数据的增删改
				case 1: // 新增
					parentTable.append();
					// Columns are matched by key, and only those that also exist in the parent
					// table are copied; the rest are dropped.
					for (int j = 0; j < metaData.getColumnCount(); j++) {
						String cK = metaData.getColumnInfo(j).getColumnKey();
						if (parentMetaData.constains(cK)) {
							parentTable.setObject(cK, target.getObject(cK));
						}
					}
					parentTable.setParentBookmark(parentBK);
					break;
				case 2: // 修改
					// The row's parent bookmark holds the bookmark of the parent-table row it was
					// copied from, so this moves the parent table onto that row before overwriting
					// it.
					parentTable.setBookmark(target.getParentBookmark());
					for (int j = 0; j < metaData.getColumnCount(); j++) {
						String cK = metaData.getColumnInfo(j).getColumnKey();
						if (parentMetaData.constains(cK)) {
							parentTable.setObject(cK, target.getObject(cK));
						}
					}
					break;
				case 3: // 删除
					// Positions on the originating parent row the same way before deleting it.
					parentTable.setBookmark(target.getParentBookmark());
					parentTable.delete();
				}
			}
		}
		return true;
	}
}
