/*
 * Implements ExportExcelWithTemplate, which exports the current form through a named template via
 * the DTS service proxy. The template key is required, followed by optional showDialog, model name
 * and destKey. Without a dialog the proxy gets a null location; otherwise a save dialog picks the
 * .xlsx path, and nothing happens if it is cancelled.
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

final class ExportExcelWithTemplateFunction extends BaseViewFunctionImpl{
	private ExcelFunction excelFunction = null;

	ExportExcelWithTemplateFunction(ExcelFunction excelFunction)
	{
		super();
		this.excelFunction = excelFunction;
	}

	public final Object evalImpl(String functionName, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// An empty argument list raises ViewException 117, because the template key is required.
		if(args.length <= 0)
		{
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{functionName}));
		}
		
		String templateKey = TypeConvertor.toString(args[0]);
		boolean showDialog = true;
		String modelName = "";
		String destKey = "";

		if (args.length > 1) {
			showDialog = TypeConvertor.toBoolean(args[1]);
		}
		if (args.length > 2) {
			// modelName and destKey are cast, so these positions must hold a String or null.
			modelName = (String) args[2];
		}
		if (args.length > 3) {
			destKey = (String) args[3];
		}
		
		if (!showDialog){
			//showDialog为false时，不弹出保存框
			DTSServiceProxyFactory.getInstance().newProxy(context.getForm().getVE()).exportExcelWithTemplate(form,templateKey,null,showDialog,modelName,destKey);
		}else {	
			// The chooser is created for the current form.
			IFileChooser fileChooser = FileChooserFactory.getInstance().create(context.getForm());	
			//设置后缀名过滤器
			fileChooser.addFileFilter("Excel", new String[]{"*.xlsx"});
			
			if(destKey!=null&&!destKey.isEmpty())
			{
				fileChooser.setInitialFileName(destKey+".xlsx");
			}else{
				// Without destKey the form key names the suggested file.
				fileChooser.setInitialFileName(form.getKey()+".xlsx");	
			}					

			File file = fileChooser.showSaveDialog();
			
			if(file != null){
				String fileLocation = file.getAbsolutePath();
				// The check ignores case, so only paths with no .xlsx ending in any case get
				// ".xlsx" appended.
				if (!fileLocation.toLowerCase().endsWith(".xlsx")) {
					fileLocation += ".xlsx";
				}
				DTSServiceProxyFactory.getInstance().newProxy(context.getForm().getVE()).exportExcelWithTemplate(form,templateKey,fileLocation,showDialog,modelName,destKey);	
			}			
		}		

		// Returns true whether or not a file was chosen.
		return true;
	}
}
