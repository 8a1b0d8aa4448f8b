/*
 * Implements SingleImportExcel, which imports one Excel file. It reads optional needResult, form
 * key and operation arguments, then lets the user choose a single .xls or .xlsx file. The form,
 * the file and these options are wrapped in a SingleImportExcel object, which a
 * SingleImportExcelFormTaskCallback carries on a form task worker. Cancelling the dialog returns
 * true without adding a task.
 */
package com.vellelia.yes.excel;

import com.vellelia.yes.excel.util.SingleImportExcel;
import com.vellelia.yes.view.task.FormTaskWorkerFactory;
import com.vellelia.yes.view.task.IFormTaskWorker;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.filechooser.FileChooserFactory;
import com.vellelia.yigo.view.model.component.filechooser.IFileChooser;

import java.io.File;

final class SingleImportExcelFunction extends BaseViewFunctionImpl {
	private ExcelFunction excelFunction = null;

	SingleImportExcelFunction(ExcelFunction excelFunction) {
		super();
		this.excelFunction = excelFunction;
	}

	@Override
	public final Object evalImpl(String methodName, ViewEvalContext context,
			Object[] args, IExecutor executor) throws Throwable {
		
		// Defaults when arguments are absent: empty form key, empty operation, and no result
		// dialog.
		String formKey = "";
		String operation = "";
		boolean needResult = false;
		
		if (args.length > 0)
		{
			needResult = TypeConvertor.toBoolean(args[0]);
		}
		
		if (args.length > 1)
		{
			formKey = TypeConvertor.toString(args[1]);
		}
		
		if (args.length > 2)
		{
			operation = TypeConvertor.toString(args[2]);
		}
		IFileChooser fileChooser = FileChooserFactory.getInstance().create(
				context.getForm());
		
		fileChooser.addFileFilter("Excel", new String[] { "*.xls", "*.xlsx" });
		
		// Unlike the other imports, showOpenDialog returns a single file, so only one file can be
		// chosen.
		File file = fileChooser.showOpenDialog();
	
		if (file == null )
		{
			return true;		
		}
		IForm form = context.getForm();
		// prd holds the form, the chosen file and the three options for the import task.
		SingleImportExcel prd = new SingleImportExcel(form,file,formKey, operation,needResult);
	
		IFormTaskWorker taskWorker = FormTaskWorkerFactory.getInstance().createBackTaskWorker(true, null);
		// The callback receives this function, the form (passed twice), prd and the raw argument
		// array.
		taskWorker.addTask(new SingleImportExcelFormTaskCallback(this, form,prd,form,args));
		taskWorker.start();
		return true;
	}

}
