/*
 * Property editor for a path in a text field with a file chooser, created with an initial path.
 * The value is the field text, and the field flushes it when it loses focus. Paths are compared
 * ignoring case, so changing only the letter case of a path does not count as an edit. null is
 * shown as an empty field.
 */
package com.vellelia.yes.design.basis.prop.editor;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.impl.impl_FileChooserEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;

public class FileChooserEditor extends AbstractPropEditor {

	private impl_FileChooserEditor impl = null;
	private String initPath = "";

	public FileChooserEditor(String initPath) {
		this.initPath = initPath;
	}

	@Override
	public Object getResult() {
		return impl.getText();
	}

	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {
		boolean result = false;
		if (oldValue == null && newValue == null) {
			result = true;
		} else if (oldValue != null && newValue != null) {
			// Both values are cast to String, so this editor only handles string values.
			result = ((String) oldValue).equalsIgnoreCase((String) newValue);
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public Node getEditorNode(final IConfigEnv env, final IPropertyObject object, final Property property) {
		impl = new impl_FileChooserEditor(this, initPath);
		boolean isEditable = property.getDescription().isEditable();
		boolean isEnable = property.getDescription().isEnable();

		impl.getEditor().setDisable(!isEnable);
		impl.getEditor().setEditable(isEditable);

		// 在TextBox的值失去焦点的时候必须要更改值
		impl.getEditor().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean lostFocus,
					Boolean getFocus) {
				// The first argument is the previous focus state, so flush runs when focus leaves
				// the text field.
				if (lostFocus) {
					flush();
				}
			}
		});
		return impl;
	}

	@Override
	public void showInEditor(Object value) {
		if (value == null) {
			impl.setText("");
		} else {
			impl.setText(value.toString());
		}
	}

	@Override
	public void updateEditorContent(IConfigEnv env, IPropertyObject p, Property property) {
	}
}
