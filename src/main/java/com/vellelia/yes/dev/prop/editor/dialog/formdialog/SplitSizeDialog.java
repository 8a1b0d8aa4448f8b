/*
 * Property-dialog adapter for split sizes held as an ArrayList of DefSize. getDialog creates an
 * impl_SplitSizeDialog, and the show, result and update calls forward to it. toString and toObject
 * convert the list to and from {Size:s} entries joined by semicolons, using DefSize's own text
 * form for each size.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl.impl_SplitSizeDialog;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class SplitSizeDialog extends AbstractPropDialog {

	private Object value = null;
	private impl_SplitSizeDialog impl = null;
	
	private static SplitSizeDialog instance = null;

	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject propertyObject, Property property) {
		impl = new impl_SplitSizeDialog();
		return impl;
	}
	
	@Override
	public void showInDialog(Object value) {
		this.value = value;
		impl.showContent(value);
	}
	
	@Override
	public Object getResult() {

		this.value = impl.getContent();
		return this.value;
	}
	
	@Override
	public void updateDialogContent(IConfigEnv env, IPropertyObject parent, Property property) {
		impl.updateDialogContent(env, parent, property);
	}
	
	public static SplitSizeDialog getInstance() {
		if (instance == null) {
			instance = new SplitSizeDialog();
		}
		return instance;
	}

	@Override
	public String toString(Object value) {
		StringBuilder b = new StringBuilder();
		
		if (value != null) {
			// Every element is cast to DefSize, so the list may hold nothing else.
			ArrayList sizes = (ArrayList)value;
			for (int i = 0; i < sizes.size(); i ++) {
				DefSize size = (DefSize)sizes.get(i);
				b.append("{Size:").append(size.toString()).append("}").append(";");
			}
			// Drops the semicolon after the last entry; an empty list gives an empty string.
			if (b.length() > 1) {
				b.deleteCharAt(b.length() - 1);
			}
		}
		return b.toString();
	}

	@Override
	public Object toObject(Object propertyObject, String value) {
		// Blank text gives null rather than an empty list.
		if (value.trim().isEmpty()) {
			return null;
		}
		ArrayList list = new ArrayList();
		String[] sizes = value.split(";");
		for (int i = 0; i < sizes.length; i ++) {
			String size = sizes[i];
			
			// For {Size:s} the size text runs from after the first colon to just before the
			// closing brace, giving s, which DefSize.parse converts.
			int s1 = size.indexOf(":") + 1;
			String sizeStr = size.substring(s1, size.length() - 1);
			list.add(DefSize.parse(sizeStr));
		}
		return list;
	}
}
