/*
 * Property editor around a colour picker: each action stores the chosen colour as a string and
 * flushes it. Because isEquals always returns false, every flush counts as a change and goes
 * through the table's change handling, even when the same colour is picked again.
 */
package com.vellelia.yes.design.basis.prop.editor;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.impl.impl_ColorPickerEditor;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.shape.Rectangle;

public class ColorPickerEditor extends AbstractPropEditor {

	private impl_ColorPickerEditor impl = null;
	/**
	 * The last picked colour as a string; it stays "" until the first action, so getResult returns
	 * "" before any pick.
	 */
	private String value = "";

	@Override
	public Object getResult() {
		return value;
	}

	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {
		return false;
	}

	@Override
	public Node getEditorNode(final IConfigEnv env, final IPropertyObject object, final Property property) {
		impl = new impl_ColorPickerEditor();
		impl.setShape(new Rectangle(1.0, 1.0));
		boolean isEditable = property.getDescription().isEditable();
		boolean isEnable = property.getDescription().isEnable();

		impl.setEditable(isEditable);
		impl.setDisable(!isEnable);

		impl.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				value = impl.getValueEx().toString();
				flush();
			}
		});

		return impl;
	}

	@Override
	public void showInEditor(Object value) {
		impl.setValueEx(value);
	}

	@Override
	public void updateEditorContent(IConfigEnv env, IPropertyObject p, Property property) {
	}
}
