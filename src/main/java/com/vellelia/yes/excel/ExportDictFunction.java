/*
 * Implements ExportDict, which writes a dictionary definition to an .xlsx file through the DTS
 * service proxy of the form's view environment. The dictionary key is required; form key,
 * showDialog, model name and destKey are optional positional arguments. With showDialog false the
 * proxy receives an empty location; otherwise the user first picks an .xlsx path in a save dialog.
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
  * 客户端导出字典定义文件
 *
 */
final class ExportDictFunction extends BaseViewFunctionImpl{
	private ExcelFunction excelFunction = null;

	ExportDictFunction(ExcelFunction excelFunction)
	{
		super();
		this.excelFunction = excelFunction;
	}

	public final Object evalImpl(String functionName, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		
		// A call with no arguments raises ViewException 117, because the dictionary key at
		// position 0 is required.
		if(args.length<=0)
		{
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{functionName}));
		}
		
		// Arguments here go through TypeConvertor rather than casts.
		String dictKey = TypeConvertor.toString(args[0]);
		String formKey = "";
		boolean showDialog = true;
		String modelName = "";
		String destKey = "";
		
		if (args.length > 1) {
			formKey = TypeConvertor.toString(args[1]);
		}
		if (args.length > 2) {
			showDialog = TypeConvertor.toBoolean(args[2]);
		}
		if (args.length > 3) {
			modelName = TypeConvertor.toString(args[3]);
		}
		if (args.length > 4) {
			destKey = TypeConvertor.toString(args[4]);
		}
		
		if (!showDialog){
			//showDialog为false时，不弹出保存框
			DTSServiceProxyFactory.getInstance().newProxy(form.getVE()).exportDict(formKey,dictKey,"",showDialog,modelName,destKey);
		}else {			
			IFileChooser fileChooser = FileChooserFactory.getInstance().create(form);	
			//设置后缀名过滤器
			fileChooser.addFileFilter("Excel", new String[]{"*.xlsx","*.XLSX"});
			if(destKey!=null&&!destKey.isEmpty())
			{
				fileChooser.setInitialFileName(destKey+".xlsx");
			}else{
				// The suggested name comes from destKey when set, otherwise from the dictionary
				// key, so dictKey "Material" suggests "Material.xlsx".
				fileChooser.setInitialFileName(dictKey+".xlsx");	
			}
						
			File file = fileChooser.showSaveDialog();
			
			// A cancelled dialog yields null, and nothing is exported.
			if(file != null){
				String fileLocation = file.getAbsolutePath();
				if (!fileLocation.toLowerCase().endsWith(".xlsx")) {
					fileLocation += ".xlsx";
				}
				DTSServiceProxyFactory.getInstance().newProxy(form.getVE()).exportDict(formKey,dictKey,fileLocation,showDialog,modelName,destKey);
			}								
		}		

		// Returns true on both the dialog and no-dialog paths.
		return true;
	}
}
