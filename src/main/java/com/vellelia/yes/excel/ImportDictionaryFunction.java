/*
 * Implements the dictionary-import script function, registered under MidImportDictionary and
 * ImportDictionary. It reads three optional arguments and lets the user pick one or more .xls or
 * .xlsx files. It then adds an ImportDictionaryFormTaskCallback, carrying those files and options,
 * to a form task worker and starts it.
 */
package com.vellelia.yes.excel;

import com.vellelia.yes.view.task.FormTaskWorkerFactory;
import com.vellelia.yes.view.task.IFormTaskWorker;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.component.filechooser.FileChooserFactory;
import com.vellelia.yigo.view.model.component.filechooser.IFileChooser;

import java.io.File;
import java.util.List;

final class ImportDictionaryFunction extends BaseViewFunctionImpl {
	private ExcelFunction excelFunction = null;

	ImportDictionaryFunction(ExcelFunction excelFunction) {
		super();
		this.excelFunction = excelFunction;
	}

	@Override
	public final Object evalImpl(String methodName, ViewEvalContext context,
			Object[] args, IExecutor executor) throws Throwable {
		// needResult defaults to false, so no confirmation dialog appears unless the first
		// argument asks for one.
		boolean needResult = false;
		if (args.length > 0)
		{
			needResult = TypeConvertor.toBoolean(args[0]);
		}
		// clearOriginalData defaults to true unless a second argument is given.
		boolean clearOriginalData = true;
		if (args.length > 1)
		{
			clearOriginalData = TypeConvertor.toBoolean(args[1]);
		}
		String importServiceName = "";
		if (args.length > 2)
		{
			importServiceName = TypeConvertor.toString(args[2]);
		}

		IFileChooser fileChooser = FileChooserFactory.getInstance().create(
				context.getForm());
		
		fileChooser.addFileFilter("Excel", new String[] { "*.xls", "*.xlsx" });
		
		List<File> fileList = fileChooser.showOpenMultipleDialog();
		// A null or empty selection means nothing was picked; the method returns true without
		// creating a task.
		if (fileList == null || fileList.size() == 0)
		{
			return true;		
		}
	
		// The callback is added before start is called on the worker.
		IFormTaskWorker taskWorker = FormTaskWorkerFactory.getInstance().createBackTaskWorker(true, null);
		taskWorker.addTask(new ImportDictionaryFormTaskCallback(context, clearOriginalData, fileList, needResult, importServiceName));
		taskWorker.start();
		
		return true;
	}
}
