/*
 * Runs, as a form task, an import of dictionary definitions from Excel files the user has already
 * chosen. ImportDictionaryFunction builds it with its options and file list and adds it to a form
 * task worker. call performs the import through the DTS service proxy, and success can show a
 * confirmation dialog afterwards.
 */
package com.vellelia.yes.excel;

import com.vellelia.yes.view.task.AbstractFormTaskCallback;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.dialog.DialogFactory;
import com.vellelia.yigo.view.model.component.dialog.IDialog;
import com.vellelia.yigo.view.proxy.DTSServiceProxyFactory;

import java.io.File;
import java.util.List;

public class ImportDictionaryFormTaskCallback extends AbstractFormTaskCallback{

	/**
	 * The fields are set only in the constructor; the context supplies the form and its view
	 * environment when call and success run.
	 */
	private ViewEvalContext context = null;
	private boolean clearOriginalData = false;
	private List<File> fileList = null;
	private boolean needResult = false;
	private String importServiceName = null;
	
	public ImportDictionaryFormTaskCallback(ViewEvalContext context, boolean clearOriginalData, List<File> fileList, boolean needResult, String importServiceName) {
		super(context.getForm());
		this.context = context;
		this.clearOriginalData = clearOriginalData;
		this.fileList = fileList;
		this.needResult = needResult;
		this.importServiceName = importServiceName;
	}

	/**
	 * Only clearOriginalData and the file list reach importDictionary. The method returns false
	 * after the proxy call.
	 */
	@Override
	public boolean call(Object data) throws Throwable {
		
        String formKey = context.getForm().getKey();
        
        IForm form = context.getForm();
        
        if (context.getForm().getParameter("FormKey") != null) {
        	formKey = context.getForm().getParameter("FormKey").toString();
        }
        
        DTSServiceProxyFactory.getInstance().newProxy(context.getForm().getVE()).importDictionary(this.clearOriginalData, this.fileList);

		return false;
	}

	/**
	 * A message dialog of type 0 reading "导入成功!" is shown only when needResult was set by the
	 * caller.
	 */
	@Override
	public void success() throws Throwable {
		if (needResult) {
			IForm form = this.context.getForm();
			IDialog dialog = DialogFactory.getInstance().create(form);
			dialog.setMessage("导入成功!");
			dialog.setType(0);
			dialog.build();
			dialog.show();
		}
	}

	/**
	 * failed has an empty body, so this callback shows nothing on failure.
	 */
	@Override
	public void failed() {
		
	}

	/**
	 * Returns false.
	 */
	@Override
	public boolean needScheduler() {
		return false;
	}

}
