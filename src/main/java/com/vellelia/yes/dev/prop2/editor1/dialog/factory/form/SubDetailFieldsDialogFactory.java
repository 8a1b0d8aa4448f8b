/*
 * Creates the sub-detail fields dialog for a property and turns the property value into display
 * text, passing the value itself back unchanged. getInstance hands out one shared factory, and
 * each newDialog call builds a new SubDetailFieldsDialog.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.SubDetailFieldsDialog;

/**
 * 明细区域表格编辑器 FieldsDialogFactory
 * 
 *
 */
public class SubDetailFieldsDialogFactory implements IPropertyDialogFactory {

	@Override
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		return new SubDetailFieldsDialog();
	}

	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static SubDetailFieldsDialogFactory instance = null;

	public static SubDetailFieldsDialogFactory getInstance() {
		if (instance == null) {
			instance = new SubDetailFieldsDialogFactory();
		}
		return instance;
	}

	@Override
	public String toString(Object value) {
		// A null value shows as empty text; any other value shows the fixed label "Fields",
		// whatever its content.
		String showText = "";
		if (value != null) {
			showText = "Fields";
		}
		return showText;
	}

	@Override
	public Object toObject(Object value, String text) {
		return value;
	}

	@Override
	public Object getParameter() {
		return null;
	}
}
