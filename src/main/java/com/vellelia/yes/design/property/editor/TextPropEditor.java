package com.vellelia.yes.design.property.editor;

import com.vellelia.yes.design.basis.prop.editor.impl.impl_TextEditor;
import com.vellelia.yes.design.property.IConfigEnv;
import com.vellelia.yes.design.property.IConfigObject;
import com.vellelia.yes.design.property.IProperty;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;

/**
 * Text field editor of a property: the typed text is committed on ENTER and when the field loses
 * the focus. Null and empty text count as the same value.
 */
public class TextPropEditor extends AbstractPropEditor {

	private impl_TextEditor editor = null;

	@Override
	public Node getEditorNode(IConfigEnv env, IConfigObject object, IProperty property) {
		// A new field is made on each call; getResult and showInEditor work on the latest one and
		// need this method to have run first.
		editor = new impl_TextEditor();
		editor.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				flush();
			}
		});
		// Committing on focus loss keeps text that was typed but never confirmed with ENTER.
		editor.focusedProperty().addListener((observable, oldFocus, newFocus) -> {
			if (!newFocus) {
				flush();
			}
		});
		return editor;
	}

	@Override
	public Object getResult() {
		return editor.getText();
	}

	@Override
	public void showInEditor(Object value) {
		editor.setText(value == null ? "" : value.toString());
	}

	@Override
	protected boolean isEquals(Object newValue, Object oldValue) {
		// null and "" both become "", so clearing a field that had no value counts as no change.
		String n = newValue == null ? "" : newValue.toString();
		String o = oldValue == null ? "" : oldValue.toString();
		return n.equals(o);
	}
}
