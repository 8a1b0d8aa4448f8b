/*
 * Runs a single-document import as a form task. call performs the import through the
 * SingleImportExcel it was given. success then shows a message dialog on resultForm, but only when
 * the script's first argument converts to true. failed does nothing, and needScheduler returns
 * false.
 */
package com.vellelia.yes.excel;

import com.vellelia.yes.excel.util.SingleImportExcel;
import com.vellelia.yes.view.task.AbstractFormTaskCallback;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.dialog.DialogFactory;
import com.vellelia.yigo.view.model.component.dialog.IDialog;

/**
 * Background task of SingleImportExcel: imports the chosen file into the form's document and,
 * when the script asked for a result (first argument), reports success in a dialog.
 */
public class SingleImportExcelFormTaskCallback extends AbstractFormTaskCallback {

	private SingleImportExcelFunction function = null;
	private SingleImportExcel importer = null;
	private IForm resultForm = null;
	private Object[] args = null;

	public SingleImportExcelFormTaskCallback(SingleImportExcelFunction function, IForm form, SingleImportExcel importer,
			IForm resultForm, Object[] args) {
		super(form);
		this.function = function;
		this.importer = importer;
		this.resultForm = resultForm;
		this.args = args;
	}

	/**
	 * Performs the whole import here and ignores data; it returns false whether or not the import
	 * changed anything.
	 */
	@Override
	public boolean call(Object data) throws Throwable {
		this.importer.importData();
		return false;
	}

	@Override
	public void success() throws Throwable {
		// With no arguments, or with a first argument that converts to false, no dialog appears.
		// The dialog is built on resultForm rather than on the form the task was created with.
		if (this.args.length > 0 && TypeConvertor.toBoolean(this.args[0])) {
			IDialog dialog = DialogFactory.getInstance().create(this.resultForm);
			dialog.setMessage("导入成功!");
			dialog.setType(0);
			dialog.build();
			dialog.show();
		}
	}

	@Override
	public void failed() {

	}

	@Override
	public boolean needScheduler() {
		return false;
	}
}
