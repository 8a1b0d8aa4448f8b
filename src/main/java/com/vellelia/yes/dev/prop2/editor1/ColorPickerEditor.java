/*
 * Edits a colour property with a picker control. Each action on the picker caches the chosen
 * value's string form and calls flush.
 */
package com.vellelia.yes.dev.prop2.editor1;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.design.basis.prop.editor.impl.impl_ColorPickerEditor;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.shape.Rectangle;

/**
 * 颜色编辑器
 * 
 */
public class ColorPickerEditor extends AbstractPropEditor {
	private impl_ColorPickerEditor impl = null;
	/**
	 * Cached result returned by getResult; only picker actions update it, not showInEditor, so
	 * before any pick it is the empty string.
	 */
	private String value = "";
	
	@Override
	public Object getResult() {
		return value;
	}

	@Override
	protected boolean isEquals(Object oldValue, Object newValue) {
		 // Always reports a change, so every picker action runs the full changing/changed path in
		 // flush, even when the same colour is picked again.
		 return false;
	}

	@Override
	public Node getEditorNode(IPropContext context,
			IPropertyObject object, Property property) {
		impl = new impl_ColorPickerEditor();
		impl.setShape(new Rectangle(1, 1));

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
	public void updateEditorContent(IPropContext context,
			IPropertyObject object, Property property) {
	}

}
