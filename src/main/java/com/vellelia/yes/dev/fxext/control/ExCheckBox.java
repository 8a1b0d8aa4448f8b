/*
 * Adapts a JavaFX check box to the editor interface: a value of any type is converted to boolean
 * to set the check, and the check reads back as a Boolean.
 */
package com.vellelia.yes.dev.fxext.control;

import com.vellelia.yes.design.basis.fxext.control.IExEditor;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.scene.control.CheckBox;

public class ExCheckBox extends CheckBox implements IExEditor {

	public ExCheckBox() {
		super();
	}

	public ExCheckBox(String name) {
		super(name);
	}

	public void setEditorValue(Object value) {
		super.setSelected(TypeConvertor.toBoolean(value));
	}

	@Override
	public Object getEditorValue() {
		return super.isSelected();
	}
}
