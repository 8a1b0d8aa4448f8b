/*
 * Implements the BatchExportExcel script function. It reads three required and up to four optional
 * positional arguments, then asks the DTS service proxy for the form's view environment to run a
 * batch export to .xlsx. When showDialog is false, the export is requested with an empty file
 * location. Otherwise a save dialog filtered to .xlsx picks the target, and the export runs only
 * if the user chooses a file.
 */
package com.vellelia.yes.excel;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.filechooser.FileChooserFactory;
import com.vellelia.yigo.view.model.component.filechooser.IFileChooser;
import com.vellelia.yigo.view.proxy.DTSServiceProxyFactory;

import java.io.File;

/**
  *  批量导出Excel
 *
 */
final class BatchExportExcelFunction extends BaseViewFunctionImpl{
	private ExcelFunction excelFunction = null;

	/**
	 * Package-private, so it is created inside this package; ExcelFunction passes itself in when
	 * it builds its table.
	 */
	BatchExportExcelFunction(ExcelFunction excelFunction)
	{
		super();
		this.excelFunction = excelFunction;
	}

	public final Object evalImpl(String functionName, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		
		// Fewer than three arguments (file name, form key, dictionary key) raise ViewException
		// 117, with the function name as the message argument.
		if(args.length<3)
		{
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{functionName}));
		}
		
		String fileName = TypeConvertor.toString(args[0]);
		String formKey = TypeConvertor.toString(args[1]);
		String dictKey = TypeConvertor.toString(args[2]);
		// Optional positions are args[3] importKey, args[4] showDialog, args[5] modelName and
		// args[6] destKey. Each is checked on its own, so a five-argument call sets importKey and
		// showDialog but leaves modelName and destKey empty.
		String importKey = "";
		boolean showDialog = true;
		String modelName = "";
		String destKey = "";
		
		if (args.length > 3) {
			importKey = TypeConvertor.toString(args[3]);
		}
		if (args.length > 4) {
			showDialog = TypeConvertor.toBoolean(args[4]);
		}
		if (args.length > 5) {
			modelName = TypeConvertor.toString(args[5]);
		}
		if (args.length > 6) {
			destKey = TypeConvertor.toString(args[6]);
		}
		
		if (!showDialog){
			//showDialog为false时，不弹出保存框
			DTSServiceProxyFactory.getInstance().newProxy(context.getForm().getVE()).batchExportExcel(form,importKey,fileName,formKey,dictKey,"",showDialog,modelName,destKey);
		}else {			
			IFileChooser fileChooser = FileChooserFactory.getInstance().create(context.getForm());	
			//设置后缀名过滤器
			fileChooser.addFileFilter("Excel", new String[]{"*.xlsx","*.XLSX"});
			// A non-empty destKey names the suggested file; otherwise fileName does, so fileName
			// "Orders" suggests "Orders.xlsx".
			if(destKey!=null&&!destKey.isEmpty())
			{
				fileChooser.setInitialFileName(destKey+".xlsx");
			}else{
				fileChooser.setInitialFileName(fileName+".xlsx");	
			}
					
			File file = fileChooser.showSaveDialog();
			
			// A null file means the dialog was cancelled, so no export is requested.
			if(file != null){
				String fileLocation = file.getAbsolutePath();
				// The check ignores case, so a path ending in "Report.XLSX" is kept, while one
				// ending in "Report" becomes "Report.xlsx".
				if (!fileLocation.toLowerCase().endsWith(".xlsx")) {
					fileLocation += ".xlsx";
				}
				DTSServiceProxyFactory.getInstance().newProxy(context.getForm().getVE()).batchExportExcel(form,importKey,fileName,formKey,dictKey,fileLocation,showDialog,modelName,destKey);
			}
		}

		// Every normal exit returns true, including a cancelled dialog.
		return true;
	}
}
