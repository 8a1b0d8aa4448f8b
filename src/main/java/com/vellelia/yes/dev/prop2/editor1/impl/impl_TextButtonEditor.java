package com.vellelia.yes.dev.prop2.editor1.impl;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.TextButtonEditor;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

/**
 * A text field with a fixed 25-pixel button on its right. The button asks the dialog factory for
 * a dialog of the current object and property, gives it the editor and shows it with the
 * editor's value; the dialog's OK writes its result back into the editor.
 */
public class impl_TextButtonEditor extends Pane {
	// 编辑器组件1 : 文本框
	private TextField text = new TextField();

	// 编辑器组件2 : 按钮
	private Button btn = new Button();

	private TextButtonEditor editor = null;

	private IPropertyDialogFactory dialogFactory = null;

	private IPropContext context = null;
	private IPropertyObject object = null;
	private Property property = null;

	public impl_TextButtonEditor(TextButtonEditor editor, IPropertyDialogFactory dialogFactory,
			IPropContext context, IPropertyObject object, Property property) {
		this.editor = editor;
		this.dialogFactory = dialogFactory;
		this.context = context;
		this.object = object;
		this.property = property;

		btn.setText("…");
		btn.setShape(new Rectangle(1, 1));
		text.setShape(new Rectangle(1, 1));
		getChildren().addAll(text, btn);

		btn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				if (impl_TextButtonEditor.this.dialogFactory == null) {
					return;
				}
				AbstractPropDialog dialog = impl_TextButtonEditor.this.dialogFactory.newDialog(
						impl_TextButtonEditor.this.object, impl_TextButtonEditor.this.property);
				dialog.setEditor(impl_TextButtonEditor.this.editor);
				dialog.getDialog(impl_TextButtonEditor.this.context, impl_TextButtonEditor.this.object,
						impl_TextButtonEditor.this.property);
				// The dialog shows itself and waits; its OK shows and flushes the result.
				dialog.showInDialog(impl_TextButtonEditor.this.editor.getResult());
			}
		});
	}

	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double w = getWidth() - insets.getLeft() - insets.getRight();
		double h = getHeight();
		text.resizeRelocate(0, 0, w - 25, h);
		btn.resizeRelocate(w - 25, 0, 25, h);
	}

	/**
	 * Shows the value as the dialog factory writes it, or as plain text when there is no factory.
	 */
	public void setShowText(Object value) {
		if (dialogFactory != null) {
			text.setText(dialogFactory.toString(value));
		} else {
			text.setText(value == null ? "" : value.toString());
		}
	}

	public TextField getEditor() {
		return text;
	}

	public Button getButton() {
		return btn;
	}

	public void setDialogFactory(IPropertyDialogFactory dialogFactory) {
		this.dialogFactory = dialogFactory;
	}

	public void setEditorProperty(IPropContext context, IPropertyObject object, Property property) {
		this.context = context;
		this.object = object;
		this.property = property;
	}
}
