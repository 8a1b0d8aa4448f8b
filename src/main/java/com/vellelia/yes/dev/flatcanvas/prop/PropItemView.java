/*
 * Builds a horizontal row with a 60-pixel label showing the key and a text field holding the
 * value's string form, or empty text when the value is null.
 */
package com.vellelia.yes.dev.flatcanvas.prop;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;

/**
 * 属性的展示视图：一个标签加一个文本框。
 */
public class PropItemView {
	private final HBox hBox;
	private String key = "";
	private Object value = null;

	public PropItemView(String key, Object value) {
		//属性参数的Key
		this.key = key;
		this.value = value;
		
		// Label and field sit 10 pixels apart, vertically centered, and the row gets the
		// shapeListItem style class.
		hBox = new HBox(10);
		hBox.alignmentProperty().set(Pos.CENTER_LEFT);
		hBox.getStyleClass().add("shapeListItem");
		createNodes();
	}

	private void createNodes() {
		Label label = new Label(key);
		label.setPrefWidth(60);
		hBox.getChildren().add(label);
		TextField textField = new TextField();
		textField.setText(value == null ? "" : value.toString());
		hBox.getChildren().add(textField);
	}
}
