/*
 * Implements the ExportExcel script function, which exports the current form to .xlsx through the
 * DTS service proxy. Six optional positional arguments set showDialog, source key, whether content
 * is exported, dictionary key, import key and destKey. With the dialog, a save chooser decides the
 * path and the export is skipped if the user cancels; without it, the proxy gets a null location.
 */
package com.vellelia.yes.excel;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.filechooser.FileChooserFactory;
import com.vellelia.yigo.view.model.component.filechooser.IFileChooser;
import com.vellelia.yigo.view.proxy.DTSServiceProxyFactory;

import java.io.File;

/**
  * 客户端导出Excel
 *
 */
final class ExportExcelFunction extends BaseViewFunctionImpl {
	private ExcelFunction excelFunction = null;

	ExportExcelFunction(ExcelFunction excelFunction) {
		super();
		this.excelFunction = excelFunction;
	}

	@Override
	public final Object evalImpl(String functionName,
			ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// Defaults when arguments are absent: the dialog is shown, content export is off, and
		// every key is empty.
		boolean showDialog = true;
		String sourceKey = "";
		boolean isExportContent = false;
		String dictKey = "";
		String importKey = "";
		String destKey = "";
		if (args.length > 0)
			showDialog = TypeConvertor.toBoolean(args[0]);
		// The key arguments are cast, so each must be a String or null.
		if (args.length > 1)
			sourceKey = (String) args[1];
		if (args.length > 2)
			isExportContent = TypeConvertor.toBoolean(args[2]);
		if (args.length > 3)
			dictKey = (String) args[3];
		if (args.length > 4)
			importKey = (String) args[4];
		if (args.length > 5)
			destKey = (String) args[5];

		// The dialog branch comes first here; the proxy call is the same in both branches except
		// for the file location.
		if (showDialog) {
			IFileChooser fileChooser = FileChooserFactory.getInstance().create(
					context.getForm());
			// 设置后缀名过滤器
			fileChooser.addFileFilter("Excel", new String[] { "*.xlsx","*.XLSX" });
			
			if(destKey!=null&&!destKey.isEmpty())
			{
				fileChooser.setInitialFileName(destKey+".xlsx");
			}else{
				// Without destKey the form key names the suggested file.
				fileChooser.setInitialFileName(form.getKey()+".xlsx");	
			}
			
			File file = fileChooser.showSaveDialog();
			if (file != null) {
				String fileLocation = file.getAbsolutePath();
				// A chosen path "report" becomes "report.xlsx"; "report.XLSX" is kept as is.
				if (!fileLocation.toLowerCase().endsWith(".xlsx")) {
					fileLocation += ".xlsx";
				}
				DTSServiceProxyFactory.getInstance().newProxy(context.getForm().getVE()).exportExcel(
						form,fileLocation,sourceKey,showDialog,isExportContent
						,dictKey,importKey,destKey);
			}
		} else {
			// showDialog为false时，不弹出保存框
			DTSServiceProxyFactory.getInstance().newProxy(context.getForm().getVE()).exportExcel(
					form,null,sourceKey,showDialog,isExportContent
					,dictKey,importKey,destKey);
		}

		// Returns true even when the dialog was cancelled.
		return true;
	}
}
