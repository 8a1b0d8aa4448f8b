/*
 * Wraps a cell-format editor as a property dialog: getDialog builds the implementing dialog for
 * the edited object, and showInDialog, getResult and updateDialogContent then delegate to it, so
 * getDialog must run first. toString sums up a format value as a "set" label or empty text.
 */
package com.vellelia.yes.design.template.excel.grid.prop.dialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.design.template.excel.grid.prop.dialog.impl.impl_CellFormatDialog;
import com.vellelia.yes.design.template.excel.i18n.StringTable;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelFormat;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class CellFormatDialog extends AbstractPropDialog {
	
	private Object value = null;
	private impl_CellFormatDialog impl = null;
	public CellFormatDialog(){
		
	}
	
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property property) {
		impl = new impl_CellFormatDialog(object);
		return impl;
	}

	public void showInDialog(Object value) {
		this.value = value;
		impl.showContent(this.value);
	}

	public Object getResult() {
		// Reading the dialog also replaces the stored value with its content.
		this.value = impl.getContent();
		return this.value;
	}

	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property property) {
		impl.updateDialogContent(env, object, property);
	}
	
	@Override
	public String toString(Object value) {
		String showText = "";
		if (value != null) {
			MetaExcelFormat meta = (MetaExcelFormat) value;
			// Any one of a nonzero data type, non-empty field keys or format string, or present
			// list items marks the format as set.
			if (meta.getDataType() != 0 || !"".equals(meta.getFieldKeys()) || !"".equals(meta.getFormatString()) || meta.getListItems() != null) {
				showText = StringTable.getString("Grid", "HaveSet");
			}
		}
		
		return showText;
	}
	
	@Override
	public Object toObject(Object value, String text) {
		// The typed text is ignored and the value passes through unchanged.
		return value;
	};
}
