/*
 * Reads up to five optional script arguments and, when a dialog is wanted, asks the user for an
 * .xlsx save location. It then passes the whole export to the DTS service proxy of the form's VE.
 * The function returns true both after exporting and when the user cancels the save dialog.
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
 * 客户端导出界面数据: exports what the form shows (its current page) to an .xlsx.
 * UIExportExcel([showDialog[, exportTables[, postExportServiceName[, exportServiceName[, exportFileName]]]]])
 */
final class UIExportExcelFunction extends BaseViewFunctionImpl {
	private ExcelFunction excelFunction = null;

	UIExportExcelFunction(ExcelFunction excelFunction) {
		super();
		this.excelFunction = excelFunction;
	}

	@Override
	public final Object evalImpl(String functionName, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// Missing arguments default to showing the dialog and to empty strings, so UIExportExcel()
		// prompts for a file and exports with no table, service or name given.
		boolean showDialog = args.length > 0 ? TypeConvertor.toBoolean(args[0]) : true;
		String exportTables = args.length > 1 ? TypeConvertor.toString(args[1]) : "";
		String postExportServiceName = args.length > 2 ? TypeConvertor.toString(args[2]) : "";
		String exportServiceName = args.length > 3 ? TypeConvertor.toString(args[3]) : "";
		String exportFileName = args.length > 4 ? TypeConvertor.toString(args[4]) : "";

		String fileLocation = null;
		if (showDialog) {
			IFileChooser fileChooser = FileChooserFactory.getInstance().create(form);
			fileChooser.addFileFilter("Excel", new String[] { "*.xlsx", "*.XLSX" });
			// The suggested name is exportFileName, or the form key when exportFileName is empty,
			// plus ".xlsx"; for example, exportFileName "Orders" gives "Orders.xlsx".
			fileChooser.setInitialFileName((exportFileName.isEmpty() ? form.getKey() : exportFileName) + ".xlsx");
			File file = fileChooser.showSaveDialog();
			// 取消保存时不导出
			if (file == null) {
				// Returns true, the same value as a completed export, so the caller cannot tell a
				// cancel from an export.
				return true;
			}
			fileLocation = file.getAbsolutePath();
			// The check ignores case, so "a.XLSX" is kept as it is and "report" becomes
			// "report.xlsx".
			if (!fileLocation.toLowerCase().endsWith(".xlsx")) {
				fileLocation += ".xlsx";
			}
		}
		// Without the dialog, fileLocation is still null here. The proxy gets showDialog and a
		// fixed true alongside the service and file names.
		DTSServiceProxyFactory.getInstance().newProxy(form.getVE()).exportExcel(form, fileLocation, exportTables, showDialog,
				true, postExportServiceName, exportServiceName, exportFileName);
		return true;
	}
}
