/*
 * Implements the ExportCSV script function, which exports the current form to CSV through the DTS
 * service proxy. All five arguments are optional and read by position. Without a dialog the proxy
 * gets a null location; with one, a .csv save dialog picks the file, and the export runs only if a
 * file is chosen.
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
  * 客户端导出CSV
 *
 */
final class ExportCsvFunction extends BaseViewFunctionImpl{
	private ExcelFunction excelFunction = null;

	ExportCsvFunction(ExcelFunction excelFunction)
	{
		super();
		this.excelFunction = excelFunction;
	}

	public final Object evalImpl(String functionName, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// Defaults to true, so a call with no arguments opens the save dialog.
		boolean showDialog = true;//默认为true
		String dictionary = "";
		boolean exportHead = false;
		String sheetName = "";
		String destKey = "";
		if (args.length > 0){
			showDialog = TypeConvertor.toBoolean(args[0]);
		}
		if (args.length > 1){
			// The string arguments are cast rather than converted, so these positions must hold a
			// String or null, or a ClassCastException is thrown.
			dictionary = (String)args[1];
		}
		if (args.length > 2){
			exportHead = TypeConvertor.toBoolean(args[2]);
		}
		if (args.length > 3){
			sheetName = (String)args[3];
		}
		if (args.length > 4){
			destKey = (String)args[4];
		}
		if (!showDialog){
			//showDialog为false时，不弹出保存框
			DTSServiceProxyFactory.getInstance().newProxy(context.getForm().getVE()).exportCSV(form,null,dictionary,showDialog,exportHead,sheetName,destKey);
		}else {			
			IFileChooser fileChooser = FileChooserFactory.getInstance().create(context.getForm());	
			//设置后缀名过滤器
			fileChooser.addFileFilter("CSV", new String[]{"*.csv","*.CSV"});
			if(destKey!=null&&!destKey.isEmpty())
			{
				fileChooser.setInitialFileName(destKey+".csv");
			}else{
				// Without destKey the form key names the file, so form key "SaleOrder" suggests
				// "SaleOrder.csv".
				fileChooser.setInitialFileName(form.getKey()+".csv");
			}
			File file = fileChooser.showSaveDialog();
			if(file != null){
				String fileLocation = file.getAbsolutePath();
				// The extension is appended only when the path lacks it in any letter case, so
				// "data.CSV" is left untouched.
				if (!fileLocation.toLowerCase().endsWith(".csv")) {
					fileLocation += ".csv";
				}
				DTSServiceProxyFactory.getInstance().newProxy(context.getForm().getVE()).exportCSV(form,fileLocation,dictionary,showDialog,exportHead,sheetName,destKey);
			}	
		}
		// Returns true whether or not a file was chosen.
		return true;
	}
}
