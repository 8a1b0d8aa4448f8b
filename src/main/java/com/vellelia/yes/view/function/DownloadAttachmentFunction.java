/*
 * Expression function that lets the user save an attachment to a local file. It takes the
 * attachment path from the third argument, or else from the Path column of the table named by the
 * second argument. It then asks for a target file through a save dialog and passes both to the
 * file service proxy. It returns FALSE when there is nothing to download or the dialog is
 * cancelled, and TRUE once the proxy call returns.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.component.filechooser.FileChooserFactory;
import com.vellelia.yigo.view.model.component.filechooser.IFileChooser;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.proxy.FileServiceProxyFactory;

import java.io.File;

final class DownloadAttachmentFunction extends BaseViewFunctionImpl {
	private ViewAttachmentFunction attachmentFunction;

	DownloadAttachmentFunction(ViewAttachmentFunction function) {
		this.attachmentFunction = function;
	}

	public final Object evalImpl(String functionName, ViewEvalContext context, Object[] args, IExecutor exec) throws Throwable {
		IImplForm form = (IImplForm) context.getForm();

		// getting arguments
		if (args.length < 2) {
			// Two arguments are the minimum because args[1] is the table key; args[0] is never
			// read.
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { functionName }));
		}
		String metaGridKey = TypeConvertor.toString(args[1]);
		// 附件路径
		String fileOIDStr = "";
		if (args.length > 2) {
			fileOIDStr = TypeConvertor.toString(args[2]);
		}
		String clientFilePath = "";
		if (args.length > 3) {
			clientFilePath = TypeConvertor.toString(args[3]);
		}

		// Without a path argument the path comes from a record: for a table whose mode is 1, the
		// row selected in the grid bound to that table; otherwise the table's first row.
		if (fileOIDStr.isEmpty()) {
			Document document = form.getDocument();
			DataTable dataTable = document.get(metaGridKey);

			if (ViewUtil.getMetaTable(form, metaGridKey).getTableMode() == 1) {
				IGrid grid = (IGrid) form.getLookup().getGridByTable(metaGridKey);
				int current = context.getLocation(grid.getKey()).getRow();
				// A row of -1 means the context holds no grid location, so there is no record to
				// read.
				if (current == -1) {
					return Boolean.FALSE;
				} else {
					IGridRow row = grid.getRowAt(current);
					if (row.isEmptyRow()) {
						return Boolean.FALSE;
					}
					// Moving the table bookmark to the grid row makes the getObject below read
					// that row's Path.
					dataTable.setBookmark(row.getBookmark().getBookmark());
				}
			} else {
				dataTable.first();
			}
			fileOIDStr = TypeConvertor.toString(dataTable.getObject("Path"));
		}
		// The null test covers a Path cell that converts to null.
		if (fileOIDStr == null || fileOIDStr.isEmpty()) {
			return Boolean.FALSE;
		}
		String fileName = FileUtil.getFileName(fileOIDStr);
		IFileChooser fileChooser = FileChooserFactory.getInstance().create(form);
		fileChooser.setInitialFileName(fileName);
		fileChooser.addFileFilter("All Files", new String[] { "*.*" });
		File file = fileChooser.showSaveDialog();
		if (file == null) {
			return Boolean.FALSE;
		}
		FileServiceProxyFactory.getInstance().newProxy(form.getVE())
				.downloadAttachment(form, metaGridKey, fileOIDStr, file.getAbsolutePath(), clientFilePath);
		return Boolean.TRUE;
	}

}
