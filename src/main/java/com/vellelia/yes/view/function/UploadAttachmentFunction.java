/*
 * Script function that lets the user pick a local file, checks it, uploads it as an attachment
 * tied to the document's OID and a table, and writes the returned attachment fields back into the
 * form. The second argument is the table key; later arguments add a size limit, allowed types, a
 * file type, an after-script, a condition and a display flag. Fields to write back are named by
 * the keys array of the ViewAttachmentFunction given to the constructor.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.util.FileCheckUtil;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.attachment.Attachment;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.bean.FileInfo;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.filechooser.FileChooserFactory;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.proxy.FileServiceProxyFactory;

import java.io.File;

final class UploadAttachmentFunction extends BaseViewFunctionImpl {
	
	private ViewAttachmentFunction attachmentFunction;
	
	UploadAttachmentFunction(ViewAttachmentFunction fun) {
		this.attachmentFunction = fun;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor oper) throws Throwable {
        IImplForm form = (IImplForm) context.getForm();
        
        // At least two arguments are required because the table key sits at index 1.
        if (args.length < 2) {
        	 throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
        }
        
        String tableKey = TypeConvertor.toString(args[1]);
        
        File file = FileChooserFactory.getInstance().create(form).showOpenDialog();
        // A cancelled dialog is not treated as a failure: the call returns true and nothing is
        // uploaded.
        if (file == null) {
        	return true;
        }
        
        if (args.length > 2) {
        	if (FileCheckUtil.checkSize(form, file, TypeConvertor.toLong(args[2])) == false) {
        		return false;
        	}
        }
        
        if (args.length > 3) {
        	if (FileCheckUtil.checkType(form, file, TypeConvertor.toString(args[3])) == false) {
        		return false;
        	}
        }
        
        String fileType = "";
        // Each index check lets a caller pass any prefix of the optional arguments; for example,
        // seven arguments supply fileType while afterScript stays empty and display stays true.
        if (args.length > 6) {
        	fileType = TypeConvertor.toString(args[6]);
        }
        
        String afterScript = "";
        if (args.length > 7) {
        	afterScript = TypeConvertor.toString(args[7]);
        }
        
        String condition = "";
        if (args.length > 8) {
        	condition = TypeConvertor.toString(args[8]);
        }
        
        boolean display = true;
        if (args.length > 9) {
        	display = TypeConvertor.toBoolean(args[9]);
        }
        
        MetaForm metaForm = form.getMetaForm();
        Document document = form.getDocument();
        DataTable dataTable = document.get(tableKey);
        
        IGrid uiGrid = null;
        String filePath = "";
        int row = -1;
        
        MetaTable metaTable = ViewUtil.getMetaTable(form, tableKey);
        // table mode 1: detail table shown in a grid
        if (metaTable.getTableMode() == 1) {
	        uiGrid = (IGrid) form.getLookup().getGridByTable(tableKey);
			// The row comes from the evaluation context's location for this grid. A row of -1
			// means there is no current row, so the call returns false.
			row = context.getLocation(uiGrid.getKey()).getRow();
			if (row == -1) {
				return false;
			}
			IGridRow uiGridRow = uiGrid.getRowAt(row);
			// For an empty grid row the path stays "", and FileInfo receives an empty path.
			if (!uiGridRow.isEmptyRow()) {
				dataTable.setBookmark(uiGridRow.getBookmark().getBookmark());
				filePath = TypeConvertor.toString(dataTable.getObject("Path"));
			}
        } else {
        	dataTable.first();
        	filePath = TypeConvertor.toString(dataTable.getObject("Path"));
        }
        
        long oid = document.getOID();
        // An OID of -1 falls back to the form's OID parameter.
        if (oid == -1) {
        	oid = TypeConvertor.toLong(form.getParameter("OID"));
        }
        
        Attachment attachment = FileServiceProxyFactory.getInstance().newProxy(form.getVE())
        		.uploadAttachment(form, file, new FileInfo(oid, tableKey, filePath, fileType, condition, display));
        if (metaTable.getTableMode() == 1) {
	        // Each key is mapped to the grid cell bound to that table column. Keys with no bound
	        // cell are skipped.
	        int keysLength = attachmentFunction.keys.length;
			for (int i = 0; i < keysLength; i++) {
				MetaGridCell gridCell = metaForm.getCellByDataBinding(tableKey, attachmentFunction.keys[i]);
				if (gridCell != null) {
					uiGrid.setValueAt(row, gridCell.getKey(), attachment.get(attachmentFunction.keys[i]), true);
				}
			}
        } else {
        	int keysLength = attachmentFunction.keys.length;
			for (int i = 0; i < keysLength; i++) {
				MetaComponent comp = metaForm.getComponentByDataBinding(tableKey, attachmentFunction.keys[i]);
				if (comp != null) {
					// Outside mode 1, the values go to the form components bound to the same table
					// and column.
					IComponent uiComponent = form.findComponent(comp.getKey());
					uiComponent.setValue(attachment.get(attachmentFunction.keys[i]), true);
				}
			}
        }
        
        // The after-script runs only after every value has been written back.
        if (afterScript != null && !afterScript.isEmpty()) {
        	form.eval(0, afterScript);
        }
        
        return true;
    }
	
}
