/*
 * Deletes one attachment and clears it from the form. The table key comes from args[1], and an
 * optional path and id come from args[2] and args[3]. With no path given, it reads the Path column
 * of the table's current record. It then asks the form's file service proxy to delete the file and
 * clears the bound fields or grid row. It returns FALSE when no path is found and TRUE after
 * deletion.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.proxy.FileServiceProxyFactory;

final class DeleteAttachmentImpl extends BaseViewFunctionImpl {
	/**
	 * Enclosing cluster, read only for its keys array of field names to blank after deletion.
	 */
	private ViewAttachmentFunction owner = null;

	DeleteAttachmentImpl(ViewAttachmentFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IImplForm form = (IImplForm) context.getForm();
		// args[0] is never read, and args[1], the table key, is required.
		if (args.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] {name}));
		}
		
		String tableKey = TypeConvertor.toString(args[1]);
		String path = "";
		if (args.length > 2) {
			path = TypeConvertor.toString(args[2]);
		}
		String guid = "";
		if (args.length > 3) {
			guid = TypeConvertor.toString(args[3]);
		}
		
		MetaTable metaTable = ViewUtil.getMetaTable(form, tableKey);
		IGrid attachmentGrid = (IGrid) form.getLookup().getGridByTable(tableKey);
		
		// Stays -1 when no grid is bound to the table, so no row is known.
		int row = -1;
		if (attachmentGrid != null) {
			row = context.getLocation(attachmentGrid.getKey()).getRow();
		}
		
		if (path.isEmpty()) {// 未指定路径时从数据表当前行读取附件路径
			DataTable dataTable = form.getDocument().get(tableKey);
			// In table mode 1 the record comes from the located grid row, and an empty row or a
			// missing grid yields FALSE. Other modes read the first record.
			if (metaTable.getTableMode() == 1) {
				if (row != -1) {
					IGridRow gridRow = attachmentGrid.getRowAt(row);
					if (gridRow.isEmptyRow()) return Boolean.FALSE;
					dataTable.setBookmark(gridRow.getBookmark().getBookmark());
				} else {
					return Boolean.FALSE;
				}
			} else {
				dataTable.first();
			}
			path = TypeConvertor.toString(dataTable.getObject("Path"));
		}
		
		if (path == null || path.isEmpty()) {
			return Boolean.FALSE;
		}
		
		FileServiceProxyFactory.getInstance().newProxy(form.getVE()).deleteAttachment(form, path, guid);
		
		// In mode 0, every component bound to one of the owner's key fields on this table is
		// blanked. Any other mode removes the grid row at the located row.
		if(metaTable.getTableMode() == 0){
			MetaForm metaForm = form.getMetaForm();
			MetaComponent metaComponent = null;
			int length = owner.keys.length;
			
			for (int i = 0; i < length; i++) {
				if ((metaComponent = metaForm.getComponentByDataBinding(tableKey, owner.keys[i])) != null) {
					form.findComponent(metaComponent.getKey()).setValue(null, true);
				}
			}
		} else {
			attachmentGrid.deleteRow(row);
		}
		return Boolean.TRUE;
	}

}
