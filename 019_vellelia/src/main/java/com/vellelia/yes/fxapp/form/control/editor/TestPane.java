/*
 * A flow pane that holds one EnhancedTextField and three buttons that switch its visual state.
 * "必填项" turns the required marker on, "错误" turns the error style on, and "普通" clears both.
 */
package com.vellelia.yes.fxapp.form.control.editor;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.FlowPane;

class TestPane extends FlowPane {
	EnhancedTextField t = null;
	Button required = null;
	Button error = null;
	Button normal = null;

	public TestPane() {
	}

	/**
	 * build() must be called before the pane is used, because every field is null until then.
	 */
	public void build() {
		t = new EnhancedTextField(new TextField());
		required = new Button("必填项");
		error = new Button("错误");
		normal = new Button("普通");

		t.setPrefHeight(30);
		t.setMaxHeight(30);

		required.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent actionEvent) {
				t.setRequiredFlag(true);
			}
		});
		error.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent actionEvent) {
				t.setErrorFlag(true);
			}
		});
		normal.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent actionEvent) {
				// Both flags are cleared, since required and error are independent and either one
				// can be set alone.
				t.setErrorFlag(false);
				t.setRequiredFlag(false);
			}
		});

		this.getChildren().addAll(t, required, error, normal);
	}

}
