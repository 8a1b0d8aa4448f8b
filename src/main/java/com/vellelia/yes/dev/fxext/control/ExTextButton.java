/*
 * Text field with a "..." button to its right, working as an editor whose value is the field text.
 * Besides the text, it keeps a separate object value and a dependence key, both of which are only
 * stored here. A buddy node is shown and hidden together with it. Handlers for the button, key
 * release and focus are passed on to the inner controls.
 */
package com.vellelia.yes.dev.fxext.control;

import com.vellelia.yes.design.basis.fxext.control.IExEditor;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;

public class ExTextButton extends HBox implements IExEditor {

	private TextField textField;

	protected Button button = null;
	private String dependence = null;

	private Node buddy = null;

	/**
	 * Kept apart from the text: setValueEx and getValueEx never read or change the text field.
	 */
	private Object value = null;

	public ExTextButton() {
		super();
		textField = new TextField();
		button = new Button("...");
		getChildren().addAll(textField, button);
	}

	/**
	 * Replaces the HBox layout: the button gets a fixed width of 35, and the text field gets the
	 * rest of the inner width. For example, a width of 200 with no insets gives a 165-wide field
	 * and a button at x = 165.
	 */
	@Override
	protected void layoutChildren() {
		Insets ins = getInsets();
		final double left = ins.getLeft();
		final double right = ins.getRight();
		final double top = ins.getTop();
		final double bottom = ins.getBottom();

		final double width = getWidth() - left - right;
		final double height = getHeight() - top - bottom;
		final double buttonWidth = 35;
		final double textWidth = width - buttonWidth;

		textField.resizeRelocate(left, top, textWidth, height);
		button.resizeRelocate(left + textWidth, top, buttonWidth, height);
	}

	public void setText(String value) {
		textField.setText(value);
	}

	public String getText() {
		return textField.getText();
	}

	public void setButtonAction(EventHandler<ActionEvent> value) {
		button.setOnAction(value);
	}

	public void setTextFieldOnKeyReleased(EventHandler<KeyEvent> value) {
		textField.setOnKeyReleased(value);
	}

	public void setFocusAction(ChangeListener<Boolean> value) {
		// Each call adds another listener and keeps the earlier ones.
		textField.focusedProperty().addListener(value);
	}

	public TextField getTextField() {
		return textField;
	}

	public Button getButton() {
		return button;
	}

	@Override
	public void requestFocus() {
		textField.requestFocus();
	}

	public void setTextEditable(boolean value) {
		textField.setEditable(value);
	}

	/**
	 * The value is converted to a String for the field, and the stored object value is not
	 * changed.
	 */
	public void setEditorValue(Object value) {
		setText(TypeConvertor.toString(value));
	}

	@Override
	public Object getEditorValue() {
		return getText();
	}

	public void setBuddy(Node buddy) {
		this.buddy = buddy;
	}

	/**
	 * Records the visibility under the "visible" key in the properties of this control and of the
	 * buddy, and applies it to both.
	 */
	public void setNodeVisible(boolean value) {
		this.getProperties().put("visible", value);
		super.setVisible(value);
		if (buddy != null) {
			buddy.setVisible(value);
			buddy.getProperties().put("visible", value);
		}
	}

	public void setDependence(String key) {
		this.dependence = key;
	}

	public String getDependence() {
		return dependence;
	}

	public void setValueEx(Object value) {
		this.value = value;
	}

	public Object getValueEx() {
		return this.value;
	}
}
